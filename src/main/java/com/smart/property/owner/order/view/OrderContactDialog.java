package com.smart.property.owner.order.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.dialog.Dialog;
import com.smart.property.owner.R;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.widget.DefaultDialog;

/**
 * Bottom-sheet confirmation shown before phoning a rider, a seller or customer service. The type
 * given at construction sets the title and prompt, and confirming hands the number to the system
 * dialer.
 */
public class OrderContactDialog extends DefaultDialog {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;

    @ViewInject(R.id.tv_cancel)
    private TextView tv_cancel;

    @ViewInject(R.id.tv_submit)
    private TextView tv_submit;

    /**
     * 联系 骑手
     */
    public static final int TYPE_RIDER = 1000;

    /**
     * 联系 卖家
     */
    public static final int TYPE_SELLER = 2000;

    /**
     * 联系 客服
     */
    public static final int TYPE_SERVICE = 3000;


    /**
     * 要拨打的电话号码
     */
    private String mPhone;

    /**
     * 拨打电话的类型 骑手/卖家/客服
     */
    private int mType;

    /**
     * phone is the full number; type is expected to be TYPE_RIDER, TYPE_SELLER or TYPE_SERVICE.
     */
    public OrderContactDialog(Context context, String phone, int type) {
        super(context);
        mPhone = phone;
        mType = type;
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_order_contactr;
    }

    @Override
    public int getAnimations() {
        return Dialog.ANIM_BOTTOM;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initView() {
        // Any other type leaves the title and prompt as the layout defines them, while confirm
        // still dials mPhone.
        if (mType == TYPE_RIDER) {
            tv_title.setText("联系骑手");
            // Rider and seller numbers are masked in the prompt only; the dial intent below still
            // uses the full number.
            tv_phone.setText("您确定要拨打骑手的联系电话吗?\n" + DefaultUtils.maskPhone(mPhone));
        } else if (mType == TYPE_SELLER) {
            tv_title.setText("联系卖家");
            tv_phone.setText("您确定要拨打卖家的联系电话吗?\n" + DefaultUtils.maskPhone(mPhone));
        } else if (mType == TYPE_SERVICE) {
            tv_title.setText("联系客服");
            // The service number is shown as is; rider and seller numbers go through
            // DefaultUtils.maskPhone first.
            tv_phone.setText("您确定要拨打客服的联系电话吗?\n" + mPhone);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, so it is not left showing when the user comes back
                // from the dialer.
                dismiss();
                // ACTION_DIAL with a tel: URI only fills in the dialer, and the user still places
                // the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + mPhone);
                intent.setData(data);
                mContext.startActivity(intent);
            }
        });

    }
}
