/*
 * Answers runtime permission requests through a single headless PermissionFragment shared by every
 * RxPermissions on the same activity. The fragment holds one PublishSubject for each permission
 * that is still being asked about. This lets an answer that arrives after the activity is
 * recreated still reach a new subscriber. ensure turns each upstream item into one boolean answer.
 * It does this by asking request for a Permission per permission and collecting them with buffer.
 */
package com.calsato.request;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions through a headless PermissionFragment added to the activity, and
 * hands the answers on as a stream.
 */
public class RxPermissions {

  /**
   * The constructor looks the fragment up by this tag, so a second instance or a recreated
   * activity reuses the same fragment and its pending subjects.
   */
  private static final String TAG = "RxPermissions";
  private static final Object TRIGGER = new Object();

  private final PermissionFragment fragment;

  public RxPermissions(Activity activity) {
    FragmentManager fragmentManager = activity.getFragmentManager();
    PermissionFragment found = (PermissionFragment) fragmentManager.findFragmentByTag(TAG);
    if (found == null) {
      found = new PermissionFragment();
      fragmentManager.beginTransaction().add(found, TAG).commitAllowingStateLoss();
      // Runs the add right away, so the fragment is attached before any request goes through it.
      fragmentManager.executePendingTransactions();
    }
    fragment = found;
  }

  /**
   * Each item of the upstream asks for the permissions (the system is asked only for those not
   * granted yet) and becomes true when all of them are granted, false otherwise. A request still
   * pending from before the activity was recreated is picked up on subscription.
   */
  public ObservableTransformer<Object, Boolean> ensure(final String... permissions) {
    // Each trigger yields exactly permissions.length results, so buffer groups them back into one
    // answer per trigger. With two permissions, one granted and one denied, the list holds two
    // items and the result is false.
    return upstream -> Observable.merge(upstream, pending(permissions))
        .flatMap(trigger -> request(permissions))
        .buffer(permissions.length)
        .map(results -> {
          for (Permission permission : results) {
            if (!permission.granted) {
              return false;
            }
          }
          return true;
        });
  }

  /**
   * Gives a trigger only when every asked permission still has a pending subject. If even one
   * lacks a subject, nothing is emitted.
   */
  private Observable<?> pending(String... permissions) {
    for (String permission : permissions) {
      if (!fragment.hasPendingSubject(permission)) {
        return Observable.empty();
      }
    }
    return Observable.just(TRIGGER);
  }

  private Observable<Permission> request(String... permissions) {
    List<Observable<Permission>> results = new ArrayList<>(permissions.length);
    List<String> toRequest = new ArrayList<>();
    for (String permission : permissions) {
      fragment.logDebug("Requesting permission " + permission);
      // Below Android M, permissions are granted at install, so each one counts as granted without
      // asking.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || fragment.isGranted(permission)) {
        results.add(Observable.just(new Permission(permission, true, false)));
      } else if (fragment.isRevokedByPolicy(permission)) {
        results.add(Observable.just(new Permission(permission, false, false)));
      } else {
        PublishSubject<Permission> subject = fragment.getPendingSubject(permission);
        // A subject that already exists means a system request is under way. Reusing it keeps the
        // permission from being asked twice.
        if (subject == null) {
          toRequest.add(permission);
          subject = PublishSubject.create();
          fragment.putPendingSubject(permission, subject);
        }
        results.add(subject);
      }
    }
    if (!toRequest.isEmpty()) {
      // All new permissions go to the system in one request.
      fragment.requestPermissionsFor(toRequest.toArray(new String[toRequest.size()]));
    }
    // concat keeps the results in the order of the permissions array.
    return Observable.concat(results);
  }
}
