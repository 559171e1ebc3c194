/*
 * Shows the detail screen for either an attendee or a speaker, picked by which extra the static
 * start methods put into the intent. readIntentExtras sets personType and fills exactly one of
 * attendee and speaker, so it must run before getScreenName, getToolbarTitle or populateActivity.
 * populateActivity fills the shared profile header. For a speaker it also builds the sorted
 * session list and, when files exist, a file box footer under it. Actions that need a permission
 * first save their target in pendingFile, or in selectedRow and selectedPosition, and
 * onRequestPermissionsResult resumes them. Results from the message screen (request 2030) and the
 * session screen (request 2358) return through onActivityResult.
 */
package com.dorderix.app.activities.person;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blissapplications.android.utils.DisplayUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.activities.messages.SendMessageActivity;
import com.dorderix.app.activities.session.SessionDetailActivity;
import com.dorderix.app.adapters.lists.SessionListAdapter;
import com.dorderix.app.fragments.files.navigation.FileBoxNavigator;
import com.dorderix.app.fragments.people.PeopleFragment.PersonType;
import com.dorderix.app.utils.ColorHelper;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Person;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api.Speaker;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.ObservableScrollView;
import com.dorderix.app.views.custom.header.binding.ProfileHeaderBinder;
import com.dorderix.app.views.widgets.session.SessionRowHolder;
import com.dorderix.vda.R;

import java.util.Collections;
import java.util.List;

public class PersonDetailActivity extends BaseActivity implements ObservableScrollView.OnScrollChangedListener {

    @BindView(R.id.activity_person_detail_ObservableScrollView)
    ObservableScrollView mScrollView;

    @BindView(R.id.activity_person_profile_FrameLayout)
    FrameLayout mProfileFrameLayout;

    @BindView(R.id.view_profile_header_blurred_ImageView)
    ImageView mBlurredImageView;

    @BindView(R.id.view_profile_header_RoundedImageView)
    ImageView mImageView;

    @BindView(R.id.view_profile_header_name_TextViewPlus)
    TextViewPlus mNameTextView;

    @BindView(R.id.view_profile_header_job_TextViewPlus)
    TextViewPlus mJobTextView;

    @BindView(R.id.view_profile_header_company_RelativeLayout)
    RelativeLayout mCompanyRelativeLayout;

    @BindView(R.id.view_profile_header_company_TextViewPlus)
    TextViewPlus mCompanyTextView;

    @BindView(R.id.view_profile_summary_root_LinearLayout)
    LinearLayout mBiographyLinearLayout;

    @BindView(R.id.view_profile_summary_LinearLayout)
    LinearLayout mSummaryLinearLayout;

    @BindView(R.id.view_profile_summary_ImageView)
    ImageView mSummaryImageView;

    @BindView(R.id.view_profile_summary_TextViewPlus)
    TextViewPlus mSummaryTextView;

    @BindView(R.id.view_profile_biography_TextViewPlus)
    TextViewPlus mBiographyTextView;

    @BindView(R.id.view_profile_website_LinearLayout)
    LinearLayout mWebsiteLinearLayout;

    @BindView(R.id.view_profile_website_ImageView)
    ImageView mWebsiteImageView;

    @BindView(R.id.view_profile_website_TextViewPlus)
    TextViewPlus mWebsiteTextView;

    @BindView(R.id.view_profile_cv_ButtonMaskWrapper)
    ButtonMaskWrapper mCvBtn;

    @BindView(R.id.activity_person_detail_send_message_View)
    View mSendMessageLayout;

    @BindView(R.id.view_sep)
    View mSepView;

    @BindView(R.id.person_detail_speaker_sep_View)
    View mSpeakersSepView;

    @BindView(R.id.activity_person_attendee_msg_ButtonMaskWrapper)
    ButtonMaskWrapper mBtnSendMessage;

    @BindView(R.id.activity_person_speaker_LinerLayout)
    LinearLayout mSpeakerLinearLayout;

    @BindView(R.id.activity_person_speaker_sessions_lbl_LinearLayout)
    LinearLayout mSessionsHeaderLinearLayout;

    @BindView(R.id.activity_person_speaker_sessions_ImageView)
    ImageView mSpeakersIcnImageView;

    @BindView(R.id.activity_person_speaker_sessions_TextViewPlus)
    TextViewPlus mSpeakersLblTextView;

    @BindView(R.id.activity_person_speaker_sessions_and_files_NestedListView)
    ListView mSessionsAndFilesListView;


    /**
     * ATTENDEES when the intent carried an "attendee" extra, otherwise SPEAKERS. It decides which
     * of speaker and attendee is set; the other stays null.
     */
    private PersonType personType;
    private Speaker speaker;
    private Attendee attendee;

    /**
     * Read in initActivity and used by refreshViews and the file box tints. Until initActivity
     * runs it holds Java's default of 0.
     */
    private int accentColor;

    /**
     * Created only in the speaker branch of populateActivity. The calendar permission result and
     * the 2358 activity result both call into it.
     */
    private SessionListAdapter sessionAdapter;
    /**
     * The row and position handed to onCalendarPermissionRequired, kept so the bookmark toggle can
     * be replayed once the calendar permission answer arrives.
     */
    private SessionRowHolder selectedRow;
    private int selectedPosition;
    /**
     * Target of the file box footer: the speaker's only file itself, or a new TreeFile wrapping
     * the whole list when there is more than one.
     */
    private TreeFile treeFile;
    /**
     * The file (the CV or the file box) that waits for the storage permission.
     */
    private TreeFile pendingFile;

    /**
     * True only when the launcher passed a shared view, so the profile frame takes part in the
     * scene transition.
     */
    private boolean useCompatAnimation;


    /**
     * Starts the screen with no shared-element transition by passing a null view.
     */
    public static <T extends Person> void start(Fragment fragment, T person) {
        start(fragment, person, null);
    }


    public static <T extends Person> void start(Activity activity, T person) {
        start(activity, person, null);
    }


    /**
     * Any person that is not an Attendee is stored under "speaker", and readIntentExtras reads the
     * keys back the same way. With a view, the shared element is named "view_for_transition", the
     * same name populateActivity gives the profile frame.
     */
    public static <T extends Person> void start(Fragment fragment, T person, View view) {
        Intent intent = new Intent(fragment.getContext(), PersonDetailActivity.class);
        intent.putExtra(person instanceof Attendee ? "attendee" : "speaker", person);

        if (view != null) {
            intent.putExtra("use_compat_animation", true);
            fragment.startActivity(intent, ActivityOptionsCompat
                    .makeSceneTransitionAnimation(fragment.getActivity(), view, "view_for_transition").toBundle());
        } else {
            fragment.startActivity(intent);
        }
    }


    /**
     * Same as the Fragment overload, but launched from an Activity.
     */
    public static <T extends Person> void start(Activity activity, T person, View view) {
        Intent intent = new Intent(activity, PersonDetailActivity.class);
        intent.putExtra(person instanceof Attendee ? "attendee" : "speaker", person);

        if (view != null) {
            intent.putExtra("use_compat_animation", true);
            activity.startActivity(intent, ActivityOptionsCompat
                    .makeSceneTransitionAnimation(activity, view, "view_for_transition").toBundle());
        } else {
            activity.startActivity(intent);
        }
    }


    /**
     * Opens the message screen for the attendee with request code 2030, so its result comes back
     * to onActivityResult.
     */
    private class SendMessageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            SendMessageActivity.start(PersonDetailActivity.this, attendee, 2030);
        }
    }


    /**
     * Opens the speaker's CV at once when storage permission is held. Otherwise it stores the CV
     * in pendingFile and asks for the permission; the code 2 branch of onRequestPermissionsResult
     * then opens it.
     */
    private class CvFileClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (PermissionManager.getInstance().hasStoragePermission(PersonDetailActivity.this)) {
                FileBoxNavigator.getInstance().open(PersonDetailActivity.this, new TreeFile(speaker.getCvFile()), false);
            } else {
                pendingFile = new TreeFile(speaker.getCvFile());
                PermissionManager.getInstance().requestStoragePermission(PersonDetailActivity.this);
            }
        }
    }

    /**
     * The code 2 branch serves the storage requests made by the CV button and the file box footer,
     * and opens whatever they saved in pendingFile. The code 3 branch serves the calendar request
     * made from the session list.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int granted;
        switch (requestCode) {
            case 2:
                // Only the first result is checked. On denial, a toast is shown only when
                // shouldShowStorageRationale returns false, and pendingFile stays unopened.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FileBoxNavigator.getInstance().open(this, pendingFile, false);
                } else {
                    if (!PermissionManager.getInstance().shouldShowStorageRationale(this)) {
                        Toast.makeText(this, getString(R.string.permission_for_storage_never_ask_again_txt), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Calendar access is saved only when every requested permission was granted; an empty
            // grantResults grants nothing. The session row saved in onCalendarPermissionRequired is resumed
            // whatever the outcome.
            case 3:
                granted = 0;
                // For example, results {GRANTED, DENIED} give granted = 1, which is not 2, so the
                // preference is not saved, but the bookmark toggle below still runs.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted++;
                    }
                }
                if (grantResults.length > 0 && granted == grantResults.length) {
                    PreferencesStore.getInstance().saveAccessGoogleCalendar(true);
                }
                // selectedRow and selectedPosition are the values stored by onCalendarPermissionRequired just
                // before the request.
                sessionAdapter.toggleBookmark(selectedRow, selectedPosition);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // 2030 is the code SendMessageClickListener uses. The overlay appears only when the
            // message screen sets "show_notification_overlay".
            if (requestCode == 2030) {
                if (data.getBooleanExtra("show_notification_overlay", false)) {
                    getLoadingView().show(R.drawable.ic_changes_saved, R.string.emb_message_sent);
                }
            } else if (requestCode == 2358) {
                if (data != null) {
                    boolean isBookmarked = data.getBooleanExtra("is_bookmarked", false);
                    int position = data.getIntExtra("session_index", -1);
                    if (position != -1) {
                        Session session = speaker.getSessions().get(position);
                        session.setBookmarked(isBookmarked);
                        sessionAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Depends on personType, so readIntentExtras must already have run.
     */
    @Override
    public String getScreenName() {
        if (personType.equals(PersonType.ATTENDEES)) {
            return "Attendee Detail";
        } else {
            return "Speaker Detail";
        }
    }

    @Override
    public String getToolbarTitle() {
        if (personType.equals(PersonType.ATTENDEES)) {
            return attendee.getName();
        } else {
            return speaker.getName();
        }
    }

    @Override
    public void readIntentExtras() {

        // getExtras() is not null-checked. The start methods always put the person extra, so their
        // intents always carry extras.
        useCompatAnimation = getIntent().getExtras().getBoolean("use_compat_animation", false);

        // Only the presence of "attendee" is tested; any other launch is treated as a speaker.
        if (getIntent().hasExtra("attendee")) {
            personType = PersonType.ATTENDEES;

            attendee = getIntent().getParcelableExtra("attendee");
        } else {
            personType = PersonType.SPEAKERS;
            speaker = getIntent().getParcelableExtra("speaker");
        }
    }

    /**
     * Stores the event accent colour before populateActivity, whose refreshViews call tints views
     * with it.
     */
    @Override
    protected void initActivity(View view) {
        accentColor = EventManager.getInstance().getAccentColor();
        mScrollView.setOnScrollChangedListener(this);
    }

    @Override
    protected void populateActivity(View view) {
        // Must match the name the start methods pass to makeSceneTransitionAnimation, or the
        // shared-element transition has no target view.
        if (useCompatAnimation) {
            ViewCompat.setTransitionName(mProfileFrameLayout, "view_for_transition");
        }


        refreshViews();

        String photoUrl;
        String name;
        String job;
        String company;
        String summary;
        String website;

        boolean hasSpeakerCV;

        boolean hasSummary;
        boolean hasCompany;
        boolean hasWebsite;

        // Attendee branch: the whole speaker section is hidden. The biography block and its
        // separator stay visible when there is a summary or a website. The getters' values are
        // dereferenced with isEmpty, so they must not be null.
        if (personType.equals(PersonType.ATTENDEES)) {

            mSpeakerLinearLayout.setVisibility(View.GONE);

            photoUrl = attendee.getPhotoUrl();
            name = attendee.getName();
            job = attendee.getJob();
            company = attendee.getCompany();

            website = attendee.getWebsite();
            summary = attendee.getSummary();

            hasWebsite = !website.isEmpty();
            hasSummary = !summary.isEmpty();
            hasCompany = !company.isEmpty();

            mBiographyLinearLayout.setVisibility(hasSummary || hasWebsite ? View.VISIBLE : View.GONE);
            mSepView.setVisibility(hasSummary || hasWebsite ? View.VISIBLE : View.GONE);

            mBtnSendMessage.setOnClickListener(new SendMessageClickListener());
        } else {

            // Speaker branch: the message button is hidden. CV, sessions and files decide the rest
            // of the layout.
            mSendMessageLayout.setVisibility(View.GONE);

            photoUrl = speaker.getPhotoUrl();
            name = speaker.getName();
            job = speaker.getJob();
            company = speaker.getCompany();

            website = speaker.getWebsite();
            summary = speaker.getSummary();

            hasSpeakerCV = !speaker.getCvFile().isEmpty();
            hasSummary = !summary.isEmpty();
            hasCompany = !company.isEmpty();
            hasWebsite = !website.isEmpty();


            // The CV button gets a 30dp top margin when a summary sits above it, otherwise 0. It
            // becomes visible only here.
            if (hasSpeakerCV) {
                int margin_top;

                LayoutParams cvParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                margin_top = hasSummary ? DisplayUtils.dpToPx(this, 30) : 0;
                cvParams.setMargins(0, margin_top, 0, 0);
                mCvBtn.setLayoutParams(cvParams);
                mCvBtn.setOnClickListener(new CvFileClickListener());
                mCvBtn.setVisibility(View.VISIBLE);
            }

            //Sessions
            List<Session> sessions = speaker.getSessions();
            mSpeakersSepView.setVisibility(sessions.isEmpty() ? View.GONE : View.VISIBLE);

            // Sorts the session list in place by Session's natural order before it is handed to
            // the adapter.
            Collections.sort(sessions);
            LayoutParams headerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Header margins are 20dp left and right. The top margin is 30dp after a CV button,
            // 20dp after a summary alone, and 0 when neither precedes it; a speaker with a summary
            // but no CV gets (20, 20, 20, 0).
            int side = DisplayUtils.dpToPx(this, 20);
            int top;
            if (hasSpeakerCV) {
                top = DisplayUtils.dpToPx(this, 30);
            } else if (hasSummary) {
                top = side;
            } else {
                top = 0;
            }
            headerParams.setMargins(side, top, side, 0);
            mSessionsHeaderLinearLayout.setLayoutParams(headerParams);
            mSessionsHeaderLinearLayout.setVisibility(sessions.isEmpty() ? View.GONE : View.VISIBLE);
            // The adapter reports three events. A row click opens the session screen for result
            // 2358. A bookmark toggle shows an overlay. A bookmark that needs calendar access
            // first saves the row and position, which the code 3 permission branch replays.
            sessionAdapter = new SessionListAdapter(this, sessions, false, new SessionListAdapter.OnSessionActionListener() {
                @Override
                public void onSessionClick(Session session, int position) {
                    SessionDetailActivity.startForResultFromActivity(PersonDetailActivity.this, session, position, 2358);
                }

                @Override
                public void onBookmarkToggled(boolean isBookmarked) {
                    getLoadingView().show(R.drawable.icn_added_bookmarks,
                            isBookmarked ? R.string.emb_session_bookmarked : R.string.emb_session_removed);
                }

            }, new SessionListAdapter.OnCalendarPermissionListener() {
                @Override
                public void onCalendarPermissionRequired(SessionRowHolder row, int position) {
                    selectedRow = row;
                    selectedPosition = position;
                    PermissionManager.getInstance().requestCalendarPermission(PersonDetailActivity.this);
                }
            });

            if (!speaker.getFiles().isEmpty()) {
                int treeFilesSize = speaker.getFiles().size();
                if (treeFilesSize > 0) {
                    // Several files are wrapped in one new TreeFile titled with the file box
                    // string. A single file is shown as it is, under its own title.
                    if (treeFilesSize > 1) {
                        treeFile = new TreeFile(speaker.getFiles());
                    } else {
                        treeFile = speaker.getFiles().get(0);
                    }

                    if (treeFilesSize > 1) {
                        treeFile.setTitle(getString(R.string.emb_filebox_for_speaker_detail));
                    }

                    LayoutInflater layoutInflater = LayoutInflater.from(this);
                    View fileBoxView = layoutInflater.inflate(R.layout.view_filebox_for_details, null, false);
                    ImageView icon = (ImageView) fileBoxView.findViewById(R.id.filebox_icon_ImageView);
                    icon.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(R.drawable.ic_menu_filebox, accentColor));
                    TextView lblTextView = (TextView) fileBoxView.findViewById(R.id.filebox_lbl_TextViewPlus);
                    lblTextView.setText(R.string.emb_title_filebox);
                    lblTextView.setTextColor(accentColor);

                    mSpeakerLinearLayout.setPadding(side, 0, side, side);

                    LayoutParams fileBoxParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The top margin is 10dp only when no sessions are listed and a summary or CV
                    // sits above. The bottom margin is always 10dp.
                    fileBoxParams.setMargins(0, sessions.isEmpty() && (hasSummary || hasSpeakerCV) ? DisplayUtils.dpToPx(this, 10) : 0, 0, DisplayUtils.dpToPx(this, 10));
                    fileBoxView.findViewById(R.id.view_filebox_for_details_LinearLayout).setLayoutParams(fileBoxParams);

                    TextView textView = (TextView) fileBoxView.findViewById(R.id.emb_text_view);
                    textView.setText(treeFile.getTitle());

                    // A single leaf with a non-empty URL counts as a file and gets the file icon
                    // in the accent colour. Anything else, including a wrapped list, gets a folder
                    // icon in strong grey.
                    boolean isFile = treeFilesSize == 1 && treeFile.isLeaf() && (treeFile.getFileUrl() != null && !treeFile.getFileUrl().isEmpty());
                    ImageView fileImageView = (ImageView) fileBoxView.findViewById(R.id.ivHeaderLogo);
                    fileImageView.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(
                            isFile ? R.drawable.icn_file : R.drawable.icn_folder,
                            isFile ? accentColor : DordeRix.getInstance().getResources().getColor(R.color.emb_grey_strong)));

                    // Folders open without asking. A file needs storage permission; without it the
                    // file is saved in pendingFile and the permission is requested, and the code 2
                    // branch opens it on grant.
                    fileBoxView.findViewById(R.id.filebox_file_View).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (treeFile.isFolder() || PermissionManager.getInstance().hasStoragePermission(PersonDetailActivity.this)) {
                                FileBoxNavigator.getInstance().open(PersonDetailActivity.this, treeFile, true);
                            } else {
                                pendingFile = treeFile;
                                PermissionManager.getInstance().requestStoragePermission(PersonDetailActivity.this);
                            }
                        }
                    });

                    // Added before setAdapter below; on older platform versions ListView rejects
                    // footers added after an adapter is set.
                    mSessionsAndFilesListView.addFooterView(fileBoxView);
                }
            }

            mSessionsAndFilesListView.setAdapter(sessionAdapter);
        }

        // Both person types reach this point with the six strings set, so the header is bound the
        // same way for each.
        ProfileHeaderBinder binder = new ProfileHeaderBinder();
        binder.bindPhoto(mBlurredImageView, mImageView, photoUrl);

        binder.bindName(mNameTextView, name);
        binder.bindJob(mJobTextView, job);
        binder.bindCompany(mCompanyTextView, company);

        binder.bindWebsite(this, mWebsiteTextView, mWebsiteImageView, website, accentColor);
        binder.bindBiography(this, null, mBiographyTextView, summary, accentColor);

        // Company uses INVISIBLE so the header keeps its height when the company is empty. Summary
        // and website collapse with GONE.
        mCompanyRelativeLayout.setVisibility(hasCompany ? View.VISIBLE : View.INVISIBLE);

        mSummaryLinearLayout.setVisibility(hasSummary ? View.VISIBLE : View.GONE);
        mWebsiteLinearLayout.setVisibility(hasWebsite ? View.VISIBLE : View.GONE);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The website block gets a 30dp top margin only below a summary, and always a 30dp bottom
        // margin.
        int marginTop = hasSummary ? DisplayUtils.dpToPx(this, 30) : 0;
        params.setMargins(0, marginTop, 0, DisplayUtils.dpToPx(this, 30));
        mWebsiteLinearLayout.setLayoutParams(params);
    }

    @Override
    protected ActivityTransitionType getTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    protected int getElevation() {
        return 6;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_person_detail;
    }

    @Override
    public void onScrollChanged(int scrollY, int oldScrollY) {
    }


    /**
     * Re-applies accentColor to the section icons, the summary label and both button backgrounds.
     * It is also called from populateActivity.
     */
    @Override
    protected void refreshViews() {
        super.refreshViews();
        mSpeakersIcnImageView.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(R.drawable.ic_speakers, accentColor));
        mSpeakersLblTextView.setTextColor(accentColor);
        mSummaryTextView.setTextColor(accentColor);
        mSummaryImageView.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(R.drawable.ic_biography, accentColor));
        mBtnSendMessage.setResBackground(accentColor);
        mCvBtn.setResBackground(accentColor);
    }
}
