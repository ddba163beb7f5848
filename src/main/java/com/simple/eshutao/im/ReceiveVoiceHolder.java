package com.simple.eshutao.im;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.bmob.newim.bean.BmobIMAudioMessage;
import cn.bmob.newim.bean.BmobIMConversation;
import cn.bmob.newim.bean.BmobIMMessage;
import cn.bmob.newim.core.BmobDownloadManager;
import cn.bmob.newim.listener.FileDownloadListener;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.simple.eshutao.R;
import com.simple.eshutao.application.MyApplacation;
import com.simple.eshutao.im.base.BaseViewHolder;
import com.simple.eshutao.tools.TimeUtils;
import com.simple.eshutao.widget.CircleImageView;

import java.text.SimpleDateFormat;

/**
 * 接收到的音频
 */

public class ReceiveVoiceHolder extends BaseViewHolder {

	@Bind(R.id.time)
	TextView time;
	@Bind(R.id.length)
	TextView length;
	@Bind(R.id.voiceicon)
	ImageView voiceicon;
	@Bind(R.id.progressBar)
	ProgressBar progressBar;
	@Bind(R.id.failed)
	ImageView failed;
	@Bind(R.id.baseview)
	RelativeLayout baseview;
	@Bind(R.id.avatar)
	CircleImageView avatar;
	/**
	 * Stays empty when reading the current user throws, for example when no user is signed in.
	 */
	private String currentUid = "";
	/**
	 * The message bound last. A download changes the views only while its message is still this
	 * one.
	 */
	private BmobIMMessage bound;

	public ReceiveVoiceHolder(Context context, ViewGroup root, OnRecyclerViewListener onRecyclerViewListener) {
		super(context, root, R.layout.chat_other_voice, onRecyclerViewListener);
		try {
			// Read once when the holder is built. Later rebinds of this holder reuse the same id.
			currentUid = BmobUser.getCurrentUser(context).getObjectId();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void bindData(Object o) {
		final BmobIMMessage msg = (BmobIMMessage) o;
		bound = msg;
		final BmobIMConversation conversation = msg.getBmobIMConversation();
		try {
			ImageLoader.getInstance().displayImage(conversation.getConversationIcon(),
					avatar, MyApplacation.getUserOptions(),
					new MyApplacation.AnimateFirstDisplayListener());
		} catch (Exception e) {
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String strDateTime = format.format(msg.getCreateTime());
		time.setText(TimeUtils.getChatTime(false, msg.getCreateTime()));

		// 设置数据
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		final BmobIMAudioMessage message = BmobIMAudioMessage.buildFromDB(false, msg);
		// Whether the local audio file exists is checked per current user id and per message.
		boolean isExists = BmobDownloadManager.isAudioExist(currentUid, message);
		if (!isExists) {// 若指定格式的录音文件不存在，则需要下载
			// A download starts on each bind where the audio file is missing. Its callbacks update
			// this holder's views while the message is still bound.
			BmobDownloadManager downloadTask = new BmobDownloadManager(getContext(), msg, new FileDownloadListener() {
				@Override
				public void onStart() {
					if (bound != msg) return;
					failed.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					length.setVisibility(View.GONE);
					// INVISIBLE keeps the icon's space, so the bubble width stays the same while
					// downloading.
					voiceicon.setVisibility(View.INVISIBLE);
				}

				@Override
				public void done(BmobException e) {
					if (bound != msg) return;
					if (e == null) {
						progressBar.setVisibility(View.GONE);
						length.setVisibility(View.VISIBLE);
						// The duration followed by two apostrophes, so a duration of 5 shows as
						// 5''.
						length.setText(message.getDuration() + "''");
						voiceicon.setVisibility(View.VISIBLE);
					} else {
						// On failure the spinner and the length are hidden, the icon stays
						// invisible and the failed view shows.
						failed.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						length.setVisibility(View.GONE);
						voiceicon.setVisibility(View.INVISIBLE);
					}
				}
			});
			// The message content is the source handed to the download task.
			downloadTask.execute(message.getContent());
		} else {
			// The file is already present, so the length and the icon are shown directly, and the
			// progress or failed state of a recycled row is cleared.
			progressBar.setVisibility(View.GONE);
			failed.setVisibility(View.GONE);
			voiceicon.setVisibility(View.VISIBLE);
			length.setVisibility(View.VISIBLE);
			length.setText(message.getDuration() + "''");
		}

		// Clicks go to the voice icon, which is the view passed to the listener along with the
		// current position.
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
				// Consuming the long click stops a play click from firing afterwards.
				return true;
			}
		});
	}

	/**
	 * 显示或隐藏时间
	 * @param isShow
	 */
	public void showTime(boolean isShow) {
		// GONE removes the time row instead of leaving blank space.
		time.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

}
