/*
 * Holds one permission's result, which is immutable once built: whether it is granted, and whether
 * the system would show a rationale for it.
 */
package com.calsato.request;

/**
 * The answer for one runtime permission, as PermissionFragment reports it.
 */
public class Permission {
  public final String name;
  public final boolean granted;
  public final boolean shouldShowRequestPermissionRationale;

  public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
    this.name = name;
    this.granted = granted;
    this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
  }
}
