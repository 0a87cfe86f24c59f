/*
 * Requests the device list for the stored housing resource and sends gate-control requests for a
 * given device id. Both methods post to device endpoints with the login token header and the
 * shared "json" entry, and neither keeps any state between calls.
 */
package com.smart.property.owner.api;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;
import com.android.utils.DataStorage;
import com.smart.property.owner.app.SPO;
import com.smart.property.owner.mine.body.CommunityBody;
import com.smart.property.owner.utils.UserHelper;

public class DeviceApi {

    public void deviceList(OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        // The housing resource id comes from the CommunityBody saved in DataStorage. When none is
        // stored, the whole request is skipped and the listener is never called, so callers get no
        // response at all in that case.
        CommunityBody communityBody = DataStorage.with(SPO.app).getObject(CommunityBody.class);
        if (communityBody != null){
            requestParams.add("housResourcesId",communityBody == null?"":communityBody.getHousResourcesId());
            requestParams.addHeader("token",UserHelper.getLoginToken());
            requestParams.add(6,"json");
            OkHttp.post("https://www.owner-portal.example/ownerApi/device/deviceList", requestParams,onHttpListener);
        }
    }

    public void gateControl(String deviceId,OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("deviceId",deviceId);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/device/gateControl", requestParams,onHttpListener);
    }
}
