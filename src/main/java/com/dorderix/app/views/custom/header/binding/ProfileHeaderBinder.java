/*
 * Sets a header's views from plain values. It keeps no state, so one instance can bind any number
 * of headers, in any order. Images go through Picasso, with empty addresses turned to null first.
 * The photo is requested twice, once blurred into the background view and once fitted into the
 * photo view. The website and biography take a colour, so the text, link and icon colours match
 * the screen.
 */
package com.dorderix.app.views.custom.header.binding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.app.utils.IntentFactory;
import com.dorderix.app.utils.UrlHelper;
import com.dorderix.vda.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * Fills the header of a profile or event screen: photo over a blurred copy of it, name, job,
 * company, place, date, website and a biography with clickable links.
 */
public class ProfileHeaderBinder {

    /**
     * Loads the photo, and a blurred copy of it into the background view.
     */
    public void bindPhoto(ImageView blurredView, ImageView photoView, String photoUrl) {
        // Both requests use the same address. Picasso caches them apart, because the blurred one
        // carries the transformation's key.
        loadBlurredImage(blurredView, photoUrl);
        // fit waits for the view's size and decodes down to it, and centerCrop fills the view by
        // cutting off the overflow. The placeholder shows until the photo arrives, or for good
        // when there is no address.
        Picasso.with(photoView.getContext())
                .load(nonEmpty(photoUrl))
                .placeholder(R.drawable.placeholder_user_large)
                .fit()
                .centerCrop()
                .into(photoView);
    }

    public void bindName(TextView textView, String name) {
        textView.setText(name);
    }

    public void bindJob(TextView textView, String job) {
        textView.setText(job);
    }

    public void bindCompany(TextView textView, String company) {
        textView.setText(company);
    }

    public void bindPlace(TextView textView, String place) {
        textView.setText(place);
    }

    public void bindDate(TextView textView, String date) {
        textView.setText(date);
    }

    /**
     * Shows the address in the colour, with the icon tinted to match; a click opens it in the
     * browser (an address without a scheme is taken as http).
     */
    public void bindWebsite(final Activity activity, TextView textView, ImageView iconView, final String website,
                            @ColorInt int color) {
        textView.setText(website);
        textView.setTextColor(color);
        iconView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // The address is kept as it was when bound. normalizeUrl runs on each click.
        textView.setOnClickListener(v -> IntentFactory.openUrl(activity, UrlHelper.normalizeUrl(website)));
    }

    /**
     * Web addresses and emails in the text become links in the colour. The separator, when given,
     * shows only with a non-empty text.
     */
    public void bindBiography(Activity activity, View separator, TextView textView, String text, @ColorInt int color) {
        textView.setText(text);
        textView.setLinkTextColor(color);
        // addLinks scans the text already in the view, so it must come after setText. Text set
        // later is not linked by this call.
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        if (separator != null) {
            separator.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Like the photo load, but with no placeholder, so the view is empty until the image arrives.
     */
    public static void loadImage(ImageView imageView, String imageUrl) {
        Picasso.with(imageView.getContext())
                .load(nonEmpty(imageUrl))
                .fit()
                .centerCrop()
                .into(imageView);
    }

    /**
     * No fit or crop here, so the whole image is decoded at full size before the transformation
     * shrinks it.
     */
    public static void loadBlurredImage(ImageView imageView, String imageUrl) {
        Picasso.with(imageView.getContext())
                .load(nonEmpty(imageUrl))
                .transform(new BlurTransformation())
                .into(imageView);
    }

    /**
     * Picasso rejects an empty path; null loads nothing and clears the view instead.
     */
    private static String nonEmpty(String url) {
        return TextUtils.isEmpty(url) ? null : url;
    }

    /**
     * Blurs by shrinking the bitmap with filtering; the view scales it back up smoothly.
     */
    private static final class BlurTransformation implements Transformation {

        /**
         * The shrink factor for both sides.
         */
        private static final int SCALE = 8;

        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap blurred = Bitmap.createScaledBitmap(source,
                    Math.max(1, source.getWidth() / SCALE), Math.max(1, source.getHeight() / SCALE), true);
            // createScaledBitmap can return the source itself when the size is unchanged, for
            // example for a 1 x 1 source. Recycling it then would hand Picasso a dead bitmap.
            if (blurred != source) {
                source.recycle();
            }
            return blurred;
        }

        @Override
        public String key() {
            // Picasso caches transformed results by this key, so the key must change whenever
            // SCALE does.
            return "blur" + SCALE;
        }
    }
}
