/*
 * Lists life-service merchants page by page, filtered by a service type picked from a horizontal
 * chip row and, after a re-delivered search intent, by search text. Each query waits for one
 * location fix from LocationHelper, then calls pageQuery with PAGE, the search text, the
 * coordinates and mServiceTypeId. Pull-to-refresh and filter changes reset PAGE to 1, while
 * load-more increments it. A page-1 response replaces the list and later pages append to it. A
 * rejected or failed request rolls PAGE back, so the next load-more asks for the same page again.
 */
package com.smart.property.owner.property;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.widget.RecyclerAdapter;
import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.ServiceMerchantAdapter;
import com.smart.property.owner.adapter.ServiceTypeHorizontalAdapter;
import com.smart.property.owner.api.LifeServiceApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.LifeServiceBody;
import com.smart.property.owner.body.LifeServiceTypeBody;
import com.smart.property.owner.utils.LocationHelper;

import java.util.ArrayList;
import java.util.List;

public class LifeServicesActivity extends BaseAty implements SwipeRequestLayout.OnSwipeRefreshListener, SwipeRequestLayout.OnSwipeLoadListener {

    private static final String KEY_TYPE_DATA = "data";
    private static final String KEY_POSITION = "position";
    private static final String KEY_SEARCH_CONTENT = "searchContent";
    @ViewInject(R.id.recycler_serviceType)
    private RecyclerView recycler_serviceType;
    @ViewInject(R.id.tv_search_content)
    private TextView tv_search_content;
    @ViewInject(R.id.recycler_merchant)
    private RecyclerView recycler_merchant;
    @ViewInject(R.id.swipeLayout)
    private SwipeRequestLayout swipeLayout;

    private LifeServiceApi lifeServiceApi;
    /**
     * Type list from the intent; during setup it gains a leading "全部" entry whose ID is empty.
     */
    private ArrayList<LifeServiceTypeBody> lifeServiceTypeBodyArrayList;
    /**
     * Index into the list as passed in, before the leading entry is inserted; it must be in range
     * when a list is given.
     */
    private int mPosition;
    private ServiceTypeHorizontalAdapter typeHorizontalAdapter;
    private ServiceMerchantAdapter serviceMerchantAdapter;
    /**
     * 1-based page number shared by queryLifeService and both response handlers.
     */
    private int PAGE = 1;
    /**
     * Type filter sent with each query; a re-delivered search intent sets it to empty, and the
     * inserted leading entry also carries an empty ID.
     */
    private String mServiceTypeId;
    /**
     * Null unless a search intent has been delivered through onNewIntent.
     */
    private String mSearchContent;

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_life_services;
    }


    public static void startActivity(Context context, List<LifeServiceTypeBody> lifeServiceTypeBodyArrayList, int position) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, LifeServicesActivity.class);
        // The cast requires the caller's list to be an ArrayList of Parcelable items, otherwise it
        // throws ClassCastException.
        intent.putParcelableArrayListExtra(KEY_TYPE_DATA, (ArrayList<? extends Parcelable>) lifeServiceTypeBodyArrayList);
        intent.putExtra(KEY_POSITION, position);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String searchContent) {
        Intent intent = new Intent(context, LifeServicesActivity.class);
        intent.putExtra(KEY_SEARCH_CONTENT, searchContent);
        context.startActivity(intent);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        lifeServiceApi = new LifeServiceApi();
        lifeServiceTypeBodyArrayList = getIntent().getParcelableArrayListExtra(KEY_TYPE_DATA);
        mPosition = getIntent().getIntExtra(KEY_POSITION, 0);
        setStatusBarColor(R.color.color_white);
        swipeLayout.setOnSwipeLoadListener(this);
        swipeLayout.setOnSwipeRefreshListener(this);
        if (lifeServiceTypeBodyArrayList != null) {
            // Marks the chosen type so its chip shows as selected, and uses its name and ID for
            // the title and the first query.
            lifeServiceTypeBodyArrayList.get(mPosition).isSelect = true;
            setNavigationTitle(lifeServiceTypeBodyArrayList.get(mPosition).serviceTypeName);
            mServiceTypeId = lifeServiceTypeBodyArrayList.get(mPosition).serviceTypeId;
        }
        initServiceTypeRecyclerView();
        initServiceMerchantRecyclerView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered search intent hides the type chips and drops the type filter, so results
        // are filtered by text only.
        recycler_serviceType.setVisibility(View.GONE);
        mServiceTypeId = "";
        mSearchContent = intent.getStringExtra(KEY_SEARCH_CONTENT);
        queryLifeService(false);
    }

    private void initServiceTypeRecyclerView() {
        typeHorizontalAdapter = new ServiceTypeHorizontalAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_serviceType.setLayoutManager(layoutManager);
        recycler_serviceType.setAdapter(typeHorizontalAdapter);
        typeHorizontalAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<LifeServiceTypeBody>() {
            @Override
            public void onItemClick(View v, List<LifeServiceTypeBody> data, int position) {
                // Tapping the already-selected chip does nothing; otherwise exactly one chip ends
                // up selected and page 1 is reloaded with its ID.
                if (!typeHorizontalAdapter.getItem(position).isSelect) {
                    for (int i = 0; i < typeHorizontalAdapter.getItems().size(); i++) {
                        typeHorizontalAdapter.getItem(i).isSelect = i == position;
                    }
                    mServiceTypeId = typeHorizontalAdapter.getItem(position).serviceTypeId;
                    typeHorizontalAdapter.notifyDataSetChanged();
                    queryLifeService(false);
                }
            }
        });

        if (lifeServiceTypeBodyArrayList != null) {
            // Inserted after onPrepare marked the selection, so the selected type moves to index
            // mPosition + 1 and the new leading entry starts unselected.
            lifeServiceTypeBodyArrayList.add(0, new LifeServiceTypeBody("全部", "", false));
            typeHorizontalAdapter.setItems(lifeServiceTypeBodyArrayList);
        }
    }

    private void initServiceMerchantRecyclerView() {
        serviceMerchantAdapter = new ServiceMerchantAdapter(this);
        recycler_merchant.setLayoutManager(new LinearLayoutManager(this));
        recycler_merchant.setAdapter(serviceMerchantAdapter);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        queryLifeService(false);
    }

    @OnClick({R.id.tv_search_content})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_content) {
            // Opens the search screen; a search made there returns to this class through
            // startActivity(Context, String).
            startActivity(LifeServiceSearchActivity.class);
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        // The spinners are stopped before the success check, so they stop even when the body
        // reports failure.
        if ( swipeLayout!= null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
        if (body.isSuccess()) {
            if (response.url().contains("pageQuery")) {
                List<LifeServiceBody> lifeServiceBodies = JsonParser.parseJSONArray(LifeServiceBody.class, body.getData());
                // Page 1 comes from a refresh or a new filter and replaces the list; later pages
                // come from load-more and are appended.
                if (PAGE == 1) {
                    serviceMerchantAdapter.setItems(lifeServiceBodies);
                } else {
                    serviceMerchantAdapter.addItems(lifeServiceBodies);
                }
            }
        } else {
            // Undoes the load-more increment when the server rejects the page, for example PAGE 3
            // goes back to 2.
            if (PAGE > 1) {
                PAGE--;
            }
        }

    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        if (PAGE > 1) {
            PAGE--;
        }
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    private void queryLifeService(boolean isLoad) {
        if (isLoad) {
            // PAGE changes now, before any location arrives; the request sends whatever PAGE holds
            // when the fix comes in.
            PAGE++;
        } else {
            PAGE = 1;
        }
        // The query is deferred to the location callback, and the listener clears itself after the
        // first fix, so each call sends one request.
        LocationHelper.getInstance().setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                lifeServiceApi.pageQuery(PAGE, mSearchContent, String.valueOf(aMapLocation.getLatitude()), String.valueOf(aMapLocation.getLongitude()), mServiceTypeId, LifeServicesActivity.this);
                LocationHelper.getInstance().clearLocationListener();
            }
        });
    }

    @Override
    public void onSwipeLoad() {
        queryLifeService(true);
    }


    @Override
    public void onSwipeRefresh() {
        queryLifeService(false);
    }

    @Override
    protected void onDestroy() {
        // Clearing the listener stops a pending fix from sending a request for a destroyed screen.
        LocationHelper.getInstance().clearLocationListener();
        super.onDestroy();
    }
}
