/*
 * Gives every activity common setup and small helpers. The activity is registered with the default
 * EventBus from onStart to onStop. Overriding setContentView(int) binds ButterKnife views, sets
 * the context and activity fields and then calls the initView hook, so subclasses must call it
 * before using those fields. The helpers reuse one toast, show a progress dialog, load images with
 * the shared options, open a user's card, check the current user and map experience points to a
 * level.
 */
package com.simple.eshutao.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.simple.eshutao.activity.CardActivity;
import com.simple.eshutao.application.MyApplacation;
import com.simple.eshutao.beans.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends AppCompatActivity {
    TextView liketext;
    private Toast mToast;
    public Context context;
    public Activity activity;

    @Override
    protected void onStart() {
        super.onStart();
        // Registration in onStart is matched by unregistration in onStop, so events reach the
        // activity only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding happens here, so context and activity stay null, and the helpers that use them
        // fail, until a subclass calls setContentView(int).
        ButterKnife.bind(this);
        context = this;
        activity = this;
        // Runs after binding and after context is set, so overrides can use bound views right
        // away.
        initView();
    }

    protected void initView() {

    }
    @Subscribe
    public void onEvent(Boolean isNet) {
    }

    public void t(String text) {
        // One Toast is reused, so rapid calls swap its text instead of queuing several toasts.
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    /**
     * Only zero-length text counts as empty; spaces make the field non-empty.
     */
    public boolean isEmpty(EditText editText){
        if (editText.getText().toString().isEmpty())
            return true;
        else
            return false;
    }

    public ProgressDialog showProgress(String text) {
        // Caller owns the returned dialog and must dismiss it; touches outside do not close it.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public String getStr(int id) {
        return context.getResources().getString(id);
    }

    /**
     * Exceptions are swallowed; a null or empty url shows image_err through the shared options.
     */
    public void showImg(String url, ImageView imageView) {
        try {
            ImageLoader.getInstance().displayImage(url, imageView, MyApplacation.getOptions(), new MyApplacation.AnimateFirstDisplayListener());
        } catch (Exception e) {
        }
    }

    /**
     * Starts CardActivity with the user as the "user" extra and always returns null; the activity
     * argument is used only as the intent's source.
     */
    public AlertDialog showCard(User user , Activity activity) {
        Intent card = new Intent(activity,CardActivity.class);
        card.putExtra("user",user);
        startActivity(card);
        return null;
    }
    public boolean isMe(User user){
       // Compares objectIds with the user from User.getCurrentUser, which must be non-null here.
       if (user.getObjectId().equals(User.getCurrentUser(context,User.class).getObjectId()))
           return true;
        return false;
    }

    /**
     * Each step's upper bound is inclusive: 45 points is over 40 but at most 60, so the level is
     * 6. Zero or negative points give 1, and anything over 1280 gives 12.
     */
    public static int getLevel(User user) {
        int level;
        int jingyan = user.getJingyan();
        if (jingyan <= 5)
            level = 1;
        else if (jingyan <= 10)
            level = 2;
        else if (jingyan <= 15)
            level = 3;
        else if (jingyan <= 20)
            level = 4;
        else if (jingyan <= 40)
            level = 5;
        else if (jingyan <= 60)
            level = 6;
        else if (jingyan <= 80)
            level = 7;
        else if (jingyan <= 160)
            level = 8;
        else if (jingyan <= 320)
            level = 9;
        else if (jingyan <= 640)
            level = 10;
        else if (jingyan <= 1280)
            level = 11;
        else
            level = 12;
        return level;
    }
    public void i(String message) {
        // All log lines share the "simple" tag.
        Log.i("simple", message);
    }
}
