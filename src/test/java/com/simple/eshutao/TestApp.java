package com.simple.eshutao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.simple.eshutao.activity.FirstActivity;
import com.simple.eshutao.activity.MainActivity;
import com.simple.eshutao.beans.User;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;

import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.SaveListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: users made through the backend stand-in, the main looper, and the screen an
 * activity starts next.
 */
public class TestApp {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The SMS code the backend stand-in last "sent" (it writes it to the log). */
    public static String smsCode() {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("BmobSMS");
        return sms.get(sms.size() - 1).msg.split(":")[1];
    }

    /** Registers a user as Register does and leaves that user signed in. */
    public static User signUp(Context context, String phone, String name, String password, String school) {
        BmobSMS.requestSMSCode(context, phone, "getcode", new RequestSMSCodeListener() {
            public void done(Integer id, BmobException e) {
            }
        });
        idle();
        User user = new User();
        user.setMobilePhoneNumber(phone);
        user.setUsername(name);
        user.setPassword(password);
        user.setSchool(school);
        user.setJifen(0);
        user.setJingyan(0);
        user.setNotes(0);
        user.setLasttime(10L);
        user.setDevelop(false);
        user.setZhuanye("计算机科学与技术");
        user.setXueli("本科生");
        user.setHistory1("");
        user.setHistory2("");
        user.setHistory3("");
        user.setSign("未设置");
        user.signOrLogin(context, smsCode(), new SaveListener() {
            public void onSuccess() {
            }

            public void onFailure(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        idle();
        return BmobUser.getCurrentUser(context, User.class);
    }

    /** The app started by the user who signed in last, who signed in before: the splash routes to MainActivity. */
    public static MainActivity start(Context context) {
        context.getSharedPreferences("system", Context.MODE_PRIVATE).edit().putBoolean("isfirst", false).commit();
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idleFor(2000);
        return next(splash);
    }

    /** One finger gesture on v from y=from to y=to (DOWN, MOVE, UP), then the looper idles. */
    public static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, 10, action == MotionEvent.ACTION_DOWN ? from : to, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    /** Takes the device off the network, or back onto a connected Wi-Fi network. */
    public static void offline(Context context, boolean off) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(off ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The start of a pull-up on v (DOWN, then MOVE up): it asks for more, and the looper does not run. */
    public static void startPullUp(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, v.getHeight() - 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
    }

    /** Row `from` shows an image, row `to` has none: from's view handed to `to` shows the error image and loads nothing. */
    public static void recycledShowsTheErrorImage(ListView list, int from, int to, int id) {
        ImageLoader.getInstance().clearMemoryCache();
        View row = list.getAdapter().getView(from, null, list);
        ImageView image = (ImageView) row.findViewById(id);
        assertNotNull(ImageLoader.getInstance().getLoadingUriForView(image));
        list.getAdapter().getView(to, row, list);
        assertNull(ImageLoader.getInstance().getLoadingUriForView(image));
        assertEquals(R.drawable.image_err, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /** Builds and shows the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a user sees on the screen, in layout order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.append(text.getText()).append(" | ");
            } else if (text.getHint() != null) {
                out.append('[').append(text.getHint()).append("] | ");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
