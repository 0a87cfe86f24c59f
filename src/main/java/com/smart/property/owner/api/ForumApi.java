/*
 * Wraps the forum endpoints: post categories, publishing a post, paged post listing, liking,
 * fetching one post, and listing and writing comments. Every method builds a new RequestParams,
 * fills in the caller's values as string fields, adds the login token header and the shared
 * integer-keyed "json" entry, and passes the listener straight to OkHttp.post. The class has no
 * fields, so calls are independent of each other and need no setup order.
 */
package com.smart.property.owner.api;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;
import com.smart.property.owner.utils.UserHelper;

public class ForumApi {

    /**
     * Sends only the token header and the shared entry, with no form fields.
     */
    public void postTypeList(OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/post/postTypeList", requestParams,onHttpListener);
    }

    /**
     * All five values are sent as strings. imgList is a single String, so the caller supplies the
     * images already in the form the endpoint expects; nothing is encoded or split here.
     */
    public void release(String content, String imgList, String postTypeId, String releaseAddr, String title,OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("content",content);
        requestParams.add("imgList",imgList);
        requestParams.add("postTypeId",postTypeId);
        requestParams.add("releaseAddr",releaseAddr);
        requestParams.add("title",title);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/post/release", requestParams,onHttpListener);
    }

    /**
     * page and limit are turned into decimal text with String.valueOf, so page 3 and limit 20
     * become "3" and "20". The other filter values pass through untouched.
     */
    public void postList(int page, int limit, String commentNum, String createTime,String likeNum, String postTypeId,OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("limit",String.valueOf(limit));
        requestParams.add("page",String.valueOf(page));
        requestParams.add("commentNum",commentNum);
        requestParams.add("createTime",createTime);
        requestParams.add("likeNum",likeNum);
        requestParams.add("postTypeId",postTypeId);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/post/postList", requestParams,onHttpListener);
    }

    /**
     * state is sent verbatim next to postId. This class does not track whether a post is already
     * liked, so the caller decides which value to send.
     */
    public void like(String postId,String state, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("postId",postId);
        requestParams.add("state",state);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/post/like", requestParams,onHttpListener);
    }

    /**
     * Posts the single postId field; the post details reach the caller only through the listener.
     */
    public void queryById(String postId, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("postId",postId);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/post/queryById", requestParams,onHttpListener);
    }

    /**
     * Uses the same page and limit conversion as postList, scoped to one postId.
     */
    public void postCommentList(int page, int limit,String postId, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("limit",String.valueOf(limit));
        requestParams.add("page",String.valueOf(page));
        requestParams.add("postId",postId);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/post/postCommentList", requestParams,onHttpListener);
    }

    /**
     * addr, content and postId are sent as given, and nothing here checks them before posting.
     */
    public void releaseComment(String addr, String content, String postId, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("addr",addr);
        requestParams.add("content",content);
        requestParams.add("postId",postId);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/post/releaseComment", requestParams,onHttpListener);
    }
}
