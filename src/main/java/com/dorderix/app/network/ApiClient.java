/*
 * Builds one shared Retrofit instance for the app's API calls. The constructor reads the base URL
 * from AppSettings and adds RxJava2 call adapters and Gson conversion. It also plugs in an OkHttp
 * client whose interceptors stamp every request with JSON and language headers and then log it.
 */
package com.dorderix.app.network;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.dorderix.app.managers.core.AppSettings;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * <p>Singleton API client</p>
 */
public class ApiClient {

    private static ApiClient instance;

    private Retrofit retrofit;

    /**
     * Creates the instance lazily and returns the same object on every later call, so the base URL
     * is read only once, at that first call.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    private ApiClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(AppSettings.getInstance().getBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    private Interceptor createHeaderInterceptor() {
        // Language is the default locale with underscores turned into hyphens; for example, en_US
        // becomes en-US.
        return chain -> chain.proceed(chain.request()
                .newBuilder()
                .header("Accept", "application/json")
                .header("Language", Locale.getDefault().toString().replace("_", "-"))
                .build());
    }

    private OkHttpClient createHttpClient() {
        // Connect, read and write each time out after 10 seconds. The header interceptor is added
        // first, so the logging interceptor sees the request after the headers are set.
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(createHeaderInterceptor())
                .addInterceptor(createLoggingInterceptor())
                .build();
    }

    HttpLoggingInterceptor createLoggingInterceptor() {
        return new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
    }
}
