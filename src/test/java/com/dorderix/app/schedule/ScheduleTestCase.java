package com.dorderix.app.schedule;

import android.app.Activity;
import android.content.Intent;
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
 * Ana in the Lisbon event, and how the schedule tests reach and read the screens.
 */
public abstract class ScheduleTestCase extends AppTestCase {

    /** Ana's home in the event. */
    protected static NavigationMenuActivity home(String eventId) {
        signIn(ANA);
        enterEvent(eventId);
        return Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
    }

    /** The event's home, then its side menu entry of the type tapped. */
    protected static NavigationMenuActivity openMenu(String eventId, MenuType.Type type) {
        NavigationMenuActivity home = home(eventId);
        home.findViewById(R.id.master_drawer_menu_FrameLayout).findViewWithTag(type).performClick();
        return home;
    }

    protected static View screen(NavigationMenuActivity home, MenuType.Type type) {
        return home.getSupportFragmentManager().findFragmentByTag(type.name()).getView();
    }

    /** The shown view under root that has the text, once it has appeared. */
    protected static View find(final View root, final String text) {
        waitFor(() -> findText(root, text) != null);
        return findText(root, text);
    }

    protected static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the row or button around it that takes the tap. */
    protected static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The activity the screen started, built from the Intent it started it with. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("Expected " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String dialogMessage() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
