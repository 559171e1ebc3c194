package com.dorderix.app.managers;

import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.models.Error;
import com.dorderix.app.testing.AppTestCase;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Base of the managers' tests: runs one manager call against the stand-in server and gives back
 * what reached its callback.
 */
public abstract class ManagersTestCase extends AppTestCase {

    /** A manager call, given the callback it answers. */
    protected interface Call<T> {
        void run(ResultCallback<T, Error> callback);
    }

    /** Runs the call and returns its onSuccess value; fails on onFailure. */
    protected static <T> T success(Call<T> call) {
        Object result = answer(call);
        if (result instanceof Failure) {
            fail("onFailure: " + ((Failure) result).error.getErrorMessage());
        }
        return ((Success<T>) result).value;
    }

    /** Runs the call and returns the Error it passed to onFailure; fails on onSuccess. */
    protected static <T> Error failure(Call<T> call) {
        Object result = answer(call);
        assertTrue("onSuccess where onFailure was expected", result instanceof Failure);
        return ((Failure) result).error;
    }

    private static <T> Object answer(Call<T> call) {
        final AtomicReference<Object> result = new AtomicReference<>();
        call.run(new ResultCallback<T, Error>() {
            @Override
            public void onSuccess(T response) {
                result.set(new Success<>(response));
            }

            @Override
            public void onFailure(Error error) {
                result.set(new Failure(error));
            }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    private static final class Success<T> {
        final T value;

        Success(T value) {
            this.value = value;
        }
    }

    private static final class Failure {
        final Error error;

        Failure(Error error) {
            this.error = error;
        }
    }
}
