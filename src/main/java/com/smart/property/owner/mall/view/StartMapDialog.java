/*
 * Bottom sheet that hands the merchant location held in a StartMapBody to one of three third-party
 * map apps, chosen by button. Each button builds a URI for its app, starts an activity from it and
 * then dismisses the dialog. If starting the activity throws, a toast asks the user to install
 * that app. Destination names and addresses are URI-encoded, while coordinates are appended as
 * they come.
 */
package com.smart.property.owner.mall.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.annotation.ViewInject;
import com.android.app.dialog.Dialog;
import com.smart.property.owner.R;
import com.smart.property.owner.body.StartMapBody;
import com.smart.property.owner.utils.UserHelper;
import com.smart.property.owner.widget.DefaultDialog;

/**
 * desc   : 第三方地图
 */
public class StartMapDialog extends DefaultDialog {

    @ViewInject(R.id.startTXMap)
    private TextView startTXMap;
    @ViewInject(R.id.startBDMAP)
    private TextView startBDMAP;
    @ViewInject(R.id.startGDMAP)
    private TextView startGDMAP;
    @ViewInject(R.id.tv_cancel)
    private TextView tv_cancel;

    /**
     * Source of the destination's latitude, longitude, name and address. It must be non-null
     * before any map button is tapped.
     */
    private StartMapBody startMapBody;
    public  final static String BAIDU_MAP_PACKAGE_NAME ="com.baidu.BaiduMap";
    /**
     * Package name used to pin the startGaodeMap intent to one app.
     */
    public final static String GAODE_MAP_PACKAGE_NAME ="com.autonavi.minimap";

    @Override
    protected int getLayoutId() {
        return R.layout.view_start_map;
    }

    public StartMapDialog(Context context, StartMapBody startMapBody) {
        super(context);
        this.startMapBody = startMapBody;
        // initView runs after startMapBody is stored; the click handlers read it only when tapped.
        initView();
    }

    @Override
    protected void initView() {
        startTXMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app is launched before the dialog is dismissed, so the dialog's context is
                // still used for startActivity and for any toast.
                startTengxunMap();
                StartMapDialog.this.dismiss();
            }
        });
        startBDMAP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBaiduMap();
                StartMapDialog.this.dismiss();
            }
        });
        startGDMAP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGaodeMap();
                StartMapDialog.this.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartMapDialog.this.dismiss();
            }
        });

    }

    @Override
    public int getAnimations() {
        return Dialog.ANIM_BOTTOM;
    }


    /**
     * 展示百度地图
     */
    private void startBaiduMap() {
        // Builds a marker URI with the location given as latitude,longitude and with an encoded
        // title and content, so spaces or ampersands in the name or address don't split the query.
        StringBuffer stringBuffer = new StringBuffer()
                .append("baidumap://map/marker?")
                .append("location="+startMapBody.getLatitude()+","+startMapBody.getLongitude())
                .append("&title=").append(Uri.encode(startMapBody.getMerchantName()))
                .append("&content=").append(Uri.encode(startMapBody.getAddress()))
                .append("&traffic=on&src=andr.baidu.openAPIdemo");
        try {
            // parseUri with flags 0 reads the string as a plain URI. A malformed string, or no app
            // to handle it, throws and ends in the toast.
            Intent intent = Intent.parseUri(stringBuffer.toString(), 0);
            mContext.startActivity(intent); //启动调用
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "请安装百度地图",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 展示高德地图
     */
    private void startGaodeMap() {
        // Builds a route-planning URI to the merchant, with the app name as the source; the
        // coordinates are appended unencoded.
        StringBuffer stringBuffer = new StringBuffer()
                .append("amapuri://route/plan/?")
                .append("sourceApplication=" + mContext.getString(R.string.app_name))
                .append("&dname=").append(Uri.encode(startMapBody.getMerchantName()))
                .append("&dlat=").append(startMapBody.getLatitude())
                .append("&dlon=").append(startMapBody.getLongitude())
                .append("&dev=").append("0")
                .append("&t=").append("0");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
            // Pins the intent to the package constant so only that app can handle it; if the app
            // is missing, startActivity throws and the toast is shown.
            intent.setPackage(GAODE_MAP_PACKAGE_NAME);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "请安装高德地图",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 展示腾讯地图
     */
    public void startTengxunMap() {
        // The route runs from the user's position stored in UserHelper to the merchant's
        // coordinates, and only the address is encoded.
        Uri uri = Uri.parse("qqmap://map/routeplan?referer="
                + mContext.getString(R.string.app_name)
                + "&type=drive&from=我的位置&fromcoord="
                + UserHelper.getLatitude() + ","+ UserHelper.getLongitude()
                + "&to=" + Uri.encode(startMapBody.getAddress())
                + "&tocoord=" + startMapBody.getLatitude() + "," + startMapBody.getLongitude()
                + "&policy=0");
        try{
            // No package is set, so any installed app registered for this scheme may open the URI.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(mContext,"请安装腾讯地图",Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public int getGravity() {
        // Anchors the dialog to the bottom edge, matching the bottom animation.
        return Gravity.BOTTOM;
    }
}
