/*
 * A dialog anchored at the bottom of the screen that lets the user pick one SKU of a product and a
 * quantity, then hands the choice to a listener. The SKU list either comes in through the
 * constructor or is fetched through MallApi, with the dialog itself as the HTTP callback. On both
 * paths the first entry is marked selected and stored in mSelectAttributeBody. showSelectAttribute
 * reads that field to fill the photo, price, stock and quantity cap, choosing the price and stock
 * fields by the SKU's type (-2, -1 or anything else). The save button checks the quantity against
 * the same stock field before dismissing and reporting SKU, start type, count and position.
 */
package com.smart.property.owner.mall.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.annotation.ViewInject;
import com.android.app.dialog.Dialog;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.android.widget.RecyclerAdapter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MallApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.mall.adapter.ProductAttributeAdapter;
import com.smart.property.owner.mall.body.ProductAttributeBody;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.widget.DefaultDialog;

import java.util.ArrayList;
import java.util.List;

//商品规格选择
public class ProductAttributeDialog extends DefaultDialog implements OnHttpListener {

    /**
     * The start-type constants are stored in mStartType and passed back to the listener. Within
     * this class only TYPE_GROUP_ALONE changes what is shown: a group SKU then displays
     * sellingPrice instead of collagePrice.
     */
    public static final int TYPE_ADD_CART = 10000;	// 添加购物车
    public static final int TYPE_BUY_NOW  = 20000;	// 立即购买
    public static final int TYPE_DEFAULT  = 30000;	// 默认不参与操作，只是单纯的用户选择属性
    public static final int TYPE_MERCHANT_ADD_CART  = 40000;	//商家添加购物车
    public static final int TYPE_GROUP_ALONE  = 50000;	//单独购买
    public static final int TYPE_GROUP  = 60000;	//发起拼团

    @ViewInject(R.id.iv_close)
    private ImageView iv_close;

    @ViewInject(R.id.iv_product_photo)
    private ImageView iv_product_photo;

    @ViewInject(R.id.tv_product_attribute)
    private TextView tv_product_attribute;

    @ViewInject(R.id.tv_product_price)
    private TextView tv_product_price;

    @ViewInject(R.id.tv_product_oldPrice)
    private TextView tv_product_oldPrice;

    @ViewInject(R.id.tv_product_stock)
    private TextView tv_product_stock;

    @ViewInject(R.id.numberView)
    private NumberChangeView numberView;

    @ViewInject(R.id.recycler_attribute)
    private MaxHeightRecyclerView recycler_attribute;

    @ViewInject(R.id.btn_save)
    private AppCompatButton btn_save;

    private ProductAttributeAdapter productAttributeAdapter;
    /**
     * A null value blocks the save button and resets the header to blank text with a quantity cap
     * of 99.
     */
    private ProductAttributeBody mSelectAttributeBody; //已选的规格

    private String mProductID;

    private MallApi mallApi;

    /**
     * Stays TYPE_DEFAULT when the three-argument constructor is used and setStartType is never
     * called.
     */
    private int mStartType = TYPE_DEFAULT; //默认是没参与举动

    /**
     * Set by the caller and returned unchanged in onAttributeSelect; nothing here reads it
     * otherwise.
     */
    private int mPosition;

    private BaseAty baseAty;

    /**
     * When non-empty, initView uses this list directly and skips the network query. Its first
     * element is marked selected in place.
     */
    private List<ProductAttributeBody> productAttributeBodyList;

    /**
     * With no preloaded list, initView always queries the server for the SKUs of id.
     */
    public ProductAttributeDialog(Context context, BaseAty aty, String id) {
        super(context);
        this.baseAty = aty;
        this.mProductID = id;
        initView();
    }

    /**
     * The fields are assigned before initView because it reads the list and, through
     * showSelectAttribute, the start type.
     */
    public ProductAttributeDialog(Context context, BaseAty aty, String id, List<ProductAttributeBody> productAttributeBodyList,int startType) {
        super(context);
        this.baseAty = aty;
        this.mProductID = id;
        this.mStartType = startType;
        this.productAttributeBodyList = productAttributeBodyList;
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_product_attribute;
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
        initAttributeRecycler();
        // A preloaded list is shown at once with its first SKU chosen; a null or empty list falls
        // back to the server query, which fills the dialog later in onHttpSucceed.
        if(productAttributeBodyList!=null&&productAttributeBodyList.size()!=0){
            productAttributeBodyList.get(0).setSelect(true);
            productAttributeAdapter.setItems(productAttributeBodyList);
            mSelectAttributeBody = productAttributeBodyList.get(0);
            showSelectAttribute();
        }else{
            queryProductAttribute();
        }
        // ERROR_MAX means the count tried to go past the max, which is min(stock, 99) from
        // showSelectAttribute. A shown count of exactly 99 is reported as the purchase cap; any
        // lower count means stock ran out.
        numberView.setChangeListener(new NumberChangeView.NumberChangeListener() {

            @Override
            public void onNumberError(int type) {
                if(type == NumberChangeView.ERROR_MAX) {
                    if(numberView.getShowNumber()==99){
                        Toast.makeText(mContext,"最大购买99件",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(mContext,"库存不足",Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNumberChange(int number, String type) {

            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelectAttributeBody == null) {
                    Toast.makeText(mContext,"请选择规格",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Uses the same type switch as showSelectAttribute, so the check compares against
                // the stock the user was shown. For example, a type -1 SKU with seckillInventory 3
                // and a count of 4 shows the toast and leaves the dialog open.
                int stock;
                switch (mSelectAttributeBody.getType()){
                    case -2:
                        stock = mSelectAttributeBody.collageStock;
                        break;
                    case -1:
                        stock = mSelectAttributeBody.seckillInventory;
                        break;
                    default:
                        stock = mSelectAttributeBody.stock;
                        break;
                }
                if(numberView.getShowNumber() > stock) {//比较用户输入的数量与商品当前库存的数量
                    Toast.makeText(mContext,"库存不足",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes before the listener runs, so the listener may open other
                // screens without this dialog on top.
                dismiss();
                if (attributeSelectListener != null) {
                    attributeSelectListener.onAttributeSelect(mSelectAttributeBody, mStartType, numberView.getShowNumber(),mPosition);
                }
            }
        });
    }

    private OnAttributeSelectListener attributeSelectListener;

    public void setAttributeSelectListener(OnAttributeSelectListener attributeSelectListener) {
        this.attributeSelectListener = attributeSelectListener;
    }

    /**
     * Does nothing until the adapter exists. It reloads when the id changes or the list is still
     * empty. The selection and list are cleared first, so the old SKU is not shown while the
     * request is pending. id must not be null, since equals is called on it.
     */
    public void setProductId(String id) {
        if (productAttributeAdapter != null) {
            if (!id.equals(mProductID) || productAttributeAdapter.getItems().size() == 0) {
                mSelectAttributeBody = null;
                showSelectAttribute();
                productAttributeAdapter.setItems(new ArrayList<>());
                this.mProductID = id;
                queryProductAttribute();
            }
        }
    }

    /**
     * The MallApi instance is created once and reused; the result arrives in onHttpSucceed.
     */
    private void queryProductAttribute() {
        if (mallApi == null) {
            mallApi = new MallApi();
        }
        mallApi.queryGoodsSkuListByGoodsId(mProductID,this);
    }

    //初始化规格列表
    private void initAttributeRecycler() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        //自动换行
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        //水平方向
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        //things to display can all the way fill each line
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        recycler_attribute.setLayoutManager(flexboxLayoutManager);
        ((SimpleItemAnimator) recycler_attribute.getItemAnimator()).setSupportsChangeAnimations(false);
        // Without baseAty no adapter is created or attached, and setProductId and onHttpSucceed
        // then change nothing.
        if (baseAty != null) {
            productAttributeAdapter = new ProductAttributeAdapter(baseAty);
            productAttributeAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<ProductAttributeBody>() {
                @Override
                public void onItemClick(View view, List<ProductAttributeBody> dataList, int position) {
                    // Tapping the already-selected SKU is ignored. Otherwise the loop leaves
                    // exactly one item selected, the list is redrawn, and the header is updated.
                    if (!productAttributeAdapter.getItem(position).isSelect()) {
                        for (int i = 0; i < productAttributeAdapter.getItems().size(); i++) {
                            productAttributeAdapter.getItem(i).setSelect(position == i);
                        }
                        productAttributeAdapter.notifyDataSetChanged();
                        mSelectAttributeBody = productAttributeAdapter.getItem(position);
                        showSelectAttribute();
                    }
                }
            });
        }
        if (productAttributeAdapter != null) {
            recycler_attribute.setAdapter(productAttributeAdapter);
        }
    }

    /**
     * Each call resets the quantity to 1 and caps it at the lower of the chosen stock and 99. A
     * stock of 150 gives a cap of 99; a stock of 40 gives a cap of 40; a stock of 0 gives a cap of
     * 0.
     */
    public void showSelectAttribute() {
        if (mSelectAttributeBody != null) {
            ImageLoader.showRadius(ImageLoader.getImageUrl(mSelectAttributeBody.imgUri), iv_product_photo, DefaultUtils.dip2px(5));
            tv_product_attribute.setText("已选：" + mSelectAttributeBody.goodsSkuName);
            numberView.setShowNumber(1);
            switch (mSelectAttributeBody.getType()){
                case -2: //拼团
                    if(mStartType==TYPE_GROUP_ALONE){
                        tv_product_price.setText( mSelectAttributeBody.sellingPrice);
                    }else{
                        tv_product_price.setText(mSelectAttributeBody.collagePrice);
                    }
                    tv_product_stock.setText("库存" + mSelectAttributeBody.collageStock);
                    numberView.setMaxNumber(mSelectAttributeBody.collageStock<=99?mSelectAttributeBody.collageStock:99);
                    break;
                case -1://秒杀
                    tv_product_price.setText( mSelectAttributeBody.seckillPrice);
                    tv_product_stock.setText("库存" + mSelectAttributeBody.seckillInventory);
                    numberView.setMaxNumber(mSelectAttributeBody.seckillInventory<=99?mSelectAttributeBody.seckillInventory:99);
                    break;
                default: //普通商品
                    tv_product_price.setText( mSelectAttributeBody.sellingPrice);
                    tv_product_stock.setText("库存" + mSelectAttributeBody.stock);
                    numberView.setMaxNumber(mSelectAttributeBody.stock<=99?mSelectAttributeBody.stock:99);
                    break;
            }
        } else {
            // With no SKU chosen, the cap is the plain 99 limit and all header texts are cleared.
            numberView.setShowNumber(1);
            numberView.setMaxNumber(99);
            tv_product_price.setText("");
            tv_product_attribute.setText("");
            tv_product_stock.setText("");
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        // Only the SKU-list URL is handled. An empty or null result leaves the current state as it
        // is, which after setProductId means a blank header. A non-success body shows the server
        // message instead.
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            if (response.url().contains("queryGoodsSkuListByGoodsId")) {
                if (productAttributeAdapter != null) {
                    List<ProductAttributeBody> beans = JsonParser.parseJSONArray(ProductAttributeBody.class, body.getData());
                    if (beans != null && beans.size() > 0) {
                        // The first SKU is flagged before setItems so it is drawn as selected on
                        // the first bind.
                        beans.get(0).setSelect(true);
                        mSelectAttributeBody = beans.get(0);
                        showSelectAttribute();
                        productAttributeAdapter.setItems(beans);
                    }
                }
            }
        } else {
            Toast.makeText(mContext,body.getMsg(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHttpFailure(HttpResponse response) {

    }

    public void setStartType(int startType) {
        this.mStartType = startType;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    /**
     * count is the quantity shown when save was pressed, already checked against stock.
     */
    public interface OnAttributeSelectListener {

        void onAttributeSelect(ProductAttributeBody attributeBody, int startType, int count,int position);

    }
}
