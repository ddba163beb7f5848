/*
 * Shows the app name and the installed version on the about screen, with a back button that closes
 * it; onCreate sets the layout and the initView override fills in the two text views.
 */
package com.simple.eshutao.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.simple.eshutao.R;
import com.simple.eshutao.base.BaseActivity;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.name)).setText(R.string.app_name);
        // The version is the versionName of this app's own package; if the lookup throws
        // NameNotFoundException, the version view keeps whatever its layout gives it.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.version)).setText("版本 " + version);
        } catch (PackageManager.NameNotFoundException e) {
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
