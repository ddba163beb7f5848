/*
 * End-to-end Robolectric checks of chat, the conversation list, notifications, the unread badge
 * and system messages, with several users on one simulated device. A small back stack of
 * ActivityControllers drives open, next, back and home through the lifecycle order Android uses.
 * The flag away tells open that the top screen was already stopped. Users are signed up and then
 * signed out, and other users' phones are imitated by sending IM messages or pushes straight from
 * the test. Each case signs in through the real start, login and optional select screens. The
 * static EventBus is cleared before and after every case.
 */
package com.simple.eshutao;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.simple.eshutao.activity.ChatActivity;
import com.simple.eshutao.activity.FirstActivity;
import com.simple.eshutao.activity.LoginActivity;
import com.simple.eshutao.activity.MainActivity;
import com.simple.eshutao.activity.SelectActivity;
import com.simple.eshutao.activity.CardActivity;
import com.simple.eshutao.activity.NoteActivity;
import com.simple.eshutao.activity.PingJiaActivity;
import com.simple.eshutao.activity.SystemMsgActivity;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.Push;
import com.simple.eshutao.beans.Qiu;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.fragment.GeRen;
import com.simple.eshutao.fragment.XiaoXi;
import com.simple.eshutao.fragment.ZhuanZhuan;
import com.simple.eshutao.im.ChatAdapter;
import com.simple.eshutao.im.ReceiveVoiceHolder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

import cn.bmob.newim.BmobIM;
import cn.bmob.newim.bean.BmobIMAudioMessage;
import cn.bmob.newim.bean.BmobIMConversation;
import cn.bmob.newim.bean.BmobIMImageMessage;
import cn.bmob.newim.bean.BmobIMMessage;
import cn.bmob.newim.bean.BmobIMTextMessage;
import cn.bmob.newim.listener.MessageSendListener;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobPushManager;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {

    /**
     * This is the Robolectric application of the current case, used for saves, sign-ups, strings
     * and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** This device's back stack, driven through the lifecycle as Android does. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The user has left the app (home): the screen in front is stopped. */
    private boolean away;

    /**
     * Runs both before and after each case, so a bus left over from an earlier case and any bus
     * built by this one are both discarded. EventBus.getDefault then builds a new one on next use.
     */
    @Before
    @After
    public void freshEventBus() throws Exception {
        // Screens of other tests in this JVM may still be registered on the static bus.
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    // ---- the device ----

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) {
        // When away is set, home() has already paused and stopped the top screen, so it is not
        // paused again and not stopped a second time.
        ActivityController<? extends Activity> old = away ? null : stack.peek();
        away = false;
        // The order follows Android: the old screen pauses, then setup() creates, starts and
        // resumes the new one, and only after that is the old screen stopped.
        if (old != null) old.pause();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (old != null) {
            old.stop();
            // A screen that finished itself while starting the next one, such as a start or
            // sign-in screen, is destroyed and dropped so that back() never returns to it.
            if (old.get().isFinishing()) {
                old.destroy();
                stack.remove(old);
            }
        }
        TestApp.idle();
        return (T) stack.peek().get();
    }

    /** The screen the one in front started last. */
    private <T extends Activity> T next() {
        // getNextStartedActivity takes the intent the front screen started most recently, and open
        // then builds that screen on top.
        return open(shadowOf(stack.peek().get()).getNextStartedActivity());
    }

    /** The screen in front has finished; the one below comes back (with its result, if asked). */
    private void back(boolean withResult) {
        // The top is popped first so that peek gives the screen underneath, which receives the
        // result.
        ActivityController<? extends Activity> top = stack.pop();
        top.pause();
        if (withResult) {
            // The top's own starting intent is passed so Robolectric can match the result to the
            // request that opened it.
            shadowOf(stack.peek().get()).receiveResult(top.get().getIntent(),
                    shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
        }
        // The screen below restarts and resumes before the old top is stopped and destroyed, the
        // same order as a real back press.
        stack.peek().restart().resume();
        top.stop().destroy();
        TestApp.idle();
    }

    /** The user leaves the app: no screen in front. */
    private void home() {
        // The screen stays on the stack in a stopped state; away makes the next open skip pausing
        // it.
        stack.peek().pause().stop();
        away = true;
        TestApp.idle();
    }

    /** From the start screen (opened if no screen is): sign-in screen, then the tabs. */
    private MainActivity signIn(String phone) {
        // After signOut the start screen is already in front, so a new one is opened only on an
        // empty stack.
        if (stack.isEmpty()) open(new Intent(app, FirstActivity.class));
        // The clock is moved on 2000 ms so the start screen has launched the sign-in screen before
        // next() looks for it.
        TestApp.idleFor(2000);
        LoginActivity login = next();
        ((EditText) login.findViewById(R.id.tel)).setText(phone);
        ((EditText) login.findViewById(R.id.psw)).setText("123456");
        login.findViewById(R.id.login).performClick();
        TestApp.idle();
        // The school selection screen may come between sign-in and the tabs; pass skips it.
        Activity a = next();
        if (a instanceof SelectActivity) {
            a.findViewById(R.id.pass).performClick();
            a = next();
        }
        return (MainActivity) a;
    }

    /** Profile tab, the user's page, 注销: the start screen comes back. */
    private void signOut(MainActivity main) {
        main.findViewById(R.id.view5).performClick();
        TestApp.idle();
        // userview opens the user's page. logout then shows a confirm dialog, and its positive
        // button is pressed.
        tab(main, GeRen.class).findViewById(R.id.userview).performClick();
        next().findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // The user page's result goes back to main, and next() then opens the screen main started
        // after it.
        back(true);
        next();
    }

    /**
     * The tab's view is found through its fragment type among main's fragments. A missing tab
     * fails with the type as the message.
     */
    private static View tab(MainActivity main, Class<?> type) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type);
    }

    private static void assertMatches(String regex, String text) {
        assertTrue(text, text.matches(regex));
    }

    /** The row at position as the list shows it. */
    private static View row(ListView list, int position) {
        // A ListView with no layout has no child views, so a fixed 480 by 4000 frame is measured
        // and laid out before a row is read by its child index.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position);
    }

    /**
     * A failed save fails the case with the server message. The idle lets the callback run before
     * the caller goes on.
     */
    private void save(BmobObject o) {
        o.save(app, new SaveListener() {
            public void onSuccess() {
            }

            public void onFailure(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        TestApp.idle();
    }

    /**
     * signUp leaves the new user signed in, so logOut returns the device to a signed-out state
     * before the next sign-up or sign-in.
     */
    private User user(String phone, String name) {
        User u = TestApp.signUp(app, phone, name, "123456", "北京大学");
        BmobUser.logOut(app);
        return u;
    }

    /**
     * Lays out the chat list in the same fixed frame as row, so its child views exist.
     */
    private static RecyclerView laidOut(Activity chat) {
        RecyclerView r = (RecyclerView) chat.findViewById(R.id.recycler);
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 4000);
        return r;
    }

    /** The other user's phone sends msg to this device's user. */
    private static void sendFromOtherPhone(User from, User to, BmobIMMessage msg) {
        // The conversation is built from the sender and receiver ids, so the message arrives as if
        // sent from the sender's own device. Idling delivers it.
        new BmobIMConversation(from.getObjectId(), to.getObjectId()).sendMessage(msg, new MessageSendListener() {
            public void onStart(BmobIMMessage m) {
            }

            public void done(BmobIMMessage m, BmobException e) {
            }
        });
        TestApp.idle();
    }

    // ---- chat ----

    @Test
    public void chatJob() throws Exception {
        // B is made first so the wanted post can belong to B; A's sign-up comes last and is then
        // signed out again.
        User b = user("13900000002", "小明");
        Qiu qiu = new Qiu();
        qiu.setBookname("高等数学");
        qiu.setIssale(false);
        qiu.setPrice(0f);
        qiu.setUser(b);
        save(qiu);
        User a = user("13900000001", "小红");

        // A opens B's wanted post in the market tab and taps its chat button.
        MainActivity main = signIn("13900000001");
        main.findViewById(R.id.view2).performClick();
        TestApp.idle();
        View market = tab(main, ZhuanZhuan.class);
        market.findViewById(R.id.right).performClick();
        TestApp.idle();
        ListView list = (ListView) market.findViewById(R.id.listview);
        row(list, 1).findViewById(R.id.chat).performClick();
        TestApp.idle();
        ChatActivity chat = next();
        assertEquals("小明", ((TextView) chat.findViewById(R.id.title)).getText().toString());

        // Empty text sends nothing; then a text and a held voice message.
        ((EditText) chat.findViewById(R.id.edit)).setText("  ");
        chat.findViewById(R.id.send).performClick();
        TestApp.idle();
        ChatAdapter rows = (ChatAdapter) laidOut(chat).getAdapter();
        assertEquals(0, rows.getItemCount());
        ((EditText) chat.findViewById(R.id.edit)).setText("这本书还要吗");
        chat.findViewById(R.id.send).performClick();
        // The audio permission is granted before the press so the hold starts a recording.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View voice = chat.findViewById(R.id.voice);
        // The press lasts 2500 ms from down to up, and the row later shows it as 2''.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 2500, MotionEvent.ACTION_UP, 0, 0, 0));
        // 100 bytes are written to the recorded message's local path so its upload has a file; the
        // next case shows that a missing file makes the upload fail.
        try (FileOutputStream out = new FileOutputStream(((BmobIMAudioMessage) rows.getItem(1)).getLocalPath())) {
            out.write(new byte[100]);
        }
        RecyclerView r = laidOut(chat);
        // Before the looper runs, both sends are still pending, so each row shows its progress
        // bar.
        assertEquals(View.VISIBLE, r.getChildAt(0).findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, r.getChildAt(1).findViewById(R.id.progressBar).getVisibility());
        TestApp.idle();
        r = laidOut(chat);
        for (int i = 0; i < 2; i++) {
            assertEquals(View.GONE, r.getChildAt(i).findViewById(R.id.progressBar).getVisibility());
            assertEquals(View.GONE, r.getChildAt(i).findViewById(R.id.failed).getVisibility());
        }
        // The text row comes before the voice row, which shows the 2'' length.
        assertTrue(TestApp.texts(r).endsWith("这本书还要吗 | 2'' | "));
        chat.findViewById(R.id.back).performClick();
        back(false);
        signOut(main);
        // A's other phone sends a picture.
        sendFromOtherPhone(a, b, new BmobIMImageMessage("file:///none.png"));

        // B signs in: the three messages arrive.
        main = signIn("13900000002");
        TextView badge = (TextView) main.findViewById(R.id.unread);
        // 3 is the two messages from this device plus the picture.
        assertEquals("3", badge.getText().toString());
        main.findViewById(R.id.view4).performClick();
        TestApp.idle();
        list = (ListView) tab(main, XiaoXi.class).findViewById(R.id.listview);
        // Row 0 is the system messages row, so B's chat with 小红 is row 1: name, last message [图片],
        // a time, and 3 unread.
        assertMatches("小红 \\| \\[图片\\] \\| .* \\| 3 \\| ", TestApp.texts(row(list, 1)));
        row(list, 1).performClick();
        TestApp.idle();
        chat = next();
        r = laidOut(chat);
        assertEquals(3, r.getChildCount());
        assertMatches(".*这本书还要吗 \\| 2'' \\| ", TestApp.texts(r));
        assertTrue(r.getChildAt(2).findViewById(R.id.pic) != null);
        String path = ((BmobIMAudioMessage) ((ChatAdapter) r.getAdapter()).getItem(1)).getLocalPath();
        // A 2000 ms clip is registered for the voice file's path so the shadow player can prepare
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        final MediaPlayer[] player = new MediaPlayer[1];
        // The create listener captures the player the voice row makes, so its state can be
        // asserted.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        r.getChildAt(1).findViewById(R.id.voiceicon).performClick();
        assertTrue(player[0].isPlaying());
        ((EditText) chat.findViewById(R.id.edit)).setText("还要");
        chat.findViewById(R.id.send).performClick();
        TestApp.idle();
        assertTrue(TestApp.texts(laidOut(chat)).endsWith("还要 | "));
        chat.findViewById(R.id.back).performClick();
        back(false);
        // Opening the chat cleared its unread count, so the row ends at the time, and the badge is
        // hidden.
        assertMatches("小红 \\| 还要 \\| [^|]* \\| ", TestApp.texts(row(list, 1)));
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void voiceTooShortIsDroppedAndFailedUploadIsResent() throws Exception {
        User a = user("13900000001", "小红");
        User b = user("13900000002", "小明");
        // A's message arrives before B signs in, which gives B a conversation to open.
        sendFromOtherPhone(a, b, text("在吗"));
        MainActivity main = signIn("13900000002");
        main.findViewById(R.id.view4).performClick();
        TestApp.idle();
        row((ListView) tab(main, XiaoXi.class).findViewById(R.id.listview), 1).performClick();
        TestApp.idle();
        ChatActivity chat = next();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View voice = chat.findViewById(R.id.voice);

        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A hold of 900 ms is too short: a toast is shown and only the received 在吗 row remains.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, 0, 0, 0));
        TestApp.idle();
        assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast());
        assertEquals(1, laidOut(chat).getChildCount());

        // No recorded file: the upload fails and the row offers a retry, which sends it.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A 3000 ms hold makes a row, but nothing was written at its path, so the upload fails and
        // the retry mark shows.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 0, 0, 0));
        TestApp.idle();
        View row = laidOut(chat).getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.failed).getVisibility());
        try (FileOutputStream out = new FileOutputStream(((BmobIMAudioMessage) ((ChatAdapter) laidOut(chat).getAdapter()).getItem(1)).getLocalPath())) {
            out.write(new byte[100]);
        }
        // With the file now present, the retry mark resends the message. The row then shows 3''
        // and no retry mark.
        row.findViewById(R.id.failed).performClick();
        TestApp.idle();
        row = laidOut(chat).getChildAt(1);
        assertEquals(View.GONE, row.findViewById(R.id.failed).getVisibility());
        assertEquals("3''", ((TextView) row.findViewById(R.id.length)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.length).getVisibility());
    }

    @Test
    public void aRecycledVoiceRowShowsOnlyItsOwnMessage() throws Exception {
        // kept is a real 100-byte file with a 7-second duration. lost points at a file that is
        // never created, so fetching it fails.
        File kept = new File(app.getFilesDir(), "kept.amr");
        Files.write(kept.toPath(), new byte[100]);
        BmobIMAudioMessage there = new BmobIMAudioMessage(kept.getPath());
        there.setDuration(7);
        BmobIMAudioMessage lost = new BmobIMAudioMessage(new File(app.getFilesDir(), "lost.amr").getPath());
        // The holder is bound directly, without a list, so the same row can be rebound to
        // different messages.
        ReceiveVoiceHolder row = new ReceiveVoiceHolder(app, new FrameLayout(app), null);

        row.bindData(lost);
        TestApp.idle(); // its download fails
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.failed).getVisibility());
        row.bindData(there);
        playable(row.itemView);

        row.bindData(lost);
        // Here there is bound before lost's fetch has answered, so that late failure must not
        // change the row, which now shows there.
        row.bindData(there); // before the download for lost answers
        TestApp.idle();
        playable(row.itemView);
    }

    /** The row shows the 7'' message, ready to play. */
    private static void playable(View row) {
        assertEquals("7''", ((TextView) row.findViewById(R.id.length)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.length).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.voiceicon).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.failed).getVisibility());
    }

    // ---- conversation list ----

    @Test
    public void conversationListJob() throws Exception {
        // B signs up last, so the loop below can send as A, C and D while B is signed out.
        User a = user("13900000001", "小红");
        User c = user("13900000003", "小刚");
        User d = user("13900000004", "小李");
        User b = user("13900000002", "小明");
        // Sent in the order 小红, 小刚, 小李, so the list shows them newest first as 小李 小刚 小红.
        for (User from : new User[]{a, c, d}) {
            sendFromOtherPhone(from, b, text("你好，我是" + from.getUsername()));
        }

        // B signs in without a network: the chat connection fails.
        TestApp.offline(app, true);
        MainActivity main = signIn("13900000002");
        main.findViewById(R.id.view4).performClick();
        TestApp.idle();
        View tab = tab(main, XiaoXi.class);
        // Without a network the tab's title shows the failure and a reconnect button. After
        // reconnecting, the title returns to 消息 and the button is hidden.
        assertEquals("连接失败", ((TextView) tab.findViewById(R.id.conectedtext)).getText().toString());
        TestApp.offline(app, false);
        tab.findViewById(R.id.reconncted).performClick();
        TestApp.idle();
        assertEquals("消息", ((TextView) tab.findViewById(R.id.conectedtext)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.reconncted).getVisibility());
        ListView list = (ListView) tab.findViewById(R.id.listview);
        assertEquals("小李 小刚 小红", names(list));

        // Two system messages from the others' phones: the header shows the newest and the count.
        push(b, R.string.sys3, "用户“小红”关注了您", a.getObjectId());
        push(b, R.string.sys6, "用户“小刚”添加了对您的评价:好", b.getObjectId());
        // The system row shows the title of the newer push, 新的评价, and a count of 2, followed by
        // the conversations starting with 小李.
        assertMatches("系统消息 \\| 新的评价 \\| [-0-9]+ \\| 2 \\| 小李 .*", TestApp.texts(list));

        // Long-press: pin 小红, then 小刚; unpin 小红; delete 小刚; clear 小李's history.
        longPress(list, "小红", 0);
        assertEquals("小红 小李 小刚", names(list));
        // A pinned row moves above the others and gets the grey background. The next pin goes
        // above the earlier one.
        assertEquals(0xFFF2F2F2, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        longPress(list, "小刚", 0);
        assertEquals("小刚 小红 小李", names(list));
        longPress(list, "小红", 0);
        // Once unpinned, 小红 drops back below 小李, the newer unpinned chat, and its background is
        // white again.
        assertEquals("小刚 小李 小红", names(list));
        assertEquals(0xFFFFFFFF, ((ColorDrawable) list.getChildAt(3).getBackground()).getColor());
        longPress(list, "小刚", 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小李 小红", names(list));
        longPress(list, "小李", 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After its history is cleared, 小李's row shows only two fields and no unread count, while
        // 小红's row still shows its last message and 1 unread.
        assertMatches("小李 \\| [^|]+ \\| ", TestApp.texts(list.getChildAt(1)));
        assertMatches("小红 \\| 你好，我是小红 \\| [^|]+ \\| 1 \\| ", TestApp.texts(list.getChildAt(2)));
    }

    // ---- chat notifications and badge ----

    @Test
    public void chatNotificationsAndBadgeJob() throws Exception {
        User a = user("13900000001", "小红");
        // The avatar URL points at a file that does not exist, so loading the notification icon
        // fails.
        a.setAvatar(new BmobFile("gone.png", "", "file:///gone.png")); // an icon that fails to load
        a.update(app);
        User b = user("13900000002", "小明");
        MainActivity main = signIn("13900000002");
        TextView badge = (TextView) main.findViewById(R.id.unread);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // With B's screen in front a message only counts; a system message adds to the badge.
        sendFromOtherPhone(a, b, text("在吗"));
        // With B's screen in front, a message only raises the badge and posts no notification.
        assertEquals(0, shadowOf(nm).size());
        assertEquals("1", badge.getText().toString());
        push(b, R.string.sys3, "用户“小红”关注了您", a.getObjectId());
        assertEquals("2", badge.getText().toString());

        // No screen in front: the next message raises a notification that opens the chat.
        home();
        // The count from before the message lets notified wait until a new notification appears.
        int before = shadowOf(nm).size();
        sendFromOtherPhone(a, b, text("书还在"));
        Notification n = notified(nm, before);
        assertEquals("小红", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("书还在", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("3", badge.getText().toString());
        // The notification's pending intent holds an intent that opens the chat with both of 小红's
        // messages.
        ChatActivity chat = open(shadowOf(n.contentIntent).getSavedIntent());
        assertMatches(".*在吗 \\| .*书还在 \\| ", TestApp.texts(laidOut(chat)));
        chat.findViewById(R.id.back).performClick();
        back(false);
        // Reading the chat clears its two messages, so the 1 left is the system message.
        assertEquals("1", badge.getText().toString());

        // Messages that waited while B was signed out: the notification names the sender too.
        signOut(main);
        // Sent while B is signed out; the notification comes when B signs back in.
        sendFromOtherPhone(a, b, text("明天见"));
        before = shadowOf(nm).size();
        signIn("13900000002");
        n = notified(nm, before);
        assertEquals("小红", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("明天见", n.extras.getString(Notification.EXTRA_TEXT));

        // From an account that is gone: no user row names the chat, and the message still counts.
        long unread = BmobIM.getInstance().getAllUnReadCount();
        User gone = new User();
        gone.setObjectId("gone");
        sendFromOtherPhone(gone, b, text("再见"));
        assertEquals(unread + 1, BmobIM.getInstance().getAllUnReadCount());
    }

    /** The first notification, once there are more than before (the image loader answers within 5 s). */
    private static Notification notified(NotificationManager nm, int before) throws InterruptedException {
        // Polls at most 100 times with 50 ms pauses, so up to 5 s, and stops as soon as the count
        // changes.
        for (int i = 0; i < 100 && shadowOf(nm).size() == before; i++) {
            Thread.sleep(50);
            TestApp.idle();
        }
        return shadowOf(nm).getAllNotifications().get(0);
    }

    // ---- system messages ----

    @Test
    public void systemMessagesJob() throws Exception {
        User a = user("13900000001", "小红");
        User b = user("13900000002", "小明");
        // The note belongs to B, so liking it notifies B, and the screen it opens can show B's
        // name.
        Note note = new Note();
        note.setBookname("高等数学");
        note.setUser(b);
        save(note);
        MainActivity main = signIn("13900000002");
        main.findViewById(R.id.view4).performClick();
        TestApp.idle();
        ListView list = (ListView) tab(main, XiaoXi.class).findViewById(R.id.listview);
        TextView badge = (TextView) main.findViewById(R.id.unread);

        // A likes B's book, follows B and reviews B (A's phone).
        push(b, R.string.sys2, "用户“小红”收藏了您发布的《高等数学》", note.getObjectId());
        push(b, R.string.sys3, "用户“小红”关注了您", a.getObjectId());
        push(b, R.string.sys6, "用户“小红”添加了对您的评价:很好", b.getObjectId());
        // The first notification in the list shows the last push, the review.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("新的评价", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("用户“小红”添加了对您的评价:很好", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("3", badge.getText().toString());
        // The system row shows the newest title, 新的评价, and all 3 unread.
        assertMatches("系统消息 \\| 新的评价 \\| [-0-9]+ \\| 3 \\| ", TestApp.texts(row(list, 0)));

        row(list, 0).findViewById(R.id.baseview).performClick();
        SystemMsgActivity sys = next();
        ListView msgs = (ListView) sys.findViewById(R.id.listview);
        // Lays out the message list so texts and the clicks below see its rows, newest first.
        row(msgs, 0);
        assertMatches("新的评价 \\| [-0-9]+ \\| 用户“小红”添加了对您的评价:很好 \\| "
                + "新的关注 \\| [-0-9]+ \\| 用户“小红”关注了您 \\| 新的收藏 \\| .*", TestApp.texts(msgs));
        // The rows are newest first. The review opens PingJiaActivity with B as "user", the follow
        // opens CardActivity with A, and the like opens NoteActivity with the note.
        Class<?>[] opens = {PingJiaActivity.class, CardActivity.class, NoteActivity.class};
        String[] ids = {b.getObjectId(), a.getObjectId(), note.getObjectId()};
        for (int i = 0; i < 3; i++) {
            row(msgs, i).performClick();
            TestApp.idle();
            Intent started = shadowOf(sys).getNextStartedActivity();
            assertEquals(opens[i].getName(), started.getComponent().getClassName());
            BmobObject shown = (BmobObject) started.getSerializableExtra(i == 2 ? "note" : "user");
            assertEquals(ids[i], shown.getObjectId());
            // The note passed to NoteActivity carries its owner with the name filled in, not just
            // a pointer.
            if (i == 2) assertEquals("小明", ((Note) shown).getUser().getUsername());
        }

        sys.findViewById(R.id.back).performClick();
        back(false);
        // After viewing the system messages, their unread mark and the badge are both hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.unread).getVisibility());
        assertEquals(View.GONE, badge.getVisibility());

        // B signs out with one unread; A signs in on the same phone and sees none of B's messages.
        push(b, R.string.sys3, "用户“小红”关注了您", a.getObjectId());
        signOut(main);
        main = signIn("13900000001");
        main.findViewById(R.id.view4).performClick();
        TestApp.idle();
        list = (ListView) tab(main, XiaoXi.class).findViewById(R.id.listview);
        assertEquals("系统消息 | 暂无消息 | ", TestApp.texts(row(list, 0)));
        assertEquals(View.GONE, main.findViewById(R.id.unread).getVisibility());
        row(list, 0).findViewById(R.id.baseview).performClick();
        assertEquals(0, ((ListView) next().findViewById(R.id.listview)).getCount());
    }

    /** Another user's phone pushes a system message (the payload its screens build) to `to`. */
    private void push(User to, int type, String content, String uri) throws Exception {
        BmobPushManager<Push> manager = new BmobPushManager<>(app);
        BmobQuery<Push> query = Push.getQuery();
        query.addWhereEqualTo("i", new BmobPointer(to));
        manager.setQuery(query);
        manager.pushMessage(new JSONObject().put("content", content).put("type", app.getString(type)).put("uri", uri));
        TestApp.idle();
    }

    /** Long-presses the row of name and picks an item of the dialog. */
    private static void longPress(ListView list, String name, int item) {
        // row lays out the list first. Child 0 is the system row, so the search starts at child 1.
        row(list, 0);
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                row.performLongClick();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
                TestApp.idle();
                return;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Lists the conversation names from top to bottom, skipping the system row at child 0,
     * separated by single spaces.
     */
    private static String names(ListView list) {
        row(list, 0);
        StringBuilder out = new StringBuilder();
        for (int i = 1; i < list.getChildCount(); i++) {
            out.append(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    private static BmobIMTextMessage text(String s) {
        BmobIMTextMessage m = new BmobIMTextMessage();
        m.setContent(s);
        return m;
    }
}
