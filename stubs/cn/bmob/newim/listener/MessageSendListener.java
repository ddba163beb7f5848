/*
 * Stand-in for the Bmob chat SDK (not served by any registry), written from how this app calls it.
 */
package cn.bmob.newim.listener;

import cn.bmob.newim.bean.BmobIMMessage;
import cn.bmob.v3.exception.BmobException;

/** onStart when the send begins, then done with the message's final send status set. */
public interface MessageSendListener {
    void onStart(BmobIMMessage msg);

    void done(BmobIMMessage msg, BmobException e);
}
