/*
 * Wraps the attendee endpoints behind asynchronous ResultCallback methods. Each method starts a
 * Volley request through AttendeeApi or AttendeeRequests, and its listener treats the string
 * status "200" as the success case. Successful profile reads and updates store the returned
 * Attendee in ProfileManager, so getProfile can answer later calls from that cache. Listing events
 * also fills EventCache. Other codes go through ErrorMapper.errorFromStatusCode and transport
 * failures through errorFromVolley.
 */
package com.dorderix.app.managers.messages;

import android.util.Pair;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blissapplications.android.log.Logger;
import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.AppUpdateManager;
import com.dorderix.app.managers.data.EventCache;
import com.dorderix.app.managers.data.ProfileManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.AttendeeEventsModel;
import com.dorderix.app.models.webservices.request.UpdateAttendee;
import com.dorderix.app.models.webservices.response.AttendeeListResponseModel;
import com.dorderix.app.models.webservices.response.AttendeeResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.AttendeeApi;
import com.dorderix.app.network.api.AttendeeRequests;
import com.dorderix.app.theme.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Singleton that fetches and updates the attendee profile and keeps ProfileManager's cached
 * attendee current.
 * It also lists the attendees and the signed-in attendee's events.
 */
public class AttendeeManager {

    /**
     * Holder-class singleton: the instance is created on the first call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    public static AttendeeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final AttendeeManager INSTANCE = new AttendeeManager();
    }

    public AttendeeManager() {
    }

    public void getProfile(final ResultCallback<Attendee, Error> resultCallback) {
        // Return the cached profile when one is available
        if (ProfileManager.getInstance().getAttendee() != null) {
            resultCallback.onSuccess(ProfileManager.getInstance().getAttendee());
            return;
        }
        // Only reached on a cache miss. The result is written back to ProfileManager, so the next
        // call returns early.
        AttendeeApi.getAttendee(new Response.Listener<AttendeeResponseModel>() {
                    @Override
                    public void onResponse(AttendeeResponseModel response) {
                        // The whole handler, including the caller's onSuccess and onFailure, runs
                        // inside this try. An exception from any of them is only logged under
                        // leakLogTag, and the caller may get no callback at all.
                        try {
                            String statusCode = response.statusCode;
                            // The status arrives as a string. For example, "200" succeeds, while
                            // "401" or "500" goes to errorFromStatusCode. A null statusCode throws
                            // here and lands in the catch.
                            if (statusCode.equalsIgnoreCase("200")) {
                                ProfileManager.getInstance().setAttendee(response.data);
                                resultCallback.onSuccess(response.data);
                            } else {
                                resultCallback.onFailure(ErrorMapper.errorFromStatusCode(statusCode));
                            }

                        } catch (Exception e) {
                            Logger.warn(AppConstants.leakLogTag, "getProfile onResponse - resultListener weak reference is null, nothing to return");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            resultCallback.onFailure(ErrorMapper.errorFromVolley(error));
                        } catch (Exception e) {
                            Logger.warn(AppConstants.leakLogTag, "getProfile onError  - resultListener weak reference is null, nothing to return");
                        }
                    }
                });
    }

    /**
     * Sends the changed fields plus an optional image, then replaces the cached attendee with the
     * server's copy, so getProfile returns the updated profile.
     */
    public void updateAttendee(UpdateAttendee updateAttendee, String imagePath, final ResultCallback<Attendee, Error> resultCallback) {
        List<Pair<String,File>> listImages = new ArrayList<>();
        if ( !StringUtils.isEmpty(imagePath)) {
            listImages.add(new Pair<String, File>("image/*", new File(imagePath)));
        }

        AttendeeApi.updateAttendee(updateAttendee, listImages, new Response.Listener<AttendeeResponseModel>() {
                    @Override
                    public void onResponse(AttendeeResponseModel response) {
                        // Unlike getProfile, this handler has no try/catch, so an exception here
                        // or in the callback propagates out of the listener.
                        String statusCode = response.statusCode;
                        if (statusCode.equalsIgnoreCase("200")) {
                            ProfileManager.getInstance().setAttendee(response.data);
                            resultCallback.onSuccess(response.data);
                        } else {
                            resultCallback.onFailure(ErrorMapper.errorFromStatusCode(statusCode));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        resultCallback.onFailure(ErrorMapper.errorFromVolley(error));
                    }
                });
    }

    public void fetchAttendees(final ResultCallback<List<Attendee>, Error> callback) {
        AttendeeRequests.getAttendees(new Response.Listener<AttendeeListResponseModel>() {
            @Override
            public void onResponse(AttendeeListResponseModel response) {
                // Only a "200" response hands its error data to AppUpdateManager; failed calls
                // leave it untouched.
                if (response.statusCode.equalsIgnoreCase("200")) {
                    AppUpdateManager.getInstance().setErrorData(response.getErrorData());
                    // Missing data becomes a zero-length array, so the caller gets an empty list,
                    // not null. Arrays.asList gives a fixed-size view, so callers cannot add or
                    // remove elements.
                    Attendee[] attendees = new Attendee[0];
                    if (response.data != null)
                        attendees = response.data;
                    callback.onSuccess(Arrays.asList(attendees));
                } else {
                    callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(ErrorMapper.errorFromVolley(error));
            }
        });
    }

    public void fetchAttendeeEvents(final ResultCallback<AttendeeEventsModel, Error> callback) {
        AttendeeRequests.getAttendeeEvents(response -> {
                    if (response.statusCode.equalsIgnoreCase("200")) {
                        // Here a 200 without data is reported as ErrorMapper.genericError() rather
                        // than as an empty success, and EventCache is left unchanged.
                        if (response.data != null) {
                            EventCache.getInstance().setEvents(response.data.getEvents());
                            callback.onSuccess(response.data);
                        } else {
                            callback.onFailure(ErrorMapper.genericError());
                        }
                    } else {
                        callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                    }
                }, error -> callback.onFailure(ErrorMapper.errorFromVolley(error))
        );
    }
}
