/*
 * Loads images into ImageView targets with Glide, using variants for rounded corners, circles, and
 * error or placeholder drawables. Every request is started with the application context SPO.app,
 * so it follows the application's lifecycle rather than any screen's. String overloads first
 * remove every backslash from the URL; int overloads load a resource ID. getImageUrl turns
 * relative paths into absolute URLs with the base from UserHelper.
 */
package com.smart.property.owner.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.smart.property.owner.app.SPO;

public class ImageLoader {

    public static void showRadius(String url, ImageView imageView, int radius, int errResId) {
        if (url.contains("\\")) {
            url = url.replace("\\", "");
        }
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        // CenterCrop runs first so the corners are rounded on the cropped bitmap that fills the
        // view; in the reverse order the rounded corners could be cropped away.
        options.transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)));
        options.error(errResId);
        // The same resource serves as both placeholder and error image, so a failed load looks the
        // same as one still in progress.
        options.placeholder(errResId);
        Glide.with(SPO.app).load(url).apply(options).into(imageView);
    }

    public static void showRadius(String url, ImageView imageView, int radius) {
        if (url.contains("\\")) {
            url = url.replace("\\", "");
        }
        // Unlike the four-argument version, this sets no disk cache strategy, placeholder or
        // center crop; only the rounded corners apply.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        Glide.with(SPO.app).load(url).apply(requestOptions).into(imageView);
    }


    public static void showRadius(int url, ImageView imageView, int radius) {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(SPO.app).load(url).apply(requestOptions).into(imageView);
    }

    public static void showCircle(String url, ImageView imageView) {
        if (url.contains("\\")) {
            url = url.replace("\\", "");
        }
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.circleCrop();
        Glide.with(SPO.app).load(url).apply(options).into(imageView);
    }

    /**
     * 加载圆形图片
     */
    public static void showCircle(String url, ImageView imageView, int errResId) {
        if (url.contains("\\")) {
            url = url.replace("\\", "");
        }
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.circleCrop();
        options.error(errResId);
        options.placeholder(errResId);
        Glide.with(SPO.app).load(url).apply(options).into(imageView);
    }

    /**
     * 加载圆形图片
     */
    public static void showCircle(int resId, ImageView imageView, int errResId) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.circleCrop();
        options.error(errResId);
        options.placeholder(errResId);
        Glide.with(SPO.app).load(resId).apply(options).into(imageView);
    }

    /**
     * 加载图片，带占位图和错误图
     */
    public static void show(int resId, ImageView imageView, int errResId) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.error(errResId);
        options.placeholder(errResId);
        Glide.with(SPO.app).load(resId).apply(options).into(imageView);
    }

    /**
     * 加载图片，带占位图和错误图
     */
    public static void show(String url, ImageView imageView, int errResId) {
        if (url.contains("\\")) {
            url = url.replace("\\", "");
        }
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.error(errResId);
        options.placeholder(errResId);
        Glide.with(SPO.app).load(url).apply(options).into(imageView);
    }

    /**
     * 让图片居中显示
     */
    public static void show(int resId, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.fitCenter();
        Glide.with(SPO.app).load(resId).apply(options).into(imageView);
    }

    /**
     * 加载图片，关闭动画
     */
    public static void show(String url, ImageView imageView) {
        if (url.contains("\\")) {
            url = url.replace("\\", "");
        }
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.dontAnimate();
        Glide.with(SPO.app).load(url).apply(options).into(imageView);
    }

    public static String getImageUrl(String url) {
        // Any string containing "http" anywhere is treated as absolute. Otherwise it is appended
        // to UserHelper.getBaseUploadUrl() as is, with no separator added.
        if (url.contains("http"))
            return url;
        return UserHelper.getBaseUploadUrl() + url;
    }
}
