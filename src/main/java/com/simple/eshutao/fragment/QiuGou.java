/*
 * Form for posting a new Qiu record: book name, author, company and price are read from the text
 * fields and saved to Bmob under the signed-in user with issale false. Only the book name is
 * required; author and company become empty strings and price becomes 0 when isEmpty reports them
 * empty. A price that does not parse stops the save. A successful save clears the form; the back
 * button finishes the hosting activity.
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

import cn.bmob.v3.listener.SaveListener;

import com.simple.eshutao.R;
import com.simple.eshutao.base.BaseFragment;
import com.simple.eshutao.beans.Qiu;
import com.simple.eshutao.tools.BmobCode;
import com.simple.eshutao.tools.UserUtils;

public class QiuGou extends BaseFragment {

    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.bookname)
    EditText bookname;
    @Bind(R.id.author)
    EditText author;
    @Bind(R.id.company)
    EditText company;
    @Bind(R.id.button)
    Button button;
    @Bind(R.id.price)
    EditText price;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qiugou_layout,container,false);
        ButterKnife.bind(this,view);
        initView();
        return view;
    }

    /**
     * Empties all four fields; used when the view is built and again after a successful save.
     */
    private void initView(){
        bookname.setText("");
        author.setText("");
        company.setText("");
        price.setText("");
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.back, R.id.button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.button:
                if(!isEmpty(bookname)){
                    // A non-cancelable dialog blocks the form while the save runs; each path below
                    // dismisses it, including the price error.
                    final ProgressDialog dialog = new ProgressDialog(context);
                    dialog.setCancelable(false);dialog.show();
                    Qiu qiu=new Qiu();
                    qiu.setBookname(bookname.getText().toString());
                    if(isEmpty(author)){
                        qiu.setAuthor("");
                    }else {
                        qiu.setAuthor(author.getText().toString());
                    }
                    if(isEmpty(company)){
                        // The company field is stored in the record's publish value.
                        qiu.setPublish("");
                    }else {
                        qiu.setPublish(company.getText().toString());
                    }

                    if(isEmpty(price)){
                        // An empty price is stored as 0.0.
                        qiu.setPrice(0.0F);
                    }else {
                        // A non-blank price must parse as a float, e.g. "12.5" gives 12.5f;
                        // anything else, such as a lone ".", is refused before saving.
                        try {
                            qiu.setPrice(Float.valueOf(price.getText().toString()));
                        } catch (NumberFormatException e) {
                            dialog.dismiss();
                            t(getStr(R.string.price_error));
                            return;
                        }
                    }

                    // New records start unmarked; the owner's menu in MyQiuGou toggles this flag
                    // later.
                    qiu.setIssale(false);
                    // The owner set here is the user MyQiuGou later filters on.
                    qiu.setUser(UserUtils.getUser(context));
                    qiu.save(context, new SaveListener() {
                        @Override
                        public void onSuccess() {
                            dialog.dismiss();
                            initView();
                            t(getStr(R.string.publish_success));
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            dialog.dismiss();
                            // The failure toast shows the Bmob error text without the error prefix
                            // used elsewhere, and the form keeps its contents for another try.
                            t(BmobCode.getErrorText(i, s));
                        }
                    });
                }else {
                    t(getStr(R.string.bookname_empty));
                }
                break;
        }
    }
}
