/*
 * Thin singleton over ApiClient's REST interface that posts or reads a user consent of a given
 * type and returns RxJava Singles for callers to subscribe to. Posting wraps the type in a
 * UserConsent body, while fetching sends the bare string.
 */
package com.dorderix.app.managers.messages;

import com.dorderix.app.models.api.UserConsent;
import com.dorderix.app.network.request.ApiResponse;
import com.dorderix.app.network.rest.ApiClient;

import io.reactivex.Single;

public class UserConsentManager {
    public static UserConsentManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final UserConsentManager INSTANCE = new UserConsentManager();
    }

    public Single <ApiResponse<Object>> postUserConsent(String consentType) {
        return ApiClient.getApi().postUserConsent(new UserConsent(consentType));
    }

    public Single<ApiResponse<Object>> fetchUserConsent(String consentType) {
        return ApiClient.getApi().fetchUserConsent(consentType);
    }

}
