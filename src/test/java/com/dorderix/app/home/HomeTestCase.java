package com.dorderix.app.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.testing.AppTestCase;
import com.dorderix.vda.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home tests' ways into the app (Ana in the Lisbon event, Eva in the private Partner Day) and
 * what they look for on the screens.
 */
public abstract class HomeTestCase extends AppTestCase {

    /** Eva is on Partner Day's guest list only: she signs in to it with its code. */
    protected static final String EVA = "eva@dorderix.test";

    protected static NavigationMenuActivity anaAtHome() {
        signIn(ANA);
        enterEvent(EVENT);
        return Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
    }

    /** Eva in Partner Day, the current event. */
    protected static void evaInPartnerDay() {
        evaSignedInToPartnerDay();
        enterEvent("ev3");
    }

    /** Signs Eva in to Partner Day with its code, as the email validation does. */
    protected static void evaSignedInToPartnerDay() {
        AtomicReference<Object> result = new AtomicReference<>();
        LoginManager.getInstance().loginWithSkyAccount(EVA, "ev3", "PARTNER", new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                result.set(response);
            }

            @Override
            public void onFailure(Object error) {
                result.set(error);
            }
        });
        waitFor(() -> result.get() != null);
    }

    /** The menu screen of the type on show in the home. */
    protected static Fragment menu(NavigationMenuActivity home, MenuType.Type type) {
        return home.getSupportFragmentManager().findFragmentByTag(type.name());
    }

    protected static RecyclerView timeline(NavigationMenuActivity home) {
        waitFor(() -> menu(home, MenuType.Type.HOME).getView().findViewById(R.id.view_timeline_RecyclerView) != null);
        return (RecyclerView) menu(home, MenuType.Type.HOME).getView().findViewById(R.id.view_timeline_RecyclerView);
    }

    /** The visible view showing the text, once it has appeared under root. */
    protected static View view(View root, String text) {
        waitFor(() -> find(root, text) != null);
        return find(root, text);
    }

    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type under root with no id, e.g. the views of a data-binding layout. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.getId() == View.NO_ID) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list (its direct child) that shows the text. */
    protected static View row(RecyclerView list, String text) {
        View child = view(list, text);
        while (child.getParent() != list) {
            child = (View) child.getParent();
        }
        return child;
    }

    /** The activity the screen started, built from the Intent it started it with. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("Expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the started screen's result back to the screen that started it. */
    protected static void returnResult(Activity from, Activity started) {
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    protected static String dialogMessage() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    protected static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
