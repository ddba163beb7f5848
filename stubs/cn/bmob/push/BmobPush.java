// Stand-in for the Bmob backend SDK (served by no registry), written from how the app calls it.
package cn.bmob.push;

import android.content.Context;

public class BmobPush {
    /** Nothing to start: pushes are sent as broadcasts in this process (see BmobPushManager). */
    public static void startWork(Context context) {
    }
}
