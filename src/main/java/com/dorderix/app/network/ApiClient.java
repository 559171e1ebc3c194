package com.dorderix.app.network;

import b.u;
import b.x;

import com.dorderix.app.managers.core.AppSettings;

import d.a.a.h;
import d.n;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * <p>Singleton API client</p>
 */
public class ApiClient {

    private static ApiClient instance;

    private n retrofit;

    /**
     * Lazily created on first call. The base URL is read once here, so later changes in
     * AppSettings do not reach this instance.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    private ApiClient() {
        retrofit = new n.a_2()
                .a(AppSettings.getInstance().getBaseUrl())
                .a(h.a())
                .a(createHttpClient())
                .a(d.b.a.a_2.a())
                .a();
    }

    public n getRetrofit() {
        return retrofit;
    }

    /**
     * Sets "Accept" and "Language" on each request. The locale is read per request and underscores
     * become hyphens: "pt_PT" is sent as "pt-PT".
     */
    private u createHeaderInterceptor() {
        return chain -> chain.a(chain.a()
                .e()
                .b("Accept", "application/json")
                .b("Language", Locale.getDefault().toString().replace("_", "-"))
                .a());
    }

    private x createHttpClient() {
        return new x.a_2()
                .a(10, TimeUnit.SECONDS)
                .b(10, TimeUnit.SECONDS)
                .c(10, TimeUnit.SECONDS)
                .a(createHeaderInterceptor())
                .a(createLoggingInterceptor())
                .a();
    }

    b.b.a_2 createLoggingInterceptor() {
        return new b.b.a_2().a(b.b.a_2.a_3.BASIC);
    }
}
