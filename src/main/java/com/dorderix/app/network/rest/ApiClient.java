/*
 * Declares a Retrofit service for consent: one call posts a consent, and the other fetches one by
 * its consentType query. getApi hands out one service instance, created from the Retrofit of
 * com.dorderix.app.network.ApiClient. Each call returns an RxJava Single, so no request is sent
 * until it is subscribed.
 */
package com.dorderix.app.network.rest;

import com.dorderix.app.models.api.UserConsent;
import com.dorderix.app.network.request.ApiResponse;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The Retrofit calls (user consent), made on the shared Retrofit of {@link com.dorderix.app.network.ApiClient}.
 */
public class ApiClient {

    public static Api getApi() {
        return InstanceHolder.API;
    }

    /**
     * Retrofit service; paths are relative to the base URL.
     */
    public interface Api {
        @POST("consent")
        Single<ApiResponse<Object>> postUserConsent(@Body UserConsent userConsent);

        @GET("consent")
        Single<ApiResponse<Object>> fetchUserConsent(@Query("consentType") String consentType);
    }

    // Holds the service, created on first use.
    private static class InstanceHolder {
        /**
         * Class initialisation runs once even across threads, so every caller gets the same
         * service, built when getApi first runs.
         */
        private static final Api API = com.dorderix.app.network.ApiClient.getInstance().getRetrofit().create(Api.class);
    }
}
