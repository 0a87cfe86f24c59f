package com.smart.property.owner;

import android.graphics.Path;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyPath;

import java.util.Arrays;

/**
 * Robolectric's legacy Path takes exactly eight corner radii, where a device reads the first eight
 * of a longer array (the app's tab pills pass nine): this one reads the first eight too.
 */
@Implements(Path.class)
public class ShadowRoundRectPath extends ShadowLegacyPath {

    @Implementation
    @Override
    protected void addRoundRect(float left, float top, float right, float bottom, float[] radii, Path.Direction dir) {
        super.addRoundRect(left, top, right, bottom, Arrays.copyOf(radii, 8), dir);
    }
}
