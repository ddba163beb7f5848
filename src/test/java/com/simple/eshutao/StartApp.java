package com.simple.eshutao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric from the manifest's launcher activity, lets the splash route and
 * prints the screen it reached with its texts. With -Dstart.signedIn=true a user has signed in
 * before (made through the backend stand-in); otherwise it is a fresh install. ISBN lookups go to
 * the book-information stand-in (stubs/bookinfo), started here unless -Dbookinfo.base is given.
 * Run: mvn -B -q test -Dtest=StartApp [-Dstart.signedIn=true]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (System.getProperty("bookinfo.base") == null) // the book-information stand-in (ISBN lookups)
            System.setProperty("bookinfo.base", bookinfo.BookInfoServer.start(0));
        if (Boolean.getBoolean("start.signedIn")) {
            TestApp.signUp(app, "13800000000", "小明", "123456", "清华大学");
            app.getSharedPreferences("system", Context.MODE_PRIVATE).edit().putBoolean("isfirst", false).commit();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        TestApp.idleFor(2000);
        Activity screen = TestApp.next(splash);
        System.out.println("Reached " + screen.getClass().getSimpleName() + ": "
                + TestApp.texts(screen.getWindow().getDecorView()));
    }
}
