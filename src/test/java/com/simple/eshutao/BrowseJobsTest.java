/*
 * Stores users, books (Note), wanted posts (Qiu), banners and sections (Content) and campus
 * entries (School). It then drives the home and market tabs and the activities they open to check
 * what each list shows and in what order, and how paging, pulls, filters, search and its history
 * behave. Before each test, one other user is saved without signing in and the test user is signed
 * up and left signed in. Each save or update is followed by an idle, so creation order gives the
 * newest-first order that lists show. Rows are read by building every adapter row, so rows off
 * screen count too.
 */
package com.simple.eshutao;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.simple.eshutao.activity.ChatActivity;
import com.simple.eshutao.activity.FirstActivity;
import com.simple.eshutao.activity.KaoShiActivity;
import com.simple.eshutao.activity.MainActivity;
import com.simple.eshutao.activity.MenuActivity;
import com.simple.eshutao.activity.NoteActivity;
import com.simple.eshutao.activity.ReDuActivity;
import com.simple.eshutao.activity.SearchActivity;
import com.simple.eshutao.activity.SelectActivity;
import com.simple.eshutao.beans.Content;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.Qiu;
import com.simple.eshutao.beans.School;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.fragment.ZhuanZhuan;
import com.simple.eshutao.fragment.Zhuye;
import com.simple.eshutao.fragment.Zhuye_menu;
import com.simple.eshutao.fragment.Zhuye_menu2;
import com.simple.eshutao.widget.MySwipRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bmob.newim.bean.BmobIMConversation;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.datatype.BmobRelation;
import cn.bmob.v3.listener.SaveListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing: home feed, categories, sections, market tab, wanted list, search and rankings. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    /**
     * wang owns most of the stored books. me is the signed-in user, whose school, 北京大学, drives the
     * same-school filters.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private User wang, me;

    @Before
    public void users() {
        // wang is saved directly rather than signed up, so he is never the signed-in user. me
        // signs up last and stays signed in.
        wang = new User();
        wang.setUsername("小王");
        wang.setMobilePhoneNumber("13900000002");
        wang.setSchool("清华大学");
        save(wang);
        me = TestApp.signUp(app, "13900000001", "小红", "123456", "北京大学");
    }

    /**
     * A failed save fails the test. The idle lets the save callback run, so the object has its id
     * when it is returned.
     */
    private <T extends BmobObject> T save(T o) {
        o.save(app, new SaveListener() {
            public void onSuccess() {
            }

            public void onFailure(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        TestApp.idle();
        return o;
    }

    /**
     * Saves an unsold book with old price "50", condition type 2 and 0 likes. Its author and
     * publisher are built from the name (for example 作者高数辅导), so no two books share them unless a
     * test changes them.
     */
    private Note book(String name, String classify, float price, User user) {
        Note n = new Note();
        n.setBookname(name);
        n.setClassify(classify);
        n.setNewprice(price);
        n.setOldprice("50");
        n.setAuthor("作者" + name);
        n.setCompany("出版社" + name);
        n.setOldornew("九成新");
        n.setOrntype(2);
        n.setLike(0);
        n.setIssale(false);
        n.setUser(user);
        return save(n);
    }

    /**
     * Marks the book sold and updates it. Every list of unsold books must then leave it out.
     */
    private static void sell(Note n) {
        n.setIssale(true);
        n.update(RuntimeEnvironment.getApplication());
        TestApp.idle();
    }

    private static BmobFile pic(String name) {
        return new BmobFile(name, "", "file:///" + name);
    }

    /** The shown fragment of that type, among the tabs or the fragments they hold. */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Looks through the activity's fragments and then one level of their child fragments, and
        // returns the first match. Deeper fragments are not found.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            List<Fragment> children = f.getChildFragmentManager().getFragments();
            for (int i = 0; children != null && i < children.size(); i++) {
                if (type.isInstance(children.get(i))) return type.cast(children.get(i));
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** The texts of view id in every row of the list, as the user sees them when scrolling. */
    private static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // Each row is built fresh with getView(i, null, list), so rows below the screen are read
        // as well. Rows without the view id, such as the market header, are left out. A list
        // without an adapter gives an empty list.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            TextView t = (TextView) row(list, i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Scrolls the list to its end and pulls up. */
    private static void loadMore(View refresh, ListView list) {
        // Selecting the last row scrolls to the end, and the drag from near the bottom of the
        // refresh view to the top is the pull-up that loads the next page.
        list.setSelection(list.getCount() - 1);
        TestApp.idle();
        TestApp.drag(refresh, refresh.getHeight() - 10, 10);
    }

    /** A tap, then the main looper runs (ButterKnife takes one tap per looper turn). */
    private static void click(View v) {
        // performClick returns false when no listener is set, so the assertion also proves that
        // the view reacts to taps.
        assertTrue(v.performClick());
        TestApp.idle();
    }

    private static Intent started(Activity from) {
        // Each call removes and returns the next started intent, or null when none is left.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void homeFeedShowsLikedBooksSectionsCampusAndBanner() {
        book("高数辅导", "考研资料", 20, wang);
        book("红楼梦", "文学小说", 30, wang);
        // The sold book has the same category and must not appear in the liked list.
        sell(book("已售考研", "考研资料", 20, wang));
        Content banner = new Content();
        banner.setType("轮播图");
        banner.setPics(Arrays.asList(pic("a.png"), pic("b.png"), pic("c.png"), pic("d.png")));
        save(banner);
        BmobRelation rel = new BmobRelation();
        // The section holds four books, but the home feed shows only its first three.
        for (int i = 1; i <= 4; i++) rel.add(book("真题" + i, "英语四六级", 10, wang));
        Content section = new Content();
        section.setType("四六级专区");
        section.setIncludes(rel);
        save(section);
        School pku = new School();
        pku.setName("北大风采");
        pku.setIntroduce("未名湖");
        pku.setBelong("北京大学");
        pku.setPic(Arrays.asList(pic("p.png")));
        save(pku);
        School thu = new School();
        thu.setName("清华园");
        thu.setIntroduce("荷塘");
        thu.setBelong("清华大学");
        thu.setPic(Arrays.asList(pic("t.png")));
        save(thu);

        // First start: the user picks a category, then reaches the tabs.
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        TestApp.idleFor(2000);
        SelectActivity select = TestApp.next(splash);
        click(select.findViewById(R.id.menu3));
        click(select.findViewById(R.id.save));
        MainActivity main = TestApp.next(select);
        View home = fragment(main, Zhuye.class).getView();

        assertEquals(Arrays.asList("高数辅导"), rows((ListView) home.findViewById(R.id.xihuanlist), R.id.bookname));
        ViewGroup sections = (ViewGroup) home.findViewById(R.id.examlist);
        assertEquals(1, sections.getChildCount());
        assertTrue(TestApp.texts(sections.getChildAt(0)).startsWith("四六级专区 | 更多 > | "));
        assertEquals(Arrays.asList("真题1", "真题2", "真题3"), rows((ListView) sections.getChildAt(0).findViewById(R.id.list), R.id.bookname));
        // Only the campus entry for the user's school, 北京大学, is listed.
        assertEquals("北大风采 | 未名湖 | ", TestApp.texts(home.findViewById(R.id.schoollist)));

        ViewPager loop = (ViewPager) home.findViewById(R.id.loopview);
        assertEquals(0, loop.getCurrentItem());
        // The banner moves one page after 8000 ms.
        TestApp.idleFor(8000);
        assertEquals(1, loop.getCurrentItem());

        // Two pulls reload the feed; the banner still moves one page per 8 s.
        book("线代辅导", "考研资料", 25, wang);
        // Pulled on the sign-in row, below the two pagers (they keep their own gestures).
        View refresh = home.findViewById(R.id.refresh);
        // The drag starts 5 px below the top of the sign-in row's container and moves 500 px down,
        // which keeps it off the two pagers above.
        int y = ((View) home.findViewById(R.id.qiandao).getParent()).getTop() + 5;
        TestApp.drag(refresh, y, y + 500);
        TestApp.drag(refresh, y, y + 500);
        // Rows are newest first, so the book added before the pulls comes first.
        assertEquals(Arrays.asList("线代辅导", "高数辅导"), rows((ListView) home.findViewById(R.id.xihuanlist), R.id.bookname));
        // Reloading twice must not add the section again.
        assertEquals(1, sections.getChildCount());
        // After two reloads the banner still moves a single page every 8000 ms, so the reload must
        // not start a second timer.
        int page = loop.getCurrentItem();
        TestApp.idleFor(8000);
        assertEquals(page + 1, loop.getCurrentItem());
        TestApp.idleFor(8000);
        assertEquals(page + 2, loop.getCurrentItem());
    }

    @Test
    public void homeFeedGuessesFromHistoryWhenNoCategoryIsSaved() {
        book("围城", "文学小说", 15, wang);
        book("史记", "历史传记", 25, wang);
        book("高数", "考研资料", 20, wang);
        // Only the history fields are set on an object with the user's id, so the update changes
        // them alone. With no category saved, the feed takes books of the two history categories,
        // newest first, and leaves 高数 out.
        User seen = new User();
        seen.setObjectId(me.getObjectId());
        seen.setHistory1("文学小说");
        seen.setHistory2("历史传记");
        seen.update(app);
        MainActivity main = TestApp.start(app);
        View home = fragment(main, Zhuye.class).getView();
        assertEquals(Arrays.asList("史记", "围城"), rows((ListView) home.findViewById(R.id.xihuanlist), R.id.bookname));
        // No Content and no School of the user's school: no banner, no sections, no campus list.
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.examlist)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.schoollist).getVisibility());

        // Nothing matches: the section is hidden.
        seen.setHistory1("工具书");
        seen.setHistory2("工具书");
        seen.update(app);
        int y = ((View) home.findViewById(R.id.qiandao).getParent()).getTop() + 5;
        TestApp.drag(home.findViewById(R.id.refresh), y, y + 500);
        assertEquals(View.GONE, home.findViewById(R.id.xihuan).getVisibility());
    }

    @Test
    public void categoryTilesListTheUnsoldBooksOfTheirCategory() {
        book("政治精讲", "考研资料", 30, wang);
        sell(book("英语真题", "考研资料", 20, wang));
        book("围城", "文学小说", 15, wang);
        book("新华字典", "工具书", 9, me);
        MainActivity main = TestApp.start(app);
        // menu3 on the first tile page opens 考研资料, listing only the unsold book of that category.
        click(fragment(main, Zhuye_menu.class).getView().findViewById(R.id.menu3));
        MenuActivity menu = TestApp.next(main);
        assertEquals("考研资料", ((TextView) menu.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("政治精讲"), rows((ListView) menu.findViewById(R.id.listview), R.id.bookname));

        ((ViewPager) fragment(main, Zhuye.class).getView().findViewById(R.id.menu_pager)).setCurrentItem(1);
        TestApp.idle();
        click(fragment(main, Zhuye_menu2.class).getView().findViewById(R.id.menu4));
        MenuActivity tools = TestApp.next(main);
        assertEquals("工具书", ((TextView) tools.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("新华字典"), rows((ListView) tools.findViewById(R.id.listview), R.id.bookname));
    }

    @Test
    public void listsPageByTwentyShowAnEmptyViewAndOpenABookOnlyForASignedInUser() {
        // 45 books priced 1 to 45, so 书45 is the newest.
        for (int i = 1; i <= 45; i++) book("书" + i, "考研资料", i, wang);
        MainActivity main = TestApp.start(app);
        click(fragment(main, Zhuye_menu.class).getView().findViewById(R.id.menu3));
        MenuActivity menu = TestApp.next(main);
        ListView list = (ListView) menu.findViewById(R.id.listview);
        View refresh = menu.findViewById(R.id.refresh);
        // Pages hold 20 rows: 20, then 40, then 45. The third pull-up finds nothing new and leaves
        // the list at 45.
        assertEquals(20, rows(list, R.id.bookname).size());
        assertEquals("书45", rows(list, R.id.bookname).get(0));
        loadMore(refresh, list);
        assertEquals(40, rows(list, R.id.bookname).size());
        loadMore(refresh, list);
        loadMore(refresh, list);
        List<String> all = rows(list, R.id.bookname);
        assertEquals(45, all.size());
        assertEquals("书1", all.get(44));
        // Back at the top, pulling down reloads from the first page, so the list drops to 20 rows.
        list.setSelection(0);
        TestApp.idle();
        TestApp.drag(refresh, 100, 600);
        assertEquals(20, rows(list, R.id.bookname).size());

        // A signed-in tap starts NoteActivity with the book as its "note" extra. After logging
        // out, the tap only shows a toast and starts nothing.
        row(list, 0).findViewById(R.id.baseview).performClick();
        Intent open = started(menu);
        assertEquals(NoteActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("书45", ((Note) open.getSerializableExtra("note")).getBookname());
        BmobUser.logOut(app);
        row(list, 1).findViewById(R.id.baseview).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(menu));

        // menu1's category has no books, so the empty view is shown and the list never gets an
        // adapter.
        click(fragment(main, Zhuye_menu.class).getView().findViewById(R.id.menu1));
        MenuActivity empty = TestApp.next(main);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyview).getVisibility());
        assertEquals(null, ((ListView) empty.findViewById(R.id.listview)).getAdapter());
    }

    @Test
    public void sectionMoreListsAllItsBooksUnderItsType() {
        BmobRelation rel = new BmobRelation();
        // The section holds 23 books. 其他书 has the same category but is not in the section, so the
        // section's list must not show it.
        for (int i = 1; i <= 23; i++) rel.add(book("真题" + i, "英语四六级", 10, wang));
        book("其他书", "英语四六级", 10, wang);
        Content section = new Content();
        section.setType("四六级专区");
        section.setIncludes(rel);
        save(section);
        MainActivity main = TestApp.start(app);
        ViewGroup sections = (ViewGroup) fragment(main, Zhuye.class).getView().findViewById(R.id.examlist);
        sections.getChildAt(0).findViewById(R.id.more).performClick();
        KaoShiActivity more = TestApp.next(main);
        assertEquals("四六级专区", ((TextView) more.findViewById(R.id.name)).getText().toString());
        ListView list = (ListView) more.findViewById(R.id.listview);
        assertEquals(20, rows(list, R.id.bookname).size());
        // One pull-up adds the last 3 of the 23 books.
        loadMore(more.findViewById(R.id.refresh), list);
        List<String> all = rows(list, R.id.bookname);
        assertEquals(23, all.size());
        assertFalse(all.contains("其他书"));
    }

    /**
     * Changes the stored condition text of the book and waits for the update.
     */
    private static Note condition(Note n, String oldornew) {
        n.setOldornew(oldornew);
        n.update(RuntimeEnvironment.getApplication());
        TestApp.idle();
        return n;
    }

    /** The market tab, opened from the bottom bar. */
    private static View market(MainActivity main) {
        click(main.findViewById(R.id.view2));
        return fragment(main, ZhuanZhuan.class).getView();
    }

    @Test
    public void marketTabListsUnsoldBooksAndTheDrawerFiltersAndSorts() {
        book("清华高数", "考研资料", 30, wang);
        book("清华小说", "文学小说", 10, wang);
        book("北大政治", "考研资料", 20, me);
        condition(book("北大英语", "考研资料", 40, me), "全新");
        sell(book("北大已售", "考研资料", 5, me));
        View market = market(TestApp.start(app));
        ListView list = (ListView) market.findViewById(R.id.listview);
        // Only the unsold books of both users are listed, newest first. The later condition change
        // does not move 北大英语.
        assertEquals(Arrays.asList("北大英语", "北大政治", "清华小说", "清华高数"), rows(list, R.id.bookname));

        View drawer = market.findViewById(R.id.menu);
        // search opens the filter drawer. menu3 picks 考研资料, sameschool keeps books of the user's
        // school, and pricet sorts by price from low to high (20 before 40). Nothing changes until
        // sure is tapped.
        click(market.findViewById(R.id.search));
        click(drawer.findViewById(R.id.menu3));
        click(drawer.findViewById(R.id.sameschool));
        click(drawer.findViewById(R.id.pricet));
        click(drawer.findViewById(R.id.sure));
        assertEquals(Arrays.asList("北大政治", "北大英语"), rows(list, R.id.bookname));
        // priced reverses the price order, putting 40 before 20.
        click(drawer.findViewById(R.id.priced));
        click(drawer.findViewById(R.id.sure));
        assertEquals(Arrays.asList("北大英语", "北大政治"), rows(list, R.id.bookname));
        // oldornew1 keeps only the condition that was given to 北大英语.
        click(drawer.findViewById(R.id.oldornew1));
        click(drawer.findViewById(R.id.sure));
        assertEquals(Arrays.asList("北大英语"), rows(list, R.id.bookname));

        // Reset clears the category, school, sort and condition, which brings back the full
        // newest-first list.
        click(drawer.findViewById(R.id.reset));
        click(drawer.findViewById(R.id.sure));
        assertEquals(Arrays.asList("北大英语", "北大政治", "清华小说", "清华高数"), rows(list, R.id.bookname));
    }

    /**
     * The author is left empty, so the row shows 作者:任意, and a price of 0 is shown as 无.
     */
    private Qiu want(String name, float price, User user) {
        Qiu q = new Qiu();
        q.setBookname(name);
        q.setAuthor("");
        q.setPublish("高教社");
        q.setPrice(price);
        q.setIssale(false);
        q.setUser(user);
        return save(q);
    }

    /** Picks item i of the list dialog the app shows last. */
    private static void choose(int i) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
        TestApp.idle();
    }

    @Test
    public void wantedListShowsPostersCardCallSmsAndChat() {
        want("求高数", 0, wang);
        want("求英语", 25.5f, wang);
        want("求字典", 10, me);
        Qiu done = want("已买到", 8, wang);
        // A wanted post marked as bought is left out of the wanted list.
        done.setIssale(true);
        done.update(app);
        MainActivity main = TestApp.start(app);
        View market = market(main);
        // right switches the market list from books to wanted posts.
        click(market.findViewById(R.id.right));
        ListView list = (ListView) market.findViewById(R.id.listview);
        // Posts are newest first. Prices of 10 and 25.5 show as 10.0元 and 25.5元, and 0 shows as 无.
        assertEquals(Arrays.asList("《求字典》", "《求英语》", "《求高数》"), rows(list, R.id.bookname));
        assertEquals(Arrays.asList("期望价格:10.0元", "期望价格:25.5元", "期望价格:无"), rows(list, R.id.price));
        // Row 3 is wang's 求高数, and the empty author is shown as 任意.
        assertEquals("小王 | -  清华大学 | 《求高数》 | 作者:任意 | 出版社:高教社 | 期望价格:无 | 联系TA | 发消息 | ",
                TestApp.texts(row(list, 3))); // row 0 is the market header

        row(list, 3).findViewById(R.id.userview).performClick();
        Activity card = TestApp.next(main);
        assertEquals("小王", ((TextView) card.findViewById(R.id.name)).getText().toString());

        // Item 0 of the contact dialog dials the poster, and item 1 starts an SMS whose text names
        // the poster and the wanted title.
        row(list, 3).findViewById(R.id.call).performClick();
        choose(0);
        Intent dial = started(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());
        row(list, 3).findViewById(R.id.call).performClick();
        choose(1);
        Intent sms = started(main);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000002", sms.getDataString());
        assertEquals("小王您好，我想购买您发布的《求高数》，请问还在吗？", sms.getStringExtra("sms_body"));

        row(list, 3).findViewById(R.id.chat).performClick();
        TestApp.idle();
        ChatActivity chat = TestApp.next(main);
        assertEquals(wang.getObjectId(), ((BmobIMConversation) chat.getIntent().getSerializableExtra("c")).getConversationId());

        // One's own post: no call, no chat.
        row(list, 1).findViewById(R.id.call).performClick();
        assertEquals("禁止自娱自乐", ShadowToast.getTextOfLatestToast());
        // Both refusals show the same text, so the toasts are cleared in between to prove that the
        // chat tap shows its own toast.
        ShadowToast.reset();
        row(list, 1).findViewById(R.id.chat).performClick();
        TestApp.idle();
        assertEquals("禁止自娱自乐", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(main));
    }

    /**
     * Saves the book through the first overload, then updates its author, publisher and condition
     * type. Books made this way all belong to wang and are all 考研资料.
     */
    private Note book(String name, String author, String company, float price, int orntype) {
        Note n = book(name, "考研资料", price, wang);
        n.setAuthor(author);
        n.setCompany(company);
        n.setOrntype(orntype);
        n.update(app);
        TestApp.idle();
        return n;
    }

    /**
     * The search box on the home tab opens SearchActivity.
     */
    private static SearchActivity openSearch(MainActivity main) {
        click(fragment(main, Zhuye.class).getView().findViewById(R.id.searchview));
        return TestApp.next(main);
    }

    /**
     * With text in the box, the button reads 搜索 and runs the search. With an empty box it reads 取消
     * and closes the screen.
     */
    private static void search(SearchActivity s, String text) {
        ((EditText) s.findViewById(R.id.search)).setText(text);
        assertEquals("搜索", ((TextView) s.findViewById(R.id.back)).getText().toString());
        click(s.findViewById(R.id.back));
    }

    @Test
    public void searchByNameAuthorOrPublisherSortsAndKeepsFiveEntryHistory() {
        book("高等数学", "同济大学", "高教社", 30, 2);
        book("数学分析", "华师大", "人教社", 20, 1);
        book("线性代数", "同济大学", "人教社", 40, 3);
        // A sold book whose name contains 数学 must never appear in the results.
        sell(book("数学已售", "考研资料", 5, wang));
        MainActivity main = TestApp.start(app);
        SearchActivity s = openSearch(main);
        assertEquals("暂无搜索记录", ((TextView) s.findViewById(R.id.clearall)).getText().toString());
        ListView list = (ListView) s.findViewById(R.id.list);
        search(s, "数学");
        // By default results are newest first. The first tap on price sorts from high to low (30,
        // 20), and the second from low to high. normal_view goes back to the default order.
        assertEquals(Arrays.asList("数学分析", "高等数学"), rows(list, R.id.bookname));
        click(s.findViewById(R.id.price_view));
        assertEquals(Arrays.asList("高等数学", "数学分析"), rows(list, R.id.bookname));
        click(s.findViewById(R.id.price_view));
        assertEquals(Arrays.asList("数学分析", "高等数学"), rows(list, R.id.bookname));
        click(s.findViewById(R.id.normal_view));

        // choose opens the search-field menu. author makes 同济 match both books by that author, and
        // company makes 人教 match by publisher.
        click(s.findViewById(R.id.choose));
        click(s.findViewById(R.id.menu).findViewById(R.id.author));
        search(s, "同济");
        assertEquals(Arrays.asList("线性代数", "高等数学"), rows(list, R.id.bookname));
        click(s.findViewById(R.id.choose));
        click(s.findViewById(R.id.menu).findViewById(R.id.company));
        search(s, "人教");
        assertEquals(Arrays.asList("线性代数", "数学分析"), rows(list, R.id.bookname));
        // With no result, the empty view is shown and the sort bar is hidden.
        search(s, "物理");
        assertEquals(View.VISIBLE, s.findViewById(R.id.emptyview).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.chooseview).getVisibility());

        // The history, seen on the next visit, is reused and cleared.
        ((EditText) s.findViewById(R.id.search)).setText("");
        click(s.findViewById(R.id.back));
        assertTrue(s.isFinishing());
        s = openSearch(main);
        // The next visit lists the history in the order it was entered, followed by the clear
        // entry.
        assertEquals("数学 | 同济 | 人教 | 物理 | 清空搜索历史 | ", TestApp.texts((View) s.findViewById(R.id.view1).getParent()));
        // view2 is the second history entry, and tapping it puts 同济 back in the box.
        click(s.findViewById(R.id.view2));
        assertEquals("同济", ((EditText) s.findViewById(R.id.search)).getText().toString());
        // Clearing hides the history rows and brings back the no-history text.
        click(s.findViewById(R.id.clearall));
        assertEquals(View.GONE, s.findViewById(R.id.view1).getVisibility());
        assertEquals("暂无搜索记录", ((TextView) s.findViewById(R.id.clearall)).getText().toString());
    }

    @Test
    public void searchRulesConditionAndTimeOrderLabelPagingAndHistoryShift() {
        book("数学一", "甲", "社", 10, 3);
        book("数学二", "乙", "社", 10, 1);
        book("数学三", "丙", "社", 10, 2);
        MainActivity main = TestApp.start(app);
        SearchActivity s = openSearch(main);
        ListView list = (ListView) s.findViewById(R.id.list);
        EditText text = (EditText) s.findViewById(R.id.search);
        TextView button = (TextView) s.findViewById(R.id.back);
        // Deleting the first character of "x数学" leaves text to search for.
        text.setText("x数学");
        text.getText().delete(0, 1);
        assertEquals("搜索", button.getText().toString());
        click(button);
        assertFalse(s.isFinishing());
        assertEquals(Arrays.asList("数学三", "数学二", "数学一"), rows(list, R.id.bookname));
        // oldornew_view sorts by condition type, where 数学二 has 1, 数学三 has 2 and 数学一 has 3. The
        // first tap sorts from low to high, and the second from high to low.
        click(s.findViewById(R.id.oldornew_view));
        assertEquals(Arrays.asList("数学二", "数学三", "数学一"), rows(list, R.id.bookname));
        click(s.findViewById(R.id.oldornew_view));
        assertEquals(Arrays.asList("数学一", "数学三", "数学二"), rows(list, R.id.bookname));
        // Two taps on time_view give oldest first.
        click(s.findViewById(R.id.time_view));
        click(s.findViewById(R.id.time_view));
        assertEquals(Arrays.asList("数学一", "数学二", "数学三"), rows(list, R.id.bookname));
        text.getText().clear();
        assertEquals("取消", button.getText().toString());

        click(s.findViewById(R.id.normal_view));
        // 22 more matching books, for 25 in all, so the results span two pages.
        for (int i = 4; i <= 25; i++) book("数学" + i, "丁", "社", 10, 1);
        // Counting the earlier 数学 search, six searches are made and 数学 comes both first and last.
        // The history ends with five entries, with 数学 last.
        for (String q : new String[]{"数学1", "数学2", "数", "学", "数学"}) search(s, q);
        assertEquals(20, rows(list, R.id.bookname).size());
        loadMore(s.findViewById(R.id.refresh), list);
        List<String> all = rows(list, R.id.bookname);
        assertEquals(25, all.size());
        // Newest first, so 数学25 leads and the first book made, 数学一, is at index 24.
        assertEquals(Arrays.asList("数学25", "数学一"), Arrays.asList(all.get(0), all.get(24)));
        s.finish();
        s = openSearch(main);
        assertEquals("数学1 | 数学2 | 数 | 学 | 数学 | 清空搜索历史 | ", TestApp.texts((View) s.findViewById(R.id.view1).getParent()));
    }

    @Test
    public void mostLikedSameSchoolAndCollectionRanking() {
        // li is saved with 7 notes and wang gets 3. The collection ranking orders users by this
        // count, which puts the signed-in user last.
        User li = new User();
        li.setUsername("小李");
        li.setSchool("北京大学");
        li.setNotes(7);
        save(li);
        wang.setNotes(3);
        wang.update(app);
        // Like counts are 9, 5 and 0. The sold book is left out of every list.
        Note a = book("清华热书", "考研资料", 10, wang);
        a.setLike(5);
        a.update(app);
        Note b = book("北大最热", "考研资料", 10, li);
        b.setLike(9);
        b.update(app);
        book("北大冷门", "考研资料", 10, me);
        sell(book("已售热书", "考研资料", 10, me));
        MainActivity main = TestApp.start(app);
        View header = market(main).findViewById(R.id.headerview);

        // menu2 lists unsold books by like count, from high to low.
        click(header.findViewById(R.id.menu2));
        Activity hot = TestApp.next(main);
        assertEquals(Arrays.asList("北大最热", "清华热书", "北大冷门"), rows((ListView) hot.findViewById(R.id.listview), R.id.bookname));

        // menu1 lists only books of the user's school, newest first.
        click(header.findViewById(R.id.menu1));
        Activity school = TestApp.next(main);
        ListView list = (ListView) school.findViewById(R.id.listview);
        assertEquals(Arrays.asList("北大冷门", "北大最热"), rows(list, R.id.bookname));
        assertEquals(Arrays.asList("北京大学", "北京大学"), rows(list, R.id.school));

        click(header.findViewById(R.id.menu3));
        Activity ranking = TestApp.next(main);
        list = (ListView) ranking.findViewById(R.id.listview);
        assertEquals(Arrays.asList("小李", "小王", "小红"), rows(list, R.id.name));
        // Tapping ranking row 1, wang, opens his card.
        list.performItemClick(row(list, 1), 1, 1);
        Activity card = TestApp.next(ranking);
        assertEquals("小王", ((TextView) card.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void loadMoreAfterAFailedLoadKeepsToTheShownList() {
        for (int i = 1; i <= 25; i++) book("书" + i, "考研资料", i, wang);
        MainActivity main = TestApp.start(app);
        View market = market(main);
        ListView list = (ListView) market.findViewById(R.id.listview);
        View refresh = market.findViewById(R.id.refresh);
        // The pull-down fails while offline. The pull-up after that must go on from the 20 rows
        // already shown, giving 25 in all, not a restart or repeated rows.
        TestApp.offline(app, true);
        TestApp.drag(refresh, 100, 600);
        TestApp.offline(app, false);
        loadMore(refresh, list);
        assertEquals(25, rows(list, R.id.bookname).size());

        // The hot list opens offline, so it has no adapter. A pull-up must not create one, and
        // only a pull-down loads the first 20 rows.
        TestApp.offline(app, true);
        click(market.findViewById(R.id.headerview).findViewById(R.id.menu2));
        ReDuActivity hot = TestApp.next(main);
        TestApp.offline(app, false);
        ListView hotList = (ListView) hot.findViewById(R.id.listview);
        View hotRefresh = hot.findViewById(R.id.refresh);
        TestApp.drag(hotRefresh, hotRefresh.getHeight() - 10, 10);
        assertEquals(null, hotList.getAdapter());
        TestApp.drag(hotRefresh, 100, 600);
        assertEquals(20, rows(hotList, R.id.bookname).size());
    }

    @Test
    public void aRecycledRowDropsTheLastPictureAndAvatar() {
        // The book with a picture is made first, so the newer book without one comes before it:
        // row 1 has no picture and row 2 has one. The check reuses row 2's view for row 1, which
        // must not keep the old picture.
        Note shown = book("有图", "考研资料", 1, wang);
        shown.setPics(Arrays.asList(pic("a.png")));
        shown.update(app);
        book("无图", "考研资料", 2, wang);
        wang.setAvatar(pic("wang.png"));
        wang.update(app);
        // On the wanted tab, row 1 is the signed-in user's post without an avatar and row 2 is
        // wang's post with one, so the same check applies to avatars.
        want("求有头像", 1, wang);
        want("求无头像", 1, me);
        View market = market(TestApp.start(app));
        ListView list = (ListView) market.findViewById(R.id.listview);
        TestApp.recycledShowsTheErrorImage(list, 2, 1, R.id.pic);
        click(market.findViewById(R.id.right));
        TestApp.recycledShowsTheErrorImage(list, 2, 1, R.id.avatar);
    }

    @Test
    public void closingTheMainScreenBeforeItsAnswersComeLeavesNothingRunning() throws Exception {
        Content banner = new Content();
        banner.setType("轮播图");
        banner.setPics(Arrays.asList(pic("a.png"), pic("b.png")));
        save(banner);
        // The banner makes the home tab run its timer. The reload, the pull-up and the profile tab
        // each start a request that is still unanswered when the activity is destroyed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TestApp.idle();
        Zhuye home = fragment(main, Zhuye.class);
        View market = market(main);
        ((MySwipRefreshLayout) home.getView().findViewById(R.id.refresh)).Refresh();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the home tab asks for its rows again
        TestApp.startPullUp(market.findViewById(R.id.refresh));
        main.findViewById(R.id.view5).performClick();
        main.getSupportFragmentManager().executePendingTransactions(); // the profile tab asks for its counts
        controller.pause().stop().destroy();
        TestApp.idle();
        // The home tab's handler is private, so it is read by reflection. It must have no pending
        // message 0 left once the screen is gone.
        Field handler = Zhuye.class.getDeclaredField("handler");
        handler.setAccessible(true);
        assertFalse(((Handler) handler.get(home)).hasMessages(0));
    }

    @Test
    public void marketFiltersHoldWhilePagingAndLeavingTheTabClearsThem() {
        // There are 25 unsold 考研资料 books at the user's school priced 1 to 25, 3 at another school,
        // and a novel at the user's school.
        for (int i = 1; i <= 25; i++) book("北大" + i, "考研资料", i, me);
        for (int i = 1; i <= 3; i++) book("清华" + i, "考研资料", i, wang);
        book("北大小说", "文学小说", 1, me);
        MainActivity main = TestApp.start(app);
        View market = market(main);
        ListView list = (ListView) market.findViewById(R.id.listview);
        View drawer = market.findViewById(R.id.menu);
        click(market.findViewById(R.id.search));
        click(drawer.findViewById(R.id.menu8));
        click(drawer.findViewById(R.id.menu3));
        click(drawer.findViewById(R.id.sameschool));
        // Sorted by price from high to low, 北大25 leads. The pull-up then keeps the filters, giving
        // exactly the 25 matching books with 北大1 last.
        click(drawer.findViewById(R.id.priced));
        click(drawer.findViewById(R.id.sure));
        assertEquals("北大25", rows(list, R.id.bookname).get(0));
        loadMore(market.findViewById(R.id.refresh), list);
        List<String> all = rows(list, R.id.bookname);
        assertEquals(25, all.size());
        assertEquals("北大1", all.get(24));

        // The wanted tab has no filters; back on the books tab they are gone.
        click(market.findViewById(R.id.right));
        assertEquals(View.GONE, market.findViewById(R.id.search).getVisibility());
        click(market.findViewById(R.id.left));
        assertEquals(20, rows(list, R.id.bookname).size());
        assertEquals("北大小说", rows(list, R.id.bookname).get(0));
        assertFalse(drawer.findViewById(R.id.sameschool).isSelected());
    }
}
