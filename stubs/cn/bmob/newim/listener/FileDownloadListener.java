/*
 * Stand-in for the Bmob chat SDK (not served by any registry), written from how this app calls it.
 */
package cn.bmob.newim.listener;

import cn.bmob.v3.exception.BmobException;

public interface FileDownloadListener {
    void onStart();

    void done(BmobException e);
}
