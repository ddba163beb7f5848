/*
 * Backs the chat RecyclerView with an in-memory list of messages. addOlder prepends pages of older
 * history, add appends new messages, and refresh rebinds a single row. getItemViewType picks a row
 * kind from the message type and from whether fromId equals the user id captured at construction.
 * onCreateViewHolder maps each kind to its holder class, and send-side holders also receive the
 * conversation. onBindViewHolder decides whether a row shows its time by comparing it with the
 * previous row.
 */
package com.simple.eshutao.im;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.bmob.newim.bean.BmobIMConversation;
import cn.bmob.newim.bean.BmobIMMessage;
import cn.bmob.newim.bean.BmobIMMessageType;

import com.simple.eshutao.im.base.BaseViewHolder;
import com.simple.eshutao.tools.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表，oldest first. The row kind follows the message type and whether the signed-in user
 * sent it; images are only ever received.
 */
public class ChatAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_RECEIVE_TEXT = 0;
    private static final int TYPE_SEND_TEXT = 1;
    private static final int TYPE_RECEIVE_IMAGE = 2;
    private static final int TYPE_RECEIVE_VOICE = 3;
    private static final int TYPE_SEND_VOICE = 4;
    /** A row shows its time when it is more than this after the previous message. */
    private static final long TIME_INTERVAL = 5 * 60 * 1000;

    private final Context context;
    private final BmobIMConversation conversation;
    private final OnRecyclerViewListener listener;
    /**
     * This is read once at construction. When nobody is signed in it is null, and isSend is then
     * false for every message.
     */
    private final String myId;
    private final List<BmobIMMessage> msgs = new ArrayList<>();

    public ChatAdapter(Context context, BmobIMConversation conversation, OnRecyclerViewListener listener) {
        this.context = context;
        this.conversation = conversation;
        this.listener = listener;
        this.myId = UserUtils.getMyID(context);
    }

    public BmobIMMessage getItem(int position) {
        return msgs.get(position);
    }

    public boolean isSend(BmobIMMessage msg) {
        // The null check on fromId makes a message without a sender count as received.
        return msg.getFromId() != null && msg.getFromId().equals(myId);
    }

    /** Puts a page of older history (oldest first) above the rows. */
    public void addOlder(List<BmobIMMessage> list) {
        // Prepending shifts every existing row down by list.size(). For example, with 10 rows and
        // a page of 5, rows 0–4 are inserted and the former first row, now at index 5, is rebound.
        msgs.addAll(0, list);
        notifyItemRangeInserted(0, list.size());
        // This is skipped when the page is empty or the list held nothing before, since then there
        // is no older first row to rebind.
        if (!list.isEmpty() && msgs.size() > list.size()) {
            // The old first row may now need no time.
            notifyItemChanged(list.size());
        }
    }

    /** Appends a new message at the bottom. */
    public void add(BmobIMMessage msg) {
        msgs.add(msg);
        notifyItemInserted(msgs.size() - 1);
    }

    /** Rebinds msg's row, e.g. when its send status changed. */
    public void refresh(BmobIMMessage msg) {
        // indexOf matches by the message's equals. A message not in the list changes nothing.
        int i = msgs.indexOf(msg);
        if (i >= 0) {
            notifyItemChanged(i);
        }
    }

    @Override
    public int getItemViewType(int position) {
        BmobIMMessage msg = msgs.get(position);
        boolean send = isSend(msg);
        // Images are checked first and always use the receive layout, whichever side sent them.
        if (BmobIMMessageType.IMAGE.getType().equals(msg.getMsgType())) {
            return TYPE_RECEIVE_IMAGE;
        } else if (BmobIMMessageType.VOICE.getType().equals(msg.getMsgType())) {
            return send ? TYPE_SEND_VOICE : TYPE_RECEIVE_VOICE;
        }
        // Every other message type, including unknown ones, falls back to a text row.
        return send ? TYPE_SEND_TEXT : TYPE_RECEIVE_TEXT;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SEND_TEXT:
                return new SendTextHolder(context, parent, conversation, listener);
            case TYPE_RECEIVE_IMAGE:
                return new ReceiveImageHolder(context, parent, listener);
            case TYPE_RECEIVE_VOICE:
                return new ReceiveVoiceHolder(context, parent, listener);
            case TYPE_SEND_VOICE:
                return new SendVoiceHolder(context, parent, conversation, listener);
            default:
                // default also covers TYPE_RECEIVE_TEXT.
                return new ReceiveTextHolder(context, parent, listener);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindData(msgs.get(position));
        // The first row always shows its time. Later rows show it only when the gap to the
        // previous message exceeds 300000 ms. For example, createTimes 0 and 300000 hide the
        // second time, while 0 and 300001 show it.
        holder.showTime(position == 0
                || msgs.get(position).getCreateTime() - msgs.get(position - 1).getCreateTime() > TIME_INTERVAL);
    }

    @Override
    public int getItemCount() {
        return msgs.size();
    }
}
