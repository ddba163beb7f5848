/*
 * Shows one outgoing voice message in a list row built from the chat_me_voice layout. bindData
 * loads the current user's avatar and sets the time. It rebuilds the stored message as a
 * BmobIMAudioMessage to get its duration, then uses the send status to choose between the duration
 * label, a spinner and a failure icon. Taps and long presses on the voice icon go to
 * onRecyclerViewListener with the adapter position. Tapping the failure icon resends the audio
 * message through the stored conversation and updates the same views from the callbacks.
 */
package com.simple.eshutao.im;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import cn.bmob.newim.bean.BmobIMAudioMessage;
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

public class SendVoiceHolder extends BaseViewHolder {
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.length)
    TextView length;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.failed)
    ImageView failed;
    @Bind(R.id.voiceicon)
    ImageView voiceicon;
    @Bind(R.id.baseview)
    LinearLayout baseview;
    @Bind(R.id.avatar)
    CircleImageView avatar;
    /**
     * The conversation is used only to resend after the failure icon is tapped.
     */
    BmobIMConversation conversation;

    public SendVoiceHolder(Context context, ViewGroup root, BmobIMConversation conversation, OnRecyclerViewListener onRecyclerViewListener) {
        super(context, root, R.layout.chat_me_voice, onRecyclerViewListener);
        this.conversation = conversation;
    }

    public void showTime(boolean isShow) {
        time.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindData(Object o) {
        // The item must be a BmobIMMessage, or this cast throws.
        final BmobIMMessage msg = (BmobIMMessage) o;
        User currentUser = User.getCurrentUser(context, User.class);
        // Avatar loading errors, such as a null current user or avatar, are swallowed so the row
        // still gets its time, length and status.
        try {
            ImageLoader.getInstance().displayImage(currentUser.getAvatar().getFileUrl(context), avatar, MyApplacation.getUserOptions(), new MyApplacation.AnimateFirstDisplayListener());
        } catch (Exception e) {
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        format.format(Long.valueOf(msg.getCreateTime()));
        time.setText(TimeUtils.getChatTime(false, msg.getCreateTime()));
        // The resend below sends this rebuilt audio message, not msg.
        final BmobIMAudioMessage message = BmobIMAudioMessage.buildFromDB(true, msg);
        // A duration of 5 is shown as 5''.
        length.setText(message.getDuration() + "''");
        int status = message.getSendStatus();
        // Both SENDFAILED and UPLOADAILED count as failure and show the retry icon.
        if (status == BmobIMSendStatus.SENDFAILED.getStatus() || status == BmobIMSendStatus.UPLOADAILED.getStatus()) {
            failed.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // INVISIBLE, not GONE, keeps the length label's space, so the bubble keeps its width
            // while the label is hidden.
            length.setVisibility(View.INVISIBLE);
        } else if (status == BmobIMSendStatus.SENDING.getStatus()) {
            progressBar.setVisibility(View.VISIBLE);
            failed.setVisibility(View.GONE);
            length.setVisibility(View.INVISIBLE);
        } else {
            failed.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            length.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind, so a reused holder reports its current position.
        // The row takes no action itself; it only forwards the tap.
        voiceicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewListener != null) {
                    onRecyclerViewListener.onItemClick(voiceicon, getAdapterPosition());
                }
            }
        });

        voiceicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onRecyclerViewListener != null) {
                    onRecyclerViewListener.onItemLongClick(voiceicon, getAdapterPosition());
                }
                // Returning true consumes the long press even with no listener.
                return true;
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        failed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onStart leaves the length label as it is. A failed message already hides it, so
                // it stays hidden while the resend runs.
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
                            // The label comes back only on success; after another failure it stays
                            // invisible next to the failure icon.
                            length.setVisibility(View.VISIBLE);
                        } else {
                            failed.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }
}
