/*
 * Lists one file box folder, taken from the intent, and opens a tapped item through
 * FileBoxNavigator. A folder opens at once, and so does a file when storage permission is already
 * held. Otherwise the tapped file is kept in pendingFile, permission is requested, and
 * onRequestPermissionsResult opens it on a grant or shows a toast when the system will no longer
 * ask.
 */
package com.dorderix.app.activities.files;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.fragments.files.TreeFileAdapter;
import com.dorderix.app.fragments.files.navigation.FileBoxNavigator;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.vda.R;

/**
 * The contents of one file box folder. A subfolder opens at once; a file needs the storage
 * permission first.
 */
public class FolderActivity extends BaseActivity {

    private TreeFile folder;
    private boolean animate;
    /**
     * The file tapped while the permission request is pending. It is set only when permission was
     * missing and cleared once a matching result arrives.
     */
    private TreeFile pendingFile;

    public static void start(Activity activity, TreeFile folder, boolean animate) {
        Intent intent = new Intent(activity, FolderActivity.class);
        intent.putExtra("folder", folder);
        intent.putExtra("animate", animate);
        activity.startActivity(intent);
    }

    @Override
    public void readIntentExtras() {
        folder = getIntent().getParcelableExtra("folder");
        // Without the extra, the screen animates.
        animate = getIntent().getBooleanExtra("animate", true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_filebox;
    }

    @Override
    public String getToolbarTitle() {
        // Works because readIntentExtras runs before the base class sets up the toolbar.
        return folder.getTitle();
    }

    @Override
    public String getScreenName() {
        return "Folder";
    }

    @Override
    protected ActivityTransitionType getTransitionType() {
        // With animate false there is no custom animation on opening or closing, so the system's
        // is used both times.
        return animate ? ActivityTransitionType.SLIDE_HORIZONTAL : null;
    }

    @Override
    protected void initActivity(View root) {
    }

    @Override
    protected void populateActivity(View root) {
        final TreeFileAdapter adapter = new TreeFileAdapter(this, folder.getChildrenInfo());
        ListView listView = (ListView) root.findViewById(R.id.filebox_ListView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            TreeFile file = adapter.getItem(position);
            // Folders never need the permission. A file opens straight away when the permission is
            // already held.
            if (file.isFolder() || PermissionManager.getInstance().hasStoragePermission(this)) {
                // Passes true here and false when opening after a grant.
                FileBoxNavigator.getInstance().open(this, file, true);
            } else {
                pendingFile = file;
                PermissionManager.getInstance().requestStoragePermission(this);
            }
        });
        // An empty folder shows the folder icon on the overlay instead of an empty list.
        if (adapter.getCount() == 0) {
            getLoadingView().showEmptyIcon(R.drawable.icn_folder);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 with a file waiting is handled. Other results leave pendingFile as
        // it is.
        if (requestCode == 2 && pendingFile != null) {
            // An empty grantResults array counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FileBoxNavigator.getInstance().open(this, pendingFile, false);
            } else if (!PermissionManager.getInstance().shouldShowStorageRationale(this)) {
                Toast.makeText(this, R.string.permission_for_storage_never_ask_again_txt, Toast.LENGTH_SHORT).show();
            }
            // Cleared whatever the outcome, so a later result cannot open the same file again.
            pendingFile = null;
        }
    }
}
