/*
 * Shows the details of one life-service merchant. The static starter puts a service ID in the
 * intent, onPrepare reads it and sets up the project list and the map button, and onHttpRequest
 * asks LifeServiceApi for details using the user's stored coordinates. onHttpSucceed parses the
 * shared Body envelope and, for a serviceDetails response, keeps the parsed details in a field and
 * renders them into the banner, text views and project list. The map button reads that same field,
 * so it does nothing until a details response has arrived.
 */
package com.smart.property.owner.property;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.view.BannerPager;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.ServiceProjectAdapter;
import com.smart.property.owner.api.LifeServiceApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.LifeServiceDetailsBody;
import com.smart.property.owner.body.StartMapBody;
import com.smart.property.owner.mall.adapter.MerchantBannerAdapter;
import com.smart.property.owner.mall.view.StartMapDialog;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class LifeServiceDetailsActivity extends BaseAty {

    /**
     * Intent extra key written by startActivity and read back in onPrepare; both sides must use
     * this same string.
     */
    private static final String KEY_SERVICE_ID = "serviceID";
    @ViewInject(R.id.banner)
    private BannerPager banner;
    @ViewInject(R.id.tv_merchant_info)
    private TextView tv_merchant_info;
    @ViewInject(R.id.tv_merchant_distance)
    private TextView tv_merchant_distance;
    @ViewInject(R.id.tv_merchant_goTo)
    private TextView tv_merchant_goTo;
    @ViewInject(R.id.tv_merchant_address)
    private TextView tv_merchant_address;
    @ViewInject(R.id.tv_merchant_title)
    private TextView tv_merchant_title;
    @ViewInject(R.id.iv_merchant_contact)
    private ImageView iv_merchant_contact;
    @ViewInject(R.id.recycler_project)
    private RecyclerView recycler_project;


    private ServiceProjectAdapter projectAdapter;
    private LifeServiceApi lifeServiceApi;
    private String mServiceID;
    /**
     * Last parsed details response, null until onHttpSucceed handles a serviceDetails URL; the map
     * click handler reads its coordinates, name and address.
     */
    LifeServiceDetailsBody lifeServiceDetailsBody;

    public static void startActivity(Context context, String serviceID) {
        Intent intent = new Intent(context, LifeServiceDetailsActivity.class);
        intent.putExtra(KEY_SERVICE_ID, serviceID);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_life_service_details;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("生活服务");
        setStatusBarColor(R.color.color_white);
        // Must be read before onHttpRequest runs, because the details query sends this ID.
        mServiceID=getIntent().getStringExtra(KEY_SERVICE_ID);
        setNavigationColor(R.color.color_white);
        lifeServiceApi = new LifeServiceApi();
        // The adapter has to exist before any response reaches showLifeServiceDetails, which calls
        // setItems on it.
        initProjectRecyclerView();
        tv_merchant_goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until details have loaded there are no coordinates to pass to the map dialog, so
                // a tap is ignored.
                if (lifeServiceDetailsBody != null) {
                    String latitude = lifeServiceDetailsBody.latitude;
                    String longitude = lifeServiceDetailsBody.longitude;
                    String title = lifeServiceDetailsBody.serviceName;
                    String address = lifeServiceDetailsBody.addr;
                    StartMapBody body = new StartMapBody(latitude, longitude, title, address);
                    StartMapDialog startMapDialog = new StartMapDialog(LifeServiceDetailsActivity.this, body);
                    startMapDialog.show();
                }
            }
        });
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // Coordinates come from UserHelper's stored values, not from a fresh location fix.
        lifeServiceApi.serviceDetails(UserHelper.getLatitude(),UserHelper.getLongitude(), mServiceID, this);
    }

    private void initProjectRecyclerView() {
        recycler_project.setLayoutManager(new LinearLayoutManager(this));
        projectAdapter = new ServiceProjectAdapter(this);
        recycler_project.setAdapter(projectAdapter);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // Every response is first parsed as the common Body envelope; only its data part is parsed
        // again into the details type.
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // Responses are routed by URL, so a successful response from any other request through
            // this callback changes nothing.
            if (response.url().contains("serviceDetails")) {
                lifeServiceDetailsBody = JsonParser.parseJSONObject(LifeServiceDetailsBody.class, body.getData());
                showLifeServiceDetails(lifeServiceDetailsBody);
            }
        } else {
            // On a rejected envelope the server message is shown and any details already displayed
            // stay as they were.
            showToast(body.getMsg());
        }
    }

    private void showLifeServiceDetails(LifeServiceDetailsBody body) {
        if (body != null) {
            tv_merchant_title.setText(body.serviceName);
            MerchantBannerAdapter merchantBannerAdapter = new MerchantBannerAdapter(this);
            List<String> strings = new ArrayList<>();
            // The banner gets one page per image URI, in imgList order.
            for (LifeServiceDetailsBody.ImgListBean imgList : body.imgList) {
                strings.add(imgList.imgUri);
            }
            merchantBannerAdapter.setItems(strings);
            banner.setAdapter(merchantBannerAdapter);
            String introduce = body.introduce;

            // Paragraph and break tags become spaces before rendering, so "<p>A</p><p>B</p>" turns
            // into " A  B " and, after the trim below, "A  B" on one line; replace changes every
            // occurrence.
            if (introduce.contains("<p>")){
                introduce= introduce.replace("<p>"," ");
            }

            if (introduce.contains("</p>")){
                introduce=introduce.replace("</p>"," ");
            }

            if (introduce.contains("<br>")){
                introduce=introduce.replace("<br>"," ");
            }

            // The text is trimmed, passed through DefaultUtils.removeImage, then rendered by
            // Html.fromHtml, so any remaining tags show as styled text rather than literal markup.
            tv_merchant_info.setText(Html.fromHtml(DefaultUtils.removeImage(introduce.trim())));
            tv_merchant_address.setText(body.addr);
            // The distance is shown as received with the unit appended, for example "1.2" becomes
            // "1.2km".
            tv_merchant_distance.setText(body.distance+"km");
            projectAdapter.setItems(body.itemList);
        }
    }
}
