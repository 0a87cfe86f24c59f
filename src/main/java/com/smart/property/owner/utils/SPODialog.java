/*
 * Builds and shows two modal dialogs from one shared SPODialog instance: one picks a payment
 * option out of three, and one collects a text comment. Each public method sets up a
 * Dialog.Builder the same way, injects a view holder's annotated fields from the built content
 * view, wires the click listeners and shows the dialog. The payment dialog records the chosen
 * option in methodOfPaymentPosition through switchMethodOfPayment, and confirm reads that value
 * back before calling the listener. Both confirm buttons dismiss the dialog before validating, so
 * a failed check ends with a toast and a closed dialog.
 */
package com.smart.property.owner.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.annotation.ViewInject;
import com.android.annotation.ViewUtils;
import com.android.app.dialog.Dialog;
import com.android.utils.Screen;
import com.android.view.ShapeButton;
import com.smart.property.owner.R;
import com.smart.property.owner.listener.OnMethodOfPaymentListener;
import com.smart.property.owner.listener.OnReportRepairCommentListener;

public class SPODialog {
    private Context context;
    /**
     * Single shared instance, created lazily by with(). Its context is replaced on every with()
     * call, so dialogs use the most recent caller's context.
     */
    private static SPODialog dialog;
    /**
     * Index of the selected payment option: -1 means none, 0 is the points row, 1 is tv_wx and 2
     * is tv_zfb. Each methodOfPayment call overwrites it with its initial argument, so passing -1
     * starts the dialog with nothing selected.
     */
    private int methodOfPaymentPosition=-1;

    public SPODialog(Context context) {
        this.context = context;
    }

    public void setContext(Context context){
        this.context = context;
    }

    /**
     * Double-checked lazy creation: the null check runs again inside the lock, so two threads that
     * both pass the first check still create only one object. The context is set on every call,
     * including the first one, where it is the same context that was passed to the constructor.
     */
    public static SPODialog with(Context context){
        if(dialog == null){
            synchronized (SPODialog.class) {
                if(dialog == null){
                    dialog = new SPODialog(context);
                }
            }

        }
        dialog.setContext(context);
        return dialog;
    }

    public class MethodOfPaymentViewHolder {
        @ViewInject(R.id.rl_integral)
        private RelativeLayout rl_integral;
        @ViewInject(R.id.tv_integral_value)
        private TextView tv_integral_value;
        @ViewInject(R.id.iv_integral_circle)
        private ImageView iv_integral_circle;
        @ViewInject(R.id.tv_wx)
        private TextView tv_wx;
        @ViewInject(R.id.tv_zfb)
        private TextView tv_zfb;
        @ViewInject(R.id.btn_cancel)
        private ShapeButton btn_cancel;
        @ViewInject(R.id.btn_confirm)
        private ShapeButton btn_confirm;
    }

    // 缴费
    public void methodOfPayment(int methodOfPayment, int userIntegral, int payIntegral, boolean hasPointsRule, OnMethodOfPaymentListener listener){
        // methodOfPayment is the option selected at the start (-1 for none, or 0 to 2 as in
        // switchMethodOfPayment). userIntegral and payIntegral only feed the label and the confirm
        // check. The width is 85 percent of the screen, so 1080 px gives 918. Back and outside
        // touches are disabled, so only the two buttons close the dialog.
        Dialog.Builder builder = new Dialog.Builder(context);
        builder.gravity(Gravity.CENTER);
        builder.width((int) (Screen.width() * 0.85f));
        builder.height(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.themeResId(Dialog.THEME_TRANSLUCENT);
        builder.layoutResId(R.layout.dialog_method_of_payment);
        builder.canceledOnTouchOutside(false);
        builder.cancelable(false);
        builder.animResId(Dialog.ANIM_ZOOM);
        MethodOfPaymentViewHolder holder = new MethodOfPaymentViewHolder();
        Dialog dialog = builder.build();
        // This must run after build(), so that contentView exists, and before any holder field is
        // used below.
        ViewUtils.inject(holder, dialog.contentView);
        // Applying the initial selection here also resets methodOfPaymentPosition from any earlier
        // dialog shown by the shared instance.
        switchMethodOfPayment(methodOfPayment,holder);
        if(hasPointsRule){
            holder.rl_integral.setVisibility(View.VISIBLE);
        } else {
            holder.rl_integral.setVisibility(View.GONE);
        }
        // The label always shows both counts, even when the points row is hidden.
        holder.tv_integral_value.setText("您的积分："+userIntegral+"积分  本次需支付："+payIntegral+"积分");

        // Each option row only changes the selection. Nothing reaches the listener until confirm
        // is pressed.
        holder.rl_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchMethodOfPayment(0,holder);
            }
        });
        holder.tv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchMethodOfPayment(1,holder);
            }
        });
        holder.tv_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchMethodOfPayment(2,holder);
            }
        });

        holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes before the checks, so a failed check leaves only a toast, and
                // the dialog has to be opened again.
                dialog.dismiss();
                // The points check applies to the points method alone. With userIntegral 50 and
                // payIntegral 80, confirm shows the shortage toast only with rl_integral selected.
                if(methodOfPaymentPosition == 0 && userIntegral < payIntegral){
                    Toast.makeText(context, "积分不足", Toast.LENGTH_SHORT).show();
                    return;
                };
                // This is reached with -1 only when the dialog opened with no selection and no
                // option was clicked.
                if(methodOfPaymentPosition==-1){
                    Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener receives 0, 1 or 2 after a click. Otherwise it receives whatever
                // value was passed as the initial methodOfPayment.
                if(listener!=null){
                    listener.onMethodOfPayment(methodOfPaymentPosition);
                }
            }
        });
        dialog.show();
    }

    /**
     * The index is stored first, so any value is recorded even though only 0, 1 and 2 change the
     * icons. Each case puts the check icon on one option and the uncheck icon on the other two.
     * The text rows keep their left drawable and carry the circle on the right.
     */
    private void switchMethodOfPayment(int methodOfPayment,MethodOfPaymentViewHolder holder){
        methodOfPaymentPosition = methodOfPayment;
        switch (methodOfPayment){
            case 0:
                holder.iv_integral_circle.setImageResource(R.mipmap.ic_circle_check);
                holder.tv_wx.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_wechat,0,R.mipmap.ic_circle_uncheck,0);
                holder.tv_zfb.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_alipay,0,R.mipmap.ic_circle_uncheck,0);
                break;
            case 1:
                holder.iv_integral_circle.setImageResource(R.mipmap.ic_circle_uncheck);
                holder.tv_wx.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_wechat,0,R.mipmap.ic_circle_check,0);
                holder.tv_zfb.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_alipay,0,R.mipmap.ic_circle_uncheck,0);
                break;
            case 2:
                holder.iv_integral_circle.setImageResource(R.mipmap.ic_circle_uncheck);
                holder.tv_wx.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_wechat,0,R.mipmap.ic_circle_uncheck,0);
                holder.tv_zfb.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_alipay,0,R.mipmap.ic_circle_check,0);
                break;
        }
    }

    public class ReportRepairCommentViewHolder {
        @ViewInject(R.id.et_content)
        private EditText et_content;
        @ViewInject(R.id.btn_cancel)
        private ShapeButton btn_cancel;
        @ViewInject(R.id.btn_confirm)
        private ShapeButton btn_confirm;
    }

    /**
     * Shows the comment dialog with the same window settings as the payment dialog. Confirm
     * rejects text that is empty after trimming (three spaces, for example) with a toast, but the
     * listener receives the untrimmed text.
     */
    public void reportRepairComment(OnReportRepairCommentListener listener){
        Dialog.Builder builder = new Dialog.Builder(context);
        builder.gravity(Gravity.CENTER);
        builder.width((int) (Screen.width() * 0.85f));
        builder.height(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.themeResId(Dialog.THEME_TRANSLUCENT);
        builder.layoutResId(R.layout.dialog_comment);
        builder.canceledOnTouchOutside(false);
        builder.cancelable(false);
        builder.animResId(Dialog.ANIM_ZOOM);
        ReportRepairCommentViewHolder holder = new ReportRepairCommentViewHolder();
        Dialog dialog = builder.build();
        ViewUtils.inject(holder, dialog.contentView);

        holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes before the empty check, so empty input also closes the dialog.
                dialog.dismiss();
                if(holder.et_content.getText().toString().trim().isEmpty()){
                    Toast.makeText(context, "请输入评价内容", Toast.LENGTH_SHORT).show();
                    return;
                };
                if(listener!=null){
                    listener.onReportRepairComment(holder.et_content.getText().toString());
                }
            }
        });
        dialog.show();
    }
}
