/*
 * Collects feedback text and contact details and saves them as a FeedBack row on Bmob. Both fields
 * must be non-empty. Success clears the form, and failure shows the Bmob error while keeping the
 * input.
 */
package com.simple.eshutao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bmob.v3.listener.SaveListener;

import com.simple.eshutao.R;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.beans.FeedBack;
import com.simple.eshutao.tools.BmobCode;

public class FeedBackActivity extends BaseActivity {


    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.text)
    EditText text;
    @Bind(R.id.tel)
    EditText tel;
    @Bind(R.id.send)
    Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_layout);

    }

    @OnClick({R.id.back, R.id.send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send:
                // The text is checked before the contact field, so when both are empty only the
                // first message shows.
                if (isEmpty(text)){
                    t("请输入意见或建议");
                }else if (isEmpty(tel)){
                    t("留下您的联系方式吧");
                }else {
                    FeedBack feedBack=new FeedBack();
                    feedBack.setText(text.getText().toString());
                    feedBack.setTel(tel.getText().toString());
                    // No progress dialog is shown; the toast in the callback is the only sign that
                    // the save finished.
                    feedBack.save(context, new SaveListener() {
                        @Override
                        public void onSuccess() {
                            t("发送成功");
                            // Fields are cleared only on success, so after a failure the user can
                            // retry without retyping.
                            tel.setText("");
                            text.setText("");
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            t(getStr(R.string.error)+ BmobCode.getErrorText(i,s));
                        }
                    });

                }
                break;
        }
    }
}
