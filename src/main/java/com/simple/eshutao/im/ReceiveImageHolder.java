/*
 * Shows one received picture message in the chat list. The constructor hands the chat_other_pic
 * layout to the base holder. bindData then fills in the avatar from the conversation icon, the
 * time line, and the picture from the message's remote address. Taps and long presses on the
 * picture are forwarded along with the row's position, and showTime lets the list hide the time
 * line.
 */
package com.simple.eshutao.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.bmob.newim.bean.BmobIMConversation;
import cn.bmob.newim.bean.BmobIMImageMessage;
import cn.bmob.newim.bean.BmobIMMessage;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.simple.eshutao.R;
import com.simple.eshutao.application.MyApplacation;
import com.simple.eshutao.im.base.BaseViewHolder;
import com.simple.eshutao.tools.TimeUtils;
import com.simple.eshutao.widget.CircleImageView;

/** 接收到的图片
 */
public class ReceiveImageHolder extends BaseViewHolder {

	@Bind(R.id.time)
	protected TextView time;
	@Bind(R.id.pic)
	protected ImageView pic;
	@Bind(R.id.baseview)
	protected RelativeLayout baseview;
	@Bind(R.id.avatar)
	protected CircleImageView avatar;

	public ReceiveImageHolder(Context context, ViewGroup root, OnRecyclerViewListener onRecyclerViewListener) {
		super(context, root, R.layout.chat_other_pic, onRecyclerViewListener);
	}
	
	@Override
	public void bindData(Object o) {
		BmobIMMessage msg = (BmobIMMessage) o;
		BmobIMConversation conversation = msg.getBmobIMConversation();

		// Any error while loading the avatar, such as a message with no conversation, is swallowed
		// so the rest of the row still binds.
		try {
			ImageLoader.getInstance().displayImage(conversation.getConversationIcon(),avatar, MyApplacation.getUserOptions(),new MyApplacation.AnimateFirstDisplayListener());
		} catch (Exception e) {}

		time.setText(TimeUtils.getChatTime(false, msg.getCreateTime()));

		// The message is rebuilt as an image message to read its remote URL; if the load fails,
		// the picture shows the image_err drawable.
		BmobIMImageMessage message = BmobIMImageMessage.buildFromDB(false, msg);
		ImageLoaderFactory.getLoader().load(pic, message.getRemoteUrl(), R.drawable.image_err, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {}
		});

		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		});
		pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onRecyclerViewListener != null) {
					// getAdapterPosition is read at tap time, so it reflects moves made since
					// binding; it can be -1 if the row is being removed.
					onRecyclerViewListener.onItemClick(pic, getAdapterPosition());
				}
			}
		});

		pic.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (onRecyclerViewListener != null) {
					onRecyclerViewListener.onItemLongClick(pic, getAdapterPosition());
				}
				// Returning true consumes the long press, so no ordinary click fires after it.
				return true;
			}
		});
	}

	/**
	 * 显示时间
	 * @param isShow
	 */
	public void showTime(boolean isShow) {
		time.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

}
