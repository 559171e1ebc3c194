package com.dorderix.app.people;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.testing.AppTestCase;
import com.dorderix.vda.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Ana signed in to the Lisbon event, and what the people tests look for on the screens.
 */
public abstract class PeopleTestCase extends AppTestCase {

    protected static void signInToEvent() {
        signIn(ANA);
        enterEvent(EVENT);
    }

    /** The home screen showing the menu screen of the type, as its side menu entry does. */
    protected static NavigationMenuActivity home(MenuType.Type type) {
        NavigationMenuActivity home = Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
        home.showMenu(type);
        return home;
    }

    /** The list of the menu screen of the type. */
    protected static RecyclerView list(NavigationMenuActivity home, MenuType.Type type) {
        return (RecyclerView) home.getSupportFragmentManager().findFragmentByTag(type.name()).getView().findViewById(R.id.view_RecyclerView);
    }

    /** The row of the list (its direct child) that shows the text, once the server's answer is in. */
    protected static View row(final RecyclerView list, final String text) {
        waitFor(() -> findRow(list, text) != null);
        return findRow(list, text);
    }

    private static View findRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (view.getVisibility() == View.VISIBLE && hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The activity the screen started, built from the Intent it started it with. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("Expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The toolbar's action (save, delete), the last view the screen's base adds to it. */
    protected static View toolbarAction(Activity activity) {
        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.toolbar);
        return toolbar.getChildAt(toolbar.getChildCount() - 1);
    }

    /** The message of the dialog on show, once it has appeared. */
    protected static String dialogMessage() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    protected static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
