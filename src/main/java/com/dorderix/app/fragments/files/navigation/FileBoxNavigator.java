/*
 * Opens a file box node from an activity. A folder goes to FolderActivity. A file goes, through an
 * ACTION_VIEW intent, to whichever installed app views its type. The class is a lazily built
 * singleton that holds no state.
 */
package com.dorderix.app.fragments.files.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.dorderix.app.activities.files.FolderActivity;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.vda.R;

/**
 * Opens a node of a file box: a folder in the folder screen, a file in the app that views its
 * type. Callers ask for the storage permission before they open a file.
 */
public class FileBoxNavigator {

    /**
     * The holder class is loaded only on the first call, so the single instance is created then,
     * exactly once.
     */
    public static FileBoxNavigator getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * With animate the folder screen slides in; a file opened after a permission dialog skips it.
     */
    public void open(Activity activity, TreeFile file, boolean animate) {
        if (file.isFolder()) {
            FolderActivity.start(activity, file, animate);
            return;
        }
        Uri uri = Uri.parse(file.getFileUrl());
        // The extension comes from the URL, e.g. ".../report.pdf" gives "pdf" and so
        // application/pdf. When no type is known the result is null, and the wildcard type is used
        // instead so that any viewer may offer itself.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getFileUrl());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type != null ? type : "*/*");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.files_open_error, Toast.LENGTH_SHORT).show();
        }
    }

    private static class SingletonHolder {
        private static final FileBoxNavigator instance = new FileBoxNavigator();
    }
}
