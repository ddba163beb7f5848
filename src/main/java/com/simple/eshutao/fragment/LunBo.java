/*
 * One slide of the home carousel: a center-cropped ImageView that loads the url held in the
 * fragment's arguments.
 */
package com.simple.eshutao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.simple.eshutao.base.BaseFragment;

/**
 * 主页轮播图的一页
 */
public class LunBo extends BaseFragment {

    public LunBo() {
    }

    /**
     * The url goes into arguments rather than a field so that it survives the framework recreating
     * the fragment through the empty constructor.
     */
    public LunBo(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // getArguments() is null if the empty constructor was called directly, so this fragment
        // has to be created with a url.
        showImg(getArguments().getString("url"), imageView);
        return imageView;
    }
}
