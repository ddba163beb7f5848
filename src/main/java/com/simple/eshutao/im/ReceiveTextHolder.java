/*
 * Shows one received text message: the time line, the sender's avatar from the conversation icon,
 * and the message content. Taps and long presses on the text are passed to the list listener along
 * with the row's position. showTime lets the list hide the time line.
 */
package com.simple.eshutao.im;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import cn.bmob.newim.bean.BmobIMConversation;
import cn.bmob.newim.bean.BmobIMMessage;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.simple.eshutao.R;
import com.simple.eshutao.application.MyApplacation;
import com.simple.eshutao.im.base.BaseViewHolder;
import com.simple.eshutao.tools.TimeUtils;
import com.simple.eshutao.widget.CircleImageView;

import java.text.SimpleDateFormat;

/** 接收到的文本
 */
public class ReceiveTextHolder extends BaseViewHolder {

	@Bind(R.id.time)
	TextView time;
	@Bind(R.id.text)
	TextView text;
	@Bind(R.id.avatar)
	CircleImageView avatar;

	public ReceiveTextHolder(Context context, ViewGroup root, OnRecyclerViewListener onRecyclerViewListener) {
		super(context, root, R.layout.chat_other_text, onRecyclerViewListener);
	}
	
	@Override
	public void bindData(Object o) {
		BmobIMMessage message = (BmobIMMessage)o;
		SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String strDateTime=format.format(message.getCreateTime());
		time.setText(TimeUtils.getChatTime(false, message.getCreateTime()));

		//开启异步加载头像
		BmobIMConversation conversation = message.getBmobIMConversation();
		// A failing avatar load is ignored, so the text and the listeners are still set.
		try {
			ImageLoader.getInstance().displayImage(conversation.getConversationIcon(), avatar,
					MyApplacation.getUserOptions(), new MyApplacation.AnimateFirstDisplayListener());
		} catch (Exception e) {}

		// 设置数据
		String content = message.getContent();
		// A null content leaves the text view empty, since setText accepts null.
		text.setText(content);
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		});

		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onRecyclerViewListener != null) {
					onRecyclerViewListener.onItemClick(text, getAdapterPosition());
				}
			}
		});
		text.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (onRecyclerViewListener != null) {
					onRecyclerViewListener.onItemLongClick(text, getAdapterPosition());
				}
				// Returning true marks the long press as handled, so the tap listener above does
				// not also fire.
				return true;
			}
		});
	}

	/**
	 * 显示时间
	 * @param isShow
	 */
	public void showTime(boolean isShow) {
		// GONE removes the time line's space from the row, unlike INVISIBLE.
		time.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
}
