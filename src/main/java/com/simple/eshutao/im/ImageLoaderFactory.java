/*
 * Supplies one shared ILoader that the chat holders use for avatars and message images. Both kinds
 * are displayed through the Universal Image Loader singleton with memory and disk caching.
 */
package com.simple.eshutao.im;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 聊天图片加载：the ILoader of the chat holders, backed by Universal Image Loader.
 */
public class ImageLoaderFactory {

    /**
     * The ImageLoader singleton must be initialised with a configuration before any of these calls
     * run.
     */
    private static final ILoader LOADER = new ILoader() {
        @Override
        public void loadAvatar(ImageView imageView, String url, int placeHolder) {
            // Avatars also show placeHolder while loading, so the same drawable covers loading, an
            // empty url and failure.
            ImageLoader.getInstance().displayImage(url, imageView,
                    options(placeHolder).showImageOnLoading(placeHolder).build());
        }

        @Override
        public void load(ImageView imageView, String url, int errResId, ImageLoadingListener loadingListener) {
            // Message images show nothing extra while loading. loadingListener receives the start,
            // progress and completion callbacks.
            ImageLoader.getInstance().displayImage(url, imageView, options(errResId).build(), loadingListener);
        }
    };

    public static ILoader getLoader() {
        return LOADER;
    }

    // resId is shown for an empty url and when loading fails.
    private static DisplayImageOptions.Builder options(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }
}
