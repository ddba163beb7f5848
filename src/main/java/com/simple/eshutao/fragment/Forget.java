/*
 * Drives the forgotten-password screen hosted by LoginActivity. onCreateView inflates the layout
 * and binds the views, onDestroyView unbinds them, and onClick routes the three buttons. getcode
 * asks Bmob to send an SMS code to the entered phone, sure validates the form and resets the
 * password with that code and the new password, and back passes control to the activity's handler.
 * Both network calls answer later through listeners, which update the screen.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.ResetPasswordByCodeListener;

import com.simple.eshutao.R;
import com.simple.eshutao.activity.LoginActivity;
import com.simple.eshutao.base.BaseFragment;
import com.simple.eshutao.tools.CodeCount;

public class Forget extends BaseFragment {

    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.getcode)
    Button getcode;
    @Bind(R.id.code)
    EditText code;
    @Bind(R.id.tel)
    EditText tel;
    @Bind(R.id.sure)
    Button sure;
    @Bind(R.id.psw)
    EditText psw;
    @Bind(R.id.repsw)
    EditText repsw;

    /**
     * Cached host activity, set in onCreateView; its handler receives message 1 on back and after
     * a successful reset.
     */
    LoginActivity loginActivity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.login_forget,null);
        // The cast throws ClassCastException unless this fragment is attached to a LoginActivity.
        loginActivity= (LoginActivity) getActivity();
        ButterKnife.bind(this,v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every bound field to null, which the code-request callback checks before
        // touching getcode.
        ButterKnife.unbind(this);
    }
    @OnClick({R.id.back, R.id.sure, R.id.getcode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                loginActivity.handler.sendEmptyMessage(1);
                break;
            case R.id.sure:
                reSetPsw();
                break;
            case R.id.getcode:
                getCode();
                break;
        }
    }

    /**
     * Checks run in this order and stop at the first failure; for example 12345 and 12346 show the
     * mismatch message rather than the length one, while 12345 entered twice is rejected as
     * shorter than six.
     */
    private void reSetPsw() {
        if (isEmpty(tel)) {
            t(getStr(R.string.tel_empty));
        } else if (isEmpty(code)){
            t(getStr(R.string.code_empty));
        }else if (isEmpty(psw)){
            t(getStr(R.string.psw_empty));
        }else if (isEmpty(repsw)){
            t(getStr(R.string.psw_empty));
        }else if (!psw.getText().toString().equals(repsw.getText().toString())){
            t("两次密码不同");
        }else if (psw.getText().length()<6){
            t(getStr(R.string.psw_length_error));
        }else{
            // The dialog is dismissed in the callback whether the reset succeeds or fails.
            final ProgressDialog dialog=showProgress(getStr(R.string.forget_ing));
            BmobUser.resetPasswordBySMSCode(context, code.getText().toString(), psw.getText().toString(), new ResetPasswordByCodeListener() {
                @Override
                public void done(BmobException e) {
                    dialog.dismiss();
                    if (e==null){
                        t(getStr(R.string.forget_success));
                        loginActivity.handler.sendEmptyMessage(1);
                    }else{
                        t(getStr(R.string.error)+e.getLocalizedMessage());
                    }
                }
            });
        }
    }

    private void getCode() {
        if (isEmpty(tel)) {
            t(getStr(R.string.tel_empty));
        } else {
            // The button label changes before the request and is put back only if the request
            // fails.
            getcode.setText(getStr(R.string.code_ing));
            BmobSMS.requestSMSCode(context,tel.getText().toString(),"getcode",new RequestSMSCodeListener() {
                @Override
                public void done(Integer integer, BmobException e) {
                    // The screen may have been left, and its views unbound, before the answer.
                    if (getcode == null) return;
                    if (e==null){
                        t(getStr(R.string.code_success));
                        // The countdown starts only after a successful request, and it is tied to
                        // the getcode button.
                        CodeCount codeCount=new CodeCount(60000,1000);
                        codeCount.setButton(getcode);
                        codeCount.start();
                    }else{
                        getcode.setText("获取验证码");
                        t(getStr(R.string.error)+e.getLocalizedMessage());
                    }
                }
            });
        }
    }
}
