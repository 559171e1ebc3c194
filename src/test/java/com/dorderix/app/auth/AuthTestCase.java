package com.dorderix.app.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.testing.AppTestCase;
import com.dorderix.app.views.ButtonWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the sign-in screens' tests share: following the screens the app opens, finding views as a
 * user sees them, and reading the dialogs it shows.
 */
public abstract class AuthTestCase extends AppTestCase {

    public static final String DIEGO = "diego@dorderix.test";
    public static final String EVA = "eva@dorderix.test";

    /** Waits for the next screen the app starts and gives its intent. */
    protected static Intent nextStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** Opens the screen of that intent, checking it is the expected one. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the next screen the app starts, which must be of that type. */
    protected static <T extends Activity> T openNext(Class<T> type) {
        return open(type, nextStarted());
    }

    /** The first view of that type on the screen. */
    protected static <T extends View> T view(Activity activity, Class<T> type) {
        T found = find(activity.getWindow().getDecorView(), type, null);
        if (found == null) {
            throw new AssertionError("No " + type.getSimpleName() + " on " + activity.getClass().getSimpleName());
        }
        return found;
    }

    /** The text view showing exactly that text. */
    protected static TextView text(Activity activity, int textRes) {
        return text(activity, activity.getString(textRes));
    }

    /** The text view showing exactly that text. */
    protected static TextView text(Activity activity, String text) {
        TextView found = find(activity.getWindow().getDecorView(), TextView.class, text);
        if (found == null) {
            throw new AssertionError("No text \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && view.isShown()
                && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the screen's button. */
    protected static void tapButton(Activity activity) {
        button(activity).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The Button inside the screen's ButtonWrapper. */
    protected static View button(Activity activity) {
        return view(activity, ButtonWrapper.class).getChildAt(0);
    }

    /** Waits for a dialog and gives its message. */
    protected static String dialogMessage() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Has the server mail a link, as the app asks it to, and gives the link's token. */
    protected static String mailedToken(String email, String type) {
        AtomicBoolean done = new AtomicBoolean();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                done.set(true);
            }

            @Override
            public void onFailure(Object response) {
                done.set(true);
            }
        };
        if (type.equals("magicLink")) {
            LoginManager.getInstance().requestMagicLink(email, callback);
        } else {
            LoginManager.getInstance().checkAccount(email, callback);
        }
        waitFor(done::get);
        return server().getLinkToken(email, type);
    }
}
