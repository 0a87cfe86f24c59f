/*
 * Replacement for the maker's in-house framework view com.android.view.ShapeButton, written from
 * the app's calls: the app uses it as a plain button (enabled, visibility, clicks).
 */
package com.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ShapeButton extends AppCompatButton {

    public ShapeButton(Context context) {
        super(context);
    }

    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
