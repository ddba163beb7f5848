/*
 * Drives a new install from the splash through sign-in and the category screen to the main tabs,
 * then checks that a rebuilt main screen shows a single tab. The account is created and then
 * signed out first, so the splash has to route through LoginActivity. Each later screen is read as
 * the activity the previous one started, so the screens must come in exactly this order.
 */
package com.simple.eshutao;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.simple.eshutao.activity.FirstActivity;
import com.simple.eshutao.activity.LoginActivity;
import com.simple.eshutao.activity.MainActivity;
import com.simple.eshutao.activity.SelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bmob.v3.BmobUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void newInstallSignsInAndReachesTheTabs() {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.signUp(app, "13900000001", "小红", "123456", "北京大学");
        // signUp leaves the new user signed in, so logging out here is what makes the splash send
        // the user to the sign-in screen.
        BmobUser.logOut(app);

        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The splash moves on only after its delay, so 2000 ms of looper time must pass before its
        // next activity can be read.
        TestApp.idleFor(2000);
        LoginActivity login = TestApp.next(splash);
        ((EditText) login.findViewById(R.id.tel)).setText("13900000001");
        ((EditText) login.findViewById(R.id.psw)).setText("123456");
        login.findViewById(R.id.login).performClick();
        TestApp.idle();
        SelectActivity select = TestApp.next(login);
        // Passing over the category choice must still lead to MainActivity.
        select.findViewById(R.id.pass).performClick();
        MainActivity main = TestApp.next(select);

        assertEquals("首页", ((TextView) main.findViewById(R.id.tv1)).getText().toString());
        assertTrue(main.findViewById(R.id.zhuye).isSelected());
        String texts = TestApp.texts(main.getWindow().getDecorView());
        assertTrue(texts, texts.contains("书市") && texts.contains("消息") && texts.contains("我的"));

        // Turning the screen makes MainActivity anew: it shows one tab, not new tabs over old ones.
        MainActivity turned = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        TestApp.idle();
        ViewGroup content = (ViewGroup) turned.findViewById(R.id.content);
        int shown = 0;
        // Counts only the visible children of the content container. If recreating the screen
        // added its tab fragments over the restored ones, more than one would be visible and the
        // count would exceed 1.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        }
        assertEquals(1, shown);
    }
}
