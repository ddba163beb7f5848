/*
 * Turns incoming chat messages into profile refreshes, EventBus events and status-bar
 * notifications. For a live message, onMessageReceive starts updateUserInfo, reposts the event on
 * EventBus, and, if notifications are on, loads the conversation icon and shows a notification
 * that opens ChatActivity. For an offline batch, onOfflineReceive refreshes the sender of the
 * first event in each conversation, reposts the batch, and notifies about the first message only.
 * updateUserInfo is asynchronous: it writes the sender's name and avatar back into the
 * conversation and user info when the query returns. The notifications do not wait for it, so they
 * use whatever title and icon the conversation already holds.
 */
package com.simple.eshutao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.bmob.newim.BmobIM;
import cn.bmob.newim.bean.BmobIMConversation;
import cn.bmob.newim.bean.BmobIMMessage;
import cn.bmob.newim.bean.BmobIMMessageType;
import cn.bmob.newim.bean.BmobIMUserInfo;
import cn.bmob.newim.event.MessageEvent;
import cn.bmob.newim.event.OfflineMessageEvent;
import cn.bmob.newim.listener.BmobIMMessageHandler;
import cn.bmob.newim.notification.BmobNotificationManager;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.simple.eshutao.activity.ChatActivity;
import com.simple.eshutao.beans.User;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理消息通知
 */

public class MessageRecevier extends BmobIMMessageHandler {

    /**
     * Used for the notification manager, resource lookups, the ChatActivity intents and the user
     * query.
     */
    private Context context;

    public MessageRecevier(Context context) {
        this.context = context;
    }

    @Override
    public void onMessageReceive(final MessageEvent event) {

        final BmobIMMessage msg = event.getMessage();

        // Returns at once; the lookup finishes later in its own callback.
        updateUserInfo(event);

        // Posted whether or not a notification follows, so subscribers see every message.
        EventBus.getDefault().post(event);

        // 判断该通知是否需要显示通知栏
        if (BmobNotificationManager.getInstance(context).isShowNotification()) {
            // If starting the image load throws, the catch below builds the same notification with
            // the bundled icon instead.
            try{
                ImageLoader.getInstance().loadImage(msg.getBmobIMConversation().getConversationIcon(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    // Failure routes through onLoadingComplete, so the per-type text is chosen in
                    // one place.
                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // Without the icon the notification still shows, with the app's icon.
                        onLoadingComplete(s, view, BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon));
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        Intent pendingIntent = new Intent(context, ChatActivity.class);
                        // The conversation goes along as extra "c", so the screen that opens must
                        // read it under that same key.
                        pendingIntent.putExtra("c", msg.getBmobIMConversation());

                        // Only image, text and voice produce a notification; any other type shows
                        // nothing. Text shows its content, while image and voice show a fixed
                        // placeholder.
                        if (msg.getMsgType().equals(BmobIMMessageType.IMAGE.getType())) {
                            BmobNotificationManager.getInstance(context).
                                    showNotification(bitmap, msg.getBmobIMConversation().getConversationTitle(), "[图片]", "新消息", pendingIntent);
                        } else if (msg.getMsgType().equals(BmobIMMessageType.TEXT.getType())) {
                            BmobNotificationManager.getInstance(context).
                                    showNotification(bitmap, msg.getBmobIMConversation().getConversationTitle(), msg.getContent(), "新消息", pendingIntent);
                        } else if (msg.getMsgType().equals(BmobIMMessageType.VOICE.getType())) {
                            BmobNotificationManager.getInstance(context).
                                    showNotification(bitmap, msg.getBmobIMConversation().getConversationTitle(), "[语音]", "新消息", pendingIntent);
                        }
                    }
                    // A cancelled load shows no notification.
                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            } catch (Exception e){
                // Mirrors the per-type branches in onLoadingComplete, with the bundled icon in
                // place of the loaded one.
                Intent pendingIntent = new Intent(context, ChatActivity.class);
                pendingIntent.putExtra("c", msg.getBmobIMConversation());
                if (msg.getMsgType().equals(BmobIMMessageType.IMAGE.getType())) {
                    BmobNotificationManager.getInstance(context).
                            showNotification(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon), msg.getBmobIMConversation().getConversationTitle(),"[图片]","新消息", pendingIntent);
                } else if (msg.getMsgType().equals(BmobIMMessageType.TEXT.getType())) {
                    BmobNotificationManager.getInstance(context).
                            showNotification(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon), msg.getBmobIMConversation().getConversationTitle(), msg.getContent(), "新消息", pendingIntent);
                } else if (msg.getMsgType().equals(BmobIMMessageType.VOICE.getType())) {
                    BmobNotificationManager.getInstance(context).
                            showNotification(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon),msg.getBmobIMConversation().getConversationTitle(), "[语音]","新消息",pendingIntent);
                }
            }
        }
    }

    @Override
    public void onOfflineReceive(final OfflineMessageEvent event){
        //处理离线消息
        final Map<String,List<MessageEvent>> map = event.getEventMap();

        // Only each conversation's first event is used for the profile refresh. An empty list
        // would throw here, before the batch is posted.
        for(Map.Entry<String,List<MessageEvent>> entry:map.entrySet()){
            updateUserInfo(entry.getValue().get(0));
        }
        // The whole batch goes out as one event, not one event per message.
        EventBus.getDefault().post(event);

        //下面演示离线消息处理--只处理第一个会话的第一条消息
        try {
            // With an empty map, next() throws; the outer empty catch then ends the method without
            // a notification.
            final BmobIMMessage msg = map.values().iterator().next().get(0).getMessage();
            try{
                ImageLoader.getInstance().loadImage(msg.getBmobIMConversation().getConversationIcon(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // Without the icon the notification still shows, with the app's icon.
                        onLoadingComplete(s, view, BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon));
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        Intent pendingIntent = new Intent(context, ChatActivity.class);
                        pendingIntent.putExtra("c", msg.getBmobIMConversation());
                        // Unlike the live path, the raw content is shown whatever the message
                        // type.
                        BmobNotificationManager.getInstance(context).showNotification(bitmap, msg.getBmobIMConversation().getConversationTitle(), msg.getContent(), "新消息", pendingIntent);
                    }
                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            } catch (Exception e){
                // Fallback when starting the load throws: same notification, bundled icon.
                Intent pendingIntent = new Intent(context, ChatActivity.class);
                pendingIntent.putExtra("c", msg.getBmobIMConversation());
                BmobNotificationManager.getInstance(context).showNotification(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon), msg.getBmobIMConversation().getConversationTitle(), msg.getContent(), "新消息", pendingIntent);
            }
        }catch (Exception e){
        }
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(MessageEvent event){
        // Both objects come from the event; the callback edits them in place and then saves them.
        final BmobIMConversation conversation = event.getConversation();
        final BmobIMUserInfo info = event.getFromUserInfo();
        BmobQuery<User> query = new BmobQuery<User>();
        // Filters on the sender's id, so at most one user row is expected.
        query.addWhereEqualTo("objectId", info.getUserId());
        query.findObjects(context, new FindListener<User>() {
            @Override
            public void onSuccess(List<User> object) {
                // A sender whose user row is gone leaves the conversation as it is.
                if (object.isEmpty()) return;
                try{
                    // A missing avatar makes this throw; the empty catch keeps the old icon and
                    // the title is still set.
                    conversation.setConversationIcon(object.get(0).getAvatar().getFileUrl(context));
                }catch (Exception e){

                }

                conversation.setConversationTitle(object.get(0).getUsername());
                info.setName(object.get(0).getUsername());
                try{
                    info.setAvatar(object.get(0).getAvatar().getFileUrl(context));
                }catch (Exception e){

                }

                // Saving both lets later conversation lists show the fetched name and avatar.
                BmobIM.getInstance().updateUserInfo(info);
                BmobIM.getInstance().updateConversation(conversation);
            }
            // Errors are ignored; the conversation keeps its previous title and icon.
            @Override
            public void onError(int i, String s) {
            }
        });
    }
}
