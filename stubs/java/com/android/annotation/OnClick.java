/*
 * Replacement for the maker's in-house framework annotation com.android.annotation.OnClick,
 * written from the app's calls: marks a method (View) that ViewUtils binds as click listener of
 * the views with these ids.
 */
package com.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
    int[] value();
}
