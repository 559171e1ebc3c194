/*
 * Shows one session with its speakers, a bookmark toggle, a way to ask a question and the
 * session's files, and reports any bookmark change back to the screen that launched it. The launch
 * helpers put the Session in PreferencesStore and pass only its index in the Intent.
 * readIntentExtras reads the Session back, and putBookmarkResult clears it when the screen is left
 * by back or by the toolbar button. Bookmarking goes through BookmarkManager, which may ask for
 * calendar permission and so re-enter toggleBookmark from onRequestPermissionsResult. Opening a
 * non-folder file may first need storage permission, so the tapped file waits in selectedFile
 * until that answer arrives.
 */
package com.dorderix.app.activities.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.blissapplications.android.log.Logger;
import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.activities.person.PersonDetailActivity;
import com.dorderix.app.adapters.listeners.ItemClickListener;
import com.dorderix.app.adapters.lists.SessionDetailRVAdapter;
import com.dorderix.app.fragments.files.navigation.FileBoxNavigator;
import com.dorderix.app.utils.LogTags;
import com.dorderix.app.managers.bookmarks.BookmarkManager;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api.Speaker;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.vda.R;

public class SessionDetailActivity extends BaseActivity {
    @BindView(R.id.emb_sessions_speakers_list)
    RecyclerView lvSessionSpeakers;

    private Session session;
    /**
     * Set to true when any toggle is attempted and never set back to false, so the result reports
     * that an update is needed even if the state ends where it started.
     */
    private boolean needsToUpdateBookmarks;
    /**
     * Starts from the stored session's flag and is replaced by whatever state BookmarkManager
     * reports; it is returned to the caller as is_bookmarked.
     */
    private boolean isBookmarked;
    /**
     * Index the caller passed in, echoed back unchanged in the result; it is 0 when the extra is
     * absent.
     */
    private int sessionIndex;
    private BookmarkManager bookmarkManager;
    private SessionDetailRVAdapter adapter;
    /**
     * Last tapped file, kept so the answer to permission request code 2 can open it.
     */
    private TreeFile selectedFile;

    public static void startFromFragment(final Fragment fragment, Session session, int sessionIndex) {
        Intent intent = createIntent(fragment.getContext(), session, sessionIndex);
        fragment.startActivity(intent);
    }

    public static void startForResultFromActivity(Activity activity, Session session, int sessionIndex, int requestCode) {
        Intent intent = createIntent(activity, session, sessionIndex);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResultFromFragment(Fragment fragment, Session session, int sessionIndex, int requestCode) {
        Intent intent = createIntent(fragment.getActivity(), session, sessionIndex);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The Session goes into PreferencesStore instead of the Intent and is fetched back by
     * readIntentExtras; only the index travels as an extra.
     */
    private static Intent createIntent(Context context, Session session, int sessionIndex) {
        PreferencesStore.getInstance().saveSessionForExtra(session);
        Intent intent = new Intent(context, SessionDetailActivity.class);
        intent.putExtra("session_index", sessionIndex);
        return intent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        int grantedPermissions;
        switch (requestCode) {
            case 2:
                // On request code 2, the first result being granted opens the file kept by
                // FileClickListener. On refusal, a toast appears only when PermissionManager
                // reports that no storage rationale should be shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FileBoxNavigator.getInstance().open(this, selectedFile, false);
                } else {
                    if (!PermissionManager.getInstance().shouldShowStorageRationale(this)) {
                        Toast.makeText(this, getString(R.string.permission_for_storage_never_ask_again_txt), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 3:
                // Calendar access is saved only when every result is granted: {GRANTED, DENIED}
                // counts 1 of 2 and saves nothing, and an empty array saves nothing either.
                grantedPermissions = 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions++;
                    }
                }
                if (grantResults.length > 0 && grantedPermissions == grantResults.length) {
                    PreferencesStore.getInstance().saveAccessGoogleCalendar(true);
                }
                // Runs whether or not the permission was granted, so the bookmark toggle is
                // retried after a refusal too.
                toggleBookmark();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the screen, so it reaches the
        // caller.
        putBookmarkResult();
        super.onBackPressed();
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.emb_title_session);
    }

    @Override
    protected String getLogTag() {
        return LogTags.getTag(SessionDetailActivity.class);
    }

    @Override
    public void readIntentExtras() {
        sessionIndex = getIntent().getIntExtra("session_index", 0);
        // Null when nothing was stored; every later use of session is guarded except the span
        // lookup.
        session = PreferencesStore.getInstance().getSessionForExtra();
        if (session != null) {
            isBookmarked = session.isBookmarked();
        }
    }

    @Override
    public void initActivity(View view) {
        bookmarkManager = BookmarkManager.getInstance();
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // The first row and the row after the speakers take the whole width
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 and the row just after the speakers span all 3 columns, while each
                // speaker takes one column. With 4 speakers, positions 1 to 4 fill single cells
                // and position 5 takes the full width.
                return position == 0 || position == session.getSpeakers().size() + 1 ?
                        layoutManager.getSpanCount() : 1;
            }
        });

        lvSessionSpeakers.setLayoutManager(layoutManager);
    }

    @Override
    public void populateActivity(View view) {
        if (session != null) {
            // Without a stored session the adapter stays null, and the list is given no adapter.
            adapter = new SessionDetailRVAdapter(this, session.getSpeakers(), session, new ItemClickListener() {
                @Override
                public void onItemClick(int position, Object item) {
                    PersonDetailActivity.start(SessionDetailActivity.this, (Speaker) item);
                }
            }, new BookmarkClickListener(), new AskQuestionClickListener(), new FileClickListener());
        }
        lvSessionSpeakers.setAdapter(adapter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_session_detail;
    }

    @Override
    protected ActivityTransitionType getTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    protected View.OnClickListener getNavigationClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same result as back, so leaving through the toolbar also reports the bookmark
                // state.
                putBookmarkResult();
                finish();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1908 is the request code AskQuestionClickListener uses. The overlay shows only when
            // SessionQuestionActivity returned OK with its show_notification_overlay flag set.
            case 1908:
                if (resultCode == RESULT_OK) {
                    if (data.getBooleanExtra("show_notification_overlay", false)) {
                        getLoadingView().show(R.drawable.ic_changes_saved, R.string.emb_question_posted_sucessfully);
                    }
                }
                break;
        }
    }

    @Override
    public String getScreenName() {
        return "Session Detail";
    }

    private void putBookmarkResult() {
        // Drops the Session stored by createIntent once the screen is being left.
        PreferencesStore.getInstance().clearSessionForExtra();
        Intent intent = new Intent();
        intent.putExtra("needs_to_update_bookmarks", needsToUpdateBookmarks);
        intent.putExtra("session_index", sessionIndex);
        intent.putExtra("is_bookmarked", isBookmarked);
        setResult(RESULT_OK, intent);
    }

    private void toggleBookmark() {
        if (session != null) {
            // Set before BookmarkManager answers, so the result asks for an update even if no
            // state change is reported.
            needsToUpdateBookmarks = true;
            bookmarkManager.toggleBookmark(this, session, PreferencesStore.getInstance().getSelectedEvent(), new BookmarkManager.BookmarkCallback() {
                @Override
                public void onBookmarkStateChanged(boolean bookmarked) {
                    adapter.notifyItemChanged(0);
                    adapter.notifyDataSetChanged();
                    isBookmarked = bookmarked;
                    // The message follows the new state, while the icon is the same for both
                    // outcomes.
                    getLoadingView().show(R.drawable.icn_added_bookmarks, isBookmarked ? R.string.emb_session_bookmarked : R.string.emb_session_removed);
                    Logger.d(logTag, "@new bookmark state: " + isBookmarked);
                }

                @Override
                public void onCalendarPermissionRequired(Session session) {
                    // The permission result comes back through onRequestPermissionsResult, which
                    // calls toggleBookmark again.
                    PermissionManager.getInstance().requestCalendarPermission(SessionDetailActivity.this);
                }
            });
        }
    }

    @Override
    protected int getElevation() {
        return 6;
    }

    private class BookmarkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            toggleBookmark();
        }
    }

    private class AskQuestionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (session != null) {
                Intent intent = new Intent(SessionDetailActivity.this, SessionQuestionActivity.class);
                intent.putExtra("session", session.getId());
                startActivityForResult(intent, 1908);
            }
        }
    }

    private class FileClickListener implements SessionDetailRVAdapter.OnFileClickListener {

        @Override
        public void onFileClick(TreeFile file) {
            selectedFile = file;
            // Folders open without a permission check. Other files open at once only when storage
            // permission is already held; otherwise the request is made and
            // onRequestPermissionsResult opens selectedFile.
            if (!selectedFile.isFolder() && !PermissionManager.getInstance().hasStoragePermission(SessionDetailActivity.this)) {
                PermissionManager.getInstance().requestStoragePermission(SessionDetailActivity.this);
            } else {
                FileBoxNavigator.getInstance().open(SessionDetailActivity.this, file, true);
            }
        }
    }
}
