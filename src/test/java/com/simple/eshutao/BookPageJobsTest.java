/*
 * Builds a fixed seller with three books and a buyer, both created by sign-up, so whoever signed
 * up last is the signed-in user. Tests reach a book page through openBook and act through taps,
 * the last shown dialog and its text box. They check the results in view texts, the latest toast,
 * the push broadcasts this device received and like counts queried from the store. Each helper
 * that calls the store reads its callback's result only after TestApp.idle, so the order of saves
 * also sets the newest-first order the lists show.
 */
package com.simple.eshutao;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.simple.eshutao.activity.CardActivity;
import com.simple.eshutao.activity.ChatActivity;
import com.simple.eshutao.activity.LikeActivity;
import com.simple.eshutao.activity.LiuYanActivity;
import com.simple.eshutao.activity.MainActivity;
import com.simple.eshutao.activity.MyNoteActivity;
import com.simple.eshutao.activity.NoteActivity;
import com.simple.eshutao.activity.PicActivity;
import com.simple.eshutao.beans.LiuYan;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.tools.UserUtils;
import com.simple.eshutao.widget.LoopViewPager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.bmob.newim.bean.BmobIMConversation;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The book page (NoteActivity) reached from the market tab: details and pictures, likes and
 * favourites, messages and replies, contacting the seller. Its static helpers are shared with
 * SocialJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class BookPageJobsTest {
    /**
     * The phone numbers serve as sign-in accounts and as the dial and SMS targets, which the
     * contact test compares against the started intents.
     */
    static final String SELLER = "13900000002", BUYER = "13900000003";
    final Application app = RuntimeEnvironment.getApplication();

    /** ButterKnife ignores clicks until the looper runs after the last one, even in the next test. */
    @After
    public void idle() {
        TestApp.idle();
    }

    @Test
    public void bookPageShowsTheBookItsPicturesAndRelatedBooks() {
        seller(app);
        buyer(app);
        MainActivity main = TestApp.start(app);
        NoteActivity page = openBook(main, "高等数学");

        String texts = TestApp.texts(page.getWindow().getDecorView());
        // The page's texts are joined in layout order. "1/3" is the 1-based picture counter for
        // the three pictures of 高等数学, and the empty remark and location are shown as 无 and 未填写.
        assertTrue(texts, texts.contains("1/3 | 高等数学 | 作者 | 出版社 | 售价 ¥ | 12.0 | 原价  | 40 | 新旧程度:九成新 | 北京大学 | "
                + "备注:无 | 地址:未填写 | 卖家 | 查看卖家 |"));
        // The original price must be drawn struck through, so the test checks for the
        // strike-through paint flag rather than the text.
        assertTrue((((TextView) page.findViewById(R.id.oldprice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The sale marker stays hidden for an unsold book and becomes visible only on the sold one
        // opened later.
        assertEquals(View.GONE, page.findViewById(R.id.sale).getVisibility());
        // Opening a book stores its category as the user's first history entry, which is the entry
        // the home feed guesses from when no category is saved.
        assertEquals("教材", UserUtils.getUser(app).getHistory1());
        // similar books and the seller's other books: the unsold ones but this
        assertEquals("同类书籍 | 线性代数 | 作者 | 出版社 | 12.0元 | 40 | 北京大学 | 刚刚 | ", TestApp.texts(page.findViewById(R.id.baseview)));
        assertTrue(TestApp.texts(page.findViewById(R.id.baseview2)).startsWith("卖家的其他书籍 | 线性代数 | "));

        ((LoopViewPager) page.findViewById(R.id.loopview)).setCurrentItem(2);
        TestApp.idle();
        assertEquals("3/3", text(page, R.id.pupu));
        // tapPicture opens PicActivity on the same picture: index 2 gives item 2 and the counter
        // 3/3.
        PicActivity pic = tapPicture(page, 2);
        assertEquals("3/3", text(pic, R.id.pupu));
        assertEquals(2, ((LoopViewPager) pic.findViewById(R.id.loopview)).getCurrentItem());
        pic.finish();

        // Tapping the related row opens that book. It has a single picture, so both its page and
        // its picture viewer read 1/1.
        tap(page.findViewById(R.id.listView), "线性代数");
        NoteActivity other = TestApp.next(page);
        assertEquals("1/1", text(other, R.id.pupu));
        pic = tapPicture(other, 0);
        assertEquals("1/1", text(pic, R.id.pupu));

        // The seller's full list also includes the sold book, and opening that book shows the sale
        // marker that the unsold pages hide.
        other.findViewById(R.id.getmore).performClick();
        MyNoteActivity posts = TestApp.next(other);
        texts = TestApp.texts(posts.getWindow().getDecorView());
        assertTrue(texts, texts.contains("他的发布") && texts.contains("高等数学") && texts.contains("大学物理"));
        tap(posts.getWindow().getDecorView(), "大学物理");
        NoteActivity sold = TestApp.next(posts);
        assertEquals(View.VISIBLE, sold.findViewById(R.id.sale).getVisibility());

        page.findViewById(R.id.userview).performClick();
        CardActivity card = TestApp.next(page);
        assertEquals("卖家", text(card, R.id.name));
    }

    @Test
    public void likeCountsUpPushesAndFavouritesRemoveCountsDown() throws JSONException {
        seller(app);
        // The buyer signs up afterwards and becomes the signed-in user, while pushes meant for the
        // seller still arrive as broadcasts on this device.
        MainActivity main = TestApp.start(app); // the seller's turn binds this device to the seller
        buyer(app);
        NoteActivity page = openBook(main, "高等数学");

        // Liking raises the stored like count of the book to 1 and sends a single push to the
        // seller.
        page.findViewById(R.id.likeview).performClick();
        TestApp.idle();
        assertEquals("收藏成功", toast());
        assertEquals(1, liked(app, 1));
        List<JSONObject> sent = pushes();
        assertEquals(1, sent.size());
        // The push names the liker, then the book title and its publisher, then a trailing
        // ellipsis.
        assertEquals("用户“买家”收藏了您发布的《高等数学》 出版社.....", sent.get(0).getString("content"));
        assertEquals("新的收藏", sent.get(0).getString("type"));
        // A second like of the same book is refused, and the stored count stays at 1.
        page.findViewById(R.id.likeview).performClick();
        TestApp.idle();
        assertEquals("已经收藏过了", toast());
        assertEquals(1, liked(app, 1));

        // view5 opens the profile tab, whose favourites counter must show the single like.
        main.findViewById(R.id.view5).performClick();
        TestApp.idle();
        assertEquals("1", text(main, R.id.shoucangtext));
        main.findViewById(R.id.guanzhu).performClick();
        LikeActivity likes = TestApp.next(main);
        String texts = TestApp.texts(likes.getWindow().getDecorView());
        assertTrue(texts, texts.startsWith("我的收藏 | 高等数学 | "));
        tap(likes.getWindow().getDecorView(), "高等数学");
        // Tapping a favourite shows a list dialog, and item 1 removes the favourite. Afterwards
        // the list shows its empty text and all three books are back to 0 likes.
        choose(1);
        assertEquals("取消成功", toast());
        assertEquals("我的收藏 | 暂无收藏 | ", TestApp.texts(likes.getWindow().getDecorView()));
        assertEquals(0, liked(app, 1));
        assertEquals(3, liked(app, 0));
    }

    /**
     * Native graphics and a fixed 360x640 dp screen give the rows real heights, so the check that
     * the third message row fits inside the list measures actual text layout.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, for the rows' heights
    @Config(qualifiers = "w360dp-h640dp")
    public void messagesAndRepliesAreSavedShownAndPushed() throws JSONException {
        User seller = seller(app);
        // The seller gets an avatar so that his message row shows an image, and reusing that row
        // for a buyer's row can be checked for a stale avatar.
        seller.setAvatar(new BmobFile("seller.png", "", "file:///seller.png"));
        seller.update(app);
        MainActivity main = TestApp.start(app); // the seller's turn binds this device to the seller
        NoteActivity own = openBook(main, "高等数学");
        own.findViewById(R.id.liuyan).performClick();
        write("可小刀");
        assertEquals("留言成功", toast());
        // A message on one's own book is saved, but no push goes out.
        assertTrue(pushes().isEmpty()); // no push to oneself

        buyer(app);
        NoteActivity page = openBook(main, "高等数学");
        // Tapping a message opens a list dialog, and item 1 starts a reply, which is then written
        // in the message dialog.
        tap(page.findViewById(R.id.lylist), "可小刀");
        choose(1);
        write("能便宜吗");
        assertEquals("回复成功", toast());
        page.findViewById(R.id.liuyan).performClick();
        write("还在吗");
        assertEquals("留言成功", toast());

        // Rows are newest first. A reply row shows "回复", then the addressee's name, then the text.
        assertTrue(TestApp.texts(page.findViewById(R.id.lylist)).startsWith(
                "买家 | 清华大学 | 还在吗 | 刚刚 | 买家 | 清华大学 | 回复  卖家:能便宜吗 | "));
        ListView three = (ListView) page.findViewById(R.id.lylist);
        assertEquals(3, three.getAdapter().getCount());
        TestApp.idleFor(100); // a frame lays the page out
        // The third row's bottom must lie within the list's height, so the three rows are not
        // clipped.
        assertTrue(three.getChildAt(2).getBottom() + " > " + three.getHeight(), three.getChildAt(2).getBottom() <= three.getHeight());
        TestApp.recycledShowsTheErrorImage(three, 2, 0, R.id.avatar); // the seller's row handed to the buyer's
        List<JSONObject> sent = pushes();
        assertEquals(2, sent.size());
        assertEquals("新的回复", sent.get(0).getString("type"));
        assertEquals("用户“买家”回复了您的留言：能便宜吗", sent.get(0).getString("content"));
        assertEquals("新的留言", sent.get(1).getString("type"));
        assertEquals("用户“买家”在您的发布中留言：还在吗", sent.get(1).getString("content"));
        // The Rows helper of ProfileJobsTest reads its application from a static field, so that
        // field is set before every stored message is listed. Each message, including the buyer's
        // reply to the seller's own message, must be addressed to the seller.
        ProfileJobsTest.app = app;
        for (LiuYan liuYan : new ProfileJobsTest.Rows<LiuYan>() {
        }.all()) {
            assertEquals(liuYan.getText(), seller.getObjectId(), liuYan.getToUser().getObjectId());
        }
    }

    @Test
    public void emptyMessagesAreRefusedThePageShowsTheNewestThreeAndMoreShowsAll() throws JSONException {
        seller(app);
        buyer(app);
        MainActivity main = TestApp.start(app); // the buyer's turn binds this device to the buyer
        NoteActivity page = openBook(main, "高等数学");
        page.findViewById(R.id.liuyan).performClick();
        // An empty text is refused with a toast, and the message area stays hidden because nothing
        // was saved.
        write("");
        assertEquals("请输入内容", toast());
        assertEquals(View.GONE, page.findViewById(R.id.lyview).getVisibility());
        // Four messages are written, but the page lists only the newest three, so the newest one,
        // 第4条, comes first.
        for (int i = 1; i <= 4; i++) {
            page.findViewById(R.id.liuyan).performClick();
            write("第" + i + "条");
        }
        ListView three = (ListView) page.findViewById(R.id.lylist);
        assertEquals(3, three.getAdapter().getCount());
        assertTrue(TestApp.texts(three).startsWith("买家 | 清华大学 | 第4条 | "));

        // The seller takes a turn on this device, so the reply is sent from the seller to the
        // buyer who wrote 第4条.
        signIn(app, SELLER);
        page = openBook(main, "高等数学");
        page.findViewById(R.id.lvmore).performClick();
        LiuYanActivity all = TestApp.next(page);
        ListView list = (ListView) all.findViewById(R.id.listview);
        // The full list shows all four messages, then five once the reply is added at the top.
        assertEquals(4, list.getAdapter().getCount());
        tap(list, "第4条");
        choose(1);
        write("在的");
        assertEquals("回复成功", toast());
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(TestApp.texts(list).startsWith("卖家 | 北京大学 | 回复  买家:在的 | "));
        List<JSONObject> sent = pushes(); // to the author of 第4条, whose device this is
        assertEquals(1, sent.size());
        assertEquals("新的回复", sent.get(0).getString("type"));
        assertEquals("用户“卖家”回复了您的留言：在的", sent.get(0).getString("content"));
    }

    @Test
    public void contactOffersCallSmsAndChat() {
        User seller = seller(app);
        buyer(app);
        MainActivity main = TestApp.start(app);
        NoteActivity page = openBook(main, "高等数学");

        page.findViewById(R.id.chatview).performClick();
        // The contact dialog's items are 0 to dial, 1 to send an SMS with a prefilled text, and 2
        // to open a chat.
        choose(0);
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + SELLER, call.getDataString());
        page.findViewById(R.id.chatview).performClick();
        choose(1);
        Intent sms = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + SELLER, sms.getDataString());
        assertEquals("卖家您好，我想购买您发布的《高等数学》，请问还在吗？", sms.getStringExtra("sms_body"));
        page.findViewById(R.id.chatview).performClick();
        choose(2);
        ChatActivity chat = TestApp.next(page);
        // The chat's conversation id equals the seller's object id.
        assertEquals(seller.getObjectId(), ((BmobIMConversation) chat.getIntent().getSerializableExtra("c")).getConversationId());
        assertTrue(TestApp.texts(chat.getWindow().getDecorView()).startsWith("卖家 | "));
    }

    @Test
    public void likingContactingFollowingOrChattingWithOneselfIsRefused() {
        seller(app);
        MainActivity main = TestApp.start(app);
        NoteActivity own = openBook(main, "高等数学");
        // On one's own book, liking and contacting are refused with a toast, and no contact dialog
        // appears.
        own.findViewById(R.id.likeview).performClick();
        TestApp.idle();
        assertEquals("不能对自己进行此操作", toast());
        assertEquals(0, liked(app, 1));
        own.findViewById(R.id.chatview).performClick();
        TestApp.idle();
        assertEquals("不能对自己进行此操作", toast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        own.findViewById(R.id.userview).performClick();
        CardActivity card = TestApp.next(own);
        card.findViewById(R.id.like).performClick();
        TestApp.idle();
        assertEquals("不能对自己进行此操作", toast());
        // The follow is refused, so the seller's following count stays at 0.
        assertEquals(0, SocialJobsTest.following(app, UserUtils.getUser(app)));
        // The chat refusal shows the same text as the follow refusal, so the toasts are cleared
        // first to make sure the next assertion sees a new toast.
        ShadowToast.reset();
        card.findViewById(R.id.chat).performClick();
        TestApp.idle();
        assertEquals("不能对自己进行此操作", toast());
        // No chat activity is started for oneself.
        assertNull(shadowOf(card).getNextStartedActivity());
    }

    // ---- helpers, shared with SocialJobsTest ----

    /** The seller 卖家 (北京大学) with three books of 教材, newest first 高等数学 (3 pictures), 线性代数, 大学物理 (sold); left signed in. */
    static User seller(Application app) {
        // book idles after each save, so the books are stored in call order, and 高等数学, saved last,
        // is the newest.
        User seller = TestApp.signUp(app, SELLER, "卖家", "123456", "北京大学");
        book(app, seller, "大学物理", 1, true);
        book(app, seller, "线性代数", 1, false);
        book(app, seller, "高等数学", 3, false);
        return seller;
    }

    /** The buyer 买家 (清华大学), left signed in. */
    static User buyer(Application app) {
        return TestApp.signUp(app, BUYER, "买家", "123456", "清华大学");
    }

    /**
     * Saves a book with a fixed author, publisher and prices, 0 likes and an empty remark and
     * location. A failed save fails the test. Picture files point to local paths built from the
     * name and index, for example the third picture of 高等数学 is 高等数学2.jpg.
     */
    static Note book(Application app, User user, String name, int pictures, boolean sold) {
        Note note = new Note();
        note.setUser(user);
        note.setBookname(name);
        note.setAuthor("作者");
        note.setCompany("出版社");
        note.setOldprice("40");
        note.setNewprice(12f);
        note.setClassify("教材");
        note.setOldornew("九成新");
        note.setIssale(sold);
        note.setLike(0);
        note.setRemark("");
        note.setLocation("");
        List<BmobFile> pics = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            pics.add(new BmobFile(name + i + ".jpg", "", "file:///sdcard/" + name + i + ".jpg"));
        }
        note.setPics(pics);
        note.save(app, new SaveListener() {
            public void onSuccess() {
            }

            public void onFailure(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        TestApp.idle();
        return note;
    }

    /** The other user takes a turn on this device: signs in while the app stays open. */
    static void signIn(Application app, String phone) {
        // The callback ignores its result. The idle lets the sign-in complete before the next
        // step, and if it fails the previous user stays signed in.
        BmobUser.loginByAccount(app, phone, "123456", new LogInListener<User>() {
            public void done(User user, BmobException e) {
            }
        });
        TestApp.idle();
    }

    /** Market tab, then the book's row: its page. */
    static NoteActivity openBook(MainActivity main, String name) {
        // view2 is the market tab. The idle lets its rows arrive before the book's title is
        // searched for.
        main.findViewById(R.id.view2).performClick();
        TestApp.idle();
        tap(main.getWindow().getDecorView(), name);
        return TestApp.next(main);
    }

    static PicActivity tapPicture(NoteActivity page, int index) {
        // The lookup uses the tag that FragmentPagerAdapter gives its page fragments,
        // "android:switcher:" plus the pager id and the position. Clicking that page's view opens
        // the picture viewer.
        page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.loopview + ":" + index)
                .getView().performClick();
        return TestApp.next(page);
    }

    /** Clicks the first clickable view holding the text on screen. */
    static void tap(View root, String text) {
        // A row's text view is usually not clickable itself, so the click goes to its nearest
        // clickable ancestor, such as the row or its container.
        View view = find(root, text);
        if (view == null) throw new AssertionError("no " + text + " in " + TestApp.texts(root));
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        TestApp.idle();
    }

    private static View find(View view, String text) {
        // Hidden subtrees are skipped, so a hidden copy of the text is never tapped. The search is
        // depth-first in child order, and the first match wins.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        // The cast requires the last shown dialog to be an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks an item of the list dialog shown last. */
    static void choose(int item) {
        // The item is clicked without a view, with the position and the id both set to item.
        dialog().getListView().performItemClick(null, item, item);
        TestApp.idle();
    }

    /** Types into the message dialog shown last and confirms. */
    static void write(String text) {
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.username)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The pushes that reached this device. */
    static List<JSONObject> pushes() throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        // Pushes show up as broadcasts with the cn.bmob.push action, whose "msg" extra holds the
        // push as JSON. Every such broadcast sent so far in the test is returned in send order.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("cn.bmob.push.action.MESSAGE".equals(intent.getAction())) out.add(new JSONObject(intent.getStringExtra("msg")));
        }
        return out;
    }

    /** How many stored books have this like count. */
    static int liked(Application app, int count) {
        BmobQuery<Note> query = new BmobQuery<>();
        query.addWhereEqualTo("like", count);
        // An array lets the anonymous listener store the count. The value stays -1 if the query
        // fails or has not answered by the end of the idle.
        final int[] n = {-1};
        query.count(app, Note.class, new CountListener() {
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
