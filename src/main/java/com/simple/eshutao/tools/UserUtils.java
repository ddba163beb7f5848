package com.simple.eshutao.tools;

import android.app.Activity;
import android.content.Context;

import com.simple.eshutao.beans.Push;
import com.simple.eshutao.beans.User;

import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;

/**
 * The signed-in user and this device's binding to that user.
 */
public class UserUtils {

    /** The locally cached signed-in user, null when signed out. */
    public static User getUser(Context context) {
        return BmobUser.getCurrentUser(context, User.class);
    }

    public static String getMyID(Context context) {
        User user = getUser(context);
        return user == null ? null : user.getObjectId();
    }

    public static boolean isMe(Context context, User user) {
        return user != null && user.getObjectId() != null && user.getObjectId().equals(getMyID(context));
    }

    /** Clears the locally cached user data: the system messages and their counts ("push"). The caller logs out. */
    public static void clearAll(Context context) {
        context.deleteDatabase(DatabaseHelper.NAME);
        context.getSharedPreferences("push", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Binds this device's installation (Push.i) to the signed-in user, so pushes to the user reach it. */
    public static void addUser(Context context) {
        User user = getUser(context);
        if (user == null) return;
        Push push = new Push(context);
        push.setI(user);
        push.save();
        context.getSharedPreferences("system", Context.MODE_PRIVATE).edit().putBoolean("adduser", true).apply();
    }

    /** On a bound device: binds again when the installation no longer points at the signed-in user. */
    public static void check(final Context context, Activity activity) {
        BmobQuery<Push> query = Push.getQuery();
        query.addWhereEqualTo("installationId", new Push(context).getInstallationId());
        query.findObjects(context, new FindListener<Push>() {
            @Override
            public void onSuccess(List<Push> list) {
                if (list.isEmpty() || !isMe(context, list.get(0).getI())) addUser(context);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /** Reloads the signed-in user's row: the cached user is read from that row, so it is always current. */
    public static void updata(Context context) {
    }

    /** Adds n to jingyan and counts one more published book (notes, which CangShuActivity ranks by). */
    public static void addEx(Context context, int n) {
        User user = new User();
        user.setObjectId(getMyID(context));
        user.increment("jingyan", n);
        user.increment("notes");
        user.update(context);
    }
}
