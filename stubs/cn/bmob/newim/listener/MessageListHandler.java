/*
 * Stand-in for the Bmob chat SDK (not served by any registry), written from how this app calls it.
 */
package cn.bmob.newim.listener;

import java.util.List;

import cn.bmob.newim.event.MessageEvent;

/** A screen told of each message delivered while its user is connected. */
public interface MessageListHandler {
    void onMessageReceive(List<MessageEvent> list);
}
