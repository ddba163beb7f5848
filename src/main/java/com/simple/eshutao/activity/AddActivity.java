/*
 * Opens the publish screen and puts one fragment into R.id.content. That fragment is QiuGou only
 * when extra "type" is "gou"; "show", a missing extra or any other value gives ChuShou.
 */
package com.simple.eshutao.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.simple.eshutao.R;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.fragment.ChuShou;
import com.simple.eshutao.fragment.QiuGou;

/**
 * 发布：extra "type" 为 "show" 时出售（ChuShou），为 "gou" 时求购（QiuGou）。
 */
public class AddActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_layout);
        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, and adding again would stack a second one.
        if (savedInstanceState == null) {
            Fragment fragment = "gou".equals(getIntent().getStringExtra("type")) ? new QiuGou() : new ChuShou();
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }
}
