/*
 * Reads, posts, votes on, removes and edits social feed items through RequestDispatcher. Feed
 * pages are fetched by building a URL from an optional cursor and a fixed page size, and the
 * writes send the SocialFeed or SocialFeedRequest as a JSON body. All calls carry
 * AuthRequests.getRequestHeaders() and give response headers back to
 * AuthRequests.handleResponseHeaders.
 */
package com.dorderix.app.network.api;

import android.net.Uri;
import android.util.Pair;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.network.api.core.RequestDispatcher;
import com.dorderix.app.network.request.ApiResponse;
import com.dorderix.app.network.endpoints.SocialFeedEndpoints;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.webservices.request.SocialFeedRequest;
import com.dorderix.app.models.webservices.response.SocialFeedListResponseModel;
import com.dorderix.app.models.webservices.response.SocialFeedResponseModel;

import java.io.File;
import java.util.List;
import java.util.Map;

public class SocialFeedApi {

	public static void getSocialFeedPage(String cursor, Response.Listener<SocialFeedListResponseModel> response, Response.ErrorListener error) {
		Uri.Builder builder = Uri.parse(SocialFeedEndpoints.getFeedUrl()).buildUpon();
		// The cursor parameter is added only when the cursor is non-empty, so a null or empty
		// cursor sends only the page-size parameter.
		if (!StringUtils.isEmpty(cursor)) {
			builder.appendQueryParameter(SocialFeedEndpoints.getCursorParam(), cursor);
		}
		// The page size is always 12. With cursor c the URL becomes the feed URL plus ?<cursor
		// param>=c&<page size param>=12, in that order.
		builder.appendQueryParameter(SocialFeedEndpoints.getPageSizeParam(), String.valueOf(12));
		RequestDispatcher.getRequest(builder.build().toString(), AuthRequests.getRequestHeaders(), SocialFeedListResponseModel.class, response, error,
			new GsonRequest.NetworkResponseHeadersListener() {
				@Override
				public void onResponse(Map<String, String> headers) {
					AuthRequests.handleResponseHeaders(headers);
				}
			});
	}

	public static void postSocialFeed(SocialFeedRequest socialFeedRequest, List<Pair<String, File>> filesList,
		Response.Listener<SocialFeedResponseModel> response, Response.ErrorListener error) {
		// Despite the method name, this sends a multipart PUT to the feed URL; a null filesList
		// falls back to a plain JSON PUT.
		RequestDispatcher.putMultipartRequest(SocialFeedEndpoints.getFeedUrl(), AuthRequests.getRequestHeaders(), socialFeedRequest, filesList, SocialFeedResponseModel.class,
			response, error,
			new GsonRequest.NetworkResponseHeadersListener() {
				@Override
				public void onResponse(Map<String, String> headers) {
					AuthRequests.handleResponseHeaders(headers);
				}
			});
	}

	public static void toggleVote(SocialFeed socialFeed, Response.Listener<SocialFeedResponseModel> response, Response.ErrorListener error) {
		// The request follows the item's current hasUserVote(): no vote sends a PUT to the vote
		// URL, and an existing vote sends a DELETE to the same URL, both with the item as body.
		// The local SocialFeed is not changed here; the new state comes back in the response.
		if (!socialFeed.hasUserVote()) {
			RequestDispatcher.putRequest(SocialFeedEndpoints.getVoteUrl(socialFeed.getId()), AuthRequests.getRequestHeaders(), socialFeed, SocialFeedResponseModel.class, response,
				error, new GsonRequest.NetworkResponseHeadersListener() {
					@Override
					public void onResponse(Map<String, String> headers) {
						AuthRequests.handleResponseHeaders(headers);
					}
				});
		} else {
			RequestDispatcher.deleteRequest(SocialFeedEndpoints.getVoteUrl(socialFeed.getId()), AuthRequests.getRequestHeaders(), socialFeed, SocialFeedResponseModel.class,
				response, error,
				new GsonRequest.NetworkResponseHeadersListener() {
					@Override
					public void onResponse(Map<String, String> headers) {
						AuthRequests.handleResponseHeaders(headers);
					}
				});
		}
	}

	public static void removeSocialFeedItem(SocialFeed socialFeed, Response.Listener<ApiResponse> response, Response.ErrorListener error) {
		RequestDispatcher.deleteRequest(SocialFeedEndpoints.getRemoveUrl(socialFeed.getId()), AuthRequests.getRequestHeaders(), socialFeed, ApiResponse.class, response, error,
			AuthRequests::handleResponseHeaders);
	}

	/**
	 * The URL is built from the item's own id plus the separate id argument, and the item is sent
	 * as the PUT body.
	 */
	public static void updateSocialFeed(SocialFeed socialFeed, String id, Response.Listener<SocialFeedResponseModel> response, Response.ErrorListener error) {
		RequestDispatcher.putRequest(SocialFeedEndpoints.getUpdateUrl(socialFeed.getId(), id), AuthRequests.getRequestHeaders(), socialFeed, SocialFeedResponseModel.class, response,
			error, AuthRequests::handleResponseHeaders);
	}

}
