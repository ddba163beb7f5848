/*
 * Stand-in for the Bmob chat SDK (not served by any registry), written from how this app calls it.
 */
package cn.bmob.newim.listener;

import java.util.List;

import cn.bmob.newim.bean.BmobIMMessage;
import cn.bmob.v3.exception.BmobException;

/** A page of history, oldest first. */
public interface MessagesQueryListener {
    void done(List<BmobIMMessage> list, BmobException e);
}
