// Stand-in for Fabric's SDK, which no registry serves any more: only the members this app calls.
package io.fabric.sdk.android;

/**
 * A service that Fabric.with starts.
 */
public abstract class Kit {
}
