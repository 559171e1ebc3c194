/*
 * Builds a photo-choice popup from the view_change_photo layout and lays it over the activity's
 * content view. The popup's child views are kept in public fields. inflateView creates it only
 * once, and on the first pre-draw it passes the inner container and triangle to the listener,
 * which can then position them. show inflates on demand and makes the popup visible, hide sets it
 * to GONE, and visible tracks the last of the two. setTitleAndProfile reads the view fields, so it
 * must follow inflateView or show.
 */
package com.dorderix.app.views.photo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.vda.R;

public class PhotoPopup {

    public interface PhotoPopupListener {
        void onPopupPositioned(ViewGroup innerContainer, View triangleView);
    }

    public RelativeLayout root;
    public RelativeLayout innerContainer;
    public TextViewPlus titleView;
    public RelativeLayout takePhotoButton, galleryButton;
    public ImageView triangleView, profileView;

    private Activity activity;
    private PhotoPopupListener listener;
    private boolean visible;

    public PhotoPopup(Activity activity, PhotoPopupListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void inflateView() {
        // The null check on root makes inflation and adding to the content view happen only once
        // per popup.
        if (root == null) {
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            // Inflated without a parent and then added explicitly, so the layout root's own
            // layout_ attributes are not applied and addView's defaults are used.
            root = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.view_change_photo, null, false);
            innerContainer = (RelativeLayout) root.findViewById(R.id.rlInnerContainer);
            titleView = (TextViewPlus) root.findViewById(R.id.tvChangePhotoTitle);
            takePhotoButton = (RelativeLayout) innerContainer.findViewById(R.id.rlTakePhoto);
            galleryButton = (RelativeLayout) innerContainer.findViewById(R.id.rlGallery);
            triangleView = (ImageView) root.findViewById(R.id.ivTriangle);
            profileView = (ImageView) root.findViewById(R.id.ivProfile);

            rootView.addView(root);

            innerContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if(listener != null)
                        listener.onPopupPositioned(innerContainer, triangleView);
                    // Removed after one call, so the listener is told only about the first layout.
                    innerContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning false cancels this first drawing pass, so the popup is first drawn
                    // after the listener has placed its parts.
                    return false;
                }
            });
        }
    }

    public void setTitleAndProfile(int title, boolean profileImage) {
        titleView.setText(title);
        profileView.setVisibility(profileImage ? View.VISIBLE : View.GONE);
        // A tap on the popup's root hides it; each call replaces the previous click listener.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void show() {
        inflateView();
        root.setVisibility(View.VISIBLE);
        visible = true;
    }

    public void hide() {
        // The view stays in the content view while hidden, so the next show reuses it without
        // inflating again.
        root.setVisibility(View.GONE);
        visible = false;
    }

    public boolean isVisible() {
        return visible;
    }
}
