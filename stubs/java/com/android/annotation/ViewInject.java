/*
 * Replacement for the maker's in-house framework annotation com.android.annotation.ViewInject,
 * written from the app's calls: marks a field that ViewUtils fills with the view of that id.
 */
package com.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int value();
}
