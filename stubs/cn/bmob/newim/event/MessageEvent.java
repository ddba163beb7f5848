/*
 * Stand-in for the Bmob chat SDK (not served by any registry), written from how this app calls it.
 */
package cn.bmob.newim.event;

import cn.bmob.newim.bean.BmobIMConversation;
import cn.bmob.newim.bean.BmobIMMessage;
import cn.bmob.newim.bean.BmobIMUserInfo;

/** One delivered message, with the receiver's conversation and the sender's info. */
public class MessageEvent {
    private final BmobIMConversation conversation;
    private final BmobIMMessage message;
    private final BmobIMUserInfo fromUserInfo;

    public MessageEvent(BmobIMConversation conversation, BmobIMMessage message, BmobIMUserInfo fromUserInfo) {
        this.conversation = conversation;
        this.message = message;
        this.fromUserInfo = fromUserInfo;
    }

    public BmobIMConversation getConversation() {
        return conversation;
    }

    public BmobIMMessage getMessage() {
        return message;
    }

    public BmobIMUserInfo getFromUserInfo() {
        return fromUserInfo;
    }
}
