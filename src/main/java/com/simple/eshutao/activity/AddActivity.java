package com.simple.eshutao.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.simple.eshutao.R;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.fragment.ChuShou;
import com.simple.eshutao.fragment.QiuGou;

/**
 * 发布：extra "type" 为 "show" 时出售（ChuShou），为 "gou" 时求购（QiuGou）。
 */
public class AddActivity extends BaseActivity {
    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_layout);
        if (savedInstanceState == null) {
            fragment = "gou".equals(getIntent().getStringExtra("type")) ? new QiuGou() : new ChuShou();
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        } else {
            fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }

    /**
     * The fragment asks for permissions through this activity, so their results are handed on;
     * activity results reach it through the default FragmentActivity routing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
