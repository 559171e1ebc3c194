/*
 * Holds app-wide constants: log tags built from the application class name, a temp folder name,
 * six colors for the no-event state resolved from resources, and the ordered drawable frames of
 * the reloader animation. getReloaderFrame maps a percentage onto that frame list. Two mutable
 * loader dimensions are also kept here as shared static state.
 */
package com.dorderix.app.theme;

import com.dorderix.app.DordeRix;
import com.dorderix.vda.R;

import java.io.File;

/**
 * The static initialisers call DordeRix.getInstance() to resolve colors, so this class must not be
 * loaded before the application instance is available.
 */
public class AppConstants {

    /**
     * No initializer, so both are 0 until some code assigns them, and every reader sees the same
     * shared values.
     */
    public static float loaderWidth;
    public static float loaderHeight;
    public static final String appClassName = DordeRix.class.getName();

    //constants for log identifiers
    public static final String leakLogTag = appClassName + "_leaks";
    /**
     * Both tags are the application class's fully qualified name plus a suffix, so they change if
     * that class is renamed or moved.
     */
    public static final String errorLogTag = appClassName + "_error";

    /**
     * Starts with File.separator, so appending it to a directory path yields a child path such as
     * dir + "/.temp" on Android.
     */
    public static final String tempFolderName = File.separator + ".temp";

    //colors for the no-event state
    public static final int[] noEventColors = {
            DordeRix.getInstance().getResources().getColor(R.color.no_event_color_1),
            DordeRix.getInstance().getResources().getColor(R.color.no_event_color_2),
            DordeRix.getInstance().getResources().getColor(R.color.no_event_color_3),
            DordeRix.getInstance().getResources().getColor(R.color.no_event_color_4),
            DordeRix.getInstance().getResources().getColor(R.color.no_event_color_5),
            DordeRix.getInstance().getResources().getColor(R.color.no_event_color_6),
    };

    //frames for the 56-frame reloader
    public static final int[] reloaderFrames = {
            R.drawable.reloader_01,
            R.drawable.reloader_02,
            R.drawable.reloader_03,
            R.drawable.reloader_04,
            R.drawable.reloader_05,
            R.drawable.reloader_06,
            R.drawable.reloader_07,
            R.drawable.reloader_08,
            R.drawable.reloader_09,
            R.drawable.reloader_10,
            R.drawable.reloader_11,
            R.drawable.reloader_12,
            R.drawable.reloader_13,
            R.drawable.reloader_14,
            R.drawable.reloader_15,
            R.drawable.reloader_16,
            R.drawable.reloader_17,
            R.drawable.reloader_18,
            R.drawable.reloader_19,
            R.drawable.reloader_20,
            R.drawable.reloader_21,
            R.drawable.reloader_22,
            R.drawable.reloader_23,
            R.drawable.reloader_24,
            R.drawable.reloader_25,
            R.drawable.reloader_26,
            R.drawable.reloader_27,
            R.drawable.reloader_28,
            R.drawable.reloader_29,
            R.drawable.reloader_30,
            R.drawable.reloader_31,
            R.drawable.reloader_32,
            R.drawable.reloader_33,
            R.drawable.reloader_34,
            R.drawable.reloader_35,
            R.drawable.reloader_36,
            R.drawable.reloader_37,
            R.drawable.reloader_38,
            R.drawable.reloader_39,
            R.drawable.reloader_40,
            R.drawable.reloader_41,
            R.drawable.reloader_42,
            R.drawable.reloader_43,
            R.drawable.reloader_44,
            R.drawable.reloader_45,
            R.drawable.reloader_46,
            R.drawable.reloader_47,
            R.drawable.reloader_48,
            R.drawable.reloader_49,
            R.drawable.reloader_50,
            R.drawable.reloader_51,
            R.drawable.reloader_52,
            R.drawable.reloader_53,
            R.drawable.reloader_54,
            R.drawable.reloader_55,
            R.drawable.reloader_56
    };

    // calculates the index for the reloader frame array based on an int between 0 & 100
    public static int getReloaderFrame(int i_percentage) {

        // index = percentage * 55 / 100 with integer division truncating toward zero: 0 gives 0
        // (reloader_01), 50 gives 2750 / 100 = 27 (reloader_28), 100 gives 55 (reloader_56);
        // values just outside the range still land inside, 101 giving 55 and -1 giving 0.
        int index = (((i_percentage * (reloaderFrames.length - 1)) / 100));

        // From 102 (index 56) upward or -2 (index -1) downward the bounds check fails and 0 is
        // returned instead of a drawable id, so callers get no frame rather than an
        // ArrayIndexOutOfBoundsException.
        if (index >= 0 && index < reloaderFrames.length)
            return reloaderFrames[index];
        else
            return 0;
    }
}
