/*
 * Sends one HTTP request through Volley with a JSON body, or with a multipart body when files are
 * given, and turns the reply into a T with Gson. The constructors all go through the private one,
 * which fills in defaults for missing headers and a missing Gson. Volley then calls getHeaders,
 * getBodyContentType and getBody to send the request, parseNetworkResponse on its worker to decode
 * the reply, and deliverResponse to hand the result over. The optional RequestObjectClassValidator
 * decides whether the reply is parsed whole or from one wrapper member.
 */
package com.android.volley.toolbox;

import android.util.Pair;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Volley request that sends a JSON body (or a multipart form holding the JSON and files) and
 * parses the response body into the given class with Gson.
 */
public abstract class GsonRequest<T> extends Request<T> {
    /**
     * The single charset used to encode the JSON body, the multipart part headers and the CRLF
     * separators.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /** Name of the multipart part holding the JSON body. */
    private static final String JSON_PART_NAME = "body";
    /** Name of every multipart part holding a file. */
    private static final String FILE_PART_NAME = "file";

    /**
     * Never null after construction, and handed out as-is by getHeaders.
     */
    private final Map<String, String> headers;
    private final Class<T> responseObjectClass;
    private final String requestBody;
    private final List<Pair<String, File>> files;
    private final Response.Listener<T> listener;
    private final NetworkResponseHeadersListener networkResponseHeadersListener;
    private final Gson gson;
    /**
     * Fixed once per instance, so the boundary named in getBodyContentType always matches the one
     * written by buildMultipartBody, including on retries.
     */
    private final String boundary = "----DordeRix" + System.currentTimeMillis();
    /**
     * Stays null unless set, which means the whole reply body is parsed into the response class.
     */
    private RequestObjectClassValidator requestObjectClassValidator;

    public GsonRequest(int method, String url, Map<String, String> headers, Class<T> responseObjectClass, String requestBody,
                       RetryPolicy retryPolicy, Response.Listener<T> listener, Response.ErrorListener errorListener,
                       NetworkResponseHeadersListener networkResponseHeadersListener, Gson gson) {
        // Plain JSON request that uses the caller's Gson.
        this(method, url, headers, responseObjectClass, requestBody, null, retryPolicy, listener, errorListener, networkResponseHeadersListener, gson);
    }

    public GsonRequest(int method, String url, Map<String, String> headers, Class<T> responseObjectClass, String requestBody,
                       RetryPolicy retryPolicy, Response.Listener<T> listener, Response.ErrorListener errorListener,
                       NetworkResponseHeadersListener networkResponseHeadersListener) {
        // Plain JSON request with a default Gson.
        this(method, url, headers, responseObjectClass, requestBody, null, retryPolicy, listener, errorListener, networkResponseHeadersListener, null);
    }

    /**
     * Multipart form: the JSON body plus one part per file, where pair.first is the file's MIME type.
     */
    public GsonRequest(int method, String url, Map<String, String> headers, Class<T> responseObjectClass, String requestBody,
                       List<Pair<String, File>> files, RetryPolicy retryPolicy, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, NetworkResponseHeadersListener networkResponseHeadersListener) {
        this(method, url, headers, responseObjectClass, requestBody, files, retryPolicy, listener, errorListener, networkResponseHeadersListener, null);
    }

    private GsonRequest(int method, String url, Map<String, String> headers, Class<T> responseObjectClass, String requestBody,
                        List<Pair<String, File>> files, RetryPolicy retryPolicy, Response.Listener<T> listener,
                        Response.ErrorListener errorListener, NetworkResponseHeadersListener networkResponseHeadersListener, Gson gson) {
        super(method, url, errorListener);
        // A null map becomes an empty mutable map, so getHeaders never returns null and callers
        // can still add headers to it.
        this.headers = headers != null ? headers : new HashMap<String, String>();
        this.responseObjectClass = responseObjectClass;
        this.requestBody = requestBody;
        this.files = files;
        this.listener = listener;
        this.networkResponseHeadersListener = networkResponseHeadersListener;
        // Without a Gson from the caller, a default-configured Gson parses the replies.
        this.gson = gson != null ? gson : new Gson();
        setRetryPolicy(retryPolicy);
    }

    public void setRequestObjectClassValidator(RequestObjectClassValidator requestObjectClassValidator) {
        this.requestObjectClassValidator = requestObjectClassValidator;
    }

    /**
     * The class the response body is parsed into.
     */
    public Class<T> getRequestObjectClass() {
        return responseObjectClass;
    }

    public String getRequestBody() {
        return requestBody;
    }

    /**
     * The map itself, so headers put into it later go out with the next attempt.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // A non-null list selects multipart even when it is empty, and that form then holds only
        // the JSON part.
        if (files != null) {
            return "multipart/form-data; boundary=" + boundary;
        }
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        if (files != null) {
            return buildMultipartBody();
        }
        // Without files or a body, nothing is sent.
        return requestBody == null ? null : requestBody.getBytes(UTF_8);
    }

    /**
     * Rebuilt on every call, so the files are read again each time Volley asks for the body. The
     * layout is: the JSON part (if there is a body), one part per file, then the closing
     * "--boundary--" line.
     */
    private byte[] buildMultipartBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (requestBody != null) {
                writePartHeader(out, "Content-Disposition: form-data; name=\"" + JSON_PART_NAME + "\"", "application/json; charset=utf-8");
                out.write(requestBody.getBytes(UTF_8));
                out.write("\r\n".getBytes(UTF_8));
            }
            for (Pair<String, File> file : files) {
                // The part takes its filename from the File's name and its Content-Type from
                // pair.first.
                writePartHeader(out, "Content-Disposition: form-data; name=\"" + FILE_PART_NAME + "\"; filename=\"" + file.second.getName() + "\"", file.first);
                writeFile(out, file.second);
                out.write("\r\n".getBytes(UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
        } catch (IOException e) {
            // getBody cannot throw an IOException, so a file that can't be read becomes an
            // unchecked exception naming the request URL.
            throw new IllegalStateException("Cannot read file for " + getUrl(), e);
        }
        return out.toByteArray();
    }

    private void writePartHeader(ByteArrayOutputStream out, String disposition, String contentType) throws IOException {
        // Writes "--boundary", the disposition line, the Content-Type line and a blank line. The
        // part's content must follow right after.
        out.write(("--" + boundary + "\r\n" + disposition + "\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes(UTF_8));
    }

    /**
     * Copies the file in 8192-byte chunks until read returns -1. The finally block closes the
     * stream even when a read fails.
     */
    private static void writeFile(ByteArrayOutputStream out, File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }

    /**
     * A class that passes the validator (or any class, without one) is parsed from the whole body;
     * otherwise from the body's wrapper member. Malformed JSON gives a ParseError holding the response.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Runs before decoding, so the headers are reported even for a reply that later fails to
        // parse.
        if (networkResponseHeadersListener != null) {
            networkResponseHeadersListener.onResponse(response.headers);
        }
        try {
            // Uses the charset named in the Content-Type header, or UTF-8 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result;
            // With no validator, or when the validator accepts the class, the whole body is parsed
            // directly.
            if (requestObjectClassValidator == null || requestObjectClassValidator.isRequestObjectClassAssignableFromBaseRequestClass(responseObjectClass)) {
                result = gson.fromJson(json, responseObjectClass);
            } else {
                JsonObject body = gson.fromJson(json, JsonObject.class);
                // Otherwise the body is read as a JSON object, and only the member that the
                // validator names is parsed into the response class.
                result = gson.fromJson(body.get(requestObjectClassValidator.getBodyWrapperObjectName()), responseObjectClass);
            }
            // Cache entries come from the reply's own cache headers.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonParseException | IOException e) {
            return Response.error(new ParseError(response));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // With no listener, a successful result is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * Receives the headers of every response that reaches parsing.
     */
    public interface NetworkResponseHeadersListener {
        void onResponse(Map<String, String> headers);
    }

    /**
     * Decides whether the response class is parsed from the whole body, and names the body member
     * that wraps the payload otherwise.
     */
    public interface RequestObjectClassValidator {
        /**
         * True means the class is parsed from the whole reply body.
         */
        boolean isRequestObjectClassAssignableFromBaseRequestClass(Class classToBeValidated);

        /**
         * The name of the body member that holds the payload when the check above returns false.
         */
        String getBodyWrapperObjectName();
    }
}
