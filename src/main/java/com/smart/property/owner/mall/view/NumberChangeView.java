/*
 * Horizontal quantity stepper built in code from a minus icon, a centered count text and a plus
 * icon, styled by XML attributes read in the constructor. A click checks the count against
 * smallNumber and maxNumber, optionally changes it and refreshes text and visibility, then reports
 * to the listener either the count and a change type or an error code. With
 * setChangeNumber(false), clicks in range leave the count alone but still report it, so the owner
 * can apply a value through setShowNumber. Minus and count views whose show flag is false appear
 * only while the count is above smallNumber.
 */
package com.smart.property.owner.mall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.property.owner.R;

public class NumberChangeView extends LinearLayout {

    /**
     * 内容
     */
    private TextView numberTextView;
    /**
     * 减
     */
    private ImageView minusImageView;
    /**
     * 加
     */
    private ImageView additionImageView;
    //是否可以增减
    private boolean isChangeNumber = true;

    /**
     * 意外错误码
     */
    public static final int ERROR_MAX = -1;//超出最大数量
    public static final int ERROR_SMALL = -2;//小于最小数量

    /**
     * These strings go to onNumberChange as its type argument: minus clicks send CHANGE_MINUS,
     * plus clicks CHANGE_ADD.
     */
    public static final String CHANGE_ADD = "1";//改变的 1 增加 2 减少
    public static final String CHANGE_MINUS = "2";

    /**
     * When false, in-range clicks do not change showNumber or the views, yet onNumberChange still
     * fires with the current count.
     */
    public void setChangeNumber(boolean changeNumber) {
        isChangeNumber = changeNumber;
    }


    /**
     * 自有属性
     */
    //最大值和小值和控制值
    private int showNumber, maxNumber = 99, smallNumber;
    //间隔
    private int margin;
    //字体颜色
    private int numberTextColor;
    //中间内容单元的上边距
    private int numberPaddingTopBottom;
    //中间内容单元的左右边距
    private int numberPaddingLeftRight;
    private float numberTextSize;
    //减号图标
    private int minusSrc, additionSrc;
    //是否显示减少的按钮
    private boolean showMinusView, showNumberView;

    //自有属性 -----文本的背景（颜色或者图片）
    //文本背景颜色
    private int numberTextBackgroundColor;
    //文本的背景显示类型（1 颜色 2 图片）
    private int numberTextBackgroundType;
    /**
     * Values of numberTextBackgroundType; any other value leaves the count text with no background
     * set.
     */
    private static final int TYPE_BACKGROUND_COLOR = 1;
    private static final int TYPE_BACKGROUND_IMAGE = 2;
    //如果没有设置颜色，可以选择图片的
    private int numberTextBackgroundSrc;

    //回调监听
    public NumberChangeListener changeListener;

    /**
     * Both shorter constructors chain to the three-argument one, so every instance reads
     * attributes and builds its children.
     */
    public NumberChangeView(Context context) {
        this(context, null);
    }

    public NumberChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public NumberChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NumberChangeView);
        // Margin and the two paddings are read as plain integers and later passed through dp2px,
        // so they count dp: 5 becomes 10px at density 2 (5 × 2 + 0.5, truncated).
        margin = ta.getInt(2, 0);
        numberTextColor = ta.getColor(8, getResources().getColor(R.color.colorBlack33));
        //中间内容单元的上边距
        numberPaddingTopBottom = ta.getInt(5, 0);
        //中间内容单元的左右边距
        numberPaddingLeftRight = ta.getInt(4, 0);
        // Text size is kept in pixels; the default 13sp at scaled density 2 gives 26px.
        numberTextSize = ta.getDimension(9, sp2px(13));
        //减号图标
        minusSrc = ta.getResourceId(3, 0);
        additionSrc = ta.getResourceId(0, 0);
        //文本的背景颜色
        numberTextBackgroundColor = ta.getColor(6, Color.TRANSPARENT);
        //小值和默认值
        showNumber = smallNumber = ta.getInt(12, 1);
        //文本背景模式（1 颜色 2 图片）
        numberTextBackgroundType = ta.getInt(1, TYPE_BACKGROUND_COLOR);
        //文本背景图片
        numberTextBackgroundSrc = ta.getResourceId(7, R.mipmap.ic_launcher);
        //是否可显示减
        showMinusView = ta.getBoolean(10, true);
        showNumberView = ta.getBoolean(11, true);
        // All attribute values are copied into fields before the TypedArray is recycled.
        ta.recycle();
        // 创建TextView
        createNumberView();
        // Children sit left to right in the order added: minus, count, plus, centered vertically.
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }


    /**
     * 创建内容，已经设置边距
     */
    private void createNumberView() {
        //   ---减号 ----
        minusImageView = new ImageView(getContext());
        LinearLayout.LayoutParams paramsMinus = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        minusImageView.setLayoutParams(paramsMinus);
        minusImageView.setImageResource(minusSrc);

        addView(minusImageView);

        // Starting visibility comes from the show flags; updateViewVisibility only toggles views
        // whose flag is false.
        minusImageView.setVisibility(showMinusView ? View.VISIBLE : View.GONE);

        //   ---内容 ----
        numberTextView = new TextView(getContext());
        // Full height lets the count's background fill the row; side margins separate it from both
        // icons.
        LinearLayout.LayoutParams paramsNumber = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        paramsNumber.setMargins(dp2px(margin), 0, dp2px(margin), 0);

        numberTextView.setTextColor(numberTextColor);
        numberTextView.setText(String.valueOf(showNumber));
        numberTextView.setPadding(dp2px(numberPaddingLeftRight), dp2px(numberPaddingTopBottom), dp2px(numberPaddingLeftRight), dp2px(numberPaddingTopBottom));

        numberTextView.setGravity(Gravity.CENTER);
        numberTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberTextSize);

        numberTextView.setLayoutParams(paramsNumber);
        //设置背景
        if (numberTextBackgroundType == TYPE_BACKGROUND_COLOR) {
            numberTextView.setBackgroundColor(numberTextBackgroundColor);
        } else if (numberTextBackgroundType == TYPE_BACKGROUND_IMAGE) {
            numberTextView.setBackgroundResource(numberTextBackgroundSrc);
        }
        addView(numberTextView);
        // Hidden at start when showNumberView is false; updateViewVisibility reveals it once the
        // count rises above smallNumber.
        numberTextView.setVisibility(showNumberView ? View.VISIBLE : View.GONE);
        //   ---加号 ----
        additionImageView = new ImageView(getContext());
        LinearLayout.LayoutParams paramsAddition = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        additionImageView.setLayoutParams(paramsAddition);
        additionImageView.setImageResource(additionSrc);
        addView(additionImageView);

        //设置响应事件
        onClick();
    }

    /**
     * 监听事件
     */
    private void onClick() {
        //减响应
        minusImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrement only above the lower bound: with smallNumber 1 and count 2 a click
                // gives 1 and reports (1, CHANGE_MINUS); at 1 it reports ERROR_SMALL.
                if (showNumber > smallNumber) {
                    if (isChangeNumber) {
                        //等于初始值不显示
                        showNumber--;
                        updateViewVisibility();
                        //在这里设置View的内容
                        showNumberTextViewContent();
                    }
                    // Fires even when isChangeNumber is false, then carrying the unchanged count.
                    if (changeListener != null) {
                        changeListener.onNumberChange(showNumber, CHANGE_MINUS);
                    }

                } else if (changeListener != null) {
                    changeListener.onNumberError(ERROR_SMALL);
                }
            }
        });
        //加
        additionImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With maxNumber 99, a click at 98 gives 99; a click at 99 reports ERROR_MAX
                // instead.
                if (showNumber < maxNumber) {
                    if (isChangeNumber) {
                        showNumber++;
                        showNumberTextViewContent();
                        updateViewVisibility();
                    }
                    if (changeListener != null) {
                        changeListener.onNumberChange(showNumber, CHANGE_ADD);
                    }
                } else if (changeListener != null) {
                    changeListener.onNumberError(ERROR_MAX);
                }
            }
        });
    }

    /**
     * 最大值和最小值以及加减( 需求方需要根据回调进行数据处理)
     */
    public void setMaxNumber(int maxNumber) {
        // Only stores the bound; a count already above it is neither clamped nor redrawn, and plus
        // clicks then report ERROR_MAX.
        this.maxNumber = maxNumber;
    }

    public void setSmallNumber(int smallNumber) {
        this.smallNumber = smallNumber;
    }

    public void setChangeListener(NumberChangeListener listener) {
        changeListener = listener;
    }

    /**
     * 显示的和设置的值
     */
    public int getShowNumber() {
        return showNumber;
    }

    /**
     * Accepts any value without bound checks, then refreshes visibility and text.
     */
    public void setShowNumber(int showNumber) {
        this.showNumber = showNumber;
        updateViewVisibility();

        showNumberTextViewContent();
    }

    //根据设置初始值，进行隐藏ui
    private void updateViewVisibility() {
        // At or below smallNumber, hide minus and count views whose show flag is false; views with
        // the flag true are never touched here.
        if (showNumber <= smallNumber) {//小于某个值的时候要注意
            if (!showMinusView && minusImageView.getVisibility() != GONE) {
                minusImageView.setVisibility(GONE);
            }
            if (!showNumberView && numberTextView.getVisibility() != GONE) {
                numberTextView.setVisibility(GONE);
            }
        } else {        //增减过程中显示
            if (!showNumberView && (numberTextView.getVisibility() != VISIBLE)) {
                numberTextView.setVisibility(VISIBLE);
            }
            if (!showMinusView && (minusImageView.getVisibility() != VISIBLE)) {
                minusImageView.setVisibility(VISIBLE);
            }
        }
    }

    //设置文本内容
    private void showNumberTextViewContent() {
        if (numberTextView != null) {
            numberTextView.setText(String.valueOf(showNumber));
        }
    }

    protected int sp2px(float spVal) {
        // Adding 0.5 before truncating rounds to the nearest pixel; scaledDensity also follows the
        // user's font scale.
        return (int) (spVal * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    protected int dp2px(float dpVal) {
        return (int) (dpVal * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * onNumberChange gets the count after the click and a CHANGE_ constant; onNumberError gets
     * ERROR_MAX or ERROR_SMALL.
     */
    public interface NumberChangeListener {
        void onNumberChange(int newNum, String type);

        void onNumberError(int errorCode);
    }
}
