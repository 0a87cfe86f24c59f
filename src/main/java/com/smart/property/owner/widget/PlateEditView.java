/*
 * Draws an edit field as a row of rounded squares, one per allowed character, with each typed
 * character centred in its own square. The constructor reads sizes and colours from styled
 * attributes, and onSizeChanged spreads the squares evenly across the measured width.
 * onTextChanged records how far the text reaches, so onDraw can colour the borders of filled
 * squares and paint the characters. The cursor is hidden, and a collapsed cursor is pushed to the
 * end, so text changes happen at its tail.
 */
package com.smart.property.owner.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.smart.property.owner.R;

public class PlateEditView extends AppCompatEditText {
    /**
     * Number of squares, and through the length filter the maximum text length; the constructor
     * and setMaxCount keep the two in step.
     */
    private int maxCount = 6;
    private Paint squarePaint;
    private Paint squareLinePaint;
    private int squareColor = 0xFFFFFFFF;
    private int squareLineColor = 0xFF000000;
    private int squareLineNullColor = 0xFF000000;
    private int textColor;
    private float textSize;

    private float squareWidth = 100F;
    private float margin;//两个square的margin
    private int mViewWidth;
    /**
     * Squares 1 to position get squareLineColor borders; the value is the end of the last text
     * change.
     */
    private int position = 0;
    private Paint codeTextPaint;
    private int textLength = 0;

    //用于计算字符的Y位置
    int baseLineY;
    public PlateEditView(Context context) {
        this(context, null);
    }

    public PlateEditView(Context context, AttributeSet attrs) {
        this(context,attrs,android.R.attr.editTextStyle);
    }

    public PlateEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取自定义属性
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PlateEditView);
        maxCount = typedArray.getInt(R.styleable.PlateEditView_numberCount, maxCount);
        squareWidth = typedArray.getDimension(R.styleable.PlateEditView_squareWidth, squareWidth);
        squareColor = typedArray.getColor(R.styleable.PlateEditView_squareColor, squareColor);
        squareLineColor = typedArray.getColor(R.styleable.PlateEditView_squareLineColor, squareLineColor);
        squareLineNullColor = typedArray.getColor(R.styleable.PlateEditView_squareLineNullColor, squareLineNullColor);
        textColor = typedArray.getColor(R.styleable.PlateEditView_textColor, textColor);
        textSize = typedArray.getDimensionPixelSize(R.styleable.PlateEditView_textSize, 15);
        typedArray.recycle();
        initPaint();
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        //设置最大长度
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
    }

    private void initPaint() {
        squarePaint = getPaint(0, Paint.Style.FILL,squareColor);
        squareLinePaint = getPaint(3, Paint.Style.STROKE, squareLineNullColor);
        codeTextPaint  = getCodeTextPaint();
    }

    private Paint getCodeTextPaint() {
        Paint fontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fontPaint.setStyle(Paint.Style.FILL);
        fontPaint.setColor(textColor);
        fontPaint.setAntiAlias(true);
        fontPaint.setTextAlign(Paint.Align.CENTER);
        fontPaint.setTextSize(textSize);
        return fontPaint;
    }


    private Paint getPaint(int linewidth, Paint.Style style, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(linewidth);
        paint.setStyle(style);
        paint.setColor(color);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * 根据控件宽度计算两个square之间的margin
     *
     * @param w 当前控件宽度
     * @param h 当前控件高度
     * @param oldw 原先控件宽度
     * @param oldh 原先控件高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The margin splits the width left after the squares into maxCount + 1 equal gaps, one
        // before each square and one after the last; for example w = 700 with six squares of 100
        // gives (700 - 600) / 7 ≈ 14.3.
        mViewWidth = w;
        //计算margin
        margin = (w - maxCount * squareWidth) / (maxCount + 1);
    }

    //重置最大数
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        margin = (mViewWidth - maxCount * squareWidth) / (maxCount + 1);
        // Clearing the text also resets position and textLength through onTextChanged, so no old
        // borders or characters remain.
        setText("");
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // drawSquare must run first because it sets baseLineY, which drawText reads. super.onDraw
        // is not called, so only these two passes are drawn.
        drawSquare(canvas);
        drawText(canvas);
    }

    /**
     * 绘制背景方形，标识边线
     * @param canvas
     */
    private void drawSquare(Canvas canvas) {
        for (int i = 0; i < maxCount; i++) {
            RectF rectF = new RectF(i * squareWidth + (i + 1) * margin, 0F, (i + 1) * squareWidth + (i + 1) * margin, squareWidth);

//------------------------------用于计算字符的Y位置
            Paint.FontMetrics fmInside = codeTextPaint.getFontMetrics();
            float topInside = fmInside.top;//基线到字体上边框的距离
            float bottomInside = fmInside.bottom;//基线到字体下边框的距离
            // FontMetrics.top is negative and bottom positive, so subtracting their average from
            // the square's centre puts the middle of the glyph box on that centre. Every square
            // has top 0 and height squareWidth, so the value is the same on each pass.
            baseLineY = (int) ((rectF.centerY() - topInside / 2 - bottomInside / 2));//基线中间点的y轴计算公式
//---------------------------------------------------------------------先填充方块，再绘制边线

            canvas.drawRoundRect(rectF, 10, 10, squarePaint);
            if (position == 0) {
                squareLinePaint.setColor(squareLineNullColor);
            } else {
                squareLinePaint.setColor((i + 1) <= position ? squareLineColor : squareLineNullColor);
            }
            canvas.drawRoundRect(rectF, 10, 10, squareLinePaint);
        }
    }

    /**
     * 绘制Edit内容文字
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        char[] chars = getText().toString().toCharArray();
        for (int i = 0; i < textLength; i++) {
            String text = String.valueOf(chars[i]);
            // This x equals the centre of square i: (i + 1) * (margin + squareWidth) - squareWidth
            // / 2 is its left edge plus half its width, and the paint's centre alignment places
            // the character there.
            canvas.drawText(text, (i + 1)*(margin + squareWidth)-squareWidth/2, baseLineY, codeTextPaint);
        }
    }

    /**
     * 当输入文字变化时回调
     * @param text
     * @param start
     * @param lengthBefore
     * @param lengthAfter
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Typing a third character gives start 2 and lengthAfter 1, so position 3; deleting it
        // gives start 2 and lengthAfter 0, so position 2.
        position = start + lengthAfter;
        textLength = text.toString().length();
        invalidate();
    }
    //当光标发生变化的时候回调
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only a collapsed cursor is moved to the end, which keeps edits at the tail and the
        // coloured borders in line with the text.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }
}
