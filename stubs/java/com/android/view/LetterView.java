/*
 * Replacement for the maker's in-house framework view com.android.view.LetterView, written from
 * the app's calls: a vertical A-Z index bar that reports the letter under the finger.
 */
package com.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LetterView extends View {

    private final String[] letters = new String[26];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterTouchListener onLetterTouchListener;
    private int select = -1;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < letters.length; i++) {
            letters[i] = String.valueOf((char) ('A' + i));
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterTouchListener(OnLetterTouchListener onLetterTouchListener) {
        this.onLetterTouchListener = onLetterTouchListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == select ? Color.BLACK : Color.GRAY);
            canvas.drawText(letters[i], getWidth() / 2f, cell * (i + 1) - (cell - paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) (event.getY() / getHeight() * letters.length);
        select = Math.max(0, Math.min(letters.length - 1, index));
        if (onLetterTouchListener != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                onLetterTouchListener.onLetterTouchRelease(letters, select, letters[select]);
            } else {
                onLetterTouchListener.onLetterTouch(letters, select, letters[select]);
            }
        }
        invalidate();
        return true;
    }

    public interface OnLetterTouchListener {

        void onLetterTouch(String[] letters, int select, String selectStr);

        void onLetterTouchRelease(String[] letters, int select, String selectStr);
    }
}
