/*
 * Drives the app's sign-up, login, user-row and push helpers against the Bmob classes inside
 * Robolectric. Each test asserts, through UserUtils and BmobCode, what each flow leaves behind.
 * The private helpers sign up or log in and then idle the main looper, so callbacks posted there
 * have run before a test reads the error and count fields. Each test first signs up the phone "1"
 * with the password "secret". Later sign-ups and logins build on that account, so the order of
 * calls inside a test matters.
 */
package com.simple.eshutao.tools;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.simple.eshutao.beans.Push;
import com.simple.eshutao.beans.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import cn.bmob.push.PushConstants;
import cn.bmob.v3.BmobPushManager;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.SaveListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's own Application is not needed here
public class UserUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * error holds the readable text of the latest failure and is never cleared, because success
     * callbacks leave it as it is; count holds the result of the last count query.
     */
    private String error;
    private int count;

    private void idle() {
        // Runs the tasks queued on the main looper, so listeners posted there fire before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs up as Register does, with the SMS code read back from the log; then signed in. */
    private void signUp(String phone, String code) {
        BmobSMS.requestSMSCode(app, phone, "getcode", new RequestSMSCodeListener() {
            public void done(Integer id, BmobException e) {
            }
        });
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("BmobSMS");
        User user = new User();
        user.setMobilePhoneNumber(phone);
        user.setPassword("secret");
        user.setSchool("S");
        // Without an explicit code, the code is the second colon-separated field of the newest
        // BmobSMS log message; passing a code lets a test send a wrong one.
        user.signOrLogin(app, code != null ? code : sms.get(sms.size() - 1).msg.split(":")[1], new SaveListener() {
            public void onSuccess() {
            }

            public void onFailure(int code, String msg) {
                error = BmobCode.getErrorText(code, msg);
            }
        });
        idle();
    }

    private void login(String password) {
        // The account name "1" is the phone number the tests sign up with first; only a failure
        // sets error.
        BmobUser.loginByAccount(app, "1", password, new LogInListener<User>() {
            public void done(User user, BmobException e) {
                if (e != null) error = BmobCode.getErrorText(e.getErrorCode(), e.getMessage());
            }
        });
        idle();
    }

    @Test
    public void signedInUserFollowsPartialUpdatesOfItsRow() {
        signUp("1", null);
        // This User carries only the objectId, so its update sends just the increment and the last
        // time; the test then expects the school set at sign-up to survive.
        User bare = new User();
        bare.setObjectId(UserUtils.getMyID(app));
        bare.increment("jingyan");
        bare.setLasttime(99L);
        bare.update(app);
        UserUtils.addEx(app, 2);
        BmobQuery<User> query = new BmobQuery<>();
        query.addWhereEqualTo("notes", 1);
        query.count(app, User.class, new CountListener() {
            public void onSuccess(int n) {
                count = n;
            }

            public void onFailure(int code, String msg) {
            }
        });
        idle();
        User me = UserUtils.getUser(app);
        // 3 is the increment's one plus addEx's two, read back from the signed-in user after both
        // updates.
        assertEquals(3, me.getJingyan());
        assertEquals(99, me.getLasttime());
        assertEquals("S", me.getSchool());
        // Exactly one row with notes equal to 1 is expected.
        assertEquals(1, count);
        BmobUser.logOut(app);
        // Once the user is logged out, getUser is expected to return null.
        assertNull(UserUtils.getUser(app));
    }

    @Test
    public void failuresGetReadableTextsAndLoginWorks() {
        signUp("1", null);
        // Signing up the same phone a second time is expected to fail as "this phone number is
        // already registered".
        signUp("1", null);
        assertEquals("该手机号码已注册", error);
        // An explicit wrong code for a new phone is expected to fail as "wrong verification code".
        signUp("2", "000000x");
        assertEquals("验证码错误", error);
        BmobUser.logOut(app);
        // While logged out, a wrong password is expected to give "wrong password"; the right one
        // then signs in the first user.
        login("wrong");
        assertEquals("密码错误", error);
        login("secret");
        assertEquals("1", UserUtils.getUser(app).getMobilePhoneNumber());
        // For code 1 the given message is expected back unchanged.
        assertEquals("boom", BmobCode.getErrorText(1, "boom"));
    }

    @Test
    public void boundDeviceGetsThePushesOfTheSignedInUser() throws Exception {
        signUp("1", null);
        String first = UserUtils.getMyID(app);
        // addUser is expected to record the binding as the adduser flag in the system preferences.
        UserUtils.addUser(app);
        assertTrue(app.getSharedPreferences("system", Context.MODE_PRIVATE).getBoolean("adduser", false));
        BmobUser.logOut(app);
        signUp("2", null);
        // After the switch to the second user, check with a null second argument is expected to
        // rebind the device. Of the two pushes below, only the one to the current user should
        // reach it as a broadcast.
        UserUtils.check(app, null);
        idle();
        push(first, "old");
        push(UserUtils.getMyID(app), "new");
        // Robolectric records every broadcast the application sent; exactly one is expected,
        // carrying the JSON body.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(PushConstants.ACTION_MESSAGE, sent.get(0).getAction());
        assertEquals("{\"content\":\"new\"}", sent.get(0).getStringExtra("msg"));
    }

    private void push(String userId, String content) throws Exception {
        User user = new User();
        user.setObjectId(userId);
        BmobQuery<Push> query = Push.getQuery();
        // Targets the Push rows whose pointer column i points at the given user, then sends
        // content to them as a JSON message.
        query.addWhereEqualTo("i", new BmobPointer(user));
        BmobPushManager<Push> manager = new BmobPushManager<>(app);
        manager.setQuery(query);
        manager.pushMessage(new JSONObject().put("content", content));
    }
}
