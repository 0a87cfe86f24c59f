/*
 * Sends the community-voting requests: a page of votes, one vote's details, and a vote for one
 * voting object. Each method builds a new RequestParams, adds its fields, sets the "token" header
 * from the stored login token, makes the same add(6, "json") call as the other API classes, and
 * passes the caller's listener to OkHttp.post with a fixed URL. Nothing is kept between calls, so
 * they need no order.
 */
package com.smart.property.owner.api;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;
import com.smart.property.owner.utils.UserHelper;

/**
 * Community votes under the ownerApi voting path.
 */
public class VotingApi {

    public void pageQuery(int page, int limit, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        // page and limit go as decimal text, so page 2 with limit 10 is sent as "2" and "10".
        params.add("page", String.valueOf(page));
        params.add("limit", String.valueOf(limit));
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/voting/pageQuery", params, listener);
    }

    public void details(String communityVotingId, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("communityVotingId", communityVotingId);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/voting/details", params, listener);
    }

    public void vote(String communityVotingId, String votingObjectId, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("communityVotingId", communityVotingId);
        params.add("votingObjectId", votingObjectId);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/voting/vote", params, listener);
    }
}
