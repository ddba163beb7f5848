/*
 * Shows the signed-in user's profile and lets the user edit it. Each change goes to Bmob as a User
 * object that carries only the objectId and the one changed field. initView fills the bound views
 * from UserUtils.getUser, and onClick dispatches on view id to edit dialogs, the credit page, the
 * avatar flow or logout. The avatar flow runs setAvatar, then onRequestPermissionsResult if a
 * permission was missing, then startSelector, then onActivityResult, which uploads the picked
 * image and redraws the views through initView. The school and zhuanye pickers share the
 * arrayAdapter field and two pairs of lists that are read from raw text resources and narrowed by
 * keyword.
 */
package com.simple.eshutao.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bmob.newim.BmobIM;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.simple.eshutao.R;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.tools.BmobCode;
import com.simple.eshutao.tools.DuiBaTools;
import com.simple.eshutao.tools.UserUtils;
import com.simple.eshutao.widget.CircleImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 编辑我的资料
 */
public class MyActivity extends BaseActivity {
    @Bind(R.id.logout)
    Button logout;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.avatar)
    CircleImageView avatar;
    @Bind(R.id.avatarview)
    RelativeLayout avatarview;
    @Bind(R.id.username)
    TextView username;
    @Bind(R.id.tel)
    TextView tel;
    @Bind(R.id.schoolname)
    TextView schoolname;
    @Bind(R.id.schoolview)
    RelativeLayout schoolview;
    @Bind(R.id.dengjiview)
    RelativeLayout dengjiview;
    @Bind(R.id.jifentext)
    TextView jifentext;
    @Bind(R.id.jifenview)
    RelativeLayout jifenview;
    @Bind(R.id.level)
    TextView level;
    @Bind(R.id.usernameview)
    RelativeLayout usernameview;
    @Bind(R.id.zhuanyeview)
    RelativeLayout zhuanyeview;
    @Bind(R.id.zhuanye)
    TextView zhuanye;
    @Bind(R.id.xueli)
    TextView xueli;
    @Bind(R.id.xueliview)
    RelativeLayout xueliview;
    @Bind(R.id.sign)
    TextView sign;
    @Bind(R.id.signview)
    RelativeLayout signview;
    /**
     * Set to a fresh empty list before the selector opens and sent as default_list. It is then
     * replaced by the selector's select_result in onActivityResult.
     */
    ArrayList<String> mSelectPath;
    //选择学校
    ArrayList<String> schoollist =new ArrayList<>();
    /**
     * newschool keeps the full list read by GetSchool, while schoollist is replaced on every
     * filter with only the matches. Because of this, each search runs against the whole list and
     * not the previous result.
     */
    ArrayList<String> newschool =new ArrayList<>();
    /**
     * zhuanyelist and newzhuanye play the same roles for GetZhuanye and XuanZhuanye as the school
     * pair does.
     */
    ArrayList<String> zhuanyelist =new ArrayList<>();
    ArrayList<String> newzhuanye =new ArrayList<>();
    /**
     * Raw-typed adapter that is reassigned when a picker opens and again on every text change
     * inside it.
     */
    ArrayAdapter arrayAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here. initView reads the bound fields, so they must already be
        // bound when it runs.
        setContentView(R.layout.my_layout);
    }

    @Override
    protected void initView() {
        // The fields come from the user returned by UserUtils.getUser. After an edit, the dialogs
        // below set the matching view themselves rather than calling initView.
        User user = UserUtils.getUser(context);
        // The avatar is loaded only when one is stored. Otherwise the avatar view keeps whatever
        // image it already shows.
        if(user.getAvatar()!=null){
            showImg(user.getAvatar().getFileUrl(context),avatar);
        }
        sign.setText(user.getSign());
        tel.setText(user.getMobilePhoneNumber());
        username.setText(user.getUsername());
        schoolname.setText(user.getSchool());
        zhuanye.setText(user.getZhuanye());
        xueli.setText(user.getXueli());
        // Appending "" makes the value a String. Without it, setText would treat an int as a
        // string resource id instead of showing the number.
        jifentext.setText(user.getJifen()+"");
        level.setText("LV."+getLevel(user));
        // There are four background bands: 3 and below, 4 to 7, 8 to 10, and above 10. For
        // example, level 5 fails the first test and passes the second, so it gets level47_bk.
        if(getLevel(user)<=3){
            level.setBackgroundDrawable(getResources().getDrawable(R.drawable.level13_bk));
        }else if(getLevel(user)<=7){
            level.setBackgroundDrawable(getResources().getDrawable(R.drawable.level47_bk));
        }else if(getLevel(user)<=10){
            level.setBackgroundDrawable(getResources().getDrawable(R.drawable.level810_bk));
        }else{
            level.setBackgroundDrawable(getResources().getDrawable(R.drawable.hlevel_bk));
        }
    }

    @OnClick({R.id.back, R.id.schoolview, R.id.dengjiview, R.id.logout,R.id.avatarview,R.id.usernameview,R.id.zhuanyeview,
            R.id.xueliview,R.id.jifenview,R.id.signview})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Result code 2 means the user left normally, the same code onKeyDown sets. Logout
                // returns 10 instead, so the caller can tell the two apart.
                setResult(2);
                finish();
                break;
            case R.id.usernameview:
                //修改用户名
                final AlertDialog.Builder build = new AlertDialog.Builder(context);
                // my_username is also used by the signature dialog. Its EditText has the id
                // username.
                View v = LayoutInflater.from(context).inflate(R.layout.my_username, null);
                // This local shadows the username TextView field, which is why the success
                // callback reaches the field as MyActivity.this.username.
                final EditText username = (EditText) v.findViewById(R.id.username);
                username.setInputType(InputType.TYPE_CLASS_TEXT);
                username.setText(UserUtils.getUser(context).getUsername());
                build.setPositiveButton("修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, int i) {
                        if(isEmpty(username)){
                            t("请输入用户名");
                        }else {
                            // The limit counts Java chars. A 7-character name is rejected here
                            // before any request is made.
                            if(username.getText().toString().length()>6){
                                t("用户名不可超过6字");
                            }else{
                            // The new User carries only the objectId and the new username, so the
                            // update names this record and this one field.
                            User user = new User();
                            user.setObjectId(UserUtils.getMyID(context));
                            user.setUsername(username.getText().toString());
                            user.update(context, new UpdateListener() {
                                @Override
                                public void onSuccess() {
                                    t("修改成功");
                                    MyActivity.this.username.setText(username.getText().toString());
                                    dialogInterface.dismiss();
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    // The failure text is the error string followed by whatever
                                    // BmobCode.getErrorText builds from the code and message.
                                    t(getStr(R.string.error)+ BmobCode.getErrorText(i,s));
                                }
                            });
                            }
                        }
                    }
                });
                build.setNegativeButton("取消", null);
                build.setView(v);
                build.setTitle("修改用户名");
                AlertDialog dialog1=build.show();
                // getButton returns the buttons only after show(), so the colouring has to follow
                // the show call.
                dialog1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog1.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case R.id.avatarview:
                setAvatar();
                break;
            case R.id.signview:
                //修改签名
                final AlertDialog.Builder build1 = new AlertDialog.Builder(context);
                View v1 = LayoutInflater.from(context).inflate(R.layout.my_username, null);
                final EditText sign1 = (EditText) v1.findViewById(R.id.username);
                sign1.setInputType(InputType.TYPE_CLASS_TEXT);
                sign1.setText(UserUtils.getUser(context).getSign());
                build1.setPositiveButton("修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, int i) {
                        if(isEmpty(sign1)){
                            t("请输入签名");
                        }else {
                            // Signatures go through the same checks as usernames, but with a
                            // 50-char limit.
                            if(sign1.getText().toString().length()>50){
                                t("签名不可超过50字");
                            }else{
                            User user = new User();
                            user.setObjectId(UserUtils.getMyID(context));
                            user.setSign(sign1.getText().toString());
                            user.update(context, new UpdateListener() {
                                @Override
                                public void onSuccess() {
                                    t("修改成功");
                                    // Here sign is the field, since the dialog's EditText is the
                                    // local sign1.
                                    sign.setText(sign1.getText().toString());
                                    dialogInterface.dismiss();
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    t(getStr(R.string.error)+ BmobCode.getErrorText(i,s));
                                }
                            });
                            }
                        }
                    }
                });
                build1.setNegativeButton("取消", null);
                build1.setView(v1);
                build1.setTitle("修改签名");
                AlertDialog dialog2=build1.show();
                dialog2.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog2.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case R.id.schoolview:
                //选择学校
                AlertDialog.Builder schoolbuilder = new AlertDialog.Builder(context);
                View schoolv = LayoutInflater.from(context).inflate(R.layout.register_school, null);
                schoolbuilder.setView(schoolv);
                final ListView listView = (ListView) schoolv.findViewById(R.id.schoollist);
                final EditText schoolEdit = (EditText) schoolv.findViewById(R.id.schoolname);
                schoolbuilder.setTitle("选择学校");
                // The list opens with every school. GetSchool also resets newschool, the base list
                // that xuanschool filters.
                arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_expandable_list_item_1, GetSchool(context));
                listView.setAdapter(arrayAdapter);
                schoolEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit rebuilds the adapter from the entries that contain the whole
                        // typed text as a case-sensitive substring. An empty text matches every
                        // entry.
                        arrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_expandable_list_item_1, xuanschool(schoolEdit.getText().toString()));
                        listView.setAdapter(arrayAdapter);
                    }
                });
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        if (isEmpty(schoolEdit)) {
                            t(getStr(R.string.school_empty));
                        } else {
                            // The progress dialog covers the request and is dismissed in both
                            // callbacks.
                            final ProgressDialog progressDialog = showProgress(getStr(R.string.get_ing));
                            //修改个人资料
                            User user = new User();
                            // This editor takes the objectId from User.getCurrentUser, while the
                            // other editors use UserUtils.getMyID.
                            user.setObjectId(User.getCurrentUser(context, User.class).getObjectId());
                            user.setSchool(schoolEdit.getText().toString());
                            user.update(context, new UpdateListener() {
                                @Override
                                public void onSuccess() {
                                    t(getStr(R.string.setting_success));
                                    schoolname.setText(schoolEdit.getText().toString());
                                    progressDialog.dismiss();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    t(getStr(R.string.error)+BmobCode.getErrorText(code,msg));
                                    progressDialog.dismiss();
                                }
                            });
                        }
                    }
                };
                schoolbuilder.setPositiveButton("确定", listener);
                schoolbuilder.setNegativeButton("取消", null);
                AlertDialog dialog =schoolbuilder.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                // Position i indexes the list the adapter currently shows, so the else branch
                // rebuilds the filtered list from the current text to pick the row that was
                // tapped. Setting the text then fires afterTextChanged, which narrows the list to
                // names containing the chosen one.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (schoolEdit.getText().equals("")) {
                            schoolEdit.setText(GetSchool(context).get(i));
                        } else {
                            schoolEdit.setText(xuanschool(schoolEdit.getText().toString()).get(i));
                        }
                    }
                });
                break;
            case R.id.zhuanyeview:
                //选择专业
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View schoolv1 = LayoutInflater.from(context).inflate(R.layout.register_school, null);
                builder.setView(schoolv1);
                final ListView listView1 = (ListView) schoolv1.findViewById(R.id.schoollist);
                final EditText zhuanyeEdit = (EditText) schoolv1.findViewById(R.id.schoolname);
                builder.setTitle("选择专业");
                arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_expandable_list_item_1, GetZhuanye(context));
                listView1.setAdapter(arrayAdapter);
                zhuanyeEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        arrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_expandable_list_item_1, XuanZhuanye(zhuanyeEdit.getText().toString()));
                        listView1.setAdapter(arrayAdapter);
                    }
                });
                // Unlike the school picker, this listener has no empty check, so an empty text is
                // sent as the new zhuanye value.
                DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        //修改个人资料
                        User user = new User();
                        user.setObjectId(UserUtils.getMyID(context));
                        user.setZhuanye(zhuanyeEdit.getText().toString());
                        // Both callbacks dismiss the dialog. Only failure shows a message, and
                        // success just updates the zhuanye view.
                        user.update(context, new UpdateListener() {
                            @Override
                            public void onSuccess() {
                                zhuanye.setText(zhuanyeEdit.getText().toString());
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                t(getStr(R.string.error)+BmobCode.getErrorText(code,msg));
                                dialog.dismiss();
                            }
                        });
                    }
                };
                builder.setPositiveButton("确定", listener1);
                builder.setNegativeButton("取消", null);
                AlertDialog dialog4 = builder.show();
                dialog4.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog4.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (zhuanyeEdit.getText().equals("")) {
                            zhuanyeEdit.setText(GetZhuanye(context).get(i));
                        } else {
                            zhuanyeEdit.setText(XuanZhuanye(zhuanyeEdit.getText().toString()).get(i));
                        }
                    }
                });
                break;
            case R.id.xueliview:
                //选择学历
                final String strings[]=new String[]{"专科生","本科生","研究生","博士生","已毕业"};
                AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                // setItems closes the list on a tap and runs this listener. which is final so the
                // update callbacks can reuse it.
                builder2.setItems(strings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        //修改个人资料
                        User user = new User();
                        user.setObjectId(UserUtils.getMyID(context));
                        user.setXueli(strings[which]);
                        user.update(context, new UpdateListener() {
                            @Override
                            public void onSuccess() {
                                xueli.setText(strings[which]);
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                t(getStr(R.string.error)+BmobCode.getErrorText(code,msg));
                                dialog.dismiss();
                            }
                        });
                    }
                });
                builder2.show();
                break;
            case R.id.dengjiview:
                // The dengjiview row is clickable but does nothing.
                break;
            case R.id.jifenview:
                // Opens CreditActivity with navigation and title colours plus the url that
                // DuiBaTools.buildLoginRequest builds.
                Intent intent = new Intent();
                intent.setClass(activity, CreditActivity.class);
                intent.putExtra("navColor", "#1abc9c");
                intent.putExtra("titleColor", "#ffffff");
                String url = DuiBaTools.buildLoginRequest(context);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.logout:
                final AlertDialog.Builder build2 = new AlertDialog.Builder(context);
                build2.setPositiveButton("注销", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Sets adduser to false in the "system" preferences. commit writes
                        // synchronously before the rest of logout runs.
                        SharedPreferences preferences = context.getSharedPreferences("system", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("adduser", false);
                        editor.commit();
                        //删除本地缓存数据
                        UserUtils.clearAll(context);
                        //清除缓存用户
                        BmobUser.logOut(context);
                        BmobIM.getInstance().clearAllConversation();
                        // Result code 10 reports logout to the caller, distinct from code 2 used
                        // for going back.
                        setResult(10);
                        finish();
                    }
                });
                // The cancel button does nothing beyond closing the dialog.
                build2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                build2.setMessage("注销登录?");
                AlertDialog dialog3 =build2.show();
                dialog3.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog3.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    //设置头像
    private void setAvatar() {
        // Request code 0 is camera (with storage when both are missing) and 1 is storage. The
        // selector starts here only when both are already granted; otherwise
        // onRequestPermissionsResult starts it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) != PackageManager
                .PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) != PackageManager
                .PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.CAMERA}, 0);
        } else {
            // This branch is reached only when both permissions are already granted.
            startSelector();
        }
    }
    //图片选择
    private void startSelector() {
        // A fresh empty list means the selector opens with nothing preselected.
        mSelectPath = new ArrayList<>();

        Intent intent = new Intent(MyActivity.this, MultiImageSelectorActivity.class);

        intent.putExtra("show_camera", true);
        // These extras ask for the camera entry, at most one image, and mode 1.
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 1);
        intent.putStringArrayListExtra("default_list", mSelectPath);

        // Request code 0 is the one onActivityResult checks for.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the selector or any other request code falls through and does nothing.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            final ProgressDialog dialog = new ProgressDialog(context);
            // The dialog cannot be cancelled, so it stays up until one of the upload or update
            // callbacks dismisses it.
            dialog.setCancelable(false);
            dialog.show();
            mSelectPath = data.getStringArrayListExtra("select_result");
            // Only the first path is used, which fits the max_select_count of 1 set in
            // startSelector.
            final BmobFile bmobFile = new BmobFile(new File(mSelectPath.get(0)));
            // There are two steps: upload the file, then in onSuccess attach the uploaded BmobFile
            // to the current user's record. A failure in either step dismisses the dialog and
            // shows the error.
            bmobFile.uploadblock(context, new UploadFileListener() {
                @Override
                public void onSuccess() {
                    User newUser = new User();
                    newUser.setAvatar(bmobFile);
                    User user = User.getCurrentUser(context, User.class);
                    newUser.update(context, user.getObjectId(), new UpdateListener() {
                        @Override
                        public void onSuccess() {
                            dialog.dismiss();
                            t(getStr(R.string.avatar_success));
                            // initView reloads the user and redraws every view, including the
                            // avatar.
                            initView();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            dialog.dismiss();
                            t(getStr(R.string.error)+BmobCode.getErrorText(code,msg));
                        }
                    });
                }

                @Override
                public void onProgress(Integer integer) {
                    // The dialog message shows the upload progress value followed by %.
                    dialog.setMessage(integer + "%");
                }

                @Override
                public void onFailure(int code, String msg) {
                    dialog.dismiss();
                    t(getStr(R.string.error)+BmobCode.getErrorText(code,msg));
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each grant starts the selector only if the other permission is also held.
        if (requestCode == 0) {
            // For both request-0 calls, grantResults[0] is CAMERA, the first entry in the
            // permissions array.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    startSelector();
                }
            } else {
                t(getStr(R.string.camera_error));
            }
        } else if (requestCode == 1) {
            // Request 1 asks only for storage, so grantResults[0] is that permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    startSelector();
                }
            } else {
                t(getStr(R.string.write_error));
            }
        }
    }

    //重写返回键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the key-down of the back key. It sets result 2, the same as the back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(2);
            //拦截事件
            finish();
            // Returning true consumes the event, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //读取当前专业
    public ArrayList<String> GetZhuanye(Context context) {
        // Reads the zhuanye raw resource one entry per line into both lists, so they hold the same
        // contents. Any exception returns null instead of a list.
        try {
            zhuanyelist = new ArrayList<String>();
            newzhuanye = new ArrayList<String>();
            InputStream is = context.getResources().openRawResource(R.raw.zhuanye);
            String result = readText(is);
            // readText ends every line with \n, and split drops trailing empty strings. For
            // example, "A\nB\n" gives ["A","B"], with no empty last entry.
            String[] lines = result.split("\n");
            for (int i = 0; i < lines.length; i++) {
                zhuanyelist.add(lines[i]);
                newzhuanye.add(lines[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return zhuanyelist;
    }
    //按关键字筛选专业
    public ArrayList<String> XuanZhuanye(String keyword) {
        // Keeps the entries of newzhuanye that contain keyword. For example, keyword "X" keeps
        // "AXB" and drops "AB".
        zhuanyelist = new ArrayList<String>();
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
    //读取当前学校
    public ArrayList<String> GetSchool(Context context) {
        // Same as GetZhuanye, but reads the school resource and fills schoollist and newschool.
        try {
            schoollist = new ArrayList<String>();
            newschool = new ArrayList<String>();
            InputStream is = context.getResources().openRawResource(R.raw.school);
            String result = readText(is);
            String[] lines = result.split("\n");
            for (int i = 0; i < lines.length; i++) {
                schoollist.add(lines[i]);
                newschool.add(lines[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return schoollist;
    }
    //选择当前学校
    public ArrayList<String> xuanschool(String school) {
        // Substring filter over the full newschool list. An empty school string matches every
        // entry, since indexOf("") is 0.
        schoollist = new ArrayList<String>();
        for (int i = 0; i < newschool.size(); i++) {
            if (newschool.get(i).indexOf(school) != -1) {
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
     * 读取txt文件的内容
     * @param is 想要读取的文件对象
     * @return 返回文件内容
     * @throws Exception
     */
    public String readText(InputStream is) throws Exception {
        // InputStreamReader without a charset decodes the resource using the platform default
        // charset.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer("");
        String line;
        // readLine strips each line ending, including \r\n, and the loop ends every line with a
        // single \n.
        while ((line = bufferedReader.readLine()) != null) {
            buffer.append(line);
            buffer.append("\n");
        }
        // Closing the reader also closes the stream passed in as is.
        bufferedReader.close();
        return buffer.toString();
    }
}
