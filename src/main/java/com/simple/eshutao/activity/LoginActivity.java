/*
 * Hosts the login, register and password-recovery screens as fragments swapped into one frame,
 * starting on login. Switching screens and leaving are driven by integer codes sent to the public
 * handler. Codes 0, 1 and 3 pick the fragment, 5 completes login by routing to the first-run
 * screen or the main screen, and 6 closes with a cancelled result.
 */
package com.simple.eshutao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.simple.eshutao.R;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.fragment.Forget;
import com.simple.eshutao.fragment.Login;
import com.simple.eshutao.fragment.Register;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.content)
    FrameLayout content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        changeFragment(new Login());
    }

    /**
     * Codes other than 0, 1, 3, 5 and 6 are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    changeFragment(new Register());
                    break;
                case 1:
                    changeFragment(new Login());
                    break;
                case 3:
                    changeFragment(new Forget());
                    break;
                case 5:
                    // isfirst defaults to true, so a device with no stored flag goes to
                    // SelectActivity. The adduser flag passed to MainActivity defaults to false.
                    SharedPreferences preferences = context.getSharedPreferences("system", Context.MODE_PRIVATE);
                    if (preferences.getBoolean("isfirst", true)) {
                        startActivity(new Intent(activity, SelectActivity.class));
                    } else {
                        SharedPreferences preferences1 = context.getSharedPreferences("system", Context.MODE_PRIVATE);
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("adduser", preferences1.getBoolean("adduser", false));
                        startActivity(intent);
                    }
                    // The login screen finishes in both branches, so pressing back does not return
                    // to it.
                    finish();
                    break;
                case 6:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
            }
        }
    };

    /**
     * Replaces whatever fragment is in the frame. commitAllowingStateLoss avoids an exception if
     * this runs after the activity's state was saved, at the cost that the change may be lost on
     * restore.
     */
    public void changeFragment(Fragment f) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.activity_open, R.anim.activity_close);
        ft.replace(R.id.content, f);
        ft.commitAllowingStateLoss();
    }
}
