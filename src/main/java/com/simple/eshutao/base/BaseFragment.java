/*
 * Gives every fragment the same small helpers as BaseActivity. The context and activity fields are
 * captured in onCreate and used by the toast, dialog and resource helpers afterwards. The helpers
 * reuse one toast, show a progress dialog, load images with the shared options and map experience
 * points to a level.
 */
package com.simple.eshutao.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.simple.eshutao.application.MyApplacation;
import com.simple.eshutao.beans.User;

public class BaseFragment extends Fragment {
    private View view;
    private Toast mToast;
    public Context context;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, so t, showProgress and getStr need the fragment to have been created
        // and attached first.
        context = getContext();
        activity = getActivity();
    }

    public void t(String text) {
        // Reusing the single Toast makes repeated calls replace the shown text.
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    public boolean isEmpty(EditText editText){
        if (editText.getText().toString().isEmpty())
            return true;
        else
            return false;
    }

    public ProgressDialog showProgress(String text) {
        // The caller must dismiss the returned dialog; touching outside it does not.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Uses the same thresholds as BaseActivity.getLevel, so a change to one must be copied to the
     * other. For example, 1281 points gives 12 in both.
     */
    public int getLevel(User user) {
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

    public String getStr(int id) {
        return context.getResources().getString(id);
    }

    public void showImg(String url,ImageView imageView) {
        // Load errors are swallowed; a null url shows image_err.
        try {
            ImageLoader.getInstance().displayImage(url, imageView, MyApplacation.getOptions(), new MyApplacation.AnimateFirstDisplayListener());
        } catch (Exception e) {
        }
    }

    public void i(String message) {
        Log.i("simple", message);
    }
}
