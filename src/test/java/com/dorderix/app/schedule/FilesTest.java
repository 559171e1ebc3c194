/*
 * Opens the file box menu, a folder in it, and a file in that folder. Opening the file must first
 * request storage with code 2. Once that request is granted, an ACTION_VIEW intent for the PDF's
 * path with the PDF MIME type is expected. The click helper taps list rows the way the ListView's
 * item listener receives them.
 */
package com.dorderix.app.schedule;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.files.FolderActivity;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.vda.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FilesTest extends ScheduleTestCase {

    /**
     * The one permission both granted to the application and passed in the request result.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void opensAFolderAndAFileOnceStorageIsAllowed() {
        NavigationMenuActivity home = openMenu(EVENT, MenuType.Type.FILEBOX);
        View files = menu(home, MenuType.Type.FILEBOX).getView();
        click(files, "Slides");
        FolderActivity folder = next(FolderActivity.class);
        // The folder screen's toolbar title must be the tapped folder's name.
        assertEquals("Slides", folder.getToolbar().getTitle().toString());

        // The file waits for the storage permission, then opens in the app that views PDFs.
        click(folder.getContentRoot(), "Opening keynote");
        assertEquals(2, shadowOf(folder).getLastRequestedPermission().requestCode);
        // Cleared so that getNextStartedActivity returns what the grant starts and not earlier
        // activities.
        shadowOf(folder).clearNextStartedActivities();
        // Granted to the application as well, so any later permission check agrees with the result
        // passed below.
        shadowOf(RuntimeEnvironment.application).grantPermissions(STORAGE);
        folder.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent file = shadowOf(folder).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        assertTrue(file.getDataString().endsWith("/files/keynote-slides.pdf"));
        // Besides the path, the intent's type must be the PDF MIME type.
        assertEquals("application/pdf", file.getType());
    }

    /** Taps the row of the file box list that shows the text. */
    private static void click(View screen, String text) {
        ListView list = (ListView) screen.findViewById(R.id.filebox_ListView);
        View row = row(list, text);
        // getPositionForView gives the adapter position of the row view, and passing it with its
        // item id to performItemClick reaches the item click listener as a real tap would.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
