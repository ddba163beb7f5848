/*
 * Loads images into chat views: avatars with a placeholder drawable, and pictures with an error
 * drawable and a loading listener.
 */
package com.simple.eshutao.im;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface ILoader {

    /**
     * 加载头像
     */
    public void loadAvatar(ImageView imageView, String url, int placeHolder);

    /**
     * 加载图片
     */
    public void load(ImageView imageView, String url, int errResId, ImageLoadingListener loadingListener);

}
