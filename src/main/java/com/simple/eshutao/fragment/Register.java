/*
 * A registration screen hosted by LoginActivity. It collects phone, nickname, SMS code, school,
 * major, education and a password typed twice, then creates the account through Bmob. Tapping
 * school or major opens a dialog that filters a list read from a raw text resource as the user
 * types. Tapping the education field picks from five fixed options. Getting a code first checks
 * that the phone is not yet registered, then requests an SMS. The list pairs are shared state:
 * GetSchool and GetZhuanye must fill the full copy before xuanschool and XuanZhuanye can filter
 * it.
 */
package com.simple.eshutao.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.SaveListener;

import com.simple.eshutao.R;
import com.simple.eshutao.activity.LoginActivity;
import com.simple.eshutao.base.BaseFragment;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.tools.BmobCode;
import com.simple.eshutao.tools.CodeCount;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Register extends BaseFragment {
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.tel)
    EditText tel;
    @Bind(R.id.getcode)
    Button getcode;
    @Bind(R.id.psw)
    EditText psw;
    @Bind(R.id.code)
    EditText code;
    @Bind(R.id.register)
    Button register;
    @Bind(R.id.nick)
    EditText nick;
    @Bind(R.id.school)
    EditText school;
    @Bind(R.id.zhuanye)
    EditText zhuanye;
    @Bind(R.id.xueli)
    EditText xueli;
    @Bind(R.id.repsw)
    EditText repsw;
    /**
     * Set in onCreateView. Its handler gets message 1 both from the back button and after a
     * successful registration.
     */
    LoginActivity loginActivity;


    /**
     * Replaced on every keystroke in a picker dialog, so it always refers to the last adapter
     * built.
     */
    ArrayAdapter arrayAdapter;
    AlertDialog.Builder builder;
    boolean exist = false;
    /**
     * Holds the last list handed to a school adapter, either the full list or a filtered one.
     */
    ArrayList<String> schoollist = new ArrayList<>();
    /**
     * The full school list read by GetSchool. xuanschool only reads it, so each filter starts from
     * all entries.
     */
    ArrayList<String> newschool = new ArrayList<>();
    /**
     * Same pattern for majors: zhuanyelist is the last result, and newzhuanye is the full list
     * that XuanZhuanye filters.
     */
    ArrayList<String> zhuanyelist = new ArrayList<>();
    ArrayList<String> newzhuanye = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_register, null);
        // Fields are null until this bind, and null again after the unbind in onDestroyView.
        ButterKnife.bind(this, view);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        loginActivity = (LoginActivity) getActivity();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields here is what the null checks on getcode in getCode's callbacks
        // depend on.
        ButterKnife.unbind(this);
    }

    /**
     * tel, psw and code are wired here, but the switch has no case for them, so tapping them does
     * nothing extra.
     */
    @OnClick({R.id.back, R.id.tel, R.id.getcode, R.id.psw, R.id.code, R.id.register, R.id.school, R.id.zhuanye, R.id.xueli})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.school:

            {
                builder = new AlertDialog.Builder(context);
                final View schoolView = LayoutInflater.from(context).inflate(R.layout.register_school, null);
                builder.setView(schoolView);
                final ListView listView = (ListView) schoolView.findViewById(R.id.schoollist);
                final EditText editText = (EditText) schoolView.findViewById(R.id.schoolname);

                builder.setTitle("选择学校");
                // Calling GetSchool here also reloads newschool, so typing in this dialog filters
                // a fresh full list.
                arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_expandable_list_item_1, GetSchool(context));
                listView.setAdapter(arrayAdapter);

                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit rebuilds the adapter from a substring match on the current
                        // text. For example, "Tech" keeps "Tech Univ" and drops "Arts College".
                        // Empty text matches every entry, since indexOf("") is 0.
                        arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_expandable_list_item_1, xuanschool(editText.getText().toString()));
                        listView.setAdapter(arrayAdapter);
                    }
                });
                // Confirm copies whatever is in the text box into the school field, so free text
                // that matches no list entry is accepted too.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        school.setText(editText.getText().toString());
                        dialog.dismiss();
                    }
                };
                builder.setPositiveButton("确定", listener);
                builder.setNegativeButton("取消", null);
                AlertDialog dialog = builder.show();
                // The buttons exist only once the dialog is shown, so they are coloured after
                // show().
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (editText.getText().equals("")) {
                            editText.setText(GetSchool(context).get(position));

                        } else {
                            // The adapter shows xuanschool of the current text, so running that
                            // filter again and taking the same position gives the tapped item.
                            // Setting it then triggers afterTextChanged, which narrows the list to
                            // matching names.
                            editText.setText(xuanschool(editText.getText().toString()).get(position));
                        }
                    }
                });
                break;
            }
            case R.id.zhuanye:

            {
                builder = new AlertDialog.Builder(context);
                // Reuses the school dialog layout and ids. Only the title, data source and target
                // field differ.
                final View zhuanyeView = LayoutInflater.from(context).inflate(R.layout.register_school, null);
                builder.setView(zhuanyeView);
                final ListView listView = (ListView) zhuanyeView.findViewById(R.id.schoollist);
                final EditText editText = (EditText) zhuanyeView.findViewById(R.id.schoolname);
                builder.setTitle("选择专业");
                arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_expandable_list_item_1, GetZhuanye(context));
                listView.setAdapter(arrayAdapter);

                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_expandable_list_item_1, XuanZhuanye(editText.getText().toString()));
                        listView.setAdapter(arrayAdapter);
                    }
                });
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        zhuanye.setText(editText.getText().toString());
                        dialog.dismiss();
                    }
                };

                builder.setPositiveButton("确定", listener);
                builder.setNegativeButton("取消", null);
                AlertDialog dialog = builder.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (editText.getText().equals("")) {
                            editText.setText(GetZhuanye(context).get(position));

                        } else {
                            editText.setText(XuanZhuanye(editText.getText().toString()).get(position));
                        }
                    }
                });
                break;
            }
            case R.id.xueli:

            {
                // which is the index of the tapped row, so it picks the matching entry from this
                // array.
                final String[] strings = new String[]{"专科生", "本科生", "研究生", "博士生", "已毕业"};
                builder = new AlertDialog.Builder(context);
                builder.setItems(strings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        xueli.setText(strings[which]);
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            }
            case R.id.back:
                // Sends the same message 1 that a successful registration sends.
                loginActivity.handler.sendEmptyMessage(1);
                break;
            case R.id.getcode:
                getCode();
                break;
            case R.id.register:
                register();
                break;
        }
    }

    /**
     * Rebuilds both major lists from the raw resource and returns zhuanyelist. If reading throws,
     * it prints the stack trace and returns null, and the two lists stay empty.
     */
    public ArrayList<String> GetZhuanye(Context context) {
        try {
            zhuanyelist = new ArrayList<>();
            newzhuanye = new ArrayList<>();
            InputStream inputStream = context.getResources().openRawResource(R.raw.zhuanye);
            // Each line becomes one entry. readText ends every line with "\n", and split
            // drops trailing empty strings, so "A\nB\n" gives ["A", "B"]. Blank lines in the
            // middle stay as "" entries.
            String[] strings = readText(inputStream).split("\n");
            for (int i = 0; i < strings.length; i++) {
                zhuanyelist.add(strings[i]);
                newzhuanye.add(strings[i]);
            }
            return zhuanyelist;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Assigns a new zhuanyelist with the entries of newzhuanye that contain keyword
     * (case-sensitive). newzhuanye is left untouched, so deleting characters widens the match
     * again.
     */
    public ArrayList<String> XuanZhuanye(String keyword) {
        zhuanyelist = new ArrayList<>();
        for (int i = 0; i < newzhuanye.size(); i++) {
            if (newzhuanye.get(i).indexOf(keyword) != -1) {
                zhuanyelist.add(newzhuanye.get(i));
            }
        }
        try {
            zhuanyelist.get(0);
        } catch (Exception e) {

        }
        return zhuanyelist;
    }

    /**
     * Same as GetZhuanye, but it reads the school resource into schoollist and newschool.
     */
    public ArrayList<String> GetSchool(Context context) {
        try {
            schoollist = new ArrayList<>();
            newschool = new ArrayList<>();
            InputStream inputStream = context.getResources().openRawResource(R.raw.school);
            String[] strings = readText(inputStream).split("\n");
            for (int i = 0; i < strings.length; i++) {
                schoollist.add(strings[i]);
                newschool.add(strings[i]);
            }
            return schoollist;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Filters newschool into a new schoollist by substring. Until GetSchool has run, newschool is
     * empty and so is the result.
     */
    public ArrayList<String> xuanschool(String keyword) {
        schoollist = new ArrayList<>();
        for (int i = 0; i < newschool.size(); i++) {
            if (newschool.get(i).indexOf(keyword) != -1) {
                schoollist.add(newschool.get(i));
            }
        }
        try {
            schoollist.get(0);
        } catch (Exception e) {

        }
        return schoollist;
    }

    /**
     * Reads line by line and appends "\n" after each line, so a last line without a newline ends
     * with one anyway. InputStreamReader here uses the platform default charset.
     */
    public String readText(InputStream is) throws Exception {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer("");
        String str;
        while ((str = bufferedReader.readLine()) != null) {
            buffer.append(str);
            buffer.append("\n");
        }
        bufferedReader.close();
        return buffer.toString();
    }

    /**
     * Each check runs in this order, and the first failure shows its message and stops. psw must
     * be at least six characters: "abc12" (5) fails, "abc123" passes. repsw must then match it
     * exactly.
     */
    private void register() {
        if (isEmpty(tel)) {
            t(getStr(R.string.tel_empty));
        } else if (isEmpty(nick)) {
            t(getStr(R.string.nick_empty));
        } else if (isEmpty(code)) {
            t(getStr(R.string.code_empty));
        } else if (isEmpty(school)) {
            t(getStr(R.string.school_empty));
        } else if (isEmpty(psw)) {
            t(getStr(R.string.psw_empty));
        } else if (psw.getText().length() < 6) {
            t(getStr(R.string.psw_length_error));
        } else if (isEmpty(repsw)) {
            t(getStr(R.string.psw_empty));
        } else if (!psw.getText().toString().equals(repsw.getText().toString())) {
            t("两次密码不同");
        } else if (isEmpty(zhuanye)) {
            t(getStr(R.string.zhuanye_empty));
        } else if (isEmpty(xueli)) {
            t(getStr(R.string.xueli_empty));
        } else {
            // The dialog is dismissed in both the success and failure callbacks.
            final ProgressDialog dialog = showProgress(getStr(R.string.register_ing));
            User user = new User();
            user.setSchool(school.getText().toString());
            // A new account starts with zero counters, empty history slots and a default sign
            // text.
            user.setJifen(0);
            user.setJingyan(0);
            user.setNotes(0);
            user.setLasttime(10L);
            user.setDevelop(false);
            user.setZhuanye(zhuanye.getText().toString());
            user.setXueli(xueli.getText().toString());
            user.setHistory1("");
            user.setHistory2("");
            user.setHistory3("");
            user.setSign("未设置");
            user.setMobilePhoneNumber(tel.getText().toString());
            user.setUsername(nick.getText().toString());
            user.setPassword(psw.getText().toString());
            // Sends the entered SMS code with the user built above. Bmob checks the code against
            // mobilePhoneNumber before saving.
            user.signOrLogin(context, code.getText().toString(), new SaveListener() {
                @Override
                public void onSuccess() {
                    dialog.dismiss();
                    t(getStr(R.string.register_success));
                    // Logging out right after sign-up means the user must sign in again from the
                    // login screen.
                    BmobUser.logOut(context);
                    loginActivity.handler.sendEmptyMessage(1);
                }

                @Override
                public void onFailure(int i, String s) {
                    dialog.dismiss();
                    t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
                }
            });
        }
    }

    /**
     * An empty phone number only shows a message. Otherwise there are two network steps: a lookup
     * of existing users by phone, then an SMS request only if none is found.
     */
    private void getCode() {
        if (isEmpty(tel))
            t(getStr(R.string.tel_empty));
        else {
            // The button text changes at once. Each failure path puts the starting text back, and
            // on success the counter takes over the button.
            getcode.setText(getStr(R.string.code_ing));
            BmobQuery<User> userBmobQuery = new BmobQuery<>();
            // The field name must match the stored column that setMobilePhoneNumber fills at
            // sign-up.
            userBmobQuery.addWhereEqualTo("mobilePhoneNumber", tel.getText().toString());
            userBmobQuery.findObjects(context, new FindListener<User>() {
                @Override
                public void onSuccess(List<User> list) {
                    // The screen may have been left, and its views unbound, before the answer.
                    if (getcode == null) return;
                    // Any match means the number is taken, so no SMS is sent.
                    if (list.size() > 0) {
                        t("该手机号码已注册，请登陆");
                        getcode.setText("获取验证码");
                    } else {
                        // Reads tel again at callback time, so a number edited while the lookup
                        // ran is the one that gets the SMS.
                        BmobSMS.requestSMSCode(context, tel.getText().toString(), "getcode", new RequestSMSCodeListener() {
                            @Override
                            public void done(Integer integer, BmobException e) {
                                if (getcode == null) return;
                                if (e == null) {
                                    t(getStr(R.string.code_success));
                                    // The counter gets the button and is started only after Bmob
                                    // confirms the SMS request.
                                    CodeCount codeCount = new CodeCount(60000, 1000);
                                    codeCount.setButton(getcode);
                                    codeCount.start();
                                } else {
                                    getcode.setText("获取验证码");
                                    t(getStr(R.string.error) + BmobCode.getErrorText(e.getErrorCode(), e.getMessage()));
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // Same guard as in onSuccess: skip the UI update once the views are unbound.
                    if (getcode == null) return;
                    getcode.setText("获取验证码");
                    t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
                }
            });
        }

    }
}
