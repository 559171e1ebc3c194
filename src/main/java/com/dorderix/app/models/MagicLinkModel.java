/*
 * Describes the content of a magic-link screen for data binding. A fixed image, icon and bottom
 * section are set at construction, and the texts can be given as strings or as string resource
 * ids. Resource ids are resolved through the context captured in the constructor and then passed
 * to the String setters. Only the subtitle and link text setters notify listeners of a change.
 */
package com.dorderix.app.models;

import android.content.Context;
import android.databinding.BaseObservable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.StringRes;

import com.dorderix.app.DordeRix;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MagicLinkModel extends BaseObservable {

    /**
     * Source-retained, so the allowed values NONE, POWERED_BY and TERMS_AND_CONDITIONS are checked
     * by lint only.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NONE, POWERED_BY, TERMS_AND_CONDITIONS})
    public @interface BottomLayout {}

    public static final int NONE = 0;
    public static final int POWERED_BY = 1;
    public static final int TERMS_AND_CONDITIONS = 2;

    public static final int BACK_BUTTON = 1;
    public static final int CANCEL_BUTTON = 2;

    private final Context context;
    private final int bottomLayout;
    @DrawableRes
    private final int magicLinkImage;
    private final int iconDrawable;
    private String email;
    private String title;
    private String buttonText;
    private String subtitle;
    private String linkText;

    public MagicLinkModel(@BottomLayout int bottomLayout, @DrawableRes int magicLinkImage, @DrawableRes int iconDrawable) {
        this.bottomLayout = bottomLayout;
        this.magicLinkImage = magicLinkImage;
        this.iconDrawable = iconDrawable;
        this.context = DordeRix.getAppContext();
    }

    public int getMagicLinkImage() {
        return magicLinkImage;
    }

    public int getIconDrawable() {
        return iconDrawable;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTitle(@StringRes int title) {
        setTitle(context.getString(title));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setButtonText(@StringRes int buttonText) {
        setButtonText(context.getString(buttonText));
    }

    /**
     * Private, so button text can only be set from a string resource.
     */
    private void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setFormattedSubtitle(@StringRes int stringResId, String formatArgument) {
        setSubtitle(String.format(context.getString(stringResId), formatArgument));
    }

    /**
     * Takes a resource id without the StringRes annotation, so lint does not flag other ints
     * passed here; the id is resolved like in the other overloads.
     */
    public void setSubtitle(int subtitle) {
        setSubtitle(context.getString(subtitle));
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        // data binding property id
        notifyPropertyChanged(17);
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(@StringRes int linkText) {
        setLinkText(context.getString(linkText));
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
        // data binding property id
        notifyPropertyChanged(12);
    }

    /**
     * Both section checks read one int, so at most one is true; NONE, or any other value, makes
     * both false.
     */
    public boolean hasTermsAndConditions() {
        return bottomLayout == TERMS_AND_CONDITIONS;
    }

    public boolean hasPoweredBySection() {
        return bottomLayout == POWERED_BY;
    }
}
