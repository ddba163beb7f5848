/*
 * Runs the chat library under Robolectric with one process acting as both users. It connects as B,
 * sends to A while A is not connected, then connects as A and checks that the message arrives as
 * an offline event and counts as unread. Each conversation used to send or update is first passed
 * through Java serialization, as an extra would carry it. So the test also requires that a
 * deserialized conversation can still send and can clear unread counts.
 */
package cn.bmob.newim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.bmob.newim.bean.BmobIMConversation;
import cn.bmob.newim.bean.BmobIMMessage;
import cn.bmob.newim.bean.BmobIMTextMessage;
import cn.bmob.newim.bean.BmobIMUserInfo;
import cn.bmob.newim.event.MessageEvent;
import cn.bmob.newim.event.OfflineMessageEvent;
import cn.bmob.newim.listener.BmobIMMessageHandler;
import cn.bmob.newim.listener.MessageSendListener;
import cn.bmob.v3.exception.BmobException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineDeliveryTest {

    /** B (the other phone) writes from a conversation that travelled as an extra; A is offline. */
    @Test
    public void messageToOfflineUserArrivesOnConnectAsUnread() throws Exception {
        BmobIM.init(RuntimeEnvironment.getApplication());
        final List<OfflineMessageEvent> offline = new ArrayList<>();
        BmobIM.registerDefaultMessageHandler(new BmobIMMessageHandler() {
            @Override
            public void onOfflineReceive(OfflineMessageEvent event) {
                offline.add(event);
            }
        });
        BmobIM.connect("B", (uid, e) -> { });
        BmobIMUserInfo a = new BmobIMUserInfo();
        a.setUserId("A");
        final BmobIMConversation[] c = new BmobIMConversation[1];
        // The callback only fills the one-element array; idle() below runs the queued work so c[0]
        // is set before it is copied.
        BmobIM.getInstance().startPrivateConversation(a, (conv, e) -> c[0] = conv);
        idle();
        BmobIMTextMessage msg = new BmobIMTextMessage();
        msg.setContent("hi");
        copy(c[0]).sendMessage(msg, new MessageSendListener() {
            @Override
            public void onStart(BmobIMMessage m) {
            }

            @Override
            public void done(BmobIMMessage m, BmobException e) {
            }
        });
        idle();
        // The message sent through the copy must appear in the original conversation, and the
        // sender's own send must raise no offline event.
        assertEquals("hi", c[0].getMessages().get(0).getContent());
        assertTrue(offline.isEmpty());

        BmobIM.connect("A", (uid, e) -> { });
        idle();
        // Connecting as A delivers the pending message; events are grouped by sender id, so "B"
        // selects B's list.
        MessageEvent event = offline.get(0).getEventMap().get("B").get(0);
        assertEquals("hi", event.getMessage().getContent());
        assertEquals(1, BmobIM.getInstance().getUnReadCount("B"));
        // Updating the cache from a deserialized copy must clear the unread count, leaving zero
        // across all conversations.
        copy(event.getConversation()).updateLocalCache();
        assertEquals(0, BmobIM.getInstance().getAllUnReadCount());
    }

    /**
     * Runs the tasks queued on Robolectric's main looper, so posted callbacks have fired before
     * the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Round-trips the conversation through Java serialization, giving a separate object like one
     * read back from an Intent extra; it throws if the conversation cannot be serialized.
     */
    private static BmobIMConversation copy(BmobIMConversation c) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(c);
        return (BmobIMConversation) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }
}
