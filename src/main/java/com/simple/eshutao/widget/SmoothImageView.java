package com.simple.eshutao.widget;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 查看大图. transformIn() grows the picture from the original rectangle (setOriginalInfo, screen
 * coordinates) to its place in the view; transformOut() shrinks it back. Each takes 250 ms.
 */
public class SmoothImageView extends ImageView {
    private static final int DURATION = 250;
    private int width, height, locationX, locationY;
    private float scale, dx, dy;

    public SmoothImageView(Context context) {
        super(context);
    }

    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        this.width = width;
        this.height = height;
        this.locationX = locationX;
        this.locationY = locationY;
    }

    public void transformIn() {
        // Posted, so that the view is laid out first.
        post(new Runnable() {
            @Override
            public void run() {
                measureOriginal();
                setPivotX(0);
                setPivotY(0);
                setScaleX(scale);
                setScaleY(scale);
                setTranslationX(dx);
                setTranslationY(dy);
                animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(DURATION);
            }
        });
    }

    public void transformOut() {
        animate().scaleX(scale).scaleY(scale).translationX(dx).translationY(dy).setDuration(DURATION);
    }

    // Scale and offset that lay the shown picture over the original rectangle.
    private void measureOriginal() {
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            r.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            getImageMatrix().mapRect(r);
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        scale = r.isEmpty() ? 0 : Math.max(width / r.width(), height / r.height());
        dx = locationX - location[0] - r.left * scale + (width - r.width() * scale) / 2;
        dy = locationY - location[1] - r.top * scale + (height - r.height() * scale) / 2;
    }
}
