/*
 * Adds, on top of BaseActivity, what editing screens share. The optional save action is set after
 * the base toolbar exists. Subscriptions are dropped in onStop. A ProgressManager drives the
 * overlay's spinner. The camera and gallery listeners start activities for results.
 * onActivityResult turns either result into a bitmap, writes it to one fixed JPEG file whose path
 * is kept in photoPath, and passes the uri and bitmap to the subclass's ImageLoadListener.
 */
package com.dorderix.app.activities.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.dorderix.app.DordeRix;
import com.dorderix.app.callbacks.ImageLoadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the screens that edit something and pick a photo: a save action in the toolbar, a
 * progress spinner, subscriptions held until the screen stops, and the camera and gallery
 * (BaseCameraListener, BaseGalleryListener), whose photo is saved to the app's storage (getPhotoPath)
 * and handed to getImageLoadListener.
 */
public abstract class BasePhotoActivity extends BaseActivity {

    /**
     * These two request codes mark the results this class handles. A result with any other code
     * only reaches super.onActivityResult.
     */
    private static final int REQUEST_CAMERA = 4101;
    private static final int REQUEST_GALLERY = 4102;
    /**
     * There is one fixed file name, so each new photo overwrites the previous one.
     */
    private static final String PHOTO_FILE = "photo.jpg";

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * This is an inner class, so it reaches the outer activity's getLoadingView. It only works
     * once BaseActivity.onCreate has built the overlay.
     */
    private final ProgressManager progressManager = new ProgressManager();
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate because getToolbarManager is null until the base toolbar
        // has been set up.
        if (hasToolbarAction()) {
            getToolbarManager().setAction(android.R.drawable.ic_menu_save, getActionClickListener());
        }
    }

    @Override
    protected void onStop() {
        // clear disposes the current subscriptions but keeps the container usable. Subscriptions
        // added after the screen starts again are still held.
        disposables.clear();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results for other request codes end here, without the listener
        // being called.
        if (resultCode != RESULT_OK || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CAMERA) {
            // Without an output file the camera app returns a small bitmap in the "data" extra.
            bitmap = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        } else if (uri != null) {
            // Gallery images are decoded from the content resolver. The stream is closed by
            // try-with-resources.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                bitmap = null;
            }
        }
        // The path only changes when a bitmap was read. A failed read keeps the earlier photo's
        // path. A failed write sets the path to null.
        if (bitmap != null) {
            setPhotoPath(saveBitmapToFile(bitmap, PHOTO_FILE));
        }
        // Called for every successful camera or gallery result, including those where the bitmap
        // is null.
        getImageLoadListener().onImageLoaded(uri, bitmap);
    }

    /*
        Hooks
     */

    /**
     * Whether the toolbar has the save action, which runs getActionClickListener.
     */
    protected boolean hasToolbarAction() {
        return false;
    }

    protected View.OnClickListener getActionClickListener() {
        return null;
    }

    /**
     * Gets the photo taken or picked, or a null bitmap when it could not be read.
     */
    protected abstract ImageLoadListener getImageLoadListener();

    /*
        Services
     */

    public ProgressManager getProgressManager() {
        return progressManager;
    }

    /**
     * Holds a subscription until the screen stops.
     */
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * The file of the photo to upload, or null.
     */
    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * Writes the bitmap as a JPEG into the app's storage directory; the file's absolute path, or
     * null when it cannot be written.
     */
    public static String saveBitmapToFile(Bitmap bitmap, String fileName) {
        // The file goes under DordeRix's app storage directory and is written at JPEG quality 90.
        File file = new File(DordeRix.getInstance().getAppStorageDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The spinner over the content while something is sent; a blocking one takes no touches.
     */
    public class ProgressManager {

        /**
         * Reflects only calls made through this manager, not other changes to the same overlay.
         */
        private boolean showing;

        public void show(boolean blocking) {
            getLoadingView().showLoading(blocking);
            showing = true;
        }

        public void hide() {
            getLoadingView().hideLoading();
            showing = false;
        }

        public boolean isShowing() {
            return showing;
        }
    }

    /**
     * Takes a photo with the camera app (the app itself declares no camera permission, so none is needed).
     */
    public class BaseCameraListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        }
    }

    /**
     * Picks an image from the gallery.
     */
    public class BaseGalleryListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The pick intent targets the external image store. The request code routes the result
            // to the gallery branch of onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_GALLERY);
        }
    }
}
