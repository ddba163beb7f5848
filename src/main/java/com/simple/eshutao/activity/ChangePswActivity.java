/*
 * Changes the signed-in user's password on Bmob after checks done in the client. The checks run in
 * order: the three fields must be non-empty, the new password must be typed the same twice, and it
 * must be at least 6 characters. The first failing check shows its message and stops. On success
 * the session is logged out, BmobIM conversations are cleared, and result code 10 is returned to
 * the caller.
 */
package com.simple.eshutao.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bmob.newim.BmobIM;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.UpdateListener;

import com.simple.eshutao.R;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.tools.BmobCode;

public class ChangePswActivity extends BaseActivity {
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.oldpsw)
    EditText oldpsw;
    @Bind(R.id.psw)
    EditText psw;
    @Bind(R.id.repsw)
    EditText repsw;
    @Bind(R.id.sure)
    Button sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_psw_layout);
    }

    @OnClick({R.id.back, R.id.sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sure:
                // All three empty checks share one message, so the user is not told which field is
                // blank.
                if (isEmpty(oldpsw)){
                    t(getStr(R.string.psw_empty));
                }else if (isEmpty(psw)){
                    t(getStr(R.string.psw_empty));
                }else if (isEmpty(repsw)){
                    t(getStr(R.string.psw_empty));
                }else if (!psw.getText().toString().equals(repsw.getText().toString())){
                    t("两次密码不同");
                }else if (psw.getText().length()<6){
                    t(getStr(R.string.psw_length_error));
                }else {
                    final ProgressDialog dialog=showProgress("加载中");
                    // The server verifies the old password; a wrong one arrives in onFailure and
                    // is shown through BmobCode.getErrorText.
                    BmobUser.updateCurrentUserPassword(context, oldpsw.getText().toString(), psw.getText().toString(), new UpdateListener() {
                        @Override
                        public void onSuccess() {
                            dialog.dismiss();
                            t("修改成功,请重新登录");
                            // The user must log in again with the new password, and conversations
                            // are cleared so no chat data from the ended session stays.
                            BmobUser.logOut(context);
                            BmobIM.getInstance().clearAllConversation();
                            // Result code 10 tells the launching screen that the session ended.
                            setResult(10);
                            finish();
                        }
                        @Override
                        public void onFailure(int i, String s) {
                            dialog.dismiss();
                            t("修改失败："+BmobCode.getErrorText(i,s));
                        }
                    });
                }
                break;
        }
    }
}
