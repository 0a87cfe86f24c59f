/*
 * Shows a bottom-anchored dialog with two share choices and a cancel button. The constructor
 * stores the listener and then calls initView to wire the clicks. Each share choice closes the
 * dialog and passes TYPE_FRIEND or TYPE_CIRCLE to OnSelectShareListener, while cancel only closes
 * it.
 */
package com.smart.property.owner.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.dialog.Dialog;
import com.smart.property.owner.R;

public class ShowSelectShareDialog extends DefaultDialog {
    /**
     * Codes handed to onShareType to say which choice was tapped.
     */
    public static final int TYPE_FRIEND = 10000;
    public static final int TYPE_CIRCLE = 20000;

    @ViewInject(R.id.tv_share_friend)
    private TextView tv_share_friend;

    @ViewInject(R.id.tv_share_circle)
    private TextView tv_share_circle;

    @ViewInject(R.id.tv_cancel)
    private TextView tv_cancel;

    private OnSelectShareListener listener;

    /**
     * The listener is set before initView runs, and the click handlers read the field only when
     * clicked; with a null listener the share choices just close the dialog.
     */
    public ShowSelectShareDialog(Context context, OnSelectShareListener listener) {
        super(context);
        this.listener = listener;
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_select_share;
    }

    @Override
    protected void initView() {
        tv_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onShareType(TYPE_FRIEND);
            }
        });

        tv_share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onShareType(TYPE_CIRCLE);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getHeight() {
        // A fixed height reported to DefaultDialog, used together with bottom gravity and the
        // bottom animation.
        return 222;
    }

    @Override
    public int getAnimations() {
        return Dialog.ANIM_BOTTOM;
    }

    public interface OnSelectShareListener {
        void onShareType(int type);
    }
}
