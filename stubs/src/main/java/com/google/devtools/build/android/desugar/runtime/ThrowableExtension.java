// Stand-in for the desugar runtime that Android's build tools add to apps, which no registry
// serves: only the members this app calls.
package com.google.devtools.build.android.desugar.runtime;

/**
 * Throwable methods for code compiled against older platforms.
 */
public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
