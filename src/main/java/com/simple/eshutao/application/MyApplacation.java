/*
 * Sets up process-wide services when the app starts and hands out shared image settings. onCreate
 * stores the application context, starts BmobIM with a MessageRecevier as its default handler, and
 * initialises the global ImageLoader. It then builds two DisplayImageOptions sets that differ only
 * in the drawable shown for an empty or failed URI. The static getters return null until onCreate
 * has run. AnimateFirstDisplayListener fades in an image only the first time its URI loads in this
 * process.
 */
package com.simple.eshutao.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.bmob.newim.BmobIM;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.simple.eshutao.MessageRecevier;
import com.simple.eshutao.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyApplacation extends Application {

    /**
     * Static so that any class can reach it through getContext, but it is null before onCreate.
     */
    private static Context context;
    private static DisplayImageOptions options;
    private static DisplayImageOptions useroptions;

    public static String AppId = "YOUR_APP_ID";
    public static String DUIBAKey = "YOUR_DUIBA_KEY";
    public static String DUIBASecret = "YOUR_DUIBA_SECRET";

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        BmobIM.init(this);
        // The handler is registered only after BmobIM.init, and it receives this Application.
        BmobIM.registerDefaultMessageHandler(new MessageRecevier(this));
        //配置universal-image-loader
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration
                .createDefault(this);
        //初始化ImageLoader
        ImageLoader.getInstance().init(configuration);
        //设置配置文件
        useroptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .showImageForEmptyUri(R.drawable.geren_avatr)
                .showImageOnFail(R.drawable.geren_avatr)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        // The general set falls back to image_err, whereas useroptions falls back to the avatar
        // drawable. That is why the adapter's displayImage(null) call shows the error image.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .showImageForEmptyUri(R.drawable.image_err)
                .showImageOnFail(R.drawable.image_err)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    public static Context getContext() {
        return context;
    }

    public static DisplayImageOptions getOptions() {
        return options;
    }

    public static DisplayImageOptions getUserOptions() {
        return useroptions;
    }

    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every listener instance on any thread shares one record of
         * URIs already shown; nothing shown here ever removes entries.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is skipped, so a failed load is not recorded and can still fade in
            // later.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // The first display of a URI fades in over 500 ms; later displays of the same
                    // URI, even in other views, appear without animation.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * A single public listener; setReFreshMessageListener replaces any earlier one.
     */
    public ReFreshMessageListener listener;

    public void setReFreshMessageListener(ReFreshMessageListener listener) {
        this.listener = listener;
    }

    public interface ReFreshMessageListener {
        void ReFreshMessage();
    }

}
