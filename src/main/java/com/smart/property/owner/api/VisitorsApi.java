package com.smart.property.owner.api;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;
import com.smart.property.owner.utils.UserHelper;

/**
 * Visitor passes under the ownerApi visitors path. The caller routes the add reply on the bare
 * substring "add", so only the add URL may contain it.
 */
public class VisitorsApi {

    public void matterList(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/visitors/matterList", params, listener);
    }

    public void queryHousResources(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/visitors/queryHousResources", params, listener);
    }

    /**
     * useTime and createTime are yyyy-MM-dd; sex is "0" for a man and "1" for a woman.
     */
    public void add(String useTime, String housResourcesId, String matterReasonId, String number, String createTime,
                    String phone, String name, String sex, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("useTime", useTime);
        params.add("housResourcesId", housResourcesId);
        params.add("matterReasonId", matterReasonId);
        params.add("number", number);
        params.add("createTime", createTime);
        params.add("visitorPhone", phone);
        params.add("visitorName", name);
        params.add("visitorSex", sex);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/visitors/add", params, listener);
    }
}
