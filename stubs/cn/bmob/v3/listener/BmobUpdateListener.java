// Stand-in for the Bmob backend SDK (served by no registry), written from how the app calls it.
package cn.bmob.v3.listener;

import cn.bmob.v3.update.UpdateResponse;

public abstract class BmobUpdateListener {
    /** 0: a newer version, 1: none, -1: the check failed. */
    public abstract void onUpdateReturned(int status, UpdateResponse response);
}
