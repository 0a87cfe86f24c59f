/*
 * Shows a bottom-anchored cart summary for one merchant: the list of cart entries, their total
 * price and entry count, with cancel, clear and submit actions. The constructor stores the
 * activity, merchant id and list, then builds the views. setShoppingCartBodyList refills the
 * adapter and recomputes the totals each time it is called. While the dialog is started it is
 * registered on the default EventBus, so quantity-change events from the list are sent to the
 * server and, on success, applied to the adapter item and rebroadcast as cart-change events.
 * Clearing and quantity changes report back only through those events, and the clear path leaves
 * the dialog's own list as it is.
 */
package com.smart.property.owner.mall.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.annotation.ViewInject;
import com.android.app.dialog.Dialog;
import com.android.app.page.BaseActivity;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MallApi;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.mall.adapter.SettlementProductAdapter;
import com.smart.property.owner.mall.body.ShoppingCartArrayBody;
import com.smart.property.owner.mall.event.EventShoppingCartChangerProduct;
import com.smart.property.owner.mall.event.EventShoppingCartNumberChange;
import com.smart.property.owner.widget.DefaultDialog;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 结算
 */
public class SettlementDialog extends DefaultDialog implements DialogInterface.OnDismissListener {

    @ViewInject(R.id.iv_merchant_shoppingCart)
    private ImageView iv_merchant_shoppingCart;
    @ViewInject(R.id.tv_merchant_nullTips)
    private TextView tv_merchant_nullTips;
    @ViewInject(R.id.tv_merchant_price)
    private TextView tv_merchant_price;
    @ViewInject(R.id.tv_product_bottomNumber)
    private TextView tv_product_bottomNumber;
    @ViewInject(R.id.recycler_product)
    private MaxHeightRecyclerView recycler_product;
    @ViewInject(R.id.tv_cancel)
    private TextView tv_cancel;
    @ViewInject(R.id.tv_clear)
    private TextView tv_clear;
    @ViewInject(R.id.tv_product_number)
    private TextView tv_product_number;
    @ViewInject(R.id.tv_merchant_submit)
    private TextView tv_merchant_submit;
    @ViewInject(R.id.tv_total)
    private TextView tv_total;

    /**
     * Current entries backing the dialog. setShoppingCartBodyList replaces them, and the clear
     * button reads them to skip the server call when the cart is empty.
     */
    private List<ShoppingCartArrayBody> shoppingCartBodyList;

    private SettlementProductAdapter productAdapter;

    /**
     * Created on the first quantity change or clear request and reused afterwards.
     */
    private MallApi mallApi;

    /**
     * Identifies which merchant's cart the clear request empties.
     */
    private String mMerchantId;

    private BaseActivity activity;

    public interface OnSettlementListener {
        void onConfirm();
    }

    /**
     * Called after the submit button has dismissed the dialog. It may be null, in which case
     * submit only closes the dialog.
     */
    public OnSettlementListener listener;

    public SettlementDialog(Context context, BaseActivity activity, String merchantId, List<ShoppingCartArrayBody> shoppingCartBodyList) {
        super(context);
        // Registers this dialog as its own dismiss listener so onDismiss can unregister it from
        // EventBus; without this the dialog would stay subscribed after closing.
        setOnDismissListener(this);
        this.activity = activity;
        this.mMerchantId = merchantId;
        this.shoppingCartBodyList = shoppingCartBodyList;
        // initView runs after the fields are assigned because it reads activity to build the
        // adapter and shoppingCartBodyList for the first fill.
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_settlement_dialog;
    }

    @Override
    protected void initView() {
        recycler_product.setLayoutManager(new LinearLayoutManager(mContext));
        // 屏蔽 itemView Change 动画
        ((SimpleItemAnimator) recycler_product.getItemAnimator()).setSupportsChangeAnimations(false);
        productAdapter = new SettlementProductAdapter(activity);
        recycler_product.setAdapter(productAdapter);

        // Fills the new adapter and sets the empty or non-empty state through the same path that
        // later refreshes use.
        setShoppingCartBodyList(shoppingCartBodyList);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty list sends no clear request.
                if (shoppingCartBodyList != null && shoppingCartBodyList.size() != 0) {
                    clearShoppingCar();
                }
            }
        });

        tv_merchant_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first also unregisters from EventBus through onDismiss, before the
                // listener runs.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setOnSettlementListener(OnSettlementListener listener) {
        this.listener = listener;
    }

    /**
     * Treats null or empty as the empty-cart state: a grey, disabled submit button, the empty tip
     * shown, price and badge hidden, and a count of 0.
     */
    public void setShoppingCartBodyList(List<ShoppingCartArrayBody> list) {
        this.shoppingCartBodyList = list;
        // Guards the case where the adapter has not been created yet.
        if (productAdapter != null) {
            productAdapter.setItems(list);
        }

        if (list == null || list.size() == 0) {
            iv_merchant_shoppingCart.setImageResource(R.mipmap.ic_merchant_shopping_cart_null);
            tv_merchant_nullTips.setVisibility(View.VISIBLE);
            tv_merchant_price.setVisibility(View.GONE);
            tv_product_bottomNumber.setVisibility(View.GONE);
            tv_merchant_submit.setEnabled(false);
            tv_product_number.setText("共计0件商品");
            tv_total.setVisibility(View.GONE);
            tv_merchant_submit.setBackgroundColor(Color.parseColor("#cccccc"));
        } else {
            iv_merchant_shoppingCart.setImageResource(R.mipmap.ic_merchant_shopping_cart);
            tv_merchant_nullTips.setVisibility(View.GONE);
            tv_merchant_submit.setEnabled(true);
            tv_total.setVisibility(View.VISIBLE);
            tv_merchant_submit.setBackgroundResource(R.drawable.shape_merchant_submit_bg);
            // The count is the number of entries, not units, so entries with counts 2, 1 and 5
            // show 共计3件商品.
            tv_product_number.setText("共计" + list.size() + "件商品");

            // Starts from 0.00 and adds price times count for each entry. For prices 12.50 and
            // 3.00 with counts 2 and 1, this gives 25.00 + 3.00 = 28.00, shown after the unit
            // string.
            BigDecimal bigDecimal = new BigDecimal("0.00");
            for (int i = 0; i < list.size(); i++) {
                bigDecimal = bigDecimal.add(new BigDecimal(list.get(i).getSellingPrice()).multiply(new BigDecimal(list.get(i).getGoodsNumber())));
            }
            tv_merchant_price.setText(mContext.getString(R.string.unit) + bigDecimal);
            tv_merchant_price.setVisibility(View.VISIBLE);

            // Shows the entry count as text.
            tv_product_bottomNumber.setText(list.size() + "");
            tv_product_bottomNumber.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Delivered on the main thread, and only between the registration in onStart and the
     * unregistration in onDismiss.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventShoppingCartNumberChange(EventShoppingCartNumberChange eventBus) {
        // Always passes a step of 1, so an add raises the count by one just as a minus lowers it
        // by one.
        changeShoppingCar(eventBus.goodsSkuId, 1, eventBus.position, eventBus.type, eventBus.goodsId);
    }

    /**
     * 修改购物车数量
     */
    private void changeShoppingCar(String goodsSkuID, int shoppingItemNum, int position, String type, String goodsId) {
        if (mallApi == null) mallApi = new MallApi();
        mallApi.addShoppingCar(shoppingItemNum, goodsSkuID, type, new OnHttpListener() {
            @Override
            public void onHttpSucceed(HttpResponse response) {
                Body body = JsonParser.parseJSONObject(Body.class, response.body());
                if (body.isSuccess()) {

                    // The local count changes only after the server accepts the change. CHANGE_ADD
                    // adds the step and CHANGE_MINUS subtracts one. Position is resolved when the
                    // response arrives.
                    int goodsNumber = productAdapter.getItem(position).getGoodsNumber();
                    // Any other type leaves the count unchanged but still writes it back,
                    // refreshes the row and posts the change event.
                    if (type == NumberChangeView.CHANGE_ADD) {
                        goodsNumber += shoppingItemNum;
                    } else if (type == NumberChangeView.CHANGE_MINUS) {
                        goodsNumber -= 1;
                    }
                    productAdapter.getItem(position).setGoodsNumber(goodsNumber);
                    productAdapter.notifyItemChanged(position);
                    // 购物车数量改变了
                    EventBus.getDefault().post(new EventShoppingCartChangerProduct(goodsNumber, goodsId, goodsSkuID));
                }
            }

            // A failed request changes nothing locally and shows nothing to the user.
            @Override
            public void onHttpFailure(HttpResponse response) {

            }
        });
    }

    /**
     * 清空购物车
     */
    private void clearShoppingCar() {
        if (mallApi == null) mallApi = new MallApi();
        mallApi.cleanCar(mMerchantId, new OnHttpListener() {
            @Override
            public void onHttpSucceed(HttpResponse response) {
                Body body = JsonParser.parseJSONObject(Body.class, response.body());
                if (body.isSuccess()) {
                    // Only broadcasts that the cart was cleared; the dialog's list and views stay
                    // as they are until setShoppingCartBodyList is called again.
                    EventBus.getDefault().post(new EventShoppingCartChangerProduct(true));
                } else {
                    // A rejection reported by the server shows its message as a toast, while a
                    // transport failure below is silent.
                    Toast.makeText(mContext, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onHttpFailure(HttpResponse response) {

            }
        });
    }

    @Override
    public int getAnimations() {
        // Uses the library's bottom animation, matching the bottom gravity set below.
        return Dialog.ANIM_BOTTOM;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Ends event delivery; every dismissal path, including cancel and submit, passes through
        // here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers on each start, paired with the unregistration in onDismiss, so showing the
        // dialog again after a dismissal subscribes it again.
        EventBus.getDefault().register(this);
    }


    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
