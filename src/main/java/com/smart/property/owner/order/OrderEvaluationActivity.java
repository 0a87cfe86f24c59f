/*
 * Lets the user rate and review an order's merchant and, when there is one, its rider. The order
 * ID comes from the launching intent, and the merchant and rider info for it is fetched as soon as
 * requests start. Picked photos are uploaded and added to a grid, and the submit button sends both
 * ratings, both texts and the image paths. All server replies land in onHttpSucceed, which tells
 * them apart by URL substring; the info reply fills merchantRiderBody, which submit requires and
 * which the evaluate reply reads to choose the order list to open.
 */
package com.smart.property.owner.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.io.IOUtils;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.view.MeasureGridView;
import com.smart.property.owner.R;
import com.smart.property.owner.api.OrderApi;
import com.smart.property.owner.api.PublicApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.ImageBody;
import com.smart.property.owner.event.EventOrderRefreshArray;
import com.smart.property.owner.mall.body.MerchantRiderBody;
import com.smart.property.owner.order.adapter.ImageEvaluationAdapter;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.UserHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//订单评价
public class OrderEvaluationActivity extends BaseAty {

    /**
     * Intent extra key under which startActivity stores the order ID and onPrepare reads it back.
     */
    private final static String KEY_ORDER_ID = "orderId";

    @ViewInject(R.id.iv_merchant_photo)
    private ImageView iv_merchant_photo;

    @ViewInject(R.id.tv_merchant_title)
    private TextView tv_merchant_title;

    @ViewInject(R.id.ratingBar_merchant)
    private RatingBar ratingBar_merchant;

    @ViewInject(R.id.iv_rider_photo)
    private ImageView iv_rider_photo;

    @ViewInject(R.id.tv_rider_name)
    private TextView tv_rider_name;

    @ViewInject(R.id.tv_rider_title)
    private TextView tv_rider_title;

    @ViewInject(R.id.ratingBar_rider)
    private RatingBar ratingBar_rider;

    @ViewInject(R.id.gridView_photo)
    private MeasureGridView gridView_photo;

    @ViewInject(R.id.ev_ride_content)
    private EditText ev_ride_content;

    @ViewInject(R.id.ev_merchant_content)
    private EditText ev_merchant_content;

    @ViewInject(R.id.riderGroup)
    private ConstraintLayout riderGroup;

    /**
     * Grid adapter whose item list always ends with the "add" tile; uploaded images are inserted
     * in front of it.
     */
    private ImageEvaluationAdapter imageAdapter;

    /**
     * Seeded with the single "add" tile in initPhotoGridView before being handed to the adapter.
     */
    private List<ImageBody> imageArray = new ArrayList<>();

    /**
     * Starts this screen for one order; without the extra, mOrderID is null and the info and
     * evaluate requests carry no order ID.
     */
    public static void startActivity(Context context, String orderId) {

        Intent intent = new Intent(context, OrderEvaluationActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    private PublicApi publicApi;

    private OrderApi orderApi;

    private String mOrderID;

    /**
     * Stays null until the merAndRiderInfo reply succeeds; submit refuses to send while it is
     * null.
     */
    private MerchantRiderBody merchantRiderBody;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("评价");
        setStatusBarColor(R.color.color_white);
        mOrderID = getIntent().getStringExtra(KEY_ORDER_ID);
        publicApi = new PublicApi();
        orderApi = new OrderApi();
        initPhotoGridView();

        // When the text box can scroll either way, the parent is told not to steal the gesture so
        // the box scrolls instead of the page; the hold is released on ACTION_UP, and returning
        // false leaves normal EditText handling intact.
        ev_merchant_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (ev_merchant_content.canScrollVertically(1) || ev_merchant_content.canScrollVertically(-1)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        // Same scroll hand-off as for the merchant text box, applied to the rider text box.
        ev_ride_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (ev_ride_content.canScrollVertically(1) || ev_ride_content.canScrollVertically(-1)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Builds the picker grid with one tile flagged as "add"; because it is flagged, the submit
     * loop skips it when collecting image paths.
     */
    private void initPhotoGridView() {
        imageAdapter = new ImageEvaluationAdapter(this);
        imageAdapter.setType(ImageEvaluationAdapter.SELECT_IMAGE);
        ImageBody imageBody = new ImageBody();
        imageBody.setAdd(true);
        imageBody.setUrl("add");
        imageArray.add(imageBody);
        gridView_photo.setAdapter(imageAdapter);
        imageAdapter.setItems(imageArray);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        showLoadingDialog(LoadingMode.DIALOG);
        orderApi.merAndRiderInfo(mOrderID, this);
    }

    @Override
    public void onImageSelectSucceed(Uri uri) {
        super.onImageSelectSucceed(uri);
        // Turns the chosen content URI into a file and uploads it; the reply comes back through
        // onHttpSucceed with "uploadFile" in its URL.
        File file = IOUtils.decodeUri(this, uri);
        publicApi.uploadImage(file, this);
        showLoadingDialog(LoadingMode.DIALOG);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // The dialog is closed for every reply, whichever request it answers, before the body is
        // inspected.
        dismissLoadingDialog();
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            //上传成功
            if (response.url().contains("uploadFile")) {
                // The server returns a path under "fileUrl", which getImageUrl makes displayable
                // before it is stored in the grid.
                String fileUrl = body.dataMap().get("fileUrl");
                ImageBody imageBody = new ImageBody();
                imageBody.setAdd(false);
                imageBody.setUrl(ImageLoader.getImageUrl(fileUrl));
                // Inserts just before the last item so the "add" tile stays at the end: with [add]
                // the count is 1, so the image goes to index 0, giving [image, add].
                imageAdapter.getItems().add(imageAdapter.getCount() - 1, imageBody);
                imageAdapter.notifyDataSetChanged();
            }
            //商家骑手信息
            else if (response.url().contains("merAndRiderInfo")) {
                // The info object is parsed from the data part of the generic body; if parsing
                // yields null, nothing is shown and submit keeps refusing.
                MerchantRiderBody merchantBody = JsonParser.parseJSONObject(MerchantRiderBody.class, body.getData());
                merchantRiderBody = merchantBody;

                if (merchantRiderBody != null) {
                    ImageLoader.showRadius(ImageLoader.getImageUrl(merchantRiderBody.avatar), iv_merchant_photo, DefaultUtils.dip2px(5));
                    tv_merchant_title.setText(merchantRiderBody.merchantName);

                    // A non-empty riderId means the order has a rider, so the rider card is filled
                    // and shown; otherwise it is hidden.
                    if (merchantRiderBody.riderId != null && !merchantRiderBody.riderId.isEmpty()) {
                        ImageLoader.showRadius(ImageLoader.getImageUrl(merchantRiderBody.headPortrait), iv_rider_photo, DefaultUtils.dip2px(5));
                        tv_rider_name.setText(merchantRiderBody.riderName);
                        riderGroup.setVisibility(View.VISIBLE);
                    } else {
                        riderGroup.setVisibility(View.GONE);
                    }
                }
            }
            //评价
            else if (response.url().contains("evaluate")) {
                showToast("提交成功");
                // Picks "2" when a rider exists and "1" otherwise, the same values OrderFragment
                // uses for merchant delivery and self-pickup, so the refresh event and the opened
                // list match the order's kind.
                String deliveryMethod = merchantRiderBody.riderId != null && !merchantRiderBody.riderId.isEmpty() ? "2" : "1";
                EventBus.getDefault().post(new EventOrderRefreshArray(deliveryMethod, EventOrderRefreshArray.EVALUATION_STATUS));
                OrderActivity.startActivity(this, deliveryMethod);
            }
        } else {
            showToast(body.getMsg());
        }
    }

    @OnClick(R.id.btn_submit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                String merchantContent = ev_merchant_content.getText().toString().trim();
                String rideContent = ev_ride_content.getText().toString().trim();
                // Only the merchant review is required; the rider text may be empty.
                if (merchantContent.isEmpty()) {
                    showToast("请输入您对店铺和商品的看法");
                } else if (merchantRiderBody == null) {
                    showToast("获取信息失败，退出页面重试");
                } else {
                    List<String> imageList = new ArrayList<>();
                    for (ImageBody imageBody : imageAdapter.getItems()) {
                        if (!imageBody.isAdd()) {
                            // Drops the base upload URL so only the server-side path is sent;
                            // replacing it with a space and trimming removes that leading gap,
                            // e.g. base + "a/b.jpg" becomes "a/b.jpg".
                            imageList.add(imageBody.getUrl().replace(UserHelper.getBaseUploadUrl()," ").trim());
                        }
                    }
                    showLoadingDialog(LoadingMode.DIALOG);
                    // Ratings are cast to int, so half stars truncate (3.5 is sent as "3"); the
                    // rider rating comes first in the argument order, the merchant rating later.
                    orderApi.evaluate((int) ratingBar_rider.getRating() + "", merchantContent, merchantRiderBody.merchantId, mOrderID, rideContent, merchantRiderBody.riderId, (int) ratingBar_merchant.getRating() + "", DefaultUtils.fromString(imageList), this);
                }
                break;
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_order_evaluation;
    }
}
