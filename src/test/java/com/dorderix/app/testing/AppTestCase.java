package com.dorderix.app.testing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.data.CurrentEventManager;
import com.dorderix.app.managers.data.ProfileManager;
import com.dorderix.app.managers.messages.EventManager;
import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.views.ButtonWrapper;
import com.dorderix.vda.R;
import com.dorderix.backend.Backend;
import com.dorderix.backend.BackendState;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server on the app's base URL, reset to its seed before each test, the app's
 * stored user data cleared, and a wait that idles the main looper until the server's answer has been delivered.
 * Also what the screens' tests share: signing in, following the screens the app starts, finding views by their
 * text, reading dialogs. Surefire runs each test class in its own JVM, so the app's singletons start fresh per class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    public static final String PASSWORD = "secret123";
    public static final String ANA = "ana@dorderix.test";
    /** Not registered; on the guest list of the private Partner Day (ev3) only. */
    public static final String EVA = "eva@dorderix.test";
    public static final String EVENT = "ev1";

    @Before
    public void resetServerAndUser() {
        System.setProperty("backend.port", String.valueOf(URI.create(AppSettings.getInstance().getBaseUrl()).getPort()));
        Backend.reset();
        PreferencesStore.getInstance().clearAllData(true);
        ProfileManager.getInstance().setAttendee(null);
        CurrentEventManager.clear();
    }

    protected static BackendState server() {
        return Backend.state();
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the condition while the main looper's clock moves on: Picasso hands loaded images over in batches, 200 ms apart. */
    public static void waitForImages(Condition condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.holds();
        });
    }

    /** Idles the main looper for that long, so that the answers on their way (refused connections, say) are delivered. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public interface Condition {
        boolean holds();
    }

    /** A call that answers through a ResultCallback, e.g. a manager's. */
    @SuppressWarnings("rawtypes")
    protected interface Call {
        void run(ResultCallback callback);
    }

    /** Makes the call and returns what it gave onSuccess; fails on onFailure. */
    @SuppressWarnings("unchecked")
    protected static <T> T success(Call call) {
        Object[] answer = answer(call);
        if (!(Boolean) answer[0]) {
            throw new AssertionError("onFailure: " + ((Error) answer[1]).getErrorMessage());
        }
        return (T) answer[1];
    }

    /** Makes the call and returns the Error it gave onFailure; fails on onSuccess. */
    protected static Error failure(Call call) {
        Object[] answer = answer(call);
        if ((Boolean) answer[0]) {
            throw new AssertionError("onSuccess where onFailure was expected");
        }
        return (Error) answer[1];
    }

    /** {whether onSuccess was called, the value it was given}. */
    @SuppressWarnings("rawtypes")
    private static Object[] answer(Call call) {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        call.run(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                answer.set(new Object[]{true, response});
            }

            @Override
            public void onFailure(Object error) {
                answer.set(new Object[]{false, error});
            }
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** Signs in with email and password through LoginManager, as the sign-in screen does. */
    protected static void signIn(String email) {
        success(cb -> LoginManager.getInstance().loginWithEmail(email, PASSWORD, cb));
    }

    /** Makes the event the current one, as entering it from the event list does. */
    protected static void enterEvent(String eventId) {
        success(cb -> EventManager.getInstance().fetchEventWrapper(eventId, cb, true));
    }

    /** Ana's home screen in the event. */
    protected static NavigationMenuActivity home(String eventId) {
        signIn(ANA);
        enterEvent(eventId);
        return Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
    }

    /** The menu screen of the type on show in the home. */
    protected static Fragment menu(NavigationMenuActivity home, MenuType.Type type) {
        return home.getSupportFragmentManager().findFragmentByTag(type.name());
    }

    /** The feed list of the timeline screen of the menu type, once it is there. */
    protected static RecyclerView timeline(NavigationMenuActivity home, MenuType.Type type) {
        waitFor(() -> menu(home, type) != null && menu(home, type).getView().findViewById(R.id.view_timeline_RecyclerView) != null);
        return (RecyclerView) menu(home, type).getView().findViewById(R.id.view_timeline_RecyclerView);
    }

    /** Pulls the view down past its refresh distance and lets go, as a finger does. */
    protected static void pull(View view) {
        long time = SystemClock.uptimeMillis();
        float[] ys = {10, 30, 200, 600};
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + i * 20, action, 100, ys[Math.min(i, ys.length - 1)], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Waits for the next screen the app starts and gives its intent. */
    protected static Intent nextStarted() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen of the intent, which must be of that type. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("Expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the next screen the app starts, which must be of that type. */
    protected static <T extends Activity> T next(Class<T> type) {
        return open(type, nextStarted());
    }

    /** The shown view with the text under root, once it has appeared. */
    protected static View view(View root, String text) {
        waitFor(() -> find(root, text) != null);
        return find(root, text);
    }

    /** The shown view with the text on the screen, once it has appeared. */
    protected static View view(Activity activity, String text) {
        return view(activity.getWindow().getDecorView(), text);
    }

    /** The shown TextView under root whose text, trimmed, is the text; null if there is none. */
    protected static View find(View root, String text) {
        return first(root, view -> view.getVisibility() == View.VISIBLE,
                view -> view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()));
    }

    /** The first view of the type under root; null if there is none. */
    protected static <T extends View> T find(View root, Class<T> type) {
        return type.cast(first(root, view -> true, type::isInstance));
    }

    /** The first view under root that matches, looking only into the views that enter accepts. */
    private static View first(View root, Predicate<View> enter, Predicate<View> match) {
        if (!enter.test(root)) {
            return null;
        }
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = first(((ViewGroup) root).getChildAt(i), enter, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type on the screen; null if there is none. */
    protected static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /** The Button inside the screen's ButtonWrapper. */
    protected static View button(Activity activity) {
        return find(activity, ButtonWrapper.class).getChildAt(0);
    }

    /** The row of the list (its direct child) that shows the text, once it has appeared. */
    protected static View row(ViewGroup list, String text) {
        View child = view(list, text);
        while (child.getParent() != list) {
            child = (View) child.getParent();
        }
        return child;
    }

    /** The text of the TextView with the id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the dialog on show, once it has appeared. */
    protected static String dialogMessage() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the positive button of the dialog on show. */
    protected static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
