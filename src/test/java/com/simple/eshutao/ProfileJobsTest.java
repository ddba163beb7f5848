/*
 * Robolectric tests that drive the profile-related screens through their real views: the profile
 * tab and the rows it opens, profile editing, daily sign-in on the home tab, the signed
 * credits-mall address, feedback, the update check and the about screen. Each test signs users up
 * through TestApp, starts MainActivity, reaches a tab with tab() and acts through helpers that
 * click and then idle the main looper. It then checks texts, toasts, started intents and the
 * stored rows, read back through Bmob queries. The static app field is set in setUp before each
 * test and is shared by every helper, the Rows listener and the saves.
 */
package com.simple.eshutao;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.simple.eshutao.activity.AboutActivity;
import com.simple.eshutao.activity.ChangePswActivity;
import com.simple.eshutao.activity.CreditActivity;
import com.simple.eshutao.activity.FeedBackActivity;
import com.simple.eshutao.activity.GuanZhuActivity;
import com.simple.eshutao.activity.LikeActivity;
import com.simple.eshutao.activity.MainActivity;
import com.simple.eshutao.activity.MyActivity;
import com.simple.eshutao.activity.MyNoteActivity;
import com.simple.eshutao.activity.SelectActivity;
import com.simple.eshutao.application.MyApplacation;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.fragment.GeRen;
import com.simple.eshutao.fragment.Zhuye;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobRelation;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile tab jobs: the tab, editing the profile, daily sign-in, credits mall, feedback, update check, about. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Static so that the static helpers and the Rows listener can reach it; setUp replaces it
     * before every test, so the helpers depend on setUp having run first.
     */
    static Application app;
    /**
     * Base64 text that picture() decodes and writes unchanged; it must stay valid Base64 or the
     * decoder throws IllegalArgumentException.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** Rows of a table, read through the backend stand-in: new Rows&lt;Bean&gt;() {}.all(). */
    abstract static class Rows<T> extends FindListener<T> {
        /**
         * Filled by onSuccess and never cleared, so each Rows instance is meant for a single all()
         * call; a second call would append the rows again.
         */
        final List<T> list = new ArrayList<>();

        /**
         * Bmob query callback; it appends every found row for all() to return.
         */
        public void onSuccess(List<T> found) {
            list.addAll(found);
        }

        public void onError(int code, String msg) {
            // Runs while all() idles the looper, so a failed query fails the calling test at that
            // point instead of returning an empty list.
            throw new AssertionError(msg);
        }

        List<T> all() {
            // The query gets no class argument, so the element type is fixed only by the anonymous
            // subclass that callers declare, as the class comment shows.
            new BmobQuery<T>().findObjects(app, this);
            // findObjects returns before its callback runs; idling first lets onSuccess fill the
            // list before it is returned.
            TestApp.idle();
            return list;
        }
    }

    /** The update agent's table, as the test declares it. */
    public static class AppVersion extends BmobObject {
        /**
         * version_i is the number the update check works from: with no row the check reports no
         * update, and a row with 2 brings up the offer.
         */
        Integer version_i;
        String version, update_log, path;
    }

    /**
     * Table the feedback screen writes to; the feedback test reads it back with Rows and expects
     * exactly one row holding the text and phone number.
     */
    public static class FeedBack extends BmobObject {
        String text, tel;
    }

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so the field is refreshed here rather
        // than kept from the previous test.
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Shared listener for the test's own saves: success is ignored and failure fails the test. The
     * save itself is asynchronous, so a row exists only after something idles the looper.
     */
    static final SaveListener SAVED = new SaveListener() {
        public void onSuccess() {
        }

        public void onFailure(int code, String msg) {
            throw new AssertionError(msg);
        }
    };

    static MainActivity start() {
        return TestApp.start(app);
    }

    /** Taps a bottom tab (view1..view5) and returns its fragment. */
    static <T extends Fragment> T tab(MainActivity main, int view, Class<T> type) {
        // The click only queues the fragment switch; idling lets the transaction run so the
        // fragment is in the manager when the loop looks for it.
        main.findViewById(view).performClick();
        TestApp.idle();
        // The first fragment of the requested type wins; if none is found, the AssertionError
        // names the type.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type);
    }

    /** Taps a view and idles (the bound rows drop a second tap until the looper has run). */
    static void tap(View root, int id) {
        // Also used for rows whose handlers finish later on the looper, so every assertion after
        // tap() sees the settled state.
        root.findViewById(id).performClick();
        TestApp.idle();
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        // Returns the last toast shown since the test began, so an action that shows no toast
        // leaves the previous text in place.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * What ImageLoader was last told to show in the view. Cleared once shown, so read it before
     * idling, and clear the memory cache before the display (a cached image shows at once).
     */
    static String loading(View root, int id) {
        return ImageLoader.getInstance().getLoadingUriForView((ImageView) root.findViewById(id));
    }

    /** Puts a small PNG in the shared Pictures folder, where the picker stand-in lists it. */
    static void picture(String name) throws Exception {
        // The parent folder may not exist in Robolectric's storage, so mkdirs runs first;
        // Files.write replaces any file with the same name.
        File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        png.getParentFile().mkdirs();
        Files.write(png.toPath(), Base64.getDecoder().decode(PNG));
    }

    /** Answers the permission request `screen` made last as the system does: all granted, or all denied. */
    static void answer(Activity screen, boolean grant) {
        // Robolectric records a permission request as a started activity for result; both queues
        // are drained so a later getNextStartedActivity check does not see the request.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).getNextStartedActivity(); // the same start, also kept as a plain one
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // One result per requested name, all set to the same value, matching the all-or-nothing
        // answer this helper gives.
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting in the shadow application as well makes later permission checks agree with the
        // result delivered below.
        if (grant) shadowOf(screen.getApplication()).grantPermissions(names);
        // Delivers the result the way the system permission dialog does, with the names and
        // results as extras, so the screen's permission callback runs.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        TestApp.idle();
    }

    /** In the picker `from` opened: ticks the grid cells (0 is the camera) and confirms; the result goes back to `from`. */
    static void pick(Activity from, int... cells) {
        // The picker is found by position in its layout: the root's child 1 is the grid and child
        // 0 is the confirm button, so reordering that layout breaks this helper.
        Activity picker = TestApp.next(from);
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Position and id are both the cell index; with the camera at 0, cell 1 is the first
        // listed picture.
        for (int cell : cells) ((GridView) root.getChildAt(1)).performItemClick(null, cell, cell);
        root.getChildAt(0).performClick();
        // Hands the picker's result code and intent back to `from` as if the picker had finished.
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Runs the main looper's tasks one at a time until done (at most 50). */
    static void steps(BooleanSupplier done) {
        // The cap of 50 stops an endless loop when the condition never comes true; the helper does
        // not fail by itself, so the caller's next assertion reports it.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /**
     * Casts to the support AlertDialog, so it fits only dialogs built with that class; the idle
     * lets the button's handler finish.
     */
    static void ok(Dialog d) {
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    /** Filters the school list of the dialog a row opens, picks the first match and confirms. */
    static void choose(View root, int row, String key) {
        tap(root, row);
        // The dialog that the row tap just opened; the filter text then narrows the list so that
        // item 0 is the first match.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.schoolname)).setText(key);
        ((ListView) d.findViewById(R.id.schoollist)).performItemClick(null, 0, 0);
        ok(d);
    }

    static void edit(Activity screen, int row, String value) {
        // The same EditText id is filled for every text row, so the name and signature dialogs
        // share the username field.
        tap(screen.getWindow().getDecorView(), row);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.username)).setText(value);
        ok(d);
    }

    static Note note(User owner) {
        // A row owned by `owner` that is not for sale; it is saved asynchronously, so it is stored
        // only after the looper idles.
        Note n = new Note();
        n.setUser(owner);
        n.setBookname("高等数学");
        n.setIssale(false);
        n.save(app, SAVED);
        return n;
    }

    static User me() {
        // Current logged-in user as the app's User bean; returns null after logOut.
        return BmobUser.getCurrentUser(app, User.class);
    }

    @Test
    public void profileTabShowsTheUserAndOpensEachRow() {
        // The second user signed up is the one the tab shows; the first only owns the liked note
        // and is the followed user.
        User other = TestApp.signUp(app, "13900000002", "小蓝", "123456", "清华大学");
        User me = TestApp.signUp(app, "13900000001", "小红", "123456", "北京大学");
        // Two notes by me and one liked note by the other user give the counts 2, 1 and 1 on the
        // tab.
        note(me);
        note(me);
        BmobRelation likes = new BmobRelation();
        likes.add(note(other));
        BmobRelation follows = new BmobRelation();
        follows.add(other);
        User change = new User();
        // 41 experience is the lowest amount for level 6 in the level table, hence LV.6 on the
        // tab.
        change.setJingyan(41);
        change.setLikes(likes);
        change.setLikepeople(follows);
        change.update(app, me.getObjectId(), null);

        MainActivity main = start();
        View v = tab(main, R.id.view5, GeRen.class).getView();
        // Only the first 56 characters of the joined texts are compared: the header and the three
        // counted rows.
        assertEquals("小红 | 北京大学 | LV.6 | > | 2 | 我的发布 | 1 | 我的收藏 | 1 | 我的关注 | ", TestApp.texts(v).substring(0, 56));
        assertEquals(View.GONE, v.findViewById(R.id.develop).getVisibility());

        // rows, screens and titles are parallel arrays: row i must start screens[i], whose first
        // text is titles[i].
        int[] rows = {R.id.fabu, R.id.guanzhu, R.id.jifen, R.id.userview, R.id.mima, R.id.xihao, R.id.fankui, R.id.guanyu};
        Class<?>[] screens = {MyNoteActivity.class, LikeActivity.class, GuanZhuActivity.class, MyActivity.class,
                ChangePswActivity.class, SelectActivity.class, FeedBackActivity.class, AboutActivity.class};
        String[] titles = {"我的发布", "我的收藏", "我的关注", "个人资料", "修改密码", "选择感兴趣的分类", "意见反馈", "关于"};
        for (int i = 0; i < rows.length; i++) {
            tap(v, rows[i]);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the first three rows pass the user's object id as the "id" extra.
            if (i < 3) assertEquals(me.getObjectId(), started.getStringExtra("id"));
            // Builds the started screen from the captured intent, so it receives the same extras
            // as on a device.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
            TestApp.idle();
            assertTrue(TestApp.texts(screen.getWindow().getDecorView()).startsWith(titles[i] + " | "));
        }

        // After logging out, the first three rows answer with a login prompt and the feedback row
        // with its own message, and none starts a screen.
        BmobUser.logOut(app);
        int[] needUser = {R.id.fabu, R.id.guanzhu, R.id.jifen, R.id.fankui};
        for (int i = 0; i < needUser.length; i++) {
            tap(v, needUser[i]);
            assertEquals(i < 3 ? "请先登录" : "登录后才能反馈", toast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    /** GeRen and the screens share the level bounds: upper bounds inclusive. */
    @Test
    public void levelBoundsFromJingyan() {
        // Pairs by index: 5 gives 1 and 6 gives 2, so each upper bound is inclusive; a negative
        // amount gives 1, and 1281 passes the last bound of 1280 and gives 12.
        int[] jingyan = {-3, 5, 6, 10, 15, 20, 40, 41, 60, 80, 160, 320, 640, 1280, 1281};
        int[] level = {1, 1, 2, 2, 3, 4, 5, 6, 6, 7, 8, 9, 10, 11, 12};
        // Both level methods must agree on every amount.
        GeRen geRen = new GeRen();
        for (int i = 0; i < jingyan.length; i++) {
            User u = new User();
            u.setJingyan(jingyan[i]);
            assertEquals("jingyan " + jingyan[i], level[i], BaseActivity.getLevel(u));
            assertEquals("jingyan " + jingyan[i], level[i], geRen.getLevel(u));
        }
    }

    @Test
    public void editProfileSavesEachFieldAndTheTabReloads() throws Exception {
        TestApp.signUp(app, "13900000001", "小红", "123456", "北京大学");
        // Written before the screens start, so the picker lists it next to the camera cell.
        picture("me.png");
        MainActivity main = start();
        GeRen geRen = tab(main, R.id.view5, GeRen.class);
        tap(geRen.getView(), R.id.userview);
        MyActivity my = TestApp.next(main);

        // Empty and seven-character names are refused with a toast; the six-character name is
        // accepted, so six is the inclusive limit.
        edit(my, R.id.usernameview, "");
        assertEquals("请输入用户名", toast());
        edit(my, R.id.usernameview, "一二三四五六七");
        assertEquals("用户名不可超过6字", toast());
        edit(my, R.id.usernameview, "读书的小红豆");
        assertEquals("修改成功", toast());
        // new char[51] holds 51 NUL characters, and the replace turns them into a 51-character
        // signature, one over the limit.
        edit(my, R.id.signview, new String(new char[51]).replace('\0', '书'));
        assertEquals("签名不可超过50字", toast());
        edit(my, R.id.signview, "爱读书");
        View v = my.getWindow().getDecorView();
        // Confirming the school dialog without choosing a school shows a prompt and saves nothing.
        tap(v, R.id.schoolview);
        ok(ShadowDialog.getLatestDialog());
        assertEquals("请选择学校", toast());
        choose(v, R.id.schoolview, "复旦");
        assertEquals("设置成功", toast());
        choose(v, R.id.zhuanyeview, "软件");
        // The education list applies item 2 straight from the click, with no confirm button.
        tap(v, R.id.xueliview);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        TestApp.idle();
        // The first avatar tap is denied, giving a toast and no picker; the second is granted, and
        // cell 1 picks the written picture.
        tap(v, R.id.avatarview);
        answer(my, false);
        assertEquals("没有相机权限", toast());
        tap(v, R.id.avatarview);
        answer(my, true);
        pick(my, 1);
        // Steps instead of idling, so the image display can be read before ImageLoader finishes it
        // and clears the loading URI.
        steps(() -> "头像修改成功".equals(toast()));
        String avatar = me().getAvatar().getFileUrl(app);
        assertTrue(loading(v, R.id.avatar).startsWith(avatar));
        TestApp.idle();
        // After the upload the progress dialog is left showing 100%.
        assertEquals("100%", shadowOf((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertEquals("头像修改成功", toast());

        String shown = "头像 | 用户名 | 读书的小红豆 | 手机号 | 13900000001 | 个性签名 | 爱读书 | 学校 | 复旦大学 | 专业 | 软件工程 | 学历 | 研究生 | ";
        assertTrue(TestApp.texts(v).contains(shown));
        User row = me();
        assertEquals("读书的小红豆 爱读书 复旦大学 软件工程 研究生",
                row.getUsername() + " " + row.getSign() + " " + row.getSchool() + " " + row.getZhuanye() + " " + row.getXueli());
        assertTrue(avatar, avatar.startsWith("file://") && new File(Uri.parse(avatar).getPath()).length() > 0);
        // With the cache emptied, the reopened screen queues its display instead of showing the
        // image at once, so loading() can see the URI.
        ImageLoader.getInstance().clearMemoryCache();
        MyActivity reopened = Robolectric.buildActivity(MyActivity.class).create().get(); // create does not idle
        assertTrue(loading(reopened.getWindow().getDecorView(), R.id.avatar).startsWith(avatar));
        assertTrue(TestApp.texts(reopened.getWindow().getDecorView()).contains(shown));

        // Back ends the edit screen; its result code goes to main with no data, which makes the
        // tab reload from the stored user.
        tap(v, R.id.back);
        ImageLoader.getInstance().clearMemoryCache();
        shadowOf(main).receiveResult(my.getIntent(), shadowOf(my).getResultCode(), null);
        assertTrue(loading(geRen.getView(), R.id.avatar).startsWith(avatar));
        assertTrue(TestApp.texts(geRen.getView()).startsWith("读书的小红豆 | 复旦大学 | LV.1 | "));
    }

    /** Seconds since 1970 of a local date and time. */
    static long at(int year, int month, int day, int hour, int minute) {
        // clear() zeroes seconds and milliseconds, so the value lands on the minute; month is
        // zero-based, and lenient Calendar rolls day 0 to the last day of the previous month.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute);
        return c.getTimeInMillis() / 1000;
    }

    static void signIn(Zhuye zhuye) {
        tap(zhuye.getView(), R.id.qiandao);
    }

    @Test
    public void dailySignInAddsOncePerDay() {
        TestApp.signUp(app, "13900000001", "小红", "123456", "北京大学");
        Zhuye zhuye = tab(start(), R.id.view1, Zhuye.class);
        // Seconds, to match how the sign-in time is stored and checked below.
        long before = System.currentTimeMillis() / 1000;
        View plus = zhuye.getView().findViewById(R.id.qiandaoview);
        // Clicked without idling so steps() can stop once the +1 label is visible, before the
        // animation ends and hides it again.
        zhuye.getView().findViewById(R.id.qiandao).performClick(); // stepped, to see the animation start
        steps(() -> plus.getVisibility() == View.VISIBLE);
        assertNotNull(zhuye.getView().findViewById(R.id.view).getAnimation());
        assertEquals("签到成功  积分+1  经验+1 | ", TestApp.texts(plus));
        User row = me();
        assertEquals(1, (int) row.getJifen());
        assertEquals(1, row.getJingyan());
        // The stored time must fall between the start of the tap and now, in seconds.
        assertTrue(row.getLasttime() >= before && row.getLasttime() <= System.currentTimeMillis() / 1000);
        TestApp.idle();
        // Idling to the end lets the label hide again.
        assertEquals(View.GONE, plus.getVisibility());

        // A second tap on the same day is refused, and points and experience stay at 1.
        signIn(zhuye);
        assertEquals("您今天已经签过到了", toast());
        assertEquals(1, (int) me().getJifen());
        assertEquals(1, me().getJingyan());
    }

    /** A later calendar day counts even when its day or month number is smaller; earlier today does not. */
    @Test
    public void signInComparesCalendarDays() {
        TestApp.signUp(app, "13900000001", "小红", "123456", "北京大学");
        Zhuye zhuye = tab(start(), R.id.view1, Zhuye.class);
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH), d = now.get(Calendar.DAY_OF_MONTH);
        // Three last sign-in times: 23:59 on 31 December of last year, 23:59 on the last day of
        // the previous month, and midnight today. The first two are earlier days even though their
        // month or day numbers can be larger, so each adds a point (1, then 2); the third is today
        // and adds none.
        long[] last = {at(y - 1, 11, 31, 23, 59), at(y, m, 0, 23, 59), at(y, m, d, 0, 0)};
        int[] jifen = {1, 2, 2};
        for (int i = 0; i < last.length; i++) {
            User change = new User();
            change.setLasttime(last[i]);
            change.update(app, me().getObjectId(), null);
            signIn(zhuye);
            assertEquals("case " + i, jifen[i], (int) me().getJifen());
        }
        // The third case is the one refused as already signed in today.
        assertEquals("您今天已经签过到了", toast());
    }

    @Test
    public void creditsMallOpensSignedAutoLoginAddress() throws Exception {
        TestApp.signUp(app, "13900000001", "小红", "123456", "北京大学");
        User change = new User();
        // These 7 points must reappear as the credits parameter.
        change.setJifen(7);
        change.update(app, me().getObjectId(), null);
        MainActivity main = start();
        // Milliseconds, since the timestamp parameter is checked in milliseconds.
        long before = System.currentTimeMillis();
        tap(tab(main, R.id.view1, Zhuye.class).getView(), R.id.menu_qiandao);
        CreditActivity mall = TestApp.next(main);
        String url = shadowOf((WebView) mall.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(Color.parseColor("#1abc9c"), ((ColorDrawable) mall.findViewById(R.id.bar).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) mall.findViewById(R.id.title)).getCurrentTextColor());

        Uri uri = Uri.parse(url);
        assertEquals("http://www.duiba.com.cn/autoLogin/autologin", url.substring(0, url.indexOf('?')));
        // TreeMap keeps parameter names sorted, so the key list check is alphabetical and the
        // values below are joined in name order.
        TreeMap<String, String> params = new TreeMap<>();
        for (String name : uri.getQueryParameterNames()) params.put(name, uri.getQueryParameter(name));
        assertEquals(Arrays.asList("appKey", "credits", "sign", "timestamp", "uid"), new ArrayList<>(params.keySet()));
        assertEquals(MyApplacation.DUIBAKey, params.get("appKey"));
        assertEquals(me().getObjectId(), params.get("uid"));
        assertEquals("7", params.get("credits"));
        long time = Long.parseLong(params.get("timestamp"));
        assertTrue(time >= before && time <= System.currentTimeMillis());
        // The signature is rebuilt by dropping sign, adding appSecret, joining the values in name
        // order, hashing with MD5 over UTF-8 bytes and printing 32 lower-case hex digits.
        String sign = params.remove("sign");
        params.put("appSecret", MyApplacation.DUIBASecret);
        StringBuilder values = new StringBuilder();
        for (String value : params.values()) values.append(value);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(values.toString().getBytes("UTF-8"));
        // BigInteger with signum 1 reads the digest as unsigned, and %032x restores the leading
        // zeros a small digest would lose.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);

        GeRen geRen = tab(main, R.id.view5, GeRen.class);
        tap(geRen.getView(), R.id.userview);
        MyActivity my = TestApp.next(main);
        // The credits row of the edit screen opens the same mall, with uid as the last parameter
        // and credits followed by another one.
        tap(my.getWindow().getDecorView(), R.id.jifenview);
        CreditActivity mall2 = TestApp.next(my);
        String url2 = shadowOf((WebView) mall2.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url2, url2.endsWith("&uid=" + me().getObjectId()) && url2.contains("credits=7&"));
    }

    @Test
    public void feedbackIsSavedAndTheFieldsClear() {
        TestApp.signUp(app, "13900000001", "小红", "123456", "北京大学");
        MainActivity main = start();
        tap(tab(main, R.id.view5, GeRen.class).getView(), R.id.fankui);
        FeedBackActivity screen = TestApp.next(main);
        View v = screen.getWindow().getDecorView();
        // Sending with both fields empty asks for text; with only text it asks for contact
        // details; with both it saves and clears the fields.
        tap(v, R.id.send);
        assertEquals("请输入意见或建议", toast());
        ((EditText) v.findViewById(R.id.text)).setText("希望能按价格排序");
        tap(v, R.id.send);
        assertEquals("留下您的联系方式吧", toast());
        ((EditText) v.findViewById(R.id.tel)).setText("13900000001");
        tap(v, R.id.send);
        assertEquals("发送成功", toast());
        assertEquals("", text(v, R.id.text) + text(v, R.id.tel));
        List<FeedBack> rows = new Rows<FeedBack>() {
        }.all();
        assertEquals(1, rows.size());
        assertEquals("希望能按价格排序 13900000001", rows.get(0).text + " " + rows.get(0).tel);
    }

    @Test
    public void updateCheckOffersOnlyANewerVersion() {
        TestApp.signUp(app, "13900000001", "小红", "123456", "北京大学");
        MainActivity main = start();
        View v = tab(main, R.id.view5, GeRen.class).getView();
        // With no version row, the check shows a toast and no dialog.
        tap(v, R.id.gengxin);
        assertEquals("版本无更新", toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AppVersion newer = new AppVersion();
        newer.version_i = 2;
        newer.version = "1.1";
        newer.update_log = "新增积分商城";
        newer.path = "http://example.com/eshutao-1.1.apk";
        // Saved through SAVED and stored once the next tap idles the looper, so the second check
        // finds it.
        newer.save(app, SAVED);
        tap(v, R.id.gengxin);
        android.app.AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals("发现新版本 1.1 新增积分商城", shadowOf(offer).getTitle() + " " + shadowOf(offer).getMessage());
        // Confirming starts an activity from the application whose data is the row's path.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals(Uri.parse(newer.path), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        TestApp.signUp(app, "13900000001", "小红", "123456", "北京大学");
        MainActivity main = start();
        tap(tab(main, R.id.view5, GeRen.class).getView(), R.id.guanyu);
        AboutActivity about = TestApp.next(main);
        assertEquals("关于 | 易书淘 | 版本 1.0 | ", TestApp.texts(about.getWindow().getDecorView()));
        // Back finishes the about screen.
        tap(about.getWindow().getDecorView(), R.id.back);
        assertTrue(about.isFinishing());
    }
}
