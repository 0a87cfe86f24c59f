/*
 * A centred dialog, with width factor 0.9, that lists the group-buy teams passed in by the caller,
 * one row each. Only taps on a row's tv_goTo_group view are handled. A team whose type is "1"
 * shows a "cannot join" toast; any other team is handed to the listener. The dialog does not
 * dismiss itself after a choice.
 */
package com.smart.property.owner.mall.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.adapter.ProductGroupMoreAdapter;
import com.smart.property.owner.mall.body.ProductDetailsBody;
import com.smart.property.owner.widget.DefaultDialog;

import java.util.List;

//选择拼团
public class ProductGroupDialog extends DefaultDialog{

    @ViewInject(R.id.recycler_group)
    private MaxHeightRecyclerView recycler_group;

    private ProductGroupMoreAdapter productGroupMoreAdapter;

    private BaseActivity activity;

    private List<ProductDetailsBody.CollageGroupListBean> groupListBeanList;


    /**
     * Both fields are set before initView, which builds the adapter from activity and loads the
     * list into it.
     */
    public ProductGroupDialog(Context context, BaseActivity activity, List<ProductDetailsBody.CollageGroupListBean> groupListBeanList) {
        super(context);
        this.activity = activity;
        this.groupListBeanList = groupListBeanList;
        initView();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.view_product_group_dialog;
    }

    @Override
    protected void initView() {
        recycler_group.setLayoutManager(new LinearLayoutManager(mContext));
        productGroupMoreAdapter = new ProductGroupMoreAdapter(activity);
        recycler_group.setAdapter(productGroupMoreAdapter);
        productGroupMoreAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<ProductDetailsBody.CollageGroupListBean>() {
            @Override
            public void onItemClick(View view, List<ProductDetailsBody.CollageGroupListBean> dataList, int position) {
                // Clicks elsewhere in a row are ignored; only the join view acts.
                if(view.getId()==R.id.tv_goTo_group){
                    // type is compared with "1" by calling equals on the field, so every team must
                    // carry a non-null type.
                    if(productGroupMoreAdapter.getItem(position).type.equals("1")){
                        Toast.makeText(mContext,"不可参与该拼团",Toast.LENGTH_SHORT).show();
                    }else{
                        if(listener!=null){
                            listener.onSelectGroup(dataList.get(position));
                        }
                    }
                }
            }
        });
        productGroupMoreAdapter.setItems(groupListBeanList);
    }

    @Override
    public float getWidth() {
        return 0.9f;
    }

    /**
     * Can be set after construction; while it is null, taps on joinable teams do nothing.
     */
    private OnSelectGroupListener listener;

    public void setSelectGroupListener(OnSelectGroupListener listener) {
        this.listener = listener;
    }

    public interface OnSelectGroupListener {

        void onSelectGroup(ProductDetailsBody.CollageGroupListBean collageGroupListBean);

    }
}
