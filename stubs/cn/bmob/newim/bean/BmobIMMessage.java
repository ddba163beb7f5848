/*
 * Stand-in for the Bmob chat SDK (not served by any registry), written from how this app calls it.
 */
package cn.bmob.newim.bean;

import java.io.Serializable;

import cn.bmob.v3.exception.BmobException;

/**
 * A chat message. Each side keeps its own copy in its own conversation. Made through one of the
 * kinds (BmobIMTextMessage, BmobIMAudioMessage, BmobIMImageMessage).
 */
public class BmobIMMessage implements Serializable, Cloneable {
    private static long lastTime;

    String msgType;
    String content;
    String extra;
    String fromId;
    String toId;
    long createTime;
    int sendStatus = BmobIMSendStatus.SENDING.getStatus();
    BmobIMConversation conversation;

    BmobIMMessage(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    /** The sender's user id. */
    public String getFromId() {
        return fromId;
    }

    public String getToId() {
        return toId;
    }

    /** Millis; unique and rising within the process, so it also orders the history. */
    public long getCreateTime() {
        return createTime;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    /** The conversation holding this copy of the message. */
    public BmobIMConversation getBmobIMConversation() {
        return conversation;
    }

    static synchronized long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    /** Called when the message is sent; a kind with a file uploads it here. Null when it worked. */
    BmobException upload() {
        return null;
    }

    /** The receiver's copy of this message, filed in the receiver's conversation c. */
    BmobIMMessage copyFor(BmobIMConversation c) {
        try {
            BmobIMMessage m = (BmobIMMessage) clone();
            m.conversation = c;
            m.sendStatus = BmobIMSendStatus.SENDSUCCESS.getStatus();
            return m;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
