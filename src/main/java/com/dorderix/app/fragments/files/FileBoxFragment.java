/*
 * Shows the file box as a ListView of TreeFile entries fetched through FileboxManager, and
 * onListLoaded wraps the loaded list in a TreeFileAdapter. Tapping a folder, or a file when the
 * storage permission is already held, opens it through FileBoxNavigator. Otherwise the file is
 * kept in pendingFile and the permission is requested. onRequestPermissionsResult then opens that
 * file if the permission was granted, and clears pendingFile either way.
 */
package com.dorderix.app.fragments.files;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.dorderix.app.fragments.base.MenuFragment;
import com.dorderix.app.fragments.files.navigation.FileBoxNavigator;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.messages.FileboxManager;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.vda.R;

import java.util.List;

/**
 * The event's file box: its top folders and files. A folder opens at once; a file needs the
 * storage permission first.
 */
public class FileBoxFragment extends MenuFragment {

    private ListView listView;
    /**
     * The file waiting on the storage permission prompt; it is non-null only between the request
     * and its answer.
     */
    private TreeFile pendingFile;

    public static FileBoxFragment newInstance(MenuType menuType) {
        FileBoxFragment fragment = new FileBoxFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("menu_item", menuType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MenuType getMenuType() {
        // Reads the menu type from the arguments on first use, while menuItem is still null.
        if (menuItem == null) {
            getMenuItemFromArgs();
        }
        return menuItem;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_filebox;
    }

    @Override
    public String getScreenName() {
        return "Filebox";
    }

    /**
     * Nothing to set up here; loading goes straight to FileboxManager in loadItems.
     */
    @Override
    public void initPresenter() {
    }

    @Override
    public void setupMenu() {
    }

    @Override
    public void onViewReady(View rootView) {
        super.onViewReady(rootView);
        listView = (ListView) rootView.findViewById(R.id.filebox_ListView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            TreeFile file = (TreeFile) parent.getItemAtPosition(position);
            // Folders open without the permission; only files need storage access.
            if (file.isFolder() || PermissionManager.getInstance().hasStoragePermission(getContext())) {
                FileBoxNavigator.getInstance().open(getActivity(), file, true);
            } else {
                pendingFile = file;
                // Request code 2 links the answer to this prompt in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        });
    }

    @Override
    protected void loadItems(String queryTerm, boolean showLoading) {
        if (showLoading) {
            getContentOverlay().showLoading(false);
        }
        FileboxManager.getInstance().fetchFiles(new ObserverAdapter<List<TreeFile>>());
    }

    @Override
    protected <T> void onListLoaded(List<T> list) {
        // A new adapter replaces the old list on every load; an empty list still gets an adapter,
        // and the overlay then shows the folder icon.
        listView.setAdapter(new TreeFileAdapter(getContext(), (List<TreeFile>) list));
        if (list.isEmpty()) {
            getContentOverlay().showEmptyIcon(R.drawable.icn_folder);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers for other request codes, or arriving with no pending file, are ignored.
        if (requestCode == 2 && pendingFile != null) {
            // An empty grantResults means the prompt was cancelled, and it counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FileBoxNavigator.getInstance().open(getActivity(), pendingFile, false);
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(getContext(), R.string.permission_for_storage_never_ask_again_txt, Toast.LENGTH_SHORT).show();
            }
            // Cleared on every outcome so that a later answer cannot open an old file.
            pendingFile = null;
        }
    }
}
