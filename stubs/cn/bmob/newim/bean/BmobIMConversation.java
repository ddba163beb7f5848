/*
 * Stand-in for the Bmob chat SDK (not served by any registry), written from how this app calls it.
 */
package cn.bmob.newim.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.bmob.newim.BmobIM;
import cn.bmob.newim.listener.MessageListener;
import cn.bmob.newim.listener.MessageSendListener;
import cn.bmob.newim.listener.MessagesQueryListener;
import cn.bmob.v3.exception.BmobException;

/**
 * The private conversation of one user (the owner) with another (conversationId = the other
 * user's id). It travels between screens as a Serializable extra, so every method acts on the
 * stored conversation with the same owner and id.
 */
public class BmobIMConversation implements Serializable {
    private final String ownerId;
    private final String conversationId;
    private String conversationTitle;
    private String conversationIcon;
    private Boolean isTop = false;
    private long updateTime = BmobIMMessage.nextTime();
    // Kept on the stored conversation only: the messages, oldest first, and the unread count.
    private transient List<BmobIMMessage> messages = new ArrayList<>();
    private transient long unread;

    /** Made by BmobIM: ownerId's conversation with the user conversationId. */
    public BmobIMConversation(String ownerId, String conversationId) {
        this.ownerId = ownerId;
        this.conversationId = conversationId;
        this.conversationTitle = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public String getConversationIcon() {
        return conversationIcon;
    }

    public void setConversationIcon(String conversationIcon) {
        this.conversationIcon = conversationIcon;
    }

    public Boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(Boolean isTop) {
        this.isTop = isTop;
    }

    public long getUpdateTime() {
        return live().updateTime;
    }

    /** Newest first. */
    public List<BmobIMMessage> getMessages() {
        List<BmobIMMessage> list = new ArrayList<>(live().messages);
        Collections.reverse(list);
        return list;
    }

    /** Stores this copy's title, icon and pin state. */
    public void update() {
        BmobIMConversation c = live();
        c.conversationTitle = conversationTitle;
        c.conversationIcon = conversationIcon;
        c.isTop = isTop;
    }

    /** Sends msg from the owner to the other user: listener.onStart(msg), then done(msg, e). */
    public void sendMessage(BmobIMMessage msg, MessageSendListener listener) {
        BmobIMConversation c = live();
        msg.conversation = c;
        msg.fromId = ownerId;
        msg.toId = conversationId;
        msg.createTime = BmobIMMessage.nextTime();
        c.messages.add(msg);
        c.updateTime = msg.createTime;
        send(msg, listener);
    }

    /** Sends a failed message of this conversation again, in its place. */
    public void resendMessage(BmobIMMessage msg, MessageSendListener listener) {
        send(msg, listener);
    }

    private void send(final BmobIMMessage msg, final MessageSendListener listener) {
        msg.sendStatus = BmobIMSendStatus.SENDING.getStatus();
        BmobIM.post(() -> {
            listener.onStart(msg);
            BmobException e = msg.upload();
            msg.sendStatus = (e == null ? BmobIMSendStatus.SENDSUCCESS : BmobIMSendStatus.UPLOADAILED).getStatus();
            listener.done(msg, e);
            if (e == null) {
                BmobIM.getInstance().deliver(msg);
            }
        });
    }

    /**
     * Up to limit messages older than fromMsg (null: the newest ones), oldest first.
     */
    public void queryMessages(BmobIMMessage fromMsg, int limit, final MessagesQueryListener listener) {
        List<BmobIMMessage> all = live().messages;
        int end = all.size();
        while (fromMsg != null && end > 0 && all.get(end - 1).createTime >= fromMsg.createTime) {
            end--;
        }
        final List<BmobIMMessage> page = new ArrayList<>(all.subList(Math.max(0, end - limit), end));
        BmobIM.post(() -> listener.done(page, null));
    }

    /** Marks the conversation read. */
    public void updateLocalCache() {
        live().unread = 0;
    }

    /** Deletes the messages, and the conversation too unless keepConversation. */
    public void clearMessage(boolean keepConversation, final MessageListener listener) {
        BmobIMConversation c = live();
        c.messages.clear();
        c.unread = 0;
        if (!keepConversation) {
            BmobIM.getInstance().deleteConversation(c);
        }
        BmobIM.post(() -> listener.done(null));
    }

    /** Used by BmobIM: files the receiver's copy of a delivered message here, unread. */
    public BmobIMMessage receive(BmobIMMessage sent) {
        BmobIMMessage m = sent.copyFor(this);
        messages.add(m);
        updateTime = m.createTime;
        unread++;
        return m;
    }

    /** Used by BmobIM. */
    public long getUnreadCount() {
        return unread;
    }

    private BmobIMConversation live() {
        BmobIMConversation c = BmobIM.getInstance().findConversation(ownerId, conversationId);
        if (c != null) {
            return c;
        }
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return this;
    }
}
