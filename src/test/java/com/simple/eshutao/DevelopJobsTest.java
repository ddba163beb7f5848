/*
 * Robolectric checks of the developer centre, where banner pictures, schools and home sections are
 * set up and then shown on the home tab. Before each case, a user is signed up and flagged as a
 * developer, and the centre is opened from the profile tab. The centre's activity and its decor
 * view are kept in fields so that type and hint can reach its form. Cases press the centre's
 * buttons, read the stored rows back through Rows, and refresh the home tab to see what it
 * displays.
 */
package com.simple.eshutao;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.simple.eshutao.activity.DevelopActivity;
import com.simple.eshutao.activity.KaoShiActivity;
import com.simple.eshutao.activity.MainActivity;
import com.simple.eshutao.beans.Content;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.School;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.fragment.GeRen;
import com.simple.eshutao.fragment.LunBo;
import com.simple.eshutao.fragment.Zhuye;
import com.simple.eshutao.widget.LoopViewPager;
import com.simple.eshutao.widget.MySwipRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bmob.v3.datatype.BmobFile;

import static com.simple.eshutao.ProfileJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The developer centre: home banner, schools, home sections. */
@RunWith(RobolectricTestRunner.class)
public class DevelopJobsTest {
    /**
     * main stays in front under the centre, so home() can still reach its tabs while dev is open.
     */
    MainActivity main;
    DevelopActivity dev;
    View v;

    /** A developer (develop set on the user's row) opens the centre from the profile tab. */
    @Before
    public void openCentre() throws Exception {
        // app is not declared here but comes in through the static import of ProfileJobsTest, so
        // it is assigned before any helper that reads it.
        app = RuntimeEnvironment.getApplication();
        User me = TestApp.signUp(app, "13900000001", "小红", "123456", "北京大学");
        // A separate User that carries only the develop flag is updated under me's objectId,
        // rather than me being changed and saved.
        User change = new User();
        change.setDevelop(true);
        change.update(app, me.getObjectId(), null);
        // Two pictures are prepared before the tabs start; the banner case later picks them as
        // items 1 and 2.
        picture("a.png");
        picture("b.png");
        main = start();
        View geren = tab(main, R.id.view5, GeRen.class).getView();
        // Asserted before the tap, so a hidden develop entry fails here rather than at an unclear
        // later step.
        assertEquals(View.VISIBLE, geren.findViewById(R.id.develop).getVisibility());
        tap(geren, R.id.develop);
        dev = TestApp.next(main);
        // The decor view holds the whole centre, so v.findViewById reaches every field and button
        // used by type and hint.
        v = dev.getWindow().getDecorView();
    }

    void type(int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    /**
     * Section rows are also Content rows, so only the rows whose type is "轮播图" count as banners.
     */
    List<Content> banners() {
        List<Content> out = new ArrayList<>();
        for (Content c : new Rows<Content>() {
        }.all()) if (c.getType().equals("轮播图")) out.add(c);
        return out;
    }

    /** Pulls the home tab to refresh and returns it. */
    Zhuye home() {
        // Refresh is called directly on the layout and the looper is then idled, so the home tab's
        // queries have answered before the caller reads its views.
        Zhuye zhuye = tab(main, R.id.view1, Zhuye.class);
        ((MySwipRefreshLayout) zhuye.getView().findViewById(R.id.refresh)).Refresh();
        TestApp.idle();
        return zhuye;
    }

    @Test
    public void bannerSchoolAndSectionReachTheHomeTab() {
        // An older banner row is stored first so the case can show that setting new pictures
        // replaces it rather than adding a second row.
        Content old = new Content();
        old.setType("轮播图");
        old.setPics(Arrays.asList(new BmobFile("old.png", "", "file:///old.png")));
        old.save(app, SAVED);
        home(); // the home tab shows the old banner first
        Note book = note(ProfileJobsTest.me());

        tap(v, R.id.picchange);
        answer(dev, true);
        // The network is cut after the confirm dialog and before the pick, so the pictures are
        // chosen but the lookup of the old banner fails.
        TestApp.offline(app, true); // the pictures are kept, then the query for the old banner fails
        pick(dev, 1, 2);
        TestApp.idle();
        // The failure toast is the error string followed by the exception message, and the
        // progress dialog must be closed again.
        assertEquals(app.getString(R.string.error) + "network unavailable", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestApp.offline(app, false);
        tap(v, R.id.picchange);
        // Called with no indices, because the earlier choice of items 1 and 2 is still held by the
        // centre.
        pick(dev); // the same two pictures, still chosen
        TestApp.idle();
        assertEquals("设置成功", toast());
        List<Content> banners = banners();
        assertEquals(1, banners.size());
        assertNotEquals(old.getObjectId(), banners.get(0).getObjectId());
        List<String> urls = new ArrayList<>();
        for (BmobFile f : banners.get(0).getPics()) urls.add(f.getFileUrl(app));
        assertEquals(2, urls.size());

        tap(v, R.id.schoolpicchange);
        pick(dev, 1);
        choose(v, R.id.belong, "北京");
        type(R.id.name, "未名湖");
        type(R.id.introduce, "燕园的湖");
        tap(v, R.id.schoolsave);
        assertEquals("设置成功", toast());
        // After a save the fields are empty, so texts reports only each field's hint.
        assertEquals("[学校名称] | [学校简介] | [归属(点击选择学校)] | ", hint(R.id.name) + hint(R.id.introduce) + hint(R.id.belong));
        School school = new Rows<School>() {
        }.all().get(0);
        // A count of 1 comes from the single picture chosen by pick(dev, 1).
        assertEquals("未名湖 燕园的湖 1", school.getName() + " " + school.getIntroduce() + " " + school.getPic().size());

        type(R.id.type, "考研专区");
        type(R.id.objectid, book.getObjectId());
        tap(v, R.id.booksave);
        assertEquals("设置成功", toast());
        assertEquals("[专栏名称] | [书籍 objectId] | ", hint(R.id.type) + hint(R.id.objectid));

        Zhuye zhuye = home();
        View home = zhuye.getView();
        // A count of 2 matches the two banner pictures.
        assertEquals(2, ((LoopViewPager) home.findViewById(R.id.loopview)).getAdapter().getCount());
        List<String> shown = new ArrayList<>();
        for (Fragment f : zhuye.getChildFragmentManager().getFragments()) {
            // Only LunBo pages that are attached count, and their order must match the stored
            // picture order.
            if (f instanceof LunBo && f.isAdded()) shown.add(f.getArguments().getString("url"));
        }
        assertEquals(urls, shown);
        assertEquals("未名湖 | 燕园的湖 | ", TestApp.texts(home.findViewById(R.id.schoollist)));
        View section = ((android.view.ViewGroup) home.findViewById(R.id.examlist)).getChildAt(0);
        assertTrue(TestApp.texts(section), TestApp.texts(section).startsWith("考研专区 | 更多 > | "));
        assertEquals(1, ((ListView) section.findViewById(R.id.list)).getAdapter().getCount());
        tap(section, R.id.more);
        KaoShiActivity kaoShi = TestApp.next(main);
        // The more button passes the section name as the "type" extra.
        assertEquals("考研专区", kaoShi.getIntent().getStringExtra("type"));
        assertEquals(1, ((ListView) kaoShi.findViewById(R.id.listview)).getAdapter().getCount());

        // The first clear deletes the banner row; the second finds none and reports that instead.
        tap(v, R.id.picclearall);
        assertEquals("设置成功", toast());
        assertEquals(0, banners().size());
        tap(v, R.id.picclearall);
        assertEquals("当前无轮播图", toast());
    }

    /** Each school field is required, the pictures included; nothing is saved until all are there. */
    @Test
    public void schoolNeedsEveryFieldAndAPicture() {
        // Each form is name, introduction and belong, with exactly one of them empty.
        String[][] forms = {{"未名湖", "", "北京"}, {"未名湖", "简介", ""}};
        tap(v, R.id.schoolsave);
        assertEquals("不可以有空项", toast());
        type(R.id.name, "未名湖");
        type(R.id.introduce, "简介");
        tap(v, R.id.schoolsave);
        // belong is still empty here, yet the picture message appears, so the picture check comes
        // before the belong check.
        assertEquals("请设置图片", toast());
        tap(v, R.id.schoolpicchange);
        answer(dev, true);
        pick(dev, 1);
        for (String[] form : forms) {
            type(R.id.name, form[0]);
            type(R.id.introduce, form[1]);
            // belong is emptied each round so the previous choice does not carry into the next
            // form.
            type(R.id.belong, "");
            if (!form[2].isEmpty()) choose(v, R.id.belong, form[2]);
            tap(v, R.id.schoolsave);
            // The joined form is the assertion message, which names the case that failed.
            assertEquals(String.join(",", form), "不可以有空项", toast());
        }
        assertEquals(0, new Rows<School>() {
        }.all().size());
    }

    /** A second book for the same section joins the one section row; an empty field is refused. */
    @Test
    public void sectionCollectsBooksUnderOneRow() {
        // Two separate notes give two different book ids for the same section.
        String[] books = {note(ProfileJobsTest.me()).getObjectId(), note(ProfileJobsTest.me()).getObjectId()};
        type(R.id.type, "考研专区");
        // objectid is empty here, so nothing is stored.
        tap(v, R.id.booksave);
        assertEquals("不可以有空项", toast());
        for (String id : books) {
            type(R.id.type, "考研专区");
            type(R.id.objectid, id);
            tap(v, R.id.booksave);
        }
        // Both saves named the same section, so they share one Content row instead of making two.
        assertEquals(1, new Rows<Content>() {
        }.all().size());
        View section = ((android.view.ViewGroup) home().getView().findViewById(R.id.examlist)).getChildAt(0);
        assertEquals(2, ((ListView) section.findViewById(R.id.list)).getAdapter().getCount());
    }

    String hint(int id) {
        return TestApp.texts(v.findViewById(id));
    }
}
