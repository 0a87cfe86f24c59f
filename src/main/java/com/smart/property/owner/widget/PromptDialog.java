/*
 * Shows a confirmation dialog fragment with a title, a content text and up to two buttons. The
 * chained setters only store values in fields. onCreateView inflates the layout, injects its views
 * and applies text, colour and button settings through initView, and onStart applies window
 * gravity, background, dim and animation. The setters must therefore be called before the dialog
 * is shown, because later changes are not copied onto the views. A button click optionally
 * dismisses the dialog and reports BTN_LEFT or BTN_RIGHT to the PromptListener.
 */
package com.smart.property.owner.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.annotation.ViewUtils;
import com.android.app.dialog.Dialog;
import com.smart.property.owner.R;

public class PromptDialog extends DialogFragment {
    /**
     * These constants serve two roles: setBtnShowType uses them to pick which buttons appear, and
     * the listener receives BTN_LEFT or BTN_RIGHT to learn which button was clicked.
     */
    public static final int BTN_DEFAULT = 1000; //默认全显
    public static final int BTN_LEFT = 2000;    //只有左边
    public static final int BTN_RIGHT = 3000;   //只有右边


    private String mContent = "";
    private String mLeftBtnTitle = "";
    private String mRightBtnTitle = "";
    private String mTitle = "";
    private int mBtnShowType = BTN_DEFAULT;
    /**
     * The button colours are colour resource IDs, resolved in initView with
     * getResources().getColor; mBackgroundColor is likewise a resource ID used for the window
     * background.
     */
    private int mLeftBtnColor = R.color.colorBlack;
    private int mDefaultLines = 3;
    private int mRightBtnColor = R.color.promptED0F2F;
    private int mBackgroundColor = R.color.transparent;
    private float dimAmount = .7f;//灰度比
    private boolean mCancelable = false; //是否可以手动取消
    private int mDialogGravity = Gravity.CENTER;

    private int mContentGravity = Gravity.CENTER;
    private int mDialogAnimation = Dialog.ANIM_ZOOM;
    private PromptListener listener;
    private boolean isAutoDismiss = true;

    private int mPromptTitleVisible = View.VISIBLE;
    boolean mShownByMe;
    @ViewInject(R.id.prompt_tv_title)
    TextView promptTvTitle;
    @ViewInject(R.id.prompt_tv_content)
    TextView promptTvContent;
    @ViewInject(R.id.promat_line)
    View promptLine;
    @ViewInject(R.id.prompt_tv_leftbtn)
    TextView promptTvLeftbtn;
    @ViewInject(R.id.prompt_tv_rigftbtn)
    TextView promptTvRightBtn;
    public interface PromptListener {
        //监听按钮
        void onButtonListener(int type);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去掉默认dialog的title显示 这样显示的dialog会填充padding，相应的在onStart要设置背景透明
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置屏蔽点击空白取消属性 手动关闭
        getDialog().setCancelable(mCancelable);
        // The same flag also drives the back-key listener below, so a non-cancelable dialog
        // ignores both outside touches and the back key.
        getDialog().setCanceledOnTouchOutside(mCancelable);//点击空白区域取消dialog
        //键盘监听事件
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) { //不可取消时屏蔽返回键
                    return !mCancelable;
                }
                // Other keys return false, so the dialog handles them as usual.
                return false;
            }
        });
        View view = inflater.inflate(R.layout.view_prompt, null);
        // Fields marked with ViewInject are filled from this view here, so initView must run after
        // this call.
        ViewUtils.inject(this, view);
        initView();

        return view;
    }

    private void initView() {
        promptTvContent.setText(mContent);
        promptTvContent.setGravity(mContentGravity);
        // setLines runs only when the value is exactly 3; any other value, such as
        // setDefaultLines(5), leaves the line count set by the layout.
        if (mDefaultLines == 3)
            promptTvContent.setLines(mDefaultLines);

        // An empty title keeps whatever text the layout defines.
        if (!mLeftBtnTitle.isEmpty()) {
            promptTvLeftbtn.setText(mLeftBtnTitle);
        }
        if (!mRightBtnTitle.isEmpty()) {
            promptTvRightBtn.setText(mRightBtnTitle);
        }

        promptTvLeftbtn.setTextColor(getResources().getColor(mLeftBtnColor));
        promptTvRightBtn.setTextColor(getResources().getColor(mRightBtnColor));

        if (!mTitle.isEmpty()) {
            promptTvTitle.setText(mTitle);
        }

        promptTvTitle.setVisibility(mPromptTitleVisible);

        // BTN_DEFAULT, and any value other than BTN_LEFT and BTN_RIGHT, keeps both buttons and the
        // divider; a single-button type hides the other button and the divider.
        if (mBtnShowType == BTN_LEFT) {
            promptTvRightBtn.setVisibility(View.GONE);
            promptLine.setVisibility(View.GONE);
        } else if (mBtnShowType == BTN_RIGHT) {
            promptTvLeftbtn.setVisibility(View.GONE);
            promptLine.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // getDialog returns null when the fragment is not shown as a dialog, and then the window
        // settings are skipped.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.setGravity(mDialogGravity);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setBackgroundDrawableResource(mBackgroundColor);//默认透明，与dialog去掉title显示设置有关
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;//为了设置暗白比
        // The value -1 keeps the window's default animation. The value is written into the same
        // attributes object held in params, so the setAttributes call below applies it together
        // with dimAmount.
        if (mDialogAnimation != -1)
            getDialog().getWindow().getAttributes().windowAnimations = mDialogAnimation;//设置进入动画
        window.setAttributes(params);
    }

    /*此处链式用法，这样就无需在构造函数传入，然后需要额外set*/
    public PromptDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public PromptDialog setContent(String content) {
        mContent = content;
        return this;
    }

    /*设置按钮标题，都全显时使用*/
    public PromptDialog setBtnTitle(String l, String r) {
        mLeftBtnTitle = l;
        mRightBtnTitle = r;
        return this;
    }

    /*如果只显示右边按钮全使用这个*/
    public PromptDialog setRightBtnTitle(String r) {
        mRightBtnTitle = r;
        return this;
    }

    /*如果只显示左边按钮全使用这个*/
    public PromptDialog setLeftBtnTitle(String l) {
        mLeftBtnTitle = l;
        return this;
    }

    /**
     * Expects BTN_DEFAULT, BTN_LEFT or BTN_RIGHT, and takes effect only when the view is built.
     */
    public PromptDialog setBtnShowType(int type) {
        mBtnShowType = type;
        return this;
    }

    public PromptDialog setPromptListener(PromptListener l) {
        listener = l;
        return this;
    }

    public PromptDialog setBtnLeftColor(int color) {
        mLeftBtnColor = color;
        return this;
    }

    public PromptDialog setBtnRightColor(int color) {
        mRightBtnColor = color;
        return this;
    }
    /*设置dialog显示的位置与动画效果*/
    public PromptDialog setGravityAnimation(int gravity, int animation) {
        mDialogGravity = gravity;
        mDialogAnimation = animation;
        return this;
    }


    /*设置背景颜色*/
    public PromptDialog setBackGroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    /*设置灰度比*/
    public PromptDialog setDimAmount(float dim) {
        dimAmount = dim;
        return this;
    }

    /*设置手动关掉,默认false不常用*/
    public PromptDialog setPromptCancelable(boolean boo) {
        mCancelable = boo;
        return this;
    }

    //默认居中
    public PromptDialog setContentGravity(int gravity) {
        mContentGravity = gravity;
        return this;
    }

    //点击后默认关闭
    public PromptDialog setAutoDismiss(boolean boo) {
        isAutoDismiss = boo;
        return this;
    }

    //默认3行
    public PromptDialog setDefaultLines(int line) {
        mDefaultLines = line;
        return this;
    }

    //标题是否可见，默认可见
    public PromptDialog setPromptTitleVisible(int visible) {
        mPromptTitleVisible = visible;
        return this;
    }

    /**
     * The left and right buttons share this handler; the view ID decides which constant reaches
     * the listener.
     */
    @OnClick({R.id.prompt_tv_leftbtn, R.id.prompt_tv_rigftbtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.prompt_tv_leftbtn:
                // Dismissal comes before the callback. With setAutoDismiss(false) the dialog
                // stays open and the listener must close it.
                if (isAutoDismiss){
                    dismiss();
                }
                if (listener != null) {
                    listener.onButtonListener(BTN_LEFT);//这个地方可以回调具体点哪个Tview
                }
                break;
            case R.id.prompt_tv_rigftbtn:
                if (isAutoDismiss){
                    dismiss();
                }
                if (listener != null) {
                    listener.onButtonListener(BTN_RIGHT);//这个地方可以回调具体点哪个Tview
                }
                break;
        }
    }

    //以允许状态丢失的方式提交显示
    @Override
    public void show(FragmentManager manager, String tag) {
        // Sets the flags and adds the fragment in a transaction committed with
        // commitAllowingStateLoss, so showing does not throw after the host has saved its state,
        // though the transaction can be lost if that state is later restored.
        mDismissed = false;
        mShownByMe = true;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(PromptDialog.this, tag);
        transaction.commitAllowingStateLoss();
    }

    boolean mDismissed;

}
