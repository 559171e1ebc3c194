/*
 * A retained fragment turns Android runtime permission requests into one-shot RxJava subjects, one
 * per permission name. A caller first registers a PublishSubject with putPendingSubject and then
 * calls requestPermissionsFor. The result arrives in onRequestPermissionsResult, which gathers
 * rationale flags and passes everything to dispatchResults. dispatchResults removes each
 * permission's subject from the shared map, emits a Permission to it and completes it. isGranted
 * and isRevokedByPolicy skip the map and ask the host activity directly.
 */
package com.calsato.request;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PermissionFragment extends Fragment {

  /**
   * Gates logDebug output. Nothing shown here sets it, so it stays false unless assigned
   * elsewhere.
   */
  private boolean debugEnabled;
  /**
   * Keyed by permission name, so there is at most one waiting subject per permission, and putting
   * a second subject replaces the first.
   */
  private Map<String, io.reactivex.subjects.PublishSubject<Permission>> pendingRequests = new HashMap<String, io.reactivex.subjects.PublishSubject<Permission>>();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retaining the instance keeps pendingRequests alive across configuration changes, so a result
    // that arrives after a rotation still finds its subject.
    setRetainInstance(true);
  }

  @TargetApi(Build.VERSION_CODES.M) void requestPermissionsFor(@NonNull String[] permissions) {
    // Every request uses the fixed code 42, and onRequestPermissionsResult ignores results that
    // carry any other code.
    requestPermissions(permissions, 42);
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (requestCode == 42) {
      // Rationale flags are read when the result arrives, one per permission, at the same index as
      // grantResults.
      boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];
      for (int i = 0; i < permissions.length; i++) {
        shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
      }
      dispatchResults(permissions, grantResults, shouldShowRequestPermissionRationale);
    }
  }

  void dispatchResults(String[] permissions, int[] grantResults,
      boolean[] shouldShowRequestPermissionRationale) {
    int size = permissions.length;

    for (int i = 0; i < size; i++) {
      logDebug("onRequestPermissionsResult  " + permissions[i]);

      // Find the corresponding subject
      io.reactivex.subjects.PublishSubject<Permission> subject = pendingRequests.get(permissions[i]);
      if (subject == null) {
        // No subject found
        Log.e("RxPermissions", "RxPermissions.onRequestPermissionsResult invoked but didn't find"
            + " the corresponding permission request.");
        // This returns rather than continuing, so one unmatched permission ends dispatch for the
        // rest: with [A, B] and no subject for A, B's subject gets no result.
        return;
      }
      // Removing the entry makes each subject single-use, so a later request for the same
      // permission needs a new putPendingSubject.
      pendingRequests.remove(permissions[i]);
      // Any value other than PERMISSION_GRANTED, such as PERMISSION_DENIED (-1), counts as not
      // granted.
      boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
      subject.onNext(new Permission(permissions[i], granted,
          shouldShowRequestPermissionRationale[i]));
      // Completing right after the single onNext makes each subscriber see exactly one Permission
      // for each request.
      subject.onComplete();
    }
  }

  @TargetApi(Build.VERSION_CODES.M) boolean isGranted(String permission) {
    // Needs the fragment to be attached, because getActivity() returns null when it is not.
    return getActivity().checkSelfPermission(permission) ==
        PackageManager.PERMISSION_GRANTED;
  }

  @TargetApi(Build.VERSION_CODES.M) boolean isRevokedByPolicy(String permission) {
    return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission,
        getActivity().getPackageName());
  }

  public io.reactivex.subjects.PublishSubject<Permission> getPendingSubject(@NonNull String permission) {
    return pendingRequests.get(permission);
  }

  public boolean hasPendingSubject(@NonNull String permission) {
    return pendingRequests.containsKey(permission);
  }

  public io.reactivex.subjects.PublishSubject<Permission> putPendingSubject(@NonNull String permission, @NonNull io.reactivex.subjects.PublishSubject<Permission> subject) {
    // Returns the subject that was previously stored for this permission, or null if there was
    // none.
    return pendingRequests.put(permission, subject);
  }

  void logDebug(String message) {
    if (debugEnabled) {
      Log.d("RxPermissions", message);
    }
  }
}
