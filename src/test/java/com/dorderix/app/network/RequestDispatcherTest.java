/*
 * Sends requests through the app's API and managers and checks what the server saw and what the
 * caller got back. The Answers helper records every success and failure in order, so a test can
 * check there was exactly one answer. The error test needs a fixed order. The backend is stopped,
 * a local HTTP server takes its port for two answers, and then that server is stopped so the last
 * request finds nothing listening.
 */
package com.dorderix.app.network;

import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.data.ProfileManager;
import com.dorderix.app.managers.messages.AttendeeManager;
import com.dorderix.app.managers.messages.EventManager;
import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.webservices.response.AttendeeResponseModel;
import com.dorderix.app.network.api.AttendeeApi;
import com.dorderix.app.testing.AppTestCase;
import com.dorderix.backend.Backend;
import com.dorderix.vda.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * A request sent through RequestDispatcher with the app's headers, its answer or its error as
 * the caller gets it, and signing in again when the user token has expired.
 */
public class RequestDispatcherTest extends AppTestCase {

    @Test
    public void requestCarriesTheAppHeadersAndTheEnvelopeComesBack() {
        signIn(ANA);
        enterEvent(EVENT);
        AtomicReference<AttendeeResponseModel> answer = new AtomicReference<>();
        // AttendeeApi is called directly, so answer holds the response model with its status code
        // and data.
        AttendeeApi.getAttendee(answer::set, error -> fail("error " + error));
        waitFor(() -> answer.get() != null);

        assertEquals("200", answer.get().statusCode);
        assertEquals(ANA, answer.get().data.getEmail());
        Map<String, String> headers = server().getLastRequestHeaders();
        assertEquals("Android-1.0-1-com.dorderix.vda-release-_eventAcme2018", headers.get("user-agent"));
        assertEquals("en-US", headers.get("x-app-language"));
        assertEquals("1.0", headers.get("x-app-version"));
        assertEquals("com.dorderix.vda", headers.get("x-app-id"));
        assertEquals(EVENT, headers.get("x-event-id"));
        // The token sent must be the one the store kept at sign-in.
        assertEquals(PreferencesStore.getInstance().getUserServerAuth().getUserToken(), headers.get("x-user-token"));
    }

    @Test
    public void appErrorServerErrorAndRefusedConnectionComeBackAsMappedErrors() throws IOException {
        // An unknown event id comes back as an app error with code 481, no type and the
        // emb_error_event_not_found message.
        assertError(fetchEvent("nope"), null, 481, R.string.emb_error_event_not_found);

        // A gateway in front of the server answers 502 with a page of its own, then 200 with its sign-in page, then
        // nothing listens there any more.
        Backend.stop();
        int[] status = {502};
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(AppSettings.getInstance().getBaseUrl()).getPort()), 0);
        gateway.createContext("/", exchange -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes("UTF-8");
            // Both answers send the same HTML page; only the status changes, first 502 and then
            // 200.
            exchange.sendResponseHeaders(status[0], page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        gateway.start();
        try {
            // A 502 with an HTML body maps to GENERIC with code 0.
            assertError(fetchEvent(EVENT), "GENERIC", 0, R.string.emb_error_generic);
            status[0] = 200;
            // A 200 whose body is HTML rather than the JSON envelope also maps to GENERIC.
            assertError(fetchEvent(EVENT), "GENERIC", 0, R.string.emb_error_generic);
        } finally {
            // stop(0) closes at once, and runs in finally so the port is freed even when an
            // assertion fails.
            gateway.stop(0);
        }
        // With nothing on the port the connection is refused, which maps to NO_CONNECTION.
        assertError(fetchEvent(EVENT), "NO_CONNECTION", 0, R.string.emb_error_no_connection);
    }

    @Test
    public void expiredTokenSignsInAgainAndSendsTheRequestOnceMore() {
        signIn(ANA);
        String expired = PreferencesStore.getInstance().getUserServerAuth().getUserToken();
        // Every token the server issued is now expired, so the next request with the stored token
        // is refused.
        server().expireUserTokens();

        Answers answers = profile();
        // Exactly one answer: the refused request reaches the caller only as the profile from the
        // repeated request after signing in again.
        assertEquals(1, answers.size());
        assertEquals(ANA, ((Attendee) answers.get(0)).getEmail());
        String renewed = PreferencesStore.getInstance().getUserServerAuth().getUserToken();
        assertNotEquals(expired, renewed);
        // The repeated request carried the renewed token, not the expired one.
        assertEquals(renewed, server().getLastRequestHeaders().get("x-user-token"));
    }

    @Test
    public void expiredTokenWithStoredPasswordNoLongerValidGivesOneError() {
        signIn(ANA);
        // The stored password no longer matches the server's, so signing in again after expiry
        // fails.
        PreferencesStore.getInstance().saveCredentials(ANA, "changed-elsewhere");
        server().expireUserTokens();

        Answers answers = profile();
        // One answer only, and it is a GENERIC error with code 0.
        assertEquals(1, answers.size());
        assertError(answers, "GENERIC", 0, R.string.emb_error_generic);
    }

    @Test
    public void expiredTokenOfAnEventCodeSignInSignsInWithTheCodeAgain() {
        // Signed in with event ev3 and code PARTNER rather than a password.
        success(cb -> LoginManager.getInstance().loginWithSkyAccount(EVA, "ev3", "PARTNER", cb));
        server().expireUserTokens();

        Answers answers = profile();
        assertEquals(EVA, ((Attendee) answers.get(0)).getEmail());
        // The event id and code stay in the store after the renewed sign-in.
        assertEquals("ev3", PreferencesStore.getInstance().getEventId());
        assertEquals("PARTNER", PreferencesStore.getInstance().getEventCode());
    }

    /** The signed-in attendee's profile, fetched from the server as the profile screen does. */
    private static Answers profile() {
        // The attendee is set to null first, so ProfileManager has none to answer with and
        // getProfile asks the server.
        ProfileManager.getInstance().setAttendee(null);
        Answers answers = new Answers();
        AttendeeManager.getInstance().getProfile(answers);
        // Only the first answer is waited for; a later one would still be added and counted by the
        // size checks.
        waitFor(() -> !answers.isEmpty());
        return answers;
    }

    private static Answers fetchEvent(String eventId) {
        Answers answers = new Answers();
        EventManager.getInstance().fetchEvent(eventId, answers);
        waitFor(() -> !answers.isEmpty());
        return answers;
    }

    private static void assertError(Answers answers, String type, int code, int message) {
        // The failure message names the first answer, so a success in its place shows what came
        // back.
        assertTrue("not an error: " + answers.get(0), answers.get(0) instanceof Error);
        Error error = (Error) answers.get(0);
        assertEquals(type, error.getType());
        assertEquals(code, error.getErrorCode());
        // The message is compared with the string resource resolved in the test application.
        assertEquals(RuntimeEnvironment.getApplication().getString(message), error.getErrorMessage());
    }

    /** Every answer the caller got, in order. */
    @SuppressWarnings("rawtypes")
    private static class Answers extends ArrayList<Object> implements ResultCallback {
        @Override
        public void onSuccess(Object response) {
            add(response);
        }

        @Override
        public void onFailure(Object error) {
            add(error);
        }
    }
}
