/*
 * Builds explicit intents for activities, optionally clearing the task stack or carrying the
 * authentication result extras. It also starts a view intent for an address.
 */
package com.dorderix.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds the intents the screens start.
 */
public class IntentFactory {

    public static Intent createIntent(Context context, Class<?> activityClass) {
        return new Intent(context, activityClass);
    }

    /**
     * With clearStack the activity starts a new task and every activity beneath it is dropped.
     */
    public static Intent createIntent(Context context, Class<?> activityClass, boolean clearStack) {
        Intent intent = createIntent(context, activityClass);
        if (clearStack) {
            // setFlags replaces any earlier flags; CLEAR_TASK only takes effect together with
            // NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    /**
     * An intent for the authentication result screen, which reads these three extras.
     */
    public static Intent createResultIntent(Context context, Class<?> activityClass, String title, String message,
                                            boolean authenticationNeeded) {
        Intent intent = createIntent(context, activityClass);
        // These keys must match the ones the result screen reads; a renamed key just arrives as a
        // missing extra.
        intent.putExtra("authentication_result_title", title);
        intent.putExtra("authentication_result", message);
        intent.putExtra("authentication_need", authenticationNeeded);
        return intent;
    }

    /**
     * Opens the address in the browser or the app that handles it.
     */
    public static void openUrl(Context context, String url) {
        // If no app handles the address, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
