/*
 * Volley's NetworkImageView, with a null loader replaced by ImageLoaderManager's shared
 * imageLoader. Both loadImage and loadImageUrl pass through setImageUrl, so they get the same
 * fallback.
 */
package com.belbenia.cleaner.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * A NetworkImageView whose null loader means the app's shared loader (ImageLoaderManager).
 */
public class CustomizedNetworkImageView extends NetworkImageView {

    public CustomizedNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        // A non-null loader is passed on unchanged.
        super.setImageUrl(url, imageLoader != null ? imageLoader : ImageLoaderManager.getInstance(getContext()).imageLoader);
    }

    public void loadImage(String url, ImageLoader imageLoader) {
        setImageUrl(url, imageLoader);
    }

    public void loadImageUrl(String url, ImageLoader imageLoader) {
        setImageUrl(url, imageLoader);
    }
}
