/*
 * Every loader starts from one Glide request with a light-grey placeholder and sends it into the
 * ImageView: plain, cropped to a circle, or with Glide's transformations turned off so the view's
 * own scale type applies.
 */
package com.velritia.rrdcommon.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/** Image loading through Glide with a grey placeholder. */
public class GlideUtil {

    /**
     * Glide.with(context) ties the request to the lifecycle of that context.
     */
    private static RequestBuilder<Drawable> load(Context context, String url) {
        return Glide.with(context).load(url).placeholder(new ColorDrawable(Color.LTGRAY));
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        load(context, url).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        load(context, url).circleCrop().into(imageView);
    }

    public static void loadImageWithoutScaleType(Context context, String url, ImageView imageView) {
        load(context, url).dontTransform().into(imageView);
    }
}
