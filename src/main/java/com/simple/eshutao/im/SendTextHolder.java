/*
 * Shows one outgoing text chat message in a list row built from the chat_me_text layout. The
 * constructor keeps the conversation; bindData then fills the row from a BmobIMMessage. It loads
 * the current user's avatar, sets the text and time, and shows a spinner or a failure icon to
 * match the send status. Taps and long presses on the text go to onRecyclerViewListener with the
 * row's adapter position. Tapping the failure icon resends the message through the stored
 * conversation, and the resend callbacks switch the same two indicators.
 */
package com.simple.eshutao.im;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import cn.bmob.newim.bean.BmobIMConversation;
import cn.bmob.newim.bean.BmobIMMessage;
import cn.bmob.newim.bean.BmobIMSendStatus;
import cn.bmob.newim.listener.MessageSendListener;
import cn.bmob.v3.exception.BmobException;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.simple.eshutao.R;
import com.simple.eshutao.application.MyApplacation;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.im.base.BaseViewHolder;
import com.simple.eshutao.tools.TimeUtils;
import com.simple.eshutao.widget.CircleImageView;

import java.text.SimpleDateFormat;

public class SendTextHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public SendTextHolder(Context context, ViewGroup root, BmobIMConversation manager, OnRecyclerViewListener onRecyclerViewListener) {
        super(context, root, R.layout.chat_me_text, onRecyclerViewListener);
        conversation = manager;
    }

    /**
     * These fields are package-private so that SendTextHolder$$ViewBinder, in the same package,
     * can assign and clear them.
     */
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.failed)
    ImageView failed;
    @Bind(R.id.avatar)
    CircleImageView avatar;
    /**
     * bindData needs this conversation only when the failure icon is tapped, to resend the
     * message.
     */
    BmobIMConversation conversation;

    /**
     * GONE, unlike INVISIBLE, frees the space the time label would take.
     */
    public void showTime(boolean isShow) {
        time.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindData(Object o) {
        // The item must be a BmobIMMessage, or this cast throws ClassCastException.
        final BmobIMMessage message = (BmobIMMessage) o;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        User currentUser = User.getCurrentUser(context, User.class);
        // Any exception while loading the avatar, such as a missing current user or avatar, is
        // caught here so the rest of the row still binds.
        try {
            ImageLoader.getInstance().displayImage(currentUser.getAvatar().getFileUrl(context), avatar, MyApplacation.getUserOptions(), new MyApplacation.AnimateFirstDisplayListener());
        } catch (Exception e) {
        }
        format.format(Long.valueOf(message.getCreateTime()));
        text.setText(message.getContent());
        time.setText(TimeUtils.getChatTime(false, message.getCreateTime()));
        // The status picks the indicator: SENDFAILED shows only the failure icon, SENDING shows
        // only the spinner, and any other value hides both.
        int status = message.getSendStatus();
        // Each branch sets both views, because a reused holder may still show the state of the
        // message it displayed before.
        if (status == BmobIMSendStatus.SENDFAILED.getStatus()) {
            failed.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else if (status == BmobIMSendStatus.SENDING.getStatus()) {
            failed.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            failed.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind, so they capture this row's message.
        // getAdapterPosition is read at click time, not at bind time.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRecyclerViewListener != null) {
                    onRecyclerViewListener.onItemClick(text, getAdapterPosition());
                }
            }
        });
        text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onRecyclerViewListener != null) {
                    onRecyclerViewListener.onItemLongClick(text, getAdapterPosition());
                }
                // Returning true consumes the long press even when no listener is set.
                return true;
            }
        });

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The resend uses the message captured in this bind. onStart swaps the icon for the
        // spinner; done hides the spinner and brings the icon back only when e is not null.
        failed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conversation.resendMessage(message, new MessageSendListener() {
                    @Override
                    public void onStart(BmobIMMessage msg) {
                        progressBar.setVisibility(View.VISIBLE);
                        failed.setVisibility(View.GONE);
                    }

                    @Override
                    public void done(BmobIMMessage msg, BmobException e) {
                        if (e == null) {
                            failed.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        } else {
                            failed.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
