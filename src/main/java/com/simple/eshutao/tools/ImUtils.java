package com.simple.eshutao.tools;

import android.content.Context;
import android.view.View;

import cn.bmob.newim.BmobIM;

import com.simple.eshutao.activity.MainActivity;

/**
 * 底部消息角标
 */
public class ImUtils {

    /**
     * Shows the chat unread count plus the unread system messages ("push"/"unread") on
     * MainActivity's badge, hidden at zero, as XiaoXi.resetIM does.
     */
    public static void reset(Context context) {
        long count = BmobIM.getInstance().getAllUnReadCount()
                + context.getSharedPreferences("push", Context.MODE_PRIVATE).getInt("unread", 0);
        if (count > 0) {
            MainActivity.unread.setVisibility(View.VISIBLE);
            MainActivity.unread.setText("" + count);
        } else {
            MainActivity.unread.setVisibility(View.GONE);
        }
    }
}
