/*
 * Reads and writes user posts through SocialFeedApi. Reads are paged by the date string of the
 * last post received, new posts may carry one JPEG image, and updates go through the vote toggle
 * endpoint. Each listener accepts the string status "200", stores the response's error data in
 * AppUpdateManager, and returns the payload. Other statuses and Volley errors are mapped to Error
 * by ErrorMapper. TimelineManager builds its social timeline on getSocialFeeds.
 */
package com.dorderix.app.managers.messages;

import android.util.Pair;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.AppUpdateManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.webservices.request.SocialFeedRequest;
import com.dorderix.app.models.webservices.response.SocialFeedListResponseModel;
import com.dorderix.app.models.webservices.response.SocialFeedResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.SocialFeedApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocialFeedManager {


    /**
     * Holder-class singleton created lazily on the first call; TimelineManager reaches this class
     * through it.
     */
    public static SocialFeedManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final SocialFeedManager INSTANCE = new SocialFeedManager();
    }

    public SocialFeedManager() {}


    /**
     * lastPostResponseDate is forwarded untouched to select the page. The caller supplies it, and
     * this class keeps no paging state.
     */
    public void getSocialFeeds(String lastPostResponseDate, final ResultCallback<List<SocialFeed>, Error> resultCallback) {
        SocialFeedApi.getSocialFeedPage(lastPostResponseDate,
                new Response.Listener<SocialFeedListResponseModel>() {
                    @Override
                    public void onResponse(SocialFeedListResponseModel response) {
                        String statusCode = response.statusCode;
                        if (statusCode.equalsIgnoreCase("200")) {
                            com.dorderix.app.managers.core.AppUpdateManager.getInstance().setErrorData(response.getErrorData());

                            // A null data array becomes a zero-length one, so an empty page
                            // arrives as an empty fixed-size list, not null.
                            SocialFeed[] socialFeedArray = response.data == null ? new SocialFeed[0] : response.data;
                            resultCallback.onSuccess(Arrays.asList(socialFeedArray));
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

    /**
     * Text-only post: the empty path makes createSocialFeedWithImage attach no file.
     */
    public void createSocialFeed(SocialFeedRequest socialFeedRequest, final ResultCallback<SocialFeed, Error> resultCallback) {
        createSocialFeedWithImage("",socialFeedRequest,resultCallback);
    }


    public void createSocialFeedWithImage(String imagePath, SocialFeedRequest socialFeedRequest, final ResultCallback<SocialFeed, Error> resultCallback) {
        List<Pair<String,File>> listImages = new ArrayList<>();

        // Only a non-empty path adds a file, always labelled "image/jpeg". For example, "" leaves
        // the list empty, and an empty list is passed to postSocialFeed.
        if ( !StringUtils.isEmpty(imagePath)) {
            listImages.add(new Pair<String, File>("image/jpeg", new File(imagePath)));
        }

        SocialFeedApi.postSocialFeed(socialFeedRequest, listImages, new Response.Listener<SocialFeedResponseModel>() {
                    @Override
                    public void onResponse(SocialFeedResponseModel response) {

                        String statusCode = response.statusCode;
                        if (statusCode.equalsIgnoreCase("200")) {
                            // Error data is recorded only for successful posts.
                            AppUpdateManager.getInstance().setErrorData(response.getErrorData());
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

    /**
     * Sends the whole SocialFeed to the vote toggle endpoint and hands back the SocialFeed the
     * server returns; no local state changes here.
     */
    public void updateSocialFeed(SocialFeed socialFeed, final ResultCallback<SocialFeed, Error> resultCallback) {
        SocialFeedApi.toggleVote(socialFeed, new Response.Listener<SocialFeedResponseModel>() {
                    @Override
                    public void onResponse(SocialFeedResponseModel response) {
                        String statusCode = response.statusCode;
                        if (statusCode.equalsIgnoreCase("200")) {
                            AppUpdateManager.getInstance().setErrorData(response.getErrorData());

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
}
