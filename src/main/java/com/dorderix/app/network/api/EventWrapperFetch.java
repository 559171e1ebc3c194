package com.dorderix.app.network.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.models.webservices.response.EventWrapperResponseModel;

public class EventWrapperFetch {
	public static void loadEventWrapper(
		final Response.Listener<EventWrapperResponseModel> listener,
		final Response.ErrorListener errorListener
	) {
		EventApi.fetchEventWrapper("",
			new Response.Listener<EventWrapperResponseModel>() {
				@Override
				public void onResponse(EventWrapperResponseModel response) {
					listener.onResponse(response);
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					errorListener.onErrorResponse(error);
				}
			}
		);
	}
}
