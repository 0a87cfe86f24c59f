/*
 * Shows a two-level product category browser: a vertical list of top-level categories and, beside
 * it, a three-column grid of the selected category's children. onPrepare creates the API object
 * and both adapters. onHttpRequest asks for the full category tree, and onHttpSucceed fills both
 * lists with the first category preselected. Clicking another category moves the single selection
 * flag to it, updates the heading text and swaps the grid's items, while the search bar opens
 * MallSearchActivity. Both adapters must exist before the category response is handled, because
 * the success handler writes to them directly.
 */
package com.smart.property.owner.mall;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MallApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.mall.adapter.ClassificationFirstAdapter;
import com.smart.property.owner.mall.adapter.ClassificationSecondAdapter;
import com.smart.property.owner.mall.body.ProductTypeBody;

import java.util.ArrayList;
import java.util.List;

public class ClassificationActivity extends BaseAty {

    @ViewInject(R.id.tv_mall_search)
    private TextView tv_mall_search;
    @ViewInject(R.id.recycler_first)
    private RecyclerView recycler_first;
    @ViewInject(R.id.recycler_second)
    private RecyclerView recycler_second;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;
    private MallApi mallApi;
    private ClassificationFirstAdapter classificationFirstAdapter;
    private ClassificationSecondAdapter classificationSecondAdapter;
    /**
     * Starts empty and is replaced wholesale by the parsed response, so click handling indexes
     * into whatever the last successful category load returned.
     */
    private List<ProductTypeBody> productTypeBodyList = new ArrayList<>();

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setStatusBarColor(R.color.color_white);
        setNavigationTitle("社区商城");
        mallApi = new MallApi();
        initFirstRecyclerView();
        initSecondRecyclerView();
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        mallApi.goodsTypeAll(this);
    }

    private void initFirstRecyclerView() {
        recycler_first.setLayoutManager(new LinearLayoutManager(this));
        classificationFirstAdapter = new ClassificationFirstAdapter(this);
        classificationFirstAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<ProductTypeBody>() {
            @Override
            public void onItemClick(View view, List<ProductTypeBody> items, int position) {
                // Clicking the category that is already selected does nothing, which skips a
                // redundant refresh of both lists.
                if (!items.get(position).isSelect()) {
                    // Clears every other flag so exactly one item stays marked; for example,
                    // clicking position 2 in a list of four leaves the flags false, false, true,
                    // false.
                    for (int i = 0; i < items.size(); i++) {
                        if (i == position) {
                            items.get(i).setSelect(true);
                        } else {
                            items.get(i).setSelect(false);
                        }
                    }
                    tv_type.setText(productTypeBodyList.get(position).getGoodsTypeName());
                    // A full refresh is used because two rows change state here, the old selection
                    // and the new one.
                    classificationFirstAdapter.notifyDataSetChanged();
                    classificationSecondAdapter.setItems(productTypeBodyList.get(position).getChildList());
                }
            }
        });
        recycler_first.setAdapter(classificationFirstAdapter);
    }

    private void initSecondRecyclerView() {
        recycler_second.setLayoutManager(new GridLayoutManager(this, 3));
        classificationSecondAdapter = new ClassificationSecondAdapter(this);
        recycler_second.setAdapter(classificationSecondAdapter);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // Responses are routed by URL substring, since the activity itself is the listener for
            // its requests.
            if (response.url().contains("goodsTypeAll")) {
                productTypeBodyList = JsonParser.parseJSONArray(ProductTypeBody.class, body.getData());
                // An empty or missing tree leaves both lists and the heading unchanged.
                if (productTypeBodyList != null && productTypeBodyList.size() > 0) {
                    // The first category is selected by default so the grid starts out showing its
                    // children.
                    productTypeBodyList.get(0).setSelect(true);
                    tv_type.setText(productTypeBodyList.get(0).getGoodsTypeName());
                    classificationFirstAdapter.setItems(productTypeBodyList);
                    classificationSecondAdapter.setItems(productTypeBodyList.get(0).getChildList());
                }
            }
        }
    }

    @OnClick({R.id.searchView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchView:
                startActivity(MallSearchActivity.class);
                break;
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_classification;
    }
}
