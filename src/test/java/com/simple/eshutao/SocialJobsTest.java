/*
 * Robolectric tests that drive the app's user card, following list, review list and avatar zoom
 * screens against the backend used by TestApp. They check the texts, badges, toasts and the push
 * messages read back through BookPageJobsTest.pushes. Each test creates users with
 * BookPageJobsTest's seller and buyer helpers and starts MainActivity through TestApp.start. It
 * then walks from screen to screen with TestApp.next and runs the main looper with TestApp.idle,
 * so that backend callbacks finish before anything is asserted. The private helpers write
 * relations and reviews straight to the backend and count follows with a relation query, while
 * runUntil and shown step the zoom animation and place the picture on the screen.
 */
package com.simple.eshutao;

import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.simple.eshutao.activity.CardActivity;
import com.simple.eshutao.activity.ChatActivity;
import com.simple.eshutao.activity.GuanZhuActivity;
import com.simple.eshutao.activity.ImageActivity;
import com.simple.eshutao.activity.LikeActivity;
import com.simple.eshutao.activity.MainActivity;
import com.simple.eshutao.activity.MyNoteActivity;
import com.simple.eshutao.activity.NoteActivity;
import com.simple.eshutao.activity.PingJiaActivity;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.PingJia;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.widget.SmoothImageView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.bmob.newim.bean.BmobIMConversation;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.datatype.BmobRelation;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import static com.simple.eshutao.BookPageJobsTest.buyer;
import static com.simple.eshutao.BookPageJobsTest.openBook;
import static com.simple.eshutao.BookPageJobsTest.pushes;
import static com.simple.eshutao.BookPageJobsTest.seller;
import static com.simple.eshutao.BookPageJobsTest.text;
import static com.simple.eshutao.BookPageJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** User cards and follows, following lists, reviews and the avatar zoom. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    /**
     * One Application shared by every backend call the tests and helpers make.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** ButterKnife ignores clicks until the looper runs after the last one, even in the next test. */
    @After
    public void idle() {
        TestApp.idle();
    }

    @Test
    public void cardShowsTheUserFollowsAndOpensTheirLists() throws JSONException {
        User seller = seller(app);
        MainActivity main = TestApp.start(app); // the seller's turn binds this device to the seller
        User buyer = buyer(app);
        // A fresh User that carries only the seller's objectId, so update writes just the fields
        // set here: experience 30, a sign, two liked books in the likes relation and the buyer in
        // the likepeople relation.
        User profile = new User();
        profile.setObjectId(seller.getObjectId());
        profile.setJingyan(30);
        profile.setSign("出闲置教材");
        // books returns whatever notes the query found, and only the first two go into the
        // relation; the card's favourite count of 2 comes from this.
        profile.setLikes(relation(books(app).subList(0, 2).toArray(new Note[0])));
        profile.setLikepeople(relation(buyer));
        profile.update(app);
        // Lets the update's callback run, so the card below reads the updated profile.
        TestApp.idle();

        NoteActivity page = openBook(main, "高等数学");
        page.findViewById(R.id.userview).performClick();
        CardActivity card = TestApp.next(page);
        // The card shows experience 30 as LV.5, and its 1 follow and 2 favourites come from the
        // two relations written above.
        assertEquals("卖家 | LV.5 | 北京大学 | 出闲置教材 | 3 | 发布 | 1 | 关注 | 2 | 收藏 | 查看评价 | 关注 | 聊天 | ",
                TestApp.texts(card.getWindow().getDecorView()));
        assertEquals(R.drawable.level47_bk, shadowOf(card.findViewById(R.id.level).getBackground()).getCreatedFromResId());

        // The first tap follows the seller and the second tap undoes it, so the buyer's following
        // count goes 1 and then 0. Each tap pushes one message to the seller, in tap order.
        card.findViewById(R.id.like).performClick();
        TestApp.idle();
        assertEquals("关注成功", toast());
        assertEquals(1, following(app, buyer));
        card.findViewById(R.id.like).performClick();
        TestApp.idle();
        assertEquals("已取消", toast());
        assertEquals(0, following(app, buyer));
        List<JSONObject> sent = pushes();
        assertEquals(2, sent.size());
        assertEquals("用户“买家”关注了您", sent.get(0).getString("content"));
        assertEquals("用户“买家”取消了对您的关注", sent.get(1).getString("content"));
        assertEquals("新的关注", sent.get(1).getString("type"));
        // The push's uri carries the objectId of the buyer who unfollowed, not the seller's.
        assertEquals(buyer.getObjectId(), sent.get(1).getString("uri"));

        // Each of these buttons starts one activity, which TestApp.next builds from the card
        // before the next button is tapped.
        card.findViewById(R.id.fabu).performClick();
        MyNoteActivity posts = TestApp.next(card);
        assertEquals("他的发布", text(posts, R.id.name));
        card.findViewById(R.id.guanzhu).performClick();
        GuanZhuActivity follows = TestApp.next(card);
        // The seller's list holds the buyer, who was put into likepeople by the profile update.
        assertEquals("他的关注 | 买家 | 清华大学 | ", TestApp.texts(follows.getWindow().getDecorView()));
        ListView rows = (ListView) follows.findViewById(R.id.listview);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertNull(shadowOf(follows).getNextStartedActivity()); // only one's own list opens cards
        card.findViewById(R.id.shoucang).performClick();
        LikeActivity likes = TestApp.next(card);
        assertEquals("他的收藏", text(likes, R.id.name));
        // Two rows match the two notes placed in the likes relation.
        assertEquals(2, ((ListView) likes.findViewById(R.id.listview)).getAdapter().getCount());
        card.findViewById(R.id.pingjia).performClick();
        PingJiaActivity reviews = TestApp.next(card);
        // The review screen is handed the card's user as a serialized "user" extra.
        assertEquals(seller.getObjectId(), ((User) reviews.getIntent().getSerializableExtra("user")).getObjectId());
        card.findViewById(R.id.chat).performClick();
        // Lets pending main-looper work run before the activity that the chat button started is
        // read.
        TestApp.idle();
        ChatActivity chat = TestApp.next(card);
        assertEquals(seller.getObjectId(), ((BmobIMConversation) chat.getIntent().getSerializableExtra("c")).getConversationId());
    }

    @Test
    public void levelBadgeFollowsExperience() {
        // Parallel arrays sorted by experience: 15, 16, 81 and 641 map to LV.3, LV.4, LV.8 and
        // LV.11 and to their badge drawables. The ascending order is what lets binarySearch below
        // find an index.
        int[] experience = {15, 16, 81, 641};
        String[] levels = {"LV.3", "LV.4", "LV.8", "LV.11"};
        int[] badges = {R.drawable.level13_bk, R.drawable.level47_bk, R.drawable.level810_bk, R.drawable.hlevel_bk};
        User[] users = new User[4];
        for (int i = 0; i < 4; i++) {
            // Each user is named after its experience value, for example "81", so a card's name
            // can be traced back to its index; the phone numbers differ in their last digit.
            users[i] = TestApp.signUp(app, "1390000002" + i, "" + experience[i], "123456", "北京大学");
            users[i].setJingyan(experience[i]);
            users[i].update(app);
        }
        // The buyer follows all four users, so the list has four rows in whatever order the
        // backend returns.
        follow(buyer(app), users);
        MainActivity main = TestApp.start(app);
        main.findViewById(R.id.view5).performClick();
        TestApp.idle();
        main.findViewById(R.id.jifen).performClick();
        GuanZhuActivity follows = TestApp.next(main);
        ListView rows = (ListView) follows.findViewById(R.id.listview);
        for (int p = 0; p < 4; p++) {
            // Rows are clicked by position with a null view, and the opened card's name is parsed
            // back to its experience. For example, "641" is found at index 3 and must show LV.11
            // with hlevel_bk.
            rows.performItemClick(null, p, p);
            CardActivity card = TestApp.next(follows);
            int i = java.util.Arrays.binarySearch(experience, Integer.parseInt(text(card, R.id.name)));
            assertEquals(levels[i], text(card, R.id.level));
            assertEquals(badges[i], shadowOf(card.findViewById(R.id.level).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void followingListOpensCardsAndItsBackReloadsTheProfile() {
        User seller = seller(app);
        follow(buyer(app), seller);
        MainActivity main = TestApp.start(app);
        main.findViewById(R.id.view5).performClick();
        TestApp.idle();
        // The profile tab's jifen counter shows the one follow made above.
        assertEquals("1", text(main, R.id.jifentext));
        main.findViewById(R.id.jifen).performClick();
        GuanZhuActivity follows = TestApp.next(main);
        assertEquals("我的关注 | 卖家 | 北京大学 | ", TestApp.texts(follows.getWindow().getDecorView()));
        ListView rows = (ListView) follows.findViewById(R.id.listview);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        CardActivity card = TestApp.next(follows);
        assertEquals("卖家", text(card, R.id.name));
        // Unfollowing on the card leaves the list's data stale; the back button then finishes with
        // result code 2.
        card.findViewById(R.id.like).performClick(); // unfollow
        TestApp.idle();
        assertEquals("已取消", toast());

        // Robolectric keeps a code set after finish() too, so this sees the code, not its order.
        follows.findViewById(R.id.back).performClick();
        assertTrue(follows.isFinishing());
        assertEquals(2, shadowOf(follows).getResultCode());
        // The result is handed to main by hand, and main reloads the profile so that the counter
        // drops to 0.
        shadowOf(main).receiveResult(follows.getIntent(), 2, null);
        TestApp.idle();
        assertEquals("0", text(main, R.id.jifentext));
    }

    @Test
    public void reviewsAreListedWrittenAndPushed() throws JSONException {
        User seller = seller(app);
        MainActivity main = TestApp.start(app); // the seller's turn binds this device to the seller
        User buyer = buyer(app);
        // One review goes each way, and only the one addressed to the seller appears on the
        // seller's list, labelled 刚刚 because it was just written.
        review(buyer, seller, "书很新");
        review(seller, buyer, "准时付款");
        NoteActivity page = openBook(main, "高等数学");
        page.findViewById(R.id.userview).performClick();
        CardActivity card = TestApp.next(page);
        card.findViewById(R.id.pingjia).performClick();
        PingJiaActivity reviews = TestApp.next(card);
        ListView rows = (ListView) reviews.findViewById(R.id.listview);
        assertEquals("买家 | 清华大学 | 书很新 | 刚刚 | ", TestApp.texts(rows));

        // Sending with an empty field gives a toast and adds no row.
        reviews.findViewById(R.id.send).performClick();
        TestApp.idle();
        assertEquals("请输入内容", toast());
        assertEquals(1, rows.getAdapter().getCount());
        ((EditText) reviews.findViewById(R.id.editText)).setText("发货快");
        reviews.findViewById(R.id.send).performClick();
        TestApp.idle();
        assertEquals("评价成功", toast());
        assertEquals("", text(reviews, R.id.editText));
        assertEquals(2, rows.getAdapter().getCount());
        // The new review is the first row; it follows the older one in count but comes before it
        // in the list.
        assertTrue(TestApp.texts(rows).startsWith("买家 | 清华大学 | 发货快 | "));
        List<JSONObject> sent = pushes();
        assertEquals(1, sent.size());
        assertEquals("用户“买家”添加了对您的评价:发货快", sent.get(0).getString("content"));
        assertEquals("新的评价", sent.get(0).getString("type"));
        // One push goes to the seller about the new review, with the seller's objectId as uri.
        assertEquals(seller.getObjectId(), sent.get(0).getString("uri"));
    }

    @Test
    public void avatarGrowsFromItsPlaceAndShrinksBackBeforeClosing() {
        seller(app);
        buyer(app);
        MainActivity main = TestApp.start(app);
        NoteActivity page = openBook(main, "高等数学");
        page.findViewById(R.id.userview).performClick();
        CardActivity card = TestApp.next(page);
        View avatar = card.findViewById(R.id.avatar);
        int[] at = new int[2];
        // The avatar's screen position is taken before the click, so that the end of the shrink
        // can be compared with it.
        avatar.getLocationOnScreen(at);
        avatar.performClick();
        ImageActivity zoom = TestApp.next(card);
        ImageView picture = (ImageView) ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(picture instanceof SmoothImageView);
        // The animation takes at most 300 ms, which is why stepping the looper to 300 ms after the
        // tap is enough to reach its end.
        assertTrue(picture.animate().getDuration() <= 300);
        RectF shown = shown(picture);
        assertEquals(picture.getWidth(), shown.width(), 1); // grown to the whole width

        picture.performClick();
        long tapped = SystemClock.uptimeMillis();
        // At 150 ms the picture must be strictly between the avatar's width and the full width,
        // with a 1 pixel margin, and the activity still open.
        runUntil(tapped + 150);
        float width = shown(picture).width(); // shrinking
        assertTrue(width + " wide", width < picture.getWidth() - 1 && width > avatar.getWidth() + 1);
        assertFalse(zoom.isFinishing());
        // By 300 ms the picture sits on the avatar's rectangle within 1 pixel, and only then is
        // the activity finishing.
        runUntil(tapped + 300);
        shown = shown(picture); // back on the avatar, and closed
        assertEquals(at[0], shown.left, 1);
        assertEquals(at[1], shown.top, 1);
        assertEquals(avatar.getWidth(), shown.width(), 1);
        assertEquals(avatar.getHeight(), shown.height(), 1);
        assertTrue(zoom.isFinishing());

        // The profile tab's own avatar opens the same zoom screen, passing the image bytes as
        // "bitmap" and its on-screen width as "width".
        main.findViewById(R.id.view5).performClick();
        TestApp.idle();
        main.findViewById(R.id.avatar).performClick();
        Intent fromProfile = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), fromProfile.getComponent().getClassName());
        assertTrue(fromProfile.getByteArrayExtra("bitmap").length > 0);
        assertEquals(main.findViewById(R.id.avatar).getWidth(), fromProfile.getIntExtra("width", 0));
    }

    /** Runs the main looper's tasks one by one (animation frames included) that are due by that time. */
    private static void runUntil(long uptime) {
        // Runs tasks one at a time rather than idling, so each animation frame runs in turn. The
        // loop ends when the next task time is zero (the queue is empty) or lies after uptime.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (Duration next; !(next = looper.getNextScheduledTaskTime()).isZero() && next.toMillis() <= uptime; ) {
            looper.runOneTask();
        }
    }

    /** Where the picture is drawn on the screen. */
    private static RectF shown(ImageView picture) {
        // Takes the drawable's own bounds, scales them by the image matrix (the fit inside the
        // view), then by the view's transform, and finally offsets them by the parent's screen
        // position plus the view's left and top. For example, a 100×100 drawable scaled by 2 and
        // placed at left 0 in a parent at (0, 50) gives (0, 50, 200, 250).
        Drawable drawable = picture.getDrawable();
        RectF r = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        picture.getImageMatrix().mapRect(r);
        picture.getMatrix().mapRect(r);
        int[] parent = new int[2];
        ((View) picture.getParent()).getLocationOnScreen(parent);
        r.offset(parent[0] + picture.getLeft(), parent[1] + picture.getTop());
        return r;
    }

    private static BmobRelation relation(cn.bmob.v3.BmobObject... members) {
        // A relation with each given member added; with no arguments it stays empty.
        BmobRelation relation = new BmobRelation();
        for (cn.bmob.v3.BmobObject member : members) relation.add(member);
        return relation;
    }

    /** Stores that user follows the others. */
    private void follow(User user, User... others) {
        // Only the objectId and likepeople are set, so the update writes no other field of that
        // user.
        User update = new User();
        update.setObjectId(user.getObjectId());
        update.setLikepeople(relation(others));
        update.update(app);
        TestApp.idle();
    }

    private void review(User from, User to, String text) {
        PingJia review = new PingJia();
        review.setText(text);
        review.setBelongUser(from);
        review.setToUser(to);
        // The save's outcome is not looked at; the idle that follows lets its callback run before
        // the helper returns.
        review.save(app, new SaveListener() {
            public void onSuccess() {
            }

            public void onFailure(int code, String msg) {
            }
        });
        TestApp.idle();
    }

    private static List<Note> books(Application app) {
        final List<Note> out = new ArrayList<>();
        // Results arrive through the callback, so the list is filled only once idle has run it; on
        // an error it stays empty.
        new BmobQuery<Note>().findObjects(app, new FindListener<Note>() {
            public void onSuccess(List<Note> list) {
                out.addAll(list);
            }

            public void onError(int code, String msg) {
            }
        });
        TestApp.idle();
        return out;
    }

    /** How many users the user follows. */
    static int following(Application app, User user) {
        BmobQuery<User> query = new BmobQuery<>();
        // Counts the users that sit in the given user's likepeople relation.
        query.addWhereRelatedTo("likepeople", new BmobPointer(user));
        // Starts at -1, so a count that failed or never ran returns -1 and cannot be mistaken for
        // 0.
        final int[] n = {-1};
        query.count(app, User.class, new CountListener() {
            public void onSuccess(int i) {
                n[0] = i;
            }

            public void onFailure(int code, String msg) {
            }
        });
        TestApp.idle();
        return n[0];
    }
}
