/*
 * Base dialog that inflates a subclass layout in its constructor, injects the subclass's annotated
 * views into itself, and sizes and positions its window each time it starts. Subclasses supply the
 * layout id and initView, and can override the gravity, the animation, the width as a fraction of
 * the screen, and the height in dp.
 */
package com.smart.property.owner.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.annotation.ViewUtils;
import com.android.utils.Screen;
import com.smart.property.owner.R;
import com.smart.property.owner.app.SPO;

public abstract class DefaultDialog extends Dialog {
    protected View dialogView;
    protected Context mContext;

    public DefaultDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
        // getLayoutId runs inside the superclass constructor, before subclass fields are assigned,
        // so it cannot depend on them.
        dialogView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        // This fills the @ViewInject fields declared on the subclass, so they can be used once
        // super returns. initView is not called here.
        ViewUtils.inject(this, dialogView);
        setContentView(dialogView);
    }

    public boolean isTouchCancel() {
        return false;
    }

    /**
     * 动画效果
     */
    public int getAnimations() {
        return com.android.app.dialog.Dialog.ANIM_ZOOM;
    }

    /**
     * 控制dialog位置
     *
     * @return Gravity.CENTER, Gravity.BOTTOM, Gravity.TOP, Gravity.LEFT,Gravity.RIGHT
     */
    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * dialog的宽度
     */
    public float getWidth() {
        // Fraction of the screen width; 1.0 fills the full width.
        return 1.0f;
    }

    /**
     * dialog的高度
     */
    public int getHeight() {
        // Height in dp; 0 means wrap content.
        return 0;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setGravity(getGravity());
        getWindow().getAttributes().windowAnimations = getAnimations();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Zeroing the decor padding keeps the window's own padding from shrinking the computed
        // width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        lp.width = (int) (getWidth() * Screen.width());
        lp.height = (getHeight() == 0)
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : dip2px(getHeight());
        getWindow().setAttributes(lp);
    }

    private static int dip2px(float dpValue) {
        final float scale = SPO.app.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
