package com.dorderix.app.network.request;

import android.accounts.NetworkErrorException;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.dorderix.app.DordeRix;
import com.dorderix.app.network.ApiClient;
import com.dorderix.app.network.errors.InvalidLoginError;
import com.dorderix.app.network.errors.base.ApiError;
import com.dorderix.app.network.errors.types.GenericError;
import com.dorderix.app.network.errors.types.NetworkError;
import com.dorderix.app.network.errors.types.NotFoundError;
import com.dorderix.app.network.errors.types.ServerError;
import com.dorderix.app.network.errors.types.UnauthorizedError;
import com.dorderix.vda.R;

import d.n;

import io.c.d.e_2;
import io.c.l;
import io.c.m;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class RetrofitErrorHandler {
    protected n retrofit;

    /**
     * Uses the shared instance held by ApiClient.
     */
    public RetrofitErrorHandler() {
        retrofit = ApiClient.getInstance().getRetrofit();
    }

    /**
     * <p>Maps stream failures and unsuccessful responses to {@link ApiError}s.</p>
     */
    protected <T> m<d.m<T>, d.m<T>> errorTransformer() {
        return upstream -> upstream
                .c(throwable -> io.c.j.a(toAppException(throwable)))
                .a((e_2) ((e_2<d.m, l>) response -> {
                    if (!response.c()) {
                        return io.c.j.a(toApiError(response.a()));
                    }

                    return io.c.j.a(response);
                }));
    }

    /**
     * errorTransformer runs first, so only passing responses reach the body step.
     */
    protected <T> m<d.m<T>, T> bodyTransformer() {
        return upstream -> upstream
                .a(errorTransformer())
                .b(d.m::d);
    }

    /**
     * Falls back to NetworkError with generic text, so any unrecognised failure is also typed
     * NetworkError. Timeouts and unknown hosts share the timeout message.
     */
    @NonNull
    private Throwable toAppException(Throwable throwable) {
        Throwable error;

        if (throwable instanceof d.h) {
            d.m<?> response = ((d.h) throwable).a();
            error = toHttpException(throwable, response.a(), response.b());
        } else if (throwable instanceof NetworkErrorException) {
            error = new NetworkError(throwable, resourceMessage(R.string.err_no_internet));
        } else if (throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
            error = new NetworkError(throwable, resourceMessage(R.string.err_timeout));
        } else {
            error = new NetworkError(throwable, resourceMessage(R.string.err_api_generic));
        }

        return error;
    }

    /**
     * Statuses 500 to 504 become ServerError and other unlisted codes become GenericError. All of
     * them keep the literal message given.
     */
    @NonNull
    private ApiError toHttpException(Throwable throwable, int httpErrorCode, String message) {
        ApiError apiError;

        switch (httpErrorCode) {
            case 401:
                apiError = new UnauthorizedError(throwable, literalMessage(message));
                break;
            case 404:
                apiError = new NotFoundError(throwable, literalMessage(message));
                break;
            case 500:
            case 501:
            case 502:
            case 503:
            case 504:
                apiError = new ServerError(throwable, literalMessage(message));
                break;
            default:
                apiError = new GenericError(throwable, literalMessage(message));
                break;
        }

        return apiError;
    }

    /**
     * Only 403 gets its own type and text. Every other code gets the generic resource message, not
     * the server's text.
     */
    @NonNull
    private ApiError toApiError(int errorCode) {
        ApiError apiError;

        switch (errorCode) {
            case 403:
                apiError = new InvalidLoginError(resourceMessage(R.string.err_api_invalid_login));
                break;
            default:
                apiError = new GenericError(resourceMessage(R.string.err_api_generic));
                break;
        }

        return apiError;
    }

    @NonNull
    private ErrorMessage resourceMessage(@StringRes int resourceId) {
        return new ErrorMessage(DordeRix.getAppContext().getString(resourceId));
    }

    @NonNull
    private ErrorMessage literalMessage(@NonNull String message) {
        return new ErrorMessage(message);
    }
}
