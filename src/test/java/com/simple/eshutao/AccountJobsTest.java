/*
 * Drives the account screens end to end under Robolectric. Each test starts at FirstActivity,
 * follows whichever activity it launches, fills fields and taps views by resource id, then checks
 * the shown fragment, the latest toast, the stored user and the "system" shared preferences.
 * TestApp supplies sign-up, the SMS code, following the next started activity and running the main
 * looper. The helpers at the bottom wrap view lookup, typing and clicking, and each click idles so
 * the next check sees the app's reaction. The validation tests walk a table of field edits: each
 * edit fixes the previous complaint and expects the toast for the next one.
 */
package com.simple.eshutao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.simple.eshutao.activity.ChangePswActivity;
import com.simple.eshutao.activity.FirstActivity;
import com.simple.eshutao.activity.LoginActivity;
import com.simple.eshutao.activity.MainActivity;
import com.simple.eshutao.activity.MyActivity;
import com.simple.eshutao.activity.SelectActivity;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.fragment.Forget;
import com.simple.eshutao.fragment.GeRen;
import com.simple.eshutao.fragment.Login;
import com.simple.eshutao.fragment.Register;
import com.simple.eshutao.tools.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.bmob.newim.BmobIM;
import cn.bmob.newim.bean.BmobIMUserInfo;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each run from the splash screen through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The number most tests sign up with; tests that need an account that does not yet exist use
     * other numbers.
     */
    private static final String PHONE = "13900000001";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app keeps its routing flags in this file: "isfirst" decides whether sign-in leads to
     * category selection, the "like" entries hold saved categories, and "adduser" is checked after
     * sign-out.
     */
    private final SharedPreferences system = app.getSharedPreferences("system", Context.MODE_PRIVATE);

    // ---- Splash

    @Test
    public void splashRoutesBySignInAndFirstRun() {
        // With no user the splash leads to sign-in; once signed up, it goes to category selection
        // until "isfirst" is false, then to the main screen.
        assertTrue(splash() instanceof LoginActivity);
        TestApp.signUp(app, PHONE, "小红", "123456", "北京大学");
        assertTrue(splash() instanceof SelectActivity);
        system.edit().putBoolean("isfirst", false).commit();
        assertTrue(splash() instanceof MainActivity);
    }

    // ---- Register

    @Test
    public void registerPicksFromListsGetsCodeAndReturnsToSignIn() {
        LoginActivity login = (LoginActivity) splash();
        click(shown(login), R.id.register);
        Fragment register = shown(login);
        assertTrue(register instanceof Register);

        // Each list dialog is filtered by the text typed into its search field; "交通" leaves two
        // universities, and index 1 picks the second.
        click(register, R.id.school);
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.schoolname)).setText("交通");
        assertEquals("[上海交通大学, 西安交通大学]", items((ListView) dialog.findViewById(R.id.schoollist)).toString());
        pick((ListView) dialog.findViewById(R.id.schoollist), 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(register, R.id.zhuanye);
        dialog = dialog();
        // Unfiltered, the major list has 30 entries; after "通信" is typed, row 0 is the one later
        // shown as 通信工程.
        assertEquals(30, items((ListView) dialog.findViewById(R.id.schoollist)).size());
        ((EditText) dialog.findViewById(R.id.schoolname)).setText("通信");
        pick((ListView) dialog.findViewById(R.id.schoollist), 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(register, R.id.xueli);
        // The degree dialog is a plain list whose row 2 is 研究生, as the assertion below confirms.
        pick(dialog().getListView(), 2);
        TestApp.idle();

        type(register, R.id.tel, "13900000002");
        click(register, R.id.getcode);
        assertEquals("验证码已发送", toast());
        // The code is the one TestApp captured when getcode was tapped, so it must be read after
        // that click.
        String code = TestApp.smsCode();
        type(register, R.id.nick, "小明");
        type(register, R.id.code, code);
        type(register, R.id.psw, "abcdef");
        type(register, R.id.repsw, "abcdef");
        assertEquals("西安交通大学 | 通信工程 | 研究生", text(register, R.id.school) + " | "
                + text(register, R.id.zhuanye) + " | " + text(register, R.id.xueli));
        click(register, R.id.register);

        // Registering does not sign in: no user is stored and the login form is shown again, while
        // the server holds the new account with the chosen fields.
        assertEquals("注册成功", toast());
        assertNull(UserUtils.getUser(app));
        assertTrue(shown(login) instanceof Login);
        User user = findUser("13900000002");
        assertEquals("小明 西安交通大学 通信工程 研究生", user.getUsername() + " " + user.getSchool() + " "
                + user.getZhuanye() + " " + user.getXueli());
    }

    @Test
    public void registerRefusesTakenNumberAndIncompleteForm() {
        TestApp.signUp(app, PHONE, "小红", "123456", "北京大学");
        // Clears the session signUp leaves behind, so the splash leads to sign-in.
        BmobUser.logOut(app);
        LoginActivity login = (LoginActivity) splash();
        click(shown(login), R.id.register);
        Fragment register = shown(login);
        type(register, R.id.tel, PHONE);
        click(register, R.id.getcode);
        // A taken number is refused before any code is sent, and the button keeps its label, so no
        // countdown has started.
        assertEquals("该手机号码已注册，请登陆", toast());
        assertEquals("获取验证码", text(register, R.id.getcode));

        // Each row sets one field and expects the toast for the next missing or wrong one, in the
        // form's check order: phone, nickname, code, school, password length, password again,
        // match, major, degree, then the server's code check. type() casts each field to EditText,
        // so every named field must be one.
        String[][] steps = {
                {"tel", "", "请输入手机号"}, {"tel", "13900000002", "请输入昵称"}, {"nick", "小明", "请输入验证码"},
                {"code", "000000", "请选择学校"}, {"school", "北京大学", "请输入密码"}, {"psw", "12345", "密码不能少于6位"},
                {"psw", "123456", "请输入密码"}, {"repsw", "654321", "两次密码不同"}, {"repsw", "123456", "请选择专业"},
                {"zhuanye", "法学", "请选择学历"}, {"xueli", "本科生", "出错了:验证码错误"}};
        for (String[] step : steps) {
            // getIdentifier turns the row's name into its R.id value, so the names in the table
            // must match the layout ids.
            type(register, app.getResources().getIdentifier(step[0], "id", app.getPackageName()), step[1]);
            click(register, R.id.register);
            assertEquals(step[0], step[2], toast());
        }
        // No failed attempt may create the account.
        assertNull(findUser("13900000002"));
    }

    // ---- Sign in

    @Test
    public void signInReachesSelectOnFirstRunAndMainAfter() {
        TestApp.signUp(app, PHONE, "小红", "123456", "北京大学");
        BmobUser.logOut(app);
        LoginActivity login = (LoginActivity) splash();
        // With "isfirst" still unset, a successful sign-in goes to category selection.
        assertTrue(signIn(login, "123456") instanceof SelectActivity);

        system.edit().putBoolean("isfirst", false).commit();
        BmobUser.logOut(app);
        login = (LoginActivity) splash();
        MainActivity main = (MainActivity) signIn(login, "123456");
        assertEquals("小红", UserUtils.getUser(main).getUsername());
    }

    @Test
    public void signInRefusesEmptyFieldsUnknownNumberAndWrongPassword() {
        TestApp.signUp(app, PHONE, "小红", "123456", "北京大学");
        BmobUser.logOut(app);
        LoginActivity login = (LoginActivity) splash();
        Fragment form = shown(login);
        // The checks stop at the first failure: empty phone, empty password, then the server's
        // answers for a wrong password and an unknown number.
        click(form, R.id.login);
        assertEquals("请输入手机号", toast());
        type(form, R.id.tel, PHONE);
        click(form, R.id.login);
        assertEquals("请输入密码", toast());
        type(form, R.id.psw, "654321");
        click(form, R.id.login);
        assertEquals("出错了:密码错误", toast());
        type(form, R.id.tel, "13900000009");
        click(form, R.id.login);
        assertEquals("出错了:用户不存在", toast());
        // Failed sign-ins leave no user stored and start no activity.
        assertNull(UserUtils.getUser(app));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ---- Forgotten password

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        TestApp.signUp(app, PHONE, "小红", "123456", "北京大学");
        BmobUser.logOut(app);
        LoginActivity login = (LoginActivity) splash();
        click(shown(login), R.id.forget);
        Fragment forget = shown(login);
        assertTrue(forget instanceof Forget);
        type(forget, R.id.tel, PHONE);
        click(forget, R.id.getcode);
        assertEquals("验证码已发送", toast());
        type(forget, R.id.code, TestApp.smsCode());
        type(forget, R.id.psw, "abcdef");
        type(forget, R.id.repsw, "abcdef");
        click(forget, R.id.sure);
        assertEquals("密码重置成功", toast());
        // After a reset the form returns to Login; the old password must then fail and the new one
        // succeed.
        assertTrue(shown(login) instanceof Login);

        Fragment form = shown(login);
        type(form, R.id.tel, PHONE);
        type(form, R.id.psw, "123456");
        click(form, R.id.login);
        assertEquals("出错了:密码错误", toast());
        assertTrue(signIn(login, "abcdef") instanceof SelectActivity);
    }

    @Test
    public void leavingBeforeTheCodeIsAnsweredKeepsTheAppRunning() {
        LoginActivity login = (LoginActivity) splash();
        for (int form : new int[]{R.id.register, R.id.forget}) {
            click(shown(login), form);
            Fragment shown = shown(login);
            type(shown, R.id.tel, "13900000002");
            // Clicked without idling, so the code request is still unanswered when the fragment is
            // replaced; the idle inside shown() then lets the late answer arrive.
            view(shown, R.id.getcode).performClick();
            login.changeFragment(new Login()); // the user leaves before the answer
            login.getSupportFragmentManager().executePendingTransactions();
            assertTrue(shown(login) instanceof Login);
        }
    }

    @Test
    public void forgottenPasswordRefusesIncompleteFormAndWrongCode() {
        TestApp.signUp(app, PHONE, "小红", "123456", "北京大学");
        BmobUser.logOut(app);
        LoginActivity login = (LoginActivity) splash();
        click(shown(login), R.id.forget);
        Fragment forget = shown(login);
        String[][] steps = {
                {"tel", "", "请输入手机号"}, {"tel", PHONE, "请输入验证码"}, {"code", "000000", "请输入密码"},
                {"psw", "abcde", "请输入密码"}, {"repsw", "abcdef", "两次密码不同"}, {"repsw", "abcde", "密码不能少于6位"}};
        for (String[] step : steps) {
            type(forget, app.getResources().getIdentifier(step[0], "id", app.getPackageName()), step[1]);
            click(forget, R.id.sure);
            assertEquals(step[0], step[2], toast());
        }
        type(forget, R.id.psw, "abcdef");
        type(forget, R.id.repsw, "abcdef");
        click(forget, R.id.sure);
        // The server refuses code 000000 with a message that may vary, so only the prefix is
        // checked, and the Forget form must stay shown.
        assertTrue(toast(), toast().startsWith("出错了:"));
        assertTrue(shown(login) instanceof Forget);
    }

    // ---- Change password

    @Test
    public void changedPasswordSignsOutToSplash() {
        MainActivity main = signedInMain();
        GeRen geRen = openGeRen(main);
        // open() taps the mima row on the profile tab and returns the activity that tap starts.
        ChangePswActivity change = open(main, geRen, R.id.mima);
        type(change, R.id.oldpsw, "123456");
        type(change, R.id.psw, "abcdef");
        type(change, R.id.repsw, "abcdef");
        click(change, R.id.sure);
        // A successful change signs the user out and finishes with result code 10, which
        // backToSplash passes to MainActivity.
        assertEquals("修改成功,请重新登录", toast());
        assertNull(UserUtils.getUser(app));
        assertTrue(change.isFinishing());

        LoginActivity login = (LoginActivity) backToSplash(main, change);
        assertTrue(signIn(login, "abcdef") instanceof MainActivity);
    }

    @Test
    public void changePasswordRefusesWrongOldPasswordAndBadNewOnes() {
        MainActivity main = signedInMain();
        ChangePswActivity change = open(main, openGeRen(main), R.id.mima);
        String[][] steps = {
                {"oldpsw", "", "请输入密码"}, {"oldpsw", "654321", "请输入密码"}, {"psw", "abcde", "请输入密码"},
                {"repsw", "abcdef", "两次密码不同"}, {"psw", "abcdef", "修改失败：密码错误"}};
        for (String[] step : steps) {
            type(change, app.getResources().getIdentifier(step[0], "id", app.getPackageName()), step[1]);
            click(change, R.id.sure);
            assertEquals(step[0], step[2], toast());
        }
        type(change, R.id.psw, "abcde");
        type(change, R.id.repsw, "abcde");
        click(change, R.id.sure);
        assertEquals("密码不能少于6位", toast());
        // After a short new password is refused, the user stays signed in and the screen stays
        // open.
        assertEquals("小红", UserUtils.getUser(app).getUsername());
        assertFalse(change.isFinishing());
    }

    // ---- Sign out

    @Test
    public void signOutClearsUserAndChatsAndReturnsToSignIn() {
        MainActivity main = signedInMain();
        BmobIMUserInfo other = new BmobIMUserInfo();
        other.setUserId("other");
        // Starts one conversation, so the test can show that sign-out deletes local chats.
        BmobIM.getInstance().startPrivateConversation(other, (c, e) -> { });
        TestApp.idle();
        assertEquals(1, BmobIM.getInstance().loadAllConversation().size());

        MyActivity my = open(main, openGeRen(main), R.id.userview);
        click(my, R.id.logout);
        AlertDialog confirm = dialog();
        // android.R.id.message is the view holding an AlertDialog's message text.
        assertEquals("注销登录?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();

        assertNull(UserUtils.getUser(app));
        // The default is true, so this passes only if the app wrote false to "adduser".
        assertFalse(system.getBoolean("adduser", true));
        assertTrue(BmobIM.getInstance().loadAllConversation().isEmpty());
        assertTrue(backToSplash(main, my) instanceof LoginActivity);
    }

    // ---- Favourite categories

    @Test
    public void favouriteCategoriesAreSavedAndShownAgain() {
        TestApp.signUp(app, PHONE, "小红", "123456", "北京大学");
        SelectActivity select = (SelectActivity) splash();
        assertFalse(select.findViewById(R.id.save).isEnabled());
        // Each menu view toggles, so menu5 tapped twice ends unselected and only two categories
        // are saved; "like" holds the count, like0 and like1 the names, and "isfirst" turns false.
        click(select, R.id.menu3);
        click(select, R.id.menu1);
        click(select, R.id.menu5);
        click(select, R.id.menu5);
        click(select, R.id.save);
        assertEquals("设置成功", toast());
        assertEquals("2 考研资料 公共课教材 false", system.getInt("like", 0) + " " + system.getString("like0", "")
                + " " + system.getString("like1", "") + " " + system.getBoolean("isfirst", true));
        MainActivity main = TestApp.next(select);

        select = open(main, openGeRen(main), R.id.xihao);
        // Opened again from the profile tab, the pass view is hidden and the saved choices are
        // preselected; clearing both disables save again.
        assertEquals(View.GONE, select.findViewById(R.id.pass).getVisibility());
        assertTrue(select.findViewById(R.id.menu1).isSelected() && select.findViewById(R.id.menu3).isSelected());
        assertFalse(select.findViewById(R.id.menu5).isSelected());
        assertTrue(select.findViewById(R.id.save).isEnabled());
        click(select, R.id.menu1);
        click(select, R.id.menu3);
        assertFalse(select.findViewById(R.id.save).isEnabled());
    }

    // ---- Screens

    /** Starts the app at the launcher activity and returns the screen it reaches after 2 s. */
    private Activity splash() {
        // setup() takes the activity through create, start and resume; idleFor then advances the
        // looper clock so the delayed start fires, and the splash must have finished itself.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        TestApp.idleFor(2000);
        assertTrue(first.isFinishing());
        return TestApp.next(first);
    }

    /**
     * Fills the shown form with PHONE and the given password, then returns the activity that the
     * sign-in starts.
     */
    private Activity signIn(LoginActivity login, String password) {
        Fragment form = shown(login);
        type(form, R.id.tel, PHONE);
        type(form, R.id.psw, password);
        click(form, R.id.login);
        return TestApp.next(login);
    }

    private MainActivity signedInMain() {
        // Signs up and sets "isfirst" to false, so the splash goes straight to the main screen.
        TestApp.signUp(app, PHONE, "小红", "123456", "北京大学");
        system.edit().putBoolean("isfirst", false).commit();
        return (MainActivity) splash();
    }

    private static GeRen openGeRen(MainActivity main) {
        // view5 is the tab that shows the profile fragment; the visible GeRen among the manager's
        // fragments is returned, and the test fails if there is none.
        main.findViewById(R.id.view5).performClick();
        TestApp.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GeRen && f.isVisible()) return (GeRen) f;
        }
        throw new AssertionError("GeRen not shown");
    }

    /** Taps a row of the profile tab and shows the screen it opens. */
    private static <T extends Activity> T open(MainActivity main, GeRen geRen, int row) {
        // T is inferred from the assignment at the call site, so a screen of another type fails
        // there with a ClassCastException.
        geRen.getView().findViewById(row).performClick();
        return TestApp.next(main);
    }

    /** Hands the finished screen's result to MainActivity, as the system does, and follows it to the splash. */
    private Activity backToSplash(MainActivity main, Activity finished) {
        ShadowActivity child = shadowOf(finished);
        // The finished screen must have set result code 10; that result is given to MainActivity,
        // which must finish and start the splash, and the splash's 2 s wait is then run.
        assertEquals(10, child.getResultCode());
        shadowOf(main).receiveResult(finished.getIntent(), child.getResultCode(), child.getResultIntent());
        TestApp.idle();
        assertTrue(main.isFinishing());
        FirstActivity first = TestApp.next(main);
        TestApp.idleFor(2000);
        return TestApp.next(first);
    }

    private static Fragment shown(LoginActivity login) {
        // Idles first, so fragment changes posted by the last action are committed before the
        // content container is read.
        TestApp.idle();
        return login.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static AlertDialog dialog() {
        // Cast to the support AlertDialog the screens show; a dialog of another type fails the
        // cast.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static List<String> items(ListView list) {
        List<String> out = new ArrayList<>();
        // Each adapter item is read as its string, which is how the filtered lists are compared.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
        return out;
    }

    private static void pick(ListView list, int position) {
        // getView builds a row for the click, and the position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Asks the server for the user with that phone, idles so the callback has run, and returns
     * null when no user matches; a query error fails the test.
     */
    private static User findUser(String phone) {
        final User[] found = new User[1];
        BmobQuery<User> query = new BmobQuery<>();
        query.addWhereEqualTo("mobilePhoneNumber", phone);
        query.findObjects(RuntimeEnvironment.getApplication(), new FindListener<User>() {
            public void onSuccess(List<User> list) {
                found[0] = list.isEmpty() ? null : list.get(0);
            }

            public void onError(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        TestApp.idle();
        return found[0];
    }

    private static View view(Object screen, int id) {
        // Looks the id up in an activity's window or in a fragment's view, so the helpers accept
        // either kind of screen.
        return screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Fragment) screen).getView().findViewById(id);
    }

    private static void type(Object screen, int id, String text) {
        ((EditText) view(screen, id)).setText(text);
    }

    private static void click(Object screen, int id) {
        // Idles after the click, so the toasts, dialogs and fragment changes it posts are seen by
        // the next assertion.
        view(screen, id).performClick();
        TestApp.idle();
    }

    private static String text(Object screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    private static String toast() {
        // Only the latest toast is read, so each check must directly follow the click that raises
        // it.
        return ShadowToast.getTextOfLatestToast();
    }
}
