/*
 * Full-screen image viewer built in code. It decodes the "bitmap" byte-array extra and gives
 * SmoothImageView the original width, height and screen position from the other extras. It then
 * plays the enter transform. A tap or the back key plays the exit transform, and 300 ms later the
 * handler finishes the activity with no window animation.
 */
package com.simple.eshutao.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.widget.SmoothImageView;

public class ImageActivity extends BaseActivity {
    SmoothImageView pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pic = new SmoothImageView(this);
        // The caller must supply the "bitmap" extra, and the whole array is decoded.
        byte[] bitmapBytes = getIntent().getByteArrayExtra("bitmap");
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0,
                bitmapBytes.length);
        pic.setImageBitmap(bitmap);
        // Each of width, height, locationX and locationY defaults to 0 when its extra is absent.
        pic.setOriginalInfo(getIntent().getIntExtra("width", 0), getIntent()
                .getIntExtra("height", 0), getIntent().getIntExtra("locationX",
                0), getIntent().getIntExtra("locationY", 0));
        pic.transformIn();

        pic.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        pic.setScaleType(ImageView.ScaleType.FIT_CENTER);

        setContentView(pic);
        pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pic.transformOut();
                // The 300 ms delay gives the exit transform time to play before the activity
                // closes.
                handler.sendEmptyMessageDelayed(0, 300);
            }
        });
    }

    /**
     * Any message finishes the activity. Both exit paths post message 0.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
            // Zero animations stop a system transition from playing on top of the image's own exit
            // animation.
            overridePendingTransition(0, 0);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            pic.transformOut();
            handler.sendEmptyMessageDelayed(0, 300);
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
