/*
 * Stand-in for the Bmob chat SDK (not served by any registry), written from how this app calls it.
 */
package cn.bmob.newim;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.newim.bean.BmobIMConversation;
import cn.bmob.newim.bean.BmobIMMessage;
import cn.bmob.newim.bean.BmobIMUserInfo;
import cn.bmob.newim.event.MessageEvent;
import cn.bmob.newim.event.OfflineMessageEvent;
import cn.bmob.newim.listener.BmobIMMessageHandler;
import cn.bmob.newim.listener.ConnectListener;
import cn.bmob.newim.listener.ConversationListener;
import cn.bmob.newim.listener.MessageListHandler;
import cn.bmob.newim.notification.BmobNotificationManager;
import cn.bmob.v3.exception.BmobException;

/**
 * Chat inside this process: users are their user objectIds, and all state lives in memory from
 * init on. A message sent to the connected user is delivered at once; one sent to anyone else
 * waits until that user connects. Every callback is posted to the main thread.
 */
public class BmobIM {
    private static BmobIM instance;
    private static BmobIMMessageHandler handler;

    private final Context context;
    private String uid;
    // owner id -> (other user's id -> conversation)
    private final Map<String, Map<String, BmobIMConversation>> conversations = new HashMap<>();
    // recipient id -> sent messages waiting for that user to connect, oldest first
    private final Map<String, List<BmobIMMessage>> waiting = new HashMap<>();
    private final Map<String, BmobIMUserInfo> users = new HashMap<>();
    private final List<MessageListHandler> listHandlers = new ArrayList<>();

    private BmobIM(Context context) {
        this.context = context;
    }

    /** Starts the chat state afresh (Application.onCreate). */
    public static void init(Context context) {
        instance = new BmobIM(context.getApplicationContext());
        handler = null;
        BmobNotificationManager.getInstance(context);
    }

    public static BmobIM getInstance() {
        return instance;
    }

    public static void registerDefaultMessageHandler(BmobIMMessageHandler messageHandler) {
        handler = messageHandler;
    }

    /**
     * Makes uid the connected user, then: done(uid, null), and that user's waiting messages
     * through the default handler's onOfflineReceive. Without a connected network: nobody is
     * connected, done(null, error 9016).
     */
    public static void connect(final String uid, final ConnectListener listener) {
        final BmobIM im = instance;
        im.uid = uid;
        post(() -> {
            NetworkInfo net = ((ConnectivityManager) im.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (net == null || !net.isConnected()) {
                im.uid = null;
                listener.done(null, new BmobException(9016, "network unavailable"));
                return;
            }
            Map<String, List<MessageEvent>> map = new LinkedHashMap<>();
            List<BmobIMMessage> list = im.waiting.remove(uid);
            for (BmobIMMessage m : list == null ? Collections.<BmobIMMessage>emptyList() : list) {
                List<MessageEvent> events = map.get(m.getFromId());
                if (events == null) {
                    map.put(m.getFromId(), events = new ArrayList<>());
                }
                events.add(im.receive(m));
            }
            listener.done(uid, null);
            if (!map.isEmpty() && handler != null) {
                handler.onOfflineReceive(new OfflineMessageEvent(map));
            }
        });
    }

    public void disConnect() {
        uid = null;
    }

    /** Drops the added MessageListHandlers. */
    public void clear() {
        listHandlers.clear();
    }

    public void addMessageListHandler(MessageListHandler listHandler) {
        if (!listHandlers.contains(listHandler)) {
            listHandlers.add(listHandler);
        }
    }

    public void removeMessageListHandler(MessageListHandler listHandler) {
        listHandlers.remove(listHandler);
    }

    /** The connected user's conversation with info's user, made if needed; title/icon from info. */
    public void startPrivateConversation(BmobIMUserInfo info, final ConversationListener listener) {
        if (uid == null) {
            post(() -> listener.done(null, new BmobException(9001, "not connected")));
            return;
        }
        updateUserInfo(info);
        final BmobIMConversation c = conversation(uid, info.getUserId());
        if (info.getName() != null) {
            c.setConversationTitle(info.getName());
        }
        if (info.getAvatar() != null) {
            c.setConversationIcon(info.getAvatar());
        }
        post(() -> listener.done(c, null));
    }

    /** The connected user's conversations, latest update first; null while nobody is connected. */
    public List<BmobIMConversation> loadAllConversation() {
        if (uid == null) {
            return null;
        }
        List<BmobIMConversation> list = new ArrayList<>(mine().values());
        Collections.sort(list, (a, b) -> Long.compare(b.getUpdateTime(), a.getUpdateTime()));
        return list;
    }

    public void deleteConversation(BmobIMConversation c) {
        mine().remove(c.getConversationId());
    }

    public void clearAllConversation() {
        mine().clear();
    }

    public void updateConversation(BmobIMConversation c) {
        c.update();
    }

    /** Remembers a user's name and avatar (the title and icon of conversations made later). */
    public void updateUserInfo(BmobIMUserInfo info) {
        users.put(info.getUserId(), info);
    }

    public long getUnReadCount(String conversationId) {
        BmobIMConversation c = mine().get(conversationId);
        return c == null ? 0 : c.getUnreadCount();
    }

    public long getAllUnReadCount() {
        long n = 0;
        for (BmobIMConversation c : mine().values()) {
            n += c.getUnreadCount();
        }
        return n;
    }

    /** Used by the stand-in's classes. */
    public Context getContext() {
        return context;
    }

    /** Used by the stand-in's classes: the stored conversation, or null. */
    public BmobIMConversation findConversation(String ownerId, String conversationId) {
        Map<String, BmobIMConversation> map = conversations.get(ownerId);
        return map == null ? null : map.get(conversationId);
    }

    /** Used by the stand-in's classes: hands a sent message to its recipient, now or on connect. */
    public void deliver(BmobIMMessage msg) {
        if (!msg.getToId().equals(uid)) {
            List<BmobIMMessage> list = waiting.get(msg.getToId());
            if (list == null) {
                waiting.put(msg.getToId(), list = new ArrayList<>());
            }
            list.add(msg);
            return;
        }
        MessageEvent event = receive(msg);
        if (handler != null) {
            handler.onMessageReceive(event);
        }
        for (MessageListHandler h : new ArrayList<>(listHandlers)) {
            h.onMessageReceive(Collections.singletonList(event));
        }
    }

    /** Used by the stand-in's classes: runs r on the main thread later. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private MessageEvent receive(BmobIMMessage sent) {
        BmobIMConversation c = conversation(sent.getToId(), sent.getFromId());
        BmobIMUserInfo info = users.get(sent.getFromId());
        if (info == null) {
            info = new BmobIMUserInfo();
            info.setUserId(sent.getFromId());
        }
        return new MessageEvent(c, c.receive(sent), info);
    }

    private Map<String, BmobIMConversation> mine() {
        return of(uid);
    }

    private Map<String, BmobIMConversation> of(String ownerId) {
        Map<String, BmobIMConversation> map = conversations.get(ownerId);
        if (map == null) {
            conversations.put(ownerId, map = new HashMap<>());
        }
        return map;
    }

    private BmobIMConversation conversation(String ownerId, String otherId) {
        BmobIMConversation c = findConversation(ownerId, otherId);
        if (c == null) {
            c = new BmobIMConversation(ownerId, otherId);
            BmobIMUserInfo info = users.get(otherId);
            if (info != null && info.getName() != null) {
                c.setConversationTitle(info.getName());
            }
            if (info != null) {
                c.setConversationIcon(info.getAvatar());
            }
            of(ownerId).put(otherId, c);
        }
        return c;
    }
}
