/*
 * A NetworkImageView that can show a bitmap supplied in code instead of the one fetched from its
 * URL. setLocalImageBitmap sets a flag and requests layout. onLayout then reapplies the local
 * bitmap after the parent's layout pass, and a later setImageUrl clears the flag so network images
 * show again.
 */
package com.pelrivex.Extras;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class CustomNetworkImageView extends NetworkImageView {

    private Bitmap localBitmap;
    private boolean useLocalBitmap;

    public CustomNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        useLocalBitmap = false;
        super.setImageUrl(url, imageLoader);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The parent's layout pass can load or set the network image, so the local bitmap is
        // applied afterwards to take precedence.
        if (useLocalBitmap) {
            setImageBitmap(localBitmap);
        }
    }

    public void setLocalImageBitmap(Bitmap bitmap) {
        // Use local bitmap to override network bitmap
        if (bitmap != null) {
            useLocalBitmap = true;
        }
        // A null bitmap leaves the flag as it was, so if the flag is already set, null is shown on
        // the next layout.
        localBitmap = bitmap;
        requestLayout();
    }
}
