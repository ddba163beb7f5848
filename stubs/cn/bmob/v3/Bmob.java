// Stand-in for the Bmob backend SDK (served by no registry), written from how the app calls it.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.GetServerTimeListener;

public class Bmob {
    /** Nothing to set up: the backend lives in this process. */
    public static void initialize(Context context, String appId) {
    }

    public static void getServerTime(Context context, final GetServerTimeListener listener) {
        final long now = System.currentTimeMillis() / 1000;
        Store.post(() -> listener.onSuccess(now));
    }
}
