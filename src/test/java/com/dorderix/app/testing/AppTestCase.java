package com.dorderix.app.testing;

import android.os.Looper;

import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.data.ProfileManager;
import com.dorderix.app.managers.messages.EventManager;
import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.models.Error;
import com.dorderix.backend.Backend;
import com.dorderix.backend.BackendState;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server on the app's base URL, reset to its seed before each test, the app's
 * stored user data cleared, and a wait that idles the main looper until the server's answer has been delivered.
 * Surefire runs each test class in its own JVM, so the app's singletons start fresh per class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    public static final String PASSWORD = "secret123";
    public static final String ANA = "ana@dorderix.test";
    public static final String EVENT = "ev1";

    @Before
    public void resetServerAndUser() {
        System.setProperty("backend.port", String.valueOf(URI.create(AppSettings.getInstance().getBaseUrl()).getPort()));
        Backend.reset();
        PreferencesStore.getInstance().clearAllData(true);
        ProfileManager.getInstance().setAttendee(null);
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

    /** Signs in with email and password through LoginManager, as the sign-in screen does. */
    protected static void signIn(String email) {
        final AtomicReference<Object> result = new AtomicReference<>();
        LoginManager.getInstance().loginWithEmail(email, PASSWORD, new ResultCallback() {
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
        if (result.get() instanceof Error) {
            throw new AssertionError("Sign-in failed: " + ((Error) result.get()).getErrorMessage());
        }
    }

    /** Makes the event the current one, as entering it from the event list does. */
    protected static void enterEvent(String eventId) {
        final AtomicReference<Object> result = new AtomicReference<>();
        EventManager.getInstance().fetchEventWrapper(eventId, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                result.set(response);
            }

            @Override
            public void onFailure(Object error) {
                result.set(error);
            }
        }, true);
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Error) {
            throw new AssertionError("Entering the event failed: " + ((Error) result.get()).getErrorMessage());
        }
    }

    public interface Condition {
        boolean holds();
    }
}
