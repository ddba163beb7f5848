/*
 * Lets the user list a book for sale through a form. The form's fields are filled by hand, or
 * pre-filled by scanning an ISBN that is looked up on a background thread and handed back through
 * handler; photos are picked through a multi-image selector. publish validates the form, uploads
 * any chosen photos with BmobFile.uploadBatch and saves a Note built from the fields. It chooses
 * among four paths by whether a scanned book exists, whether that book has a cover URL, and
 * whether photos were picked. getbook and mSelectPath are the state those paths share, and
 * initView resets both along with the form. Camera and storage permissions are requested before
 * scanning or picking, and onRequestPermissionsResult resumes the same action once they are
 * granted.
 */
package com.simple.eshutao.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadBatchListener;

import com.simple.eshutao.R;
import com.simple.eshutao.activity.CameraActivity;
import com.simple.eshutao.base.BaseFragment;
import com.simple.eshutao.beans.Book;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.tools.BmobCode;
import com.simple.eshutao.tools.BookUtils;
import com.simple.eshutao.tools.UserUtils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * context, activity and the helpers t, i, getStr, isEmpty, showImg and showProgress used below are
 * not declared here and come from BaseFragment.
 */
public class ChuShou extends BaseFragment {

    // 访问相机的权限
    private static final int MY_PERMISSIONS_REQUEST_CAMERA_0 = 0;
    /**
     * Two camera request codes keep the two flows apart: 0 resumes photo picking and 5 resumes
     * ISBN scanning, while 1 is used when storage alone is missing.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA_5 = 5;

    // 访问SD卡的权限
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    /**
     * These fields are filled by ChuShou$$ViewBinder when onCreateView calls ButterKnife.bind, and
     * set to null again in onDestroyView, so they are usable only while the view exists.
     */
    @Bind(R.id.choosebk)
    ImageView choosebk;
    @Bind(R.id.choose)
    RelativeLayout choose;
    @Bind(R.id.bookname)
    EditText bookname;
    @Bind(R.id.author)
    EditText author;
    @Bind(R.id.company)
    EditText company;
    @Bind(R.id.oldprice)
    EditText oldprice;
    @Bind(R.id.newprice)
    EditText newprice;
    @Bind(R.id.classify)
    EditText classify;
    @Bind(R.id.oldornew)
    EditText oldornew;
    @Bind(R.id.remark)
    EditText remark;
    @Bind(R.id.tel)
    EditText tel;
    @Bind(R.id.location)
    EditText location;
    @Bind(R.id.button)
    Button button;
    @Bind(R.id.camera)
    ImageView camera;
    @Bind(R.id.choosetext)
    TextView choosetext;
    @Bind(R.id.clearall)
    Button clearall;
    @Bind(R.id.zxing)
    RelativeLayout zxing;
    @Bind(R.id.back)
    ImageButton back;


    /**
     * Holds the local paths returned by the image selector. An empty list means no photos, which
     * publish refuses unless a scanned book supplies a cover URL. The list is also passed back to
     * the selector as its initial selection.
     */
    ArrayList<String> mSelectPath;
    /**
     * Holds the Book from the last successful ISBN lookup, or null when there is none. publish
     * picks its branch from this book and its cover URL, and initView clears it.
     */
    Book getbook = null;
    /**
     * Progress dialog of the ISBN lookup. It is created in getBook before the thread starts, so
     * handleMessage always has one to dismiss; publish uses its own local dialog instead.
     */
    ProgressDialog dialog;
    // 接收解析线程返回的图书信息
    Handler handler = new Handler() {
        // Runs on the looper of the thread that created the fragment, because the Handler was
        // built without a looper argument, so the views can be touched here but not from
        // LoadParseBookThread. msg.obj is null whenever the fetch or the parse failed.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Book book = (Book) msg.obj;
            // The dialog is dismissed before the unbound check, so it does not stay on screen when
            // the user has already left.
            dialog.dismiss();
            // The screen may have been left, and its views unbound, while the lookup ran.
            if (bookname == null) return;
            if (book == null) {
                t("很抱歉，没有找到书的信息，请手动输入");
            } else {
                // Keeping the book makes the next publish attach its ISBN and, when present, its
                // cover URL.
                getbook = book;
                bookname.setText(book.getTitle());
                author.setText(book.getAuthor());
                company.setText(book.getPublisher());
                oldprice.setText(book.getPrice());
                showImg(book.getUrl(), choosebk);
                choosetext.setText("");
                // Hides the camera icon over the preview, as onActivityResult also does after
                // photos are chosen; initView shows it again.
                camera.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Binding must come before initView, which writes to the bound fields and would hit null views
     * otherwise.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fabu_layout, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Resets the form: it drops any chosen photos and scanned book, restores the placeholder
     * preview and hint, and clears every text field except tel. tel is refilled with the current
     * user's mobile number only when a user is logged in, and otherwise keeps its text. Called on
     * creation, after the clear-all confirmation, and after each successful save.
     */
    protected void initView() {
        mSelectPath = new ArrayList<String>();
        getbook = null;
        camera.setVisibility(View.VISIBLE);
        choosetext.setText("选择图片");
        // Setting the primary colour background and then clearing the bitmap leaves a plain
        // coloured box where the preview was.
        choosebk.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
        choosebk.setImageBitmap(null);
        bookname.setText("");
        author.setText("");
        company.setText("");
        oldprice.setText("");
        newprice.setText("");
        classify.setText("");
        oldornew.setText("");
        remark.setText("");
        if (User.getCurrentUser(context, User.class) != null) {
            tel.setText(User.getCurrentUser(context, User.class).getMobilePhoneNumber());
        }
        location.setText("");

    }

    /**
     * Unbinding nulls the view fields; handleMessage tests one of them, bookname, when a lookup
     * finishes after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Handles clicks for the seven views listed in the annotation, dispatched by view id.
     */
    @OnClick({R.id.choose, R.id.clearall, R.id.oldornew, R.id.classify, R.id.button, R.id.zxing, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            // Scanning needs only the camera. When it is granted, CameraActivity starts under
            // request code 100; otherwise the request under code 5 resumes the scan from
            // onRequestPermissionsResult.
            case R.id.zxing:
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // 请求相机的权限
                    requestPermissions(
                            new String[]{Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_CAMERA_5);
                } else {
                    Intent intent = new Intent(activity, CameraActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
            // Picking photos needs both camera and storage. Example: if both are missing, both are
            // requested under code 0; if only storage is missing, it is requested under code 1; if
            // only the camera is missing, it is requested under code 0; if both are granted, the
            // selector opens directly.
            case R.id.choose:
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 请求相机和SD卡的权限
                    requestPermissions(
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_CAMERA_0);
                } else {
                    if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    } else {
                        if (ContextCompat.checkSelfPermission(context,
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(
                                    new String[]{Manifest.permission.CAMERA},
                                    MY_PERMISSIONS_REQUEST_CAMERA_0);
                        } else {
                            startSelector();
                        }
                    }
                }
                break;
            // Clearing the form asks for confirmation first, and only the positive button calls
            // initView.
            case R.id.clearall:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("确定清空所有编辑内容么?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initView();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", null);
                AlertDialog dialog = builder.show();
                // The button colours are set after show because getButton returns the buttons only
                // once the dialog has been shown.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            // The category comes from a fixed list of fifteen string resources, and the text of
            // the picked entry is written into classify.
            case R.id.classify:
                final String[] strings1 = {
                        getString(R.string.main_menu_1),
                        getString(R.string.main_menu_2),
                        getString(R.string.main_menu_3),
                        getString(R.string.main_menu_4),
                        getString(R.string.main_menu_5),
                        getString(R.string.main_menu_6),
                        getString(R.string.main_menu_7),
                        getString(R.string.main_menu_8),
                        getString(R.string.main_menu_9),
                        getString(R.string.main_menu_10),
                        getString(R.string.main_menu_11),
                        getString(R.string.main_menu_12),
                        getString(R.string.main_menu_13),
                        getString(R.string.main_menu_14),
                        getString(R.string.main_menu_15)};
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setItems(strings1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        classify.setText(strings1[which]);
                        dialog.dismiss();
                    }
                });
                builder1.show();
                break;
            // The condition comes from six string resources. publish later compares this text
            // against the same six resources to derive orntype, so only a value chosen here gets a
            // type number.
            case R.id.oldornew:
                final String[] strings2 = {getString(R.string.oldornew_1),
                        getString(R.string.oldornew_2),
                        getString(R.string.oldornew_3),
                        getString(R.string.oldornew_4),
                        getString(R.string.oldornew_5),
                        getString(R.string.oldornew_6)};
                AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                builder2.setItems(strings2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        oldornew.setText(strings2[which]);
                        dialog.dismiss();
                    }
                });
                builder2.show();
                break;
            case R.id.button:
                publish();

                break;
        }
    }

    /**
     * Checks the required fields in a fixed order and reports only the first one that is missing;
     * remark and location are optional. It then shows a non-cancelable progress dialog and chooses
     * a path. With no scanned book, or a scanned book without a cover, chosen photos are required
     * and are uploaded before the note is saved. With a scanned book that has a cover, the note is
     * saved at once when no photos were chosen; otherwise the cover is appended after the uploaded
     * photos.
     */
    private void publish() {
        // 基本信息输入验证工作
        if (isEmpty(bookname)) {
            t(getStr(R.string.bookname_empty));
        } else if (isEmpty(author)) {
            // Example: with bookname filled but author empty, only the author message is passed to
            // t and nothing is uploaded.
            t(getStr(R.string.author_empty));
        } else if (isEmpty(company)) {
            t(getStr(R.string.company_empty));
        } else if (isEmpty(oldprice)) {
            t(getStr(R.string.oldprice_empty));
        } else if (isEmpty(newprice)) {
            t(getStr(R.string.newprice_empty));
        } else if (isEmpty(oldornew)) {
            t(getStr(R.string.oldornew_empty));
        } else if (isEmpty(classify)) {
            t(getStr(R.string.classify_empty));
        } else if (isEmpty(tel)) {
            t(getStr(R.string.tel_empty));
        } else {
            // The asking price is saved as a float below, so text such as a lone "." is refused
            // here, before anything is uploaded.
            try {
                Float.valueOf(newprice.getText().toString());
            } catch (NumberFormatException e) {
                t(getStr(R.string.price_error));
                return;
            }
            // Non-cancelable so the user cannot leave the wait while an upload or save runs; the
            // error and save callbacks below dismiss it.
            final ProgressDialog dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.show();
            // No scanned book: the listing rests only on the chosen photos, and no ISBN is stored.
            if (getbook == null) {
                if (mSelectPath.size() > 0) {
                    // The array length is the target the upload callback compares against to tell
                    // when the whole batch is done.
                    final String[] filePaths = mSelectPath.toArray(new String[mSelectPath.size()]);
                    BmobFile.uploadBatch(context, filePaths, new UploadBatchListener() {
                        // 上传成功返回值
                        @Override
                        public void onSuccess(List<BmobFile> files, List<String> urls) {
                            // 1、urls-上传文件的完整url地址
                            // 2、上传文件成功后返回的BmobFile集合，通过BmobFile可获取上传后的文件大小、地址
                            if (urls.size() == filePaths.length) {// 如果数量相等，则代表文件全部上传完成
                                // Until the counts match, this callback saves nothing and the
                                // progress dialog stays up showing its percentage.
                                Note note = new Note();
                                note.setUser(User.getCurrentUser(context, User.class));
                                note.setPics(files);
                                // 设置成色的类型值
                                if (oldornew.getText().toString().equals(getStr(R.string.oldornew_1))) {
                                    // Example: condition text equal to oldornew_3 gives orntype 3,
                                    // while text matching none of the six leaves orntype unset.
                                    note.setOrntype(1);
                                } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_2))) {
                                    note.setOrntype(2);
                                } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_3))) {
                                    note.setOrntype(3);
                                } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_4))) {
                                    note.setOrntype(4);
                                } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_5))) {
                                    note.setOrntype(5);
                                } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_6))) {
                                    note.setOrntype(6);
                                }
                                note.setBookname(bookname.getText().toString());
                                note.setAuthor(author.getText().toString());
                                note.setCompany(company.getText().toString());
                                note.setOldprice(oldprice.getText().toString());
                                // The earlier Float.valueOf check ensures this parse succeeds, so
                                // "12.5" is stored as 12.5f; oldprice, by contrast, is stored as a
                                // string.
                                note.setNewprice(Float.valueOf(newprice.getText().toString()));
                                note.setClassify(classify.getText().toString());
                                note.setOldornew(oldornew.getText().toString());
                                note.setTel(tel.getText().toString());
                                note.setIssale(false);
                                note.setLike(0);//设置新发布的书的喜欢热度是0
                                // Optional fields are saved as empty strings, not left unset, when
                                // isEmpty holds for them.
                                if (isEmpty(remark)) {
                                    note.setRemark("");
                                } else {
                                    note.setRemark(remark.getText().toString());
                                }
                                if (isEmpty(location)) {
                                    note.setLocation("");
                                } else {
                                    note.setLocation(location.getText().toString());
                                }

                                // Saving comes only after the upload, so the note refers to files
                                // that already exist on the server.
                                note.save(context, new SaveListener() {
                                    @Override
                                    public void onSuccess() {
                                        dialog.dismiss();
                                        // Resetting here also clears getbook and mSelectPath, so
                                        // the next publish starts from an empty form with no
                                        // photos.
                                        initView();
                                        t(getStr(R.string.publish_success));
                                        // UserUtils.addEx is called with 1 only after the save
                                        // succeeds, not after the upload alone.
                                        UserUtils.addEx(context,1);
                                    }

                                    @Override
                                    public void onFailure(int i, String s) {
                                        dialog.dismiss();
                                        t(getStr(R.string.error) + s);
                                    }
                                });
                            }
                        }

                        // Upload errors are translated through BmobCode.getErrorText, whereas the
                        // save failure above passes the raw message.
                        @Override
                        public void onError(int i, String s) {
                            dialog.dismiss();
                            t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
                        }

                        // Shows the overall percentage of the batch as the dialog message, for
                        // example "40%".
                        @Override
                        public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {
                            dialog.setMessage(totalPercent + "%");
                        }
                    });
                } else {
                    // 没有获取到图书封面，也没有用户存在选择的图片，提示用户进行图片选择或获取工作
                    t("请添加图片");
                    // The dialog was already shown before the branch was chosen, so this refusal
                    // has to dismiss it.
                    dialog.dismiss();
                }
            } else if (getbook.getUrl() == null) {
                // 获取到的图书没有封面，必须上传用户选择的图片
                if (mSelectPath.size() > 0) {
                    // A scanned book without a cover URL follows the same upload-then-save path as
                    // above, with the scanned ISBN added to the note.
                    final String[] filePaths = mSelectPath.toArray(new String[mSelectPath.size()]);
                    BmobFile.uploadBatch(context, filePaths, new UploadBatchListener() {
                        // 上传成功返回值
                        @Override
                        public void onSuccess(List<BmobFile> files, List<String> urls) {
                            // 1、urls-上传文件的完整url地址
                            // 2、上传文件成功后返回的BmobFile集合，通过BmobFile可获取上传后的文件大小、地址
                            if (urls.size() == filePaths.length) {// 如果数量相等，则代表文件全部上传完成
                                Note note = new Note();
                                note.setUser(User.getCurrentUser(context, User.class));
                                note.setPics(files);
                                // The ISBN comes from the scanned book, not from any form field.
                                note.setIsbn(getbook.getISBN());
                                // 设置成色的类型值
                                if (oldornew.getText().toString().equals(getStr(R.string.oldornew_1))) {
                                    note.setOrntype(1);
                                } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_2))) {
                                    note.setOrntype(2);
                                } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_3))) {
                                    note.setOrntype(3);
                                } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_4))) {
                                    note.setOrntype(4);
                                } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_5))) {
                                    note.setOrntype(5);
                                } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_6))) {
                                    note.setOrntype(6);
                                }
                                note.setBookname(bookname.getText().toString());
                                note.setAuthor(author.getText().toString());
                                note.setCompany(company.getText().toString());
                                note.setOldprice(oldprice.getText().toString());
                                note.setNewprice(Float.valueOf(newprice.getText().toString()));
                                note.setClassify(classify.getText().toString());
                                note.setOldornew(oldornew.getText().toString());
                                note.setTel(tel.getText().toString());
                                note.setIssale(false);
                                note.setLike(0);//设置新发布的书的喜欢热度是0
                                if (isEmpty(remark)) {
                                    note.setRemark("");
                                } else {
                                    note.setRemark(remark.getText().toString());
                                }
                                if (isEmpty(location)) {
                                    note.setLocation("");
                                } else {
                                    note.setLocation(location.getText().toString());
                                }

                                note.save(context, new SaveListener() {
                                    @Override
                                    public void onSuccess() {
                                        dialog.dismiss();
                                        initView();
                                        t(getStr(R.string.publish_success));
                                        UserUtils.addEx(context,1);
                                    }

                                    @Override
                                    public void onFailure(int i, String s) {
                                        dialog.dismiss();
                                        t(getStr(R.string.error) + s);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            dialog.dismiss();
                            t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
                        }

                        @Override
                        public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {
                            dialog.setMessage(totalPercent + "%");
                        }
                    });
                } else {
                    // 没有获取到图书封面，也没有用户存在选择的图片，提示用户进行图片选择或获取工作
                    t("请添加图片");
                    dialog.dismiss();
                }
            } else {
                // 用户存在上传的图片
                if (mSelectPath.size() > 0) {
                    // A scanned book with a cover plus chosen photos: the photos are uploaded
                    // first and the cover is added after them.
                    final String[] filePaths = mSelectPath.toArray(new String[mSelectPath.size()]);
                    BmobFile.uploadBatch(context, filePaths, new UploadBatchListener() {
                        @Override
                        public void onSuccess(List<BmobFile> files, List<String> urls) {
                            // 1、urls-上传文件的完整url地址
                            // 2、上传文件成功后返回的BmobFile集合，通过BmobFile可获取上传后的文件大小、地址
                            if (urls.size() == filePaths.length) {// 如果数量相等，则代表文件全部上传完成
                                // 将书图片的地址添加到列表中
                                BmobFile bmobFile = new BmobFile(getbook.getTitle(), "", getbook.getUrl());
                                // The cover is wrapped as a BmobFile named after the book title
                                // and pointing at its remote URL, then appended after the uploaded
                                // files. Example: two chosen photos give a picture list of three,
                                // with the cover last.
                                files.add(bmobFile);
                                Note note = new Note();
                                note.setUser(User.getCurrentUser(context, User.class));
                                note.setPics(files);
                                note.setIsbn(getbook.getISBN());
                                // 设置成色的类型值
                                if (oldornew.getText().toString().equals(getStr(R.string.oldornew_1))) {
                                    note.setOrntype(1);
                                } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_2))) {
                                    note.setOrntype(2);
                                } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_3))) {
                                    note.setOrntype(3);
                                } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_4))) {
                                    note.setOrntype(4);
                                } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_5))) {
                                    note.setOrntype(5);
                                } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_6))) {
                                    note.setOrntype(6);
                                }
                                note.setBookname(bookname.getText().toString());
                                note.setAuthor(author.getText().toString());
                                note.setCompany(company.getText().toString());
                                note.setOldprice(oldprice.getText().toString());
                                note.setNewprice(Float.valueOf(newprice.getText().toString()));
                                note.setClassify(classify.getText().toString());
                                note.setOldornew(oldornew.getText().toString());
                                note.setTel(tel.getText().toString());
                                note.setIssale(false);
                                note.setLike(0);//设置新发布的书的喜欢热度是0
                                if (isEmpty(remark)) {
                                    note.setRemark("");
                                } else {
                                    note.setRemark(remark.getText().toString());
                                }
                                if (isEmpty(location)) {
                                    note.setLocation("");
                                } else {
                                    note.setLocation(location.getText().toString());
                                }

                                note.save(context, new SaveListener() {
                                    @Override
                                    public void onSuccess() {
                                        dialog.dismiss();
                                        initView();
                                        t(getStr(R.string.publish_success));
                                        UserUtils.addEx(context,1);
                                    }

                                    @Override
                                    public void onFailure(int i, String s) {
                                        dialog.dismiss();
                                        t(getStr(R.string.error) + s);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            dialog.dismiss();
                            t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
                        }

                        @Override
                        public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {
                            dialog.setMessage(totalPercent + "%");
                        }
                    });
                } else {
                    // 将书图片的地址添加到列表中
                    BmobFile file = new BmobFile(getbook.getTitle(), "", getbook.getUrl());
                    // With no photos chosen, nothing is uploaded: the cover alone becomes a
                    // one-element picture list and the note is saved straight away.
                    List<BmobFile> list = new ArrayList<BmobFile>();
                    list.add(file);
                    Note note = new Note();
                    note.setUser(User.getCurrentUser(context, User.class));
                    note.setPics(list);
                    note.setIsbn(getbook.getISBN());
                    // 设置成色的类型值
                    if (oldornew.getText().toString().equals(getStr(R.string.oldornew_1))) {
                        note.setOrntype(1);
                    } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_2))) {
                        note.setOrntype(2);
                    } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_3))) {
                        note.setOrntype(3);
                    } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_4))) {
                        note.setOrntype(4);
                    } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_5))) {
                        note.setOrntype(5);
                    } else if (oldornew.getText().toString().equals(getStr(R.string.oldornew_6))) {
                        note.setOrntype(6);
                    }
                    note.setBookname(bookname.getText().toString());
                    note.setAuthor(author.getText().toString());
                    note.setCompany(company.getText().toString());
                    note.setOldprice(oldprice.getText().toString());
                    note.setNewprice(Float.valueOf(newprice.getText().toString()));
                    note.setClassify(classify.getText().toString());
                    note.setOldornew(oldornew.getText().toString());
                    note.setTel(tel.getText().toString());
                    note.setIssale(false);
                    note.setLike(0);//设置新发布的书的喜欢热度是0
                    if (isEmpty(remark)) {
                        note.setRemark("");
                    } else {
                        note.setRemark(remark.getText().toString());
                    }
                    if (isEmpty(location)) {
                        note.setLocation("");
                    } else {
                        note.setLocation(location.getText().toString());
                    }

                    note.save(context, new SaveListener() {
                        @Override
                        public void onSuccess() {
                            dialog.dismiss();
                            initView();
                            t(getStr(R.string.publish_success));
                            UserUtils.addEx(context,1);
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            dialog.dismiss();
                            // On this path the save failure text goes through
                            // BmobCode.getErrorText, unlike the save failures on the upload paths.
                            t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the multi-image selector in multi mode with its camera tile, a limit of nine images
     * and the current mSelectPath preselected; the result arrives in onActivityResult under
     * request code 0.
     */
    private void startSelector() {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        int mode = MultiImageSelectorActivity.MODE_MULTI;
        intent.putExtra("show_camera", true);//设置是否显示拍摄图片
        intent.putExtra("max_select_count", 9);//设置最大选择图片数目
        intent.putExtra("select_count_mode", mode);
        intent.putStringArrayListExtra("default_list", mSelectPath);//设置初始选择的图片列表
        startActivityForResult(intent, 0);
    }

    /**
     * Handles the two results this fragment asks for: code 0 from the image selector and code 100
     * from CameraActivity. A result other than RESULT_OK changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (activity.RESULT_OK == resultCode) {
                //获取选择器返回的数据
                mSelectPath = data.getStringArrayListExtra("select_result");
                try {
                    // The last selected path is shown as the preview, with a file scheme prefix.
                    // Example: three images show the third, and the hint reads 已选择3张图片. An empty
                    // list makes get throw; the empty catch swallows that, so preview and hint
                    // stay as they were, but mSelectPath has already been replaced.
                    showImg("file://" + mSelectPath.get(mSelectPath.size() - 1), choosebk);
                    choosetext.setText("已选择" + mSelectPath.size() + "张图片");
                    camera.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                }
            }
        } else if (requestCode == 100) {
            if (activity.RESULT_OK == resultCode) {
                // The scanned code comes back in the "result" extra and starts the lookup.
                getBook(data.getExtras().getString("result"));
            }
        }
    }

    /**
     * 获取第三方ISBN书籍信息
     *
     * @param result 扫描得到的ISBN
     */
    private void getBook(String result) {
        dialog = showProgress("正在获取图书信息");
        // The scanned code is appended unchanged to the lookup address; the fetch and parse run
        // off the main thread in LoadParseBookThread.
        String urlstr = "https://api.douban.com/v2/book/isbn/" + result;
        new LoadParseBookThread(urlstr).start();
    }

    /**
     * Fetches the lookup response and parses it into a Book off the main thread, then posts
     * exactly one message to handler, carrying the Book in obj or null.
     */
    private class LoadParseBookThread extends Thread {
        private String url;

        public LoadParseBookThread(String urlstr) {
            this.url = urlstr;
        }

        @Override
        public void run() {
            // The message is obtained before the work starts, so it can still be sent when parsing
            // fails.
            Message msg = Message.obtain();
            String result = BookUtils.getHttpRequest(url);
            try {
                Book book = new BookUtils().parseBookInfo(result);
                // If parseBookInfo returns null, this call throws and the catch leaves msg.obj
                // null, which handleMessage treats as book not found.
                i(book.getTag());
                msg.obj = book;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent on every outcome, so the lookup dialog is always dismissed.
            handler.sendMessage(msg);
        }
    }

    /**
     * Resumes the action matching the returned request code once the first requested permission is
     * granted; on denial it passes an error string to t.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA_0) {
            // For code 0, grantResults[0] is always the camera, because the camera comes first in
            // both requests made under this code. The selector opens only if storage is also
            // granted. Example: in the paired request, camera granted but storage denied opens
            // nothing and reports nothing.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户的相机权限是开启的
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    startSelector();
                }
            } else {
                t(getStr(R.string.camera_error));
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // Code 1 is requested only when the camera was already granted, so this camera check
            // passes unless that grant was revoked meanwhile, and the selector opens.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户的读写SD卡权限是开启的
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    startSelector();
                }
            } else {

                t(getStr(R.string.write_error));
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA_5) {
            // Code 5 comes from the scan button; on grant it starts CameraActivity under code 100,
            // the same as the direct path in onClick.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户的相机权限是开启的
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(activity, CameraActivity.class);
                    startActivityForResult(intent, 100);
                }
            } else {
                t(getStr(R.string.camera_error));
            }
        }
    }
}
