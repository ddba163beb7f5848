/*
 * Stand-in for the Bmob chat SDK (not served by any registry), written from how this app calls it.
 */
package cn.bmob.newim.listener;

import cn.bmob.newim.event.MessageEvent;
import cn.bmob.newim.event.OfflineMessageEvent;

/**
 * The app-wide handler: gets each message delivered while its user is connected, and the waiting
 * ones in one batch when that user connects.
 */
public abstract class BmobIMMessageHandler {

    public void onMessageReceive(MessageEvent event) {
    }

    public void onOfflineReceive(OfflineMessageEvent event) {
    }
}
