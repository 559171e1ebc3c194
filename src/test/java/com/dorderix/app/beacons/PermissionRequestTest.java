/*
 * Exercises the RxPermissions transformer that PermissionManager returns for an activity. A
 * PublishSubject stands for clicks, each click passes through ensure(...), and every boolean
 * emitted is collected in answers. The system request shows up as the activity started for result
 * with request code 42. The reply is injected by calling onRequestPermissionsResult on the
 * PermissionFragment found under tag RxPermissions. All subscriptions in a test share answers, so
 * old ones are disposed or the list cleared before a new step.
 */
package com.dorderix.app.beacons;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.calsato.request.PermissionFragment;
import com.dorderix.app.managers.core.PermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * PermissionFragment asks for a runtime permission and reports granted or denied,
 * through the RxPermissions that PermissionManager hands to a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * Emitting any object is one click; the value itself is not used.
     */
    private final PublishSubject<Object> clicks = PublishSubject.create();
    /**
     * Every emission from every live subscription lands here, in order.
     */
    private final List<Boolean> answers = new ArrayList<>();

    @Test
    public void asksForThePermissionAndReportsGrantedOrDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        subscribe(activity, STORAGE);

        clicks.onNext(this);
        // askedFor consumes the pending request, so the second click's request is read afresh.
        assertArrayEquals(new String[]{STORAGE}, askedFor(activity));
        answer(activity, STORAGE, PackageManager.PERMISSION_GRANTED);
        // Each click yields one boolean: true for the grant here, false for the later denial.
        assertEquals(Arrays.asList(true), answers);

        clicks.onNext(this);
        assertArrayEquals(new String[]{STORAGE}, askedFor(activity));
        answer(activity, STORAGE, PackageManager.PERMISSION_DENIED);
        assertEquals(Arrays.asList(true, false), answers);
    }

    @Test
    public void asksOnlyForWhatIsMissingAndPicksUpARequestPendingAcrossRecreation() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Granted beforehand, storage gives true without any system request.
        shadowOf(controller.get().getApplication()).grantPermissions(STORAGE);
        Disposable granted = subscribe(controller.get(), STORAGE);
        clicks.onNext(this);
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        assertEquals(Arrays.asList(true), answers);
        // Disposed so it stops adding to answers during the later steps.
        granted.dispose();

        answers.clear();
        Disposable first = subscribe(controller.get(), STORAGE, CAMERA);
        clicks.onNext(this);
        // Storage is already granted, so asking for storage and camera requests camera alone.
        assertArrayEquals(new String[]{CAMERA}, askedFor(controller.get()));

        // The screen is recreated while the system asks; the new screen gets the answer.
        first.dispose();
        controller.recreate();
        // The new subscription on the recreated activity asks for camera, yet no second system
        // request starts, as the fragment still holds the pending one.
        subscribe(controller.get(), CAMERA);
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        // The reply goes to the fragment found on the new activity, and the new subscription emits
        // false.
        answer(controller.get(), CAMERA, PackageManager.PERMISSION_DENIED);
        assertEquals(Arrays.asList(false), answers);
    }

    private Disposable subscribe(Activity activity, String... permissions) {
        // ensure turns each click into a request for the listed permissions and emits the outcome
        // as a boolean, which answers collects.
        return clicks.compose(PermissionManager.getInstance().getRxPermissions(activity).ensure(permissions))
                .subscribe(answers::add);
    }

    private static String[] askedFor(Activity activity) {
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The code the test expects the fragment to use, and the one answer() replies with; both
        // helpers break if it differs.
        assertEquals(42, request.requestCode);
        return request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
    }

    private static void answer(Activity activity, String permission, int result) {
        // Found by tag through the platform fragment manager and called directly, standing in for
        // the system's reply.
        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag("RxPermissions");
        fragment.onRequestPermissionsResult(42, new String[]{permission}, new int[]{result});
    }
}
