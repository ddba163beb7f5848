/*
 * One page of the full-size image viewer. It shows the BmobFile from its arguments, scaled to fit
 * inside the view.
 */
package com.simple.eshutao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bmob.v3.datatype.BmobFile;

import com.simple.eshutao.base.BaseFragment;

/**
 * 大图浏览中的一张图片
 */
public class Pic extends BaseFragment {

    public Pic() {
    }

    public Pic(BmobFile file) {
        Bundle args = new Bundle();
        args.putSerializable("file", file);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(context);
        // FIT_CENTER keeps the whole image visible, unlike the CENTER_CROP used for the carousel
        // and the detail thumbnails.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        showImg(((BmobFile) getArguments().getSerializable("file")).getFileUrl(context), imageView);
        return imageView;
    }
}
