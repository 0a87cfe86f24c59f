/*
 * A dialog anchored at the bottom of the screen that lists the coupons for an order. A tap on a
 * coupon whose isAvailable is "1" closes the dialog and toggles that coupon's isSelect flag,
 * keeping at most one coupon selected. The listener then receives the whole list, changed in
 * place, with the selected index, or -1 when the tapped coupon was deselected. Taps on any other
 * coupon are ignored.
 */
package com.smart.property.owner.mall.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.annotation.ViewInject;
import com.android.app.dialog.Dialog;
import com.android.app.page.BaseActivity;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.adapter.SelectCouponAdapter;
import com.smart.property.owner.mall.body.ConfirmOrderCouponBody;
import com.smart.property.owner.widget.DefaultDialog;

import java.util.List;

//选择优惠券
public class SelectCouponDialog extends DefaultDialog {

    @ViewInject(R.id.recycler_coupon)
    private MaxHeightRecyclerView recycler_coupon;

    private SelectCouponAdapter selectCouponAdapter;

    BaseActivity activity;
    private List<ConfirmOrderCouponBody>  confirmOrderCouponBodyList;
    /**
     * The listener is taken here, before initView, so it is set before any click can occur.
     */
    public SelectCouponDialog(Context context, BaseActivity activity,List<ConfirmOrderCouponBody> confirmOrderCouponBodyList,OnSelectCouponListener listener) {
        super(context);
        this.activity = activity;
        this.listener = listener;
        this.confirmOrderCouponBodyList = confirmOrderCouponBodyList;
        initView();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_select_coupon_dialog;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getAnimations() {
        return Dialog.ANIM_BOTTOM;
    }

    @Override
    protected void initView() {
        recycler_coupon.setLayoutManager(new LinearLayoutManager(mContext));
        selectCouponAdapter = new SelectCouponAdapter(activity);
        recycler_coupon.setAdapter(selectCouponAdapter);
        selectCouponAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<ConfirmOrderCouponBody>() {
            @Override
            public void onItemClick(View view, List<ConfirmOrderCouponBody> dataList, int position) {
                // Coupons not marked "1" are ignored and the dialog stays open. isAvailable must
                // be non-null, since equals is called on it.
                if(selectCouponAdapter.getItem(position).isAvailable.equals("1")){
                    dismiss();
                    //取消选中状态
                    if(selectCouponAdapter.getItem(position).isSelect){
                        selectCouponAdapter.getItem(position).isSelect=false;
                        if(listener!=null){
                            listener.onSelectCoupon(selectCouponAdapter.getItems(),-1);
                        }
                    }else{//选中某个条目
                        // Makes this coupon the only selected one. For example, tapping index 1 of
                        // three coupons gives flags false, true, false and reports index 1.
                        for (int i = 0; i < selectCouponAdapter.getItems().size(); i++) {
                            selectCouponAdapter.getItem(i).isSelect = i == position;
                        }
                        if(listener!=null){
                            listener.onSelectCoupon(selectCouponAdapter.getItems(),position);
                        }
                    }
                }
            }
        });
        selectCouponAdapter.setItems(confirmOrderCouponBodyList);
    }

    /**
     * May be null; the flags are still updated, but nobody is told.
     */
    private OnSelectCouponListener listener;

    public interface OnSelectCouponListener{

        void onSelectCoupon( List<ConfirmOrderCouponBody> confirmOrderCouponBodyList,int index);
    }
}
