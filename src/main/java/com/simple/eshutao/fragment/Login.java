/*
 * Sign-in screen shown inside LoginActivity. Most clicks post a message code to the activity's
 * handler. The login button instead validates the two fields and calls Bmob's account login.
 * loginActivity and the views are set up in onCreateView, so onClick relies on it having run, and
 * the views are released in onDestroyView. A progress dialog covers the network call and is
 * dismissed in the callback before the result is reported.
 */
package com.simple.eshutao.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;

import com.simple.eshutao.R;
import com.simple.eshutao.activity.LoginActivity;
import com.simple.eshutao.base.BaseFragment;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.tools.BmobCode;

/**
 * Signs in with phone number and password. It must be hosted by LoginActivity, whose handler
 * gets 0 (register), 3 (forgotten password), 5 (signed in) and 6 (close).
 */
public class Login extends BaseFragment {

    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.tel)
    EditText tel;
    @Bind(R.id.psw)
    EditText psw;
    @Bind(R.id.login)
    Button login;
    @Bind(R.id.register)
    TextView register;
    @Bind(R.id.forget)
    TextView forget;

    LoginActivity loginActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so container is ignored and the root's XML
        // layout params are not applied.
        View v = inflater.inflate(R.layout.login_login, null);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        loginActivity = (LoginActivity) getActivity();
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.back, R.id.login, R.id.register, R.id.forget})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                loginActivity.handler.sendEmptyMessage(6);
                break;
            case R.id.login:
                login();
                break;
            case R.id.register:
                loginActivity.handler.sendEmptyMessage(0);
                break;
            case R.id.forget:
                loginActivity.handler.sendEmptyMessage(3);
                break;
        }
    }

    /**
     * tel is checked before psw, so when both are empty only the phone message is shown. The
     * request is sent only when both checks pass.
     */
    private void login() {
        if (isEmpty(tel)) {
            t(getStr(R.string.tel_empty));
        } else if (isEmpty(psw)) {
            t(getStr(R.string.psw_empty));
        } else {
            final ProgressDialog dialog = showProgress("登录中");
            // The User passed to done is not used here; success is reported only as handler
            // message 5.
            BmobUser.loginByAccount(context, tel.getText().toString(), psw.getText().toString(), new LogInListener<User>() {
                @Override
                public void done(User user, BmobException e) {
                    // The dialog is dismissed first on both outcomes, so it never outlives the
                    // request.
                    dialog.dismiss();
                    if (e == null) {
                        loginActivity.handler.sendEmptyMessage(5);
                    } else {
                        // For example, code 209 shows the error prefix followed by 密码错误. Codes
                        // that BmobCode does not map show the exception's message instead.
                        t(getStr(R.string.error) + BmobCode.getErrorText(e.getErrorCode(), e.getMessage()));
                    }
                }
            });
        }
    }
}
