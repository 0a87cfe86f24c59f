/*
 * Cycles a list of strings through a TextSwitcher, sliding each new line up from below on a timer
 * and reporting taps with the index of the string on screen. The styling from setText(float, int,
 * int) is built into the two TextViews when setAnimTime first installs the factory, so it must be
 * set before that call. setTextList replaces the content. startAutoScroll and stopAutoScroll drive
 * a self-reposting Runnable on a lazily created Handler, which advances currentId and wraps it by
 * the list size.
 */
package com.smart.property.owner.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

public class VerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private Context mContext;
    private float mTextSize = 16;
    private int mPadding = 5;
    private int textColor = Color.BLACK;
    private boolean isSetting;
    private long time = 3000;
    /**
     * Ticks shown so far minus one, so -1 means no text has appeared yet; it keeps growing and
     * indices come from currentId % size.
     */
    private int currentId = -1;
    private ArrayList<String> textList;
    private Handler handler;
    private static final int FLAG_START_AUTO_SCROLL = 0;
    private static final int FLAG_STOP_AUTO_SCROLL = 1;

    @Override
    public View makeView() {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv.setMaxLines(1);
        tv.setPadding(mPadding, mPadding, mPadding, mPadding);
        tv.setTextColor(textColor);
        tv.setTextSize(mTextSize);
        tv.setClickable(true);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps before the first tick; with 3 strings and currentId 4, position 1
                // is reported.
                if (itemClickListener != null && textList.size() > 0 && currentId != -1) {
                    itemClickListener.onItemClick(currentId % textList.size());
                }
            }
        });
        return tv;
    }

    public VerticalTextView(Context context) {
        this(context, null);
        mContext = context;
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        textList = new ArrayList<String>();
    }

    public void setText(float textSize, int padding, int tColor) {
        mTextSize = textSize;
        mPadding = padding;
        textColor = tColor;
    }

    public void setAnimTime(long animTime) {
        // ViewSwitcher takes only two children, so the factory that builds both TextViews is
        // installed once; later calls only replace the animations.
        if (!isSetting) {
            setFactory(this);
        }
        // One value is both the slide distance in pixels and the duration in ms: 500 moves text
        // 500 px over 500 ms.
        Animation in = new TranslateAnimation(0.0f, 0.0f, animTime, 0.0f);
        in.setDuration(animTime);
        in.setInterpolator(new AccelerateInterpolator());
        Animation out = new TranslateAnimation(0.0f, 0.0f, 0.0f, -animTime);
        out.setDuration(animTime);
        out.setInterpolator(new AccelerateInterpolator());
        setInAnimation(in);
        setOutAnimation(out);
        isSetting = true;
    }

    public void setTextStillTime(long time) {
        this.time = time;
    }

    public void setTextList(ArrayList<String> textList) {
        this.textList.clear();
        this.textList.addAll(textList);
        // The next tick shows the first string of the new list.
        currentId = -1;

    }

    public void startAutoScroll() {
        startOrStop(true);
    }

    public void stopAutoScroll() {
        startOrStop(false);
    }

    private void startOrStop(boolean isStart) {
        if (handler == null) {
            handler = new Handler();
        }
        if (isStart) {
            // Clearing first keeps repeated starts from stacking several timer chains.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, time);
        } else {
            handler.removeCallbacks(runnable);
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                // Reposting before the update keeps the cycle going; a changed still time applies
                // from the next post.
                handler.postDelayed(runnable, time);
            }
            if (textList.size() > 0) {
                currentId++;
                setText(textList.get(currentId % textList.size()));
            }
        }
    };

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
