/*
 * Handles push broadcasts carrying a JSON payload with "content", "type" and "uri". Each payload
 * is stored with the day's date through DatabaseHelper. The "push" and "unread" counters in the
 * "push" preferences are each raised by one, and a notification is shown. When a user is logged
 * in, the static badge on MainActivity is set to the chat unread count plus the push unread count.
 * Finally the application's listener is told to refresh.
 */
package com.simple.eshutao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import cn.bmob.newim.BmobIM;
import cn.bmob.newim.notification.BmobNotificationManager;
import cn.bmob.push.PushConstants;

import com.simple.eshutao.activity.MainActivity;
import com.simple.eshutao.application.MyApplacation;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.tools.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushReceiver extends BroadcastReceiver {

    /**
     * Holds the most recently parsed payload.
     */
    JSONObject object = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isMessage = intent.getAction().equals(PushConstants.ACTION_MESSAGE);
        try {
            if (isMessage) {
                // The payload is read from extra "msg". Malformed JSON jumps to the outer catch,
                // so nothing is stored or shown.
                object = new JSONObject(intent.getStringExtra("msg"));
                // The stored date has day precision only; no time of day is kept.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                DatabaseHelper helper = new DatabaseHelper(context);
                try {
                    // A missing key throws on the first getString, before the write, so a partial
                    // payload is never stored.
                    Log.i("---",object.getString("content"));
                    Log.i("---",object.getString("type"));
                    Log.i("---",object.getString("uri"));
                    helper.write(object.getString("content"), object.getString("type"),
                            format.format(new Date(System
                                    .currentTimeMillis())),object.getString("uri"));
                    SharedPreferences shared = context.getSharedPreferences("push",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit=shared.edit(); //编辑文件
                    // "push" counts every push received, and "unread" counts pushes not yet read.
                    edit.putInt("push", shared.getInt("push", 0)+1);
                    edit.putInt("unread",shared.getInt("unread",0)+1);//存入int类型的数据
                    // commit writes synchronously, so the badge reads below already see the new
                    // "unread" value.
                    edit.commit();
                    // The type serves as both title and ticker, and the empty Intent gives the tap
                    // no screen to open.
                    BmobNotificationManager.getInstance(context).showNotification(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon), object.getString("type"),object.getString("content"),object.getString("type"),new Intent());
                    if(User.getCurrentUser(context, User.class)!=null) {
                        if (BmobIM.getInstance().getAllUnReadCount() > 0) {
                            /**设置总未读数字*/
                            MainActivity.unread.setVisibility(View.VISIBLE);
                            // The badge is the sum of both counts: 3 unread chats plus 2 unread
                            // pushes shows "5".
                            MainActivity.unread.setText("" + (BmobIM.getInstance().getAllUnReadCount() + context.getSharedPreferences("push",
                                    Context.MODE_PRIVATE).getInt("unread", 0)));
                        } else {
                            if (context.getSharedPreferences("push",
                                    Context.MODE_PRIVATE).getInt("unread", 0) != 0) {
                                MainActivity.unread.setVisibility(View.VISIBLE);
                                MainActivity.unread.setText("" + context.getSharedPreferences("push",
                                        Context.MODE_PRIVATE).getInt("unread", 0));
                            } else {
                                MainActivity.unread.setVisibility(View.GONE);
                            }
                        }
                    }
                    MyApplacation app=(MyApplacation)context.getApplicationContext();
                    // app.listener must be set before a push arrives, or this call fails.
                    app.listener.ReFreshMessage();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
