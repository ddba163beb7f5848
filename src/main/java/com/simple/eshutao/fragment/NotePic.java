/*
 * One image of a book's detail pager. It shows file center-cropped. When tapped, it opens
 * PicActivity with the whole list under the extra "list", so every image can be browsed full size.
 */
package com.simple.eshutao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bmob.v3.datatype.BmobFile;

import com.simple.eshutao.activity.PicActivity;
import com.simple.eshutao.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍详情中的一张图片，点击后用 PicActivity 浏览全部图片
 */
public class NotePic extends BaseFragment {

    public NotePic() {
    }

    public NotePic(BmobFile file, List<BmobFile> list) {
        Bundle args = new Bundle();
        args.putSerializable("file", file);
        // The list is copied into an ArrayList because the List interface is not Serializable, and
        // Bundle.putSerializable needs a Serializable value.
        args.putSerializable("list", new ArrayList<>(list));
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // This requires arguments set by the two-argument constructor. getFileUrl(context) yields
        // the address that showImg loads.
        showImg(((BmobFile) getArguments().getSerializable("file")).getFileUrl(context), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PicActivity.class);
                // The same Serializable ArrayList stored at construction is passed on as the
                // intent extra.
                intent.putExtra("list", getArguments().getSerializable("list"));
                startActivity(intent);
            }
        });
        return imageView;
    }
}
