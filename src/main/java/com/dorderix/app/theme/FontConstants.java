package com.dorderix.app.theme;

import android.content.res.Resources;

import com.dorderix.app.DordeRix;
import com.dorderix.vda.R;

public class FontConstants {

    /**
     * Resolved once at class load from DordeRix.getAppContext(), so the app context must be ready
     * before any font name is read.
     */
    private static final Resources resources = DordeRix.getAppContext().getResources();

    public static final String fontLight = resources.getString(R.string.embly_font_light);
    public static final String fontMedium = resources.getString(R.string.embly_font_medium);
    public static final String fontRegular = resources.getString(R.string.embly_font_regular);
    public static final String fontSemibold = resources.getString(R.string.embly_font_semibold);
    public static final String fontBold = resources.getString(R.string.embly_font_bold);
}
