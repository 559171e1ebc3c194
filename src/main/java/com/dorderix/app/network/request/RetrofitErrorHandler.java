/*
 * Base for Retrofit-backed calls that turns failures into app-level errors. errorTransformer wraps
 * a Single of Response: stream failures are converted by toAppException, and responses that arrive
 * with a non-success status are converted by toApiError. bodyTransformer applies errorTransformer
 * and then unwraps the body. Messages come either from the server's HTTP reason text or from
 * string resources.
 */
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

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class RetrofitErrorHandler {
    protected Retrofit retrofit;

    /**
     * Takes the shared Retrofit instance, so creating a handler builds ApiClient on first use.
     */
    public RetrofitErrorHandler() {
        retrofit = ApiClient.getInstance().getRetrofit();
    }

    /**
     * <p>Maps stream failures and unsuccessful responses to {@link ApiError}s.</p>
     */
    protected <T> SingleTransformer<Response<T>, Response<T>> errorTransformer() {
        // onErrorResumeNext sits before flatMap, so the ApiError emitted for an unsuccessful
        // response passes downstream as is instead of being remapped by toAppException.
        return upstream -> upstream
                .onErrorResumeNext(throwable -> Single.error(toAppException(throwable)))
                .flatMap(response -> {
                    if (!response.isSuccessful()) {
                        return Single.error(toApiError(response.code()));
                    }

                    return Single.just(response);
                });
    }

    protected <T> SingleTransformer<Response<T>, T> bodyTransformer() {
        return upstream -> upstream
                .compose(errorTransformer())
                .map(Response::body);
    }

    @NonNull
    private Throwable toAppException(Throwable throwable) {
        Throwable error;

        if (throwable instanceof HttpException) {
            Response<?> response = ((HttpException) throwable).response();
            error = toHttpException(throwable, response.code(), response.message());
        } else if (throwable instanceof NetworkErrorException) {
            error = new NetworkError(throwable, resourceMessage(R.string.err_no_internet));
        } else if (throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
            error = new NetworkError(throwable, resourceMessage(R.string.err_timeout));
        } else {
            error = new NetworkError(throwable, resourceMessage(R.string.err_api_generic));
        }

        return error;
    }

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
