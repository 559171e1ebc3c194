package com.dorderix.app.managers.messages;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.managers.core.AppUpdateManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.AttendeeEventsModel;
import com.dorderix.app.models.webservices.response.AttendeeListResponseModel;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.AttendeeRequests;
import com.dorderix.app.managers.data.EventCache;

import java.util.Arrays;
import java.util.List;

public class AttendeeManager2 {

    public static AttendeeManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void fetchAttendees(final ResultCallback<List<Attendee>, Error> callback) {
        AttendeeRequests.getAttendees(new Response.Listener<AttendeeListResponseModel>() {
            @Override
            public void onResponse(AttendeeListResponseModel object) {
                if (object.statusCode.equalsIgnoreCase("200")) {
                    AppUpdateManager.getInstance().setErrorData(object.getErrorData());
                    Attendee[] attendees = new Attendee[0];
                    if (object.data != null)
                        attendees = object.data;
                    callback.onSuccess(Arrays.asList(attendees));
                } else {
                    callback.onFailure(ErrorMapper.errorFromStatusCode(object.statusCode));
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
        AttendeeRequests.getAttendeeEvents(object -> {
                    if (object.statusCode.equalsIgnoreCase("200")) {
                        if (object.data != null) {
                            EventCache.getInstance().setEvents(object.data.getEvents());
                            callback.onSuccess(object.data);
                        } else {
                            callback.onFailure(ErrorMapper.genericError());
                        }
                    } else {
                        callback.onFailure(ErrorMapper.errorFromStatusCode(object.statusCode));
                    }
                }, error -> callback.onFailure(ErrorMapper.errorFromVolley(error))
        );
    }


    // Holds the lazily created singleton instance.
    private static class InstanceHolder {
        private static final AttendeeManager2 INSTANCE = new AttendeeManager2();
    }
}
