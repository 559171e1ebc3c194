/*
 * Supplies the retry policy used by every ApiRequest constructor: a 15000 ms initial timeout with
 * Volley's default retry count and backoff multiplier.
 */
package com.dorderix.app.network.request;

import com.android.volley.DefaultRetryPolicy;

public class RequestRetryPolicy extends DefaultRetryPolicy {
    public static DefaultRetryPolicy createDefaultRetryPolicy() {
        return new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }
}
