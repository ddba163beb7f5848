/*
 * Runs the app's main screen: a bottom bar of four tabs that swap fragments in one container, and
 * a centre button that fans two action buttons out and back. onCreate connects to Bmob instant
 * messaging, builds the message and home fragments, and runs a user check or user add chosen by a
 * stored flag. showFragment hides every created fragment and then shows or creates the requested
 * one in a single transaction. The fan menu's open state lives in flag, which four listeners
 * share, and a delayed handler message hides the buttons after they shrink back.
 */
package com.simple.eshutao.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.bmob.newim.BmobIM;
import cn.bmob.newim.event.MessageEvent;
import cn.bmob.newim.listener.ConnectListener;
import cn.bmob.newim.listener.MessageListHandler;
import cn.bmob.newim.notification.BmobNotificationManager;
import cn.bmob.v3.exception.BmobException;

import com.simple.eshutao.R;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.evevt.ErrorEvent;
import com.simple.eshutao.evevt.RefreshEvent;
import com.simple.eshutao.fragment.ChuShou;
import com.simple.eshutao.fragment.GeRen;
import com.simple.eshutao.fragment.XiaoXi;
import com.simple.eshutao.fragment.ZhuanZhuan;
import com.simple.eshutao.fragment.Zhuye;
import com.simple.eshutao.tools.ImUtils;
import com.simple.eshutao.tools.ScreenTools;
import com.simple.eshutao.tools.UserUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements MessageListHandler {
    /**
     * One lazily created instance per tab. Each is null until showFragment first asks for its
     * index, and after that the same instance is only shown or hidden.
     */
    Zhuye homeFragment;
    ZhuanZhuan zhuanZhuanFragment;
    ChuShou chuShouFragment;
    XiaoXi xiaoXiFragment;
    GeRen geRenFragment;

    @Bind(R.id.content)
    FrameLayout content;
    @Bind(R.id.zhuye)
    ImageSwitcher zhuye;
    @Bind(R.id.tv1)
    TextView tv1;
    @Bind(R.id.view1)
    RelativeLayout view1;
    @Bind(R.id.zhuanzhuan)
    ImageSwitcher zhuanzhuan;
    @Bind(R.id.tv2)
    TextView tv2;
    @Bind(R.id.view2)
    RelativeLayout view2;
    @Bind(R.id.xiaoxi)
    ImageSwitcher xiaoxi;
    @Bind(R.id.tv4)
    TextView tv4;
    @Bind(R.id.view4)
    RelativeLayout view4;
    @Bind(R.id.geren)
    ImageSwitcher geren;
    @Bind(R.id.tv5)
    TextView tv5;
    @Bind(R.id.view5)
    RelativeLayout view5;
    @Bind(R.id.linearLayout7)
    LinearLayout linearLayout7;
    @Bind(R.id.drive)
    View drive;

    /**
     * Loaded once in initAnimation and reused for every open and close of view3.
     */
    Animation mView3Open;
    Animation mView3Close;

    @Bind(R.id.view3)
    RelativeLayout view3;
    @Bind(R.id.shou)
    RelativeLayout shou;
    @Bind(R.id.gou)
    RelativeLayout gou;

    /**
     * Fan-out offsets in dp, converted to pixels on each use: gou moves x to the right and y up,
     * while shou moves x to the left and y up.
     */
    private final int x=45;
    private final int y=65;
    /**
     * Duration in ms of each open and close animation; the handler that hides the buttons fires at
     * d-50, which is 250 ms into a 300 ms close.
     */
    private final int d=300;

    /**
     * true while the fan menu is closed. Every open or close toggles it once: the view3 listener
     * flips it after either branch, and the gou, shou and baseview listeners flip it when they
     * close the menu.
     */
    boolean flag = true;

    /**
     * Public and static, so any code can read it without an activity reference; it is assigned in
     * onCreate and holds this activity's view until replaced.
     */
    public static TextView unread;

    @Bind(R.id.baseview)
    View baseview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are made anew below, so the fragments of an earlier instance are not restored
        // under them.
        super.onCreate(null);
        setContentView(R.layout.main_layout);
        //connect服务器
        BmobIM.connect(UserUtils.getMyID(context), new ConnectListener() {
            @Override
            public void done(String uid, BmobException e) {
                // A null exception means the connection succeeded; on failure the exception itself
                // is not passed on, since ErrorEvent is built with no arguments.
                if (e == null) {
                    //服务器连接成功就发送一个更新事件，同步更新会话及主页的小红点
                    ImUtils.reset(context);
                    EventBus.getDefault().post(new RefreshEvent());
                } else {
                    //发生错误事件
                    EventBus.getDefault().post(new ErrorEvent());
                }
            }
        });
        // Looked up with findViewById rather than bound, which needs setContentView to have run
        // first.
        unread = (TextView) findViewById(R.id.unread);
        // Creates the message fragment first, then the home fragment. The second call's
        // hideFragments hides the message fragment again, because its field is set before commit
        // runs. Both fragments end up added with only home visible, which matches the home tab
        // state that initView sets.
        showFragment(4);
        showFragment(1);
        // A boolean in the private "system" preferences picks the path: true runs UserUtils.check,
        // while false or a missing key runs UserUtils.addUser; UserUtils.updata runs in both
        // cases.
        if(context.getSharedPreferences("system",MODE_PRIVATE).getBoolean("adduser",false)){
            UserUtils.check(context,activity);
        }else{
            UserUtils.addUser(context);
        }
        UserUtils.updata(context);

        // Must run before the first view3 click, since the listeners pass mView3Open and
        // mView3Close straight to startAnimation.
        initAnimation();

    }

    private void initAnimation() {
        //view3打开和关闭的动画
        mView3Open = AnimationUtils.loadAnimation(this, R.anim.main_view3_open);
        mView3Close = AnimationUtils.loadAnimation(this, R.anim.main_view3_close);
    }

    /**
     * Sets the initial tab look to match the home fragment that onCreate shows, and attaches all
     * click listeners. It dereferences the bound view fields, so binding must have happened before
     * it is called.
     */
    @Override
    protected void initView() {
        zhuye.setSelected(true);
        zhuanzhuan.setSelected(false);
        xiaoxi.setSelected(false);
        geren.setSelected(false);
        tv1.setTextColor(getResources().getColor(R.color.colorPrimary));
        tv2.setTextColor(getResources().getColor(R.color.drive));
        tv4.setTextColor(getResources().getColor(R.color.drive));
        tv5.setTextColor(getResources().getColor(R.color.drive));
        // Each tab listener shows its fragment, selects only its own icon, and colours only its
        // own label with colorPrimary, using the drive colour for the rest. Indices used: view1 to
        // 1, view2 to 2, view4 to 4, view5 to 5.
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(1);
                zhuye.setSelected(true);
                zhuanzhuan.setSelected(false);
                xiaoxi.setSelected(false);
                geren.setSelected(false);
                tv1.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv2.setTextColor(getResources().getColor(R.color.drive));
                tv4.setTextColor(getResources().getColor(R.color.drive));
                tv5.setTextColor(getResources().getColor(R.color.drive));
            }
        });
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(2);
                zhuye.setSelected(false);
                zhuanzhuan.setSelected(true);
                xiaoxi.setSelected(false);
                geren.setSelected(false);
                tv1.setTextColor(getResources().getColor(R.color.drive));
                tv2.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv4.setTextColor(getResources().getColor(R.color.drive));
                tv5.setTextColor(getResources().getColor(R.color.drive));
            }
        });

        // Toggles the fan menu. On open, gou and shou become visible and grow from scale 0 and
        // alpha 0 to full size while moving out from the centre; on close they run the reverse.
        // The gou and shou click listeners are set again on each open.
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(flag){
                    gou.setVisibility(View.VISIBLE);
                    shou.setVisibility(View.VISIBLE);
                    view3.startAnimation(mView3Open);
                    PropertyValuesHolder p = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
                    PropertyValuesHolder p5 = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
                    PropertyValuesHolder p6 = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
                    // Worked example: if dip2px turns 45 dp into 135 px and 65 dp into 195 px on a
                    // density-3 screen, gou ends 135 px right of and 195 px above its laid-out
                    // place, and shou mirrors it to the left.
                    PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("translationX", 0, ScreenTools.dip2px(context,x));
                    PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("translationY", 0, -ScreenTools.dip2px(context,y));
                    ObjectAnimator.ofPropertyValuesHolder(gou, p1, p2,p,p5,p6).setDuration(d).start();

                    PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("translationX", 0, -ScreenTools.dip2px(context,x));
                    PropertyValuesHolder p4 = PropertyValuesHolder.ofFloat("translationY", 0, -ScreenTools.dip2px(context,y));
                    ObjectAnimator.ofPropertyValuesHolder(shou, p3, p4,p,p5,p6).setDuration(d).start();

                    // baseview is visible only while the menu is open; its listener closes the
                    // menu.
                    baseview.setVisibility(View.VISIBLE);

                    gou.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens AddActivity with type "gou", then closes the menu itself. flag
                            // is flipped here because this click does not pass through the view3
                            // listener.
                            Intent intent = new Intent(activity, AddActivity.class);
                            intent.putExtra("type","gou");
                            startActivity(intent);

                            flag = !flag;

                            view3.startAnimation(mView3Close);
                            PropertyValuesHolder p = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                            PropertyValuesHolder p5 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
                            PropertyValuesHolder p6 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
                            PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("translationX", ScreenTools.dip2px(context,x), 0);
                            PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("translationY", -ScreenTools.dip2px(context,y), 0);
                            ObjectAnimator.ofPropertyValuesHolder(gou, p1, p2,p,p5,p6).setDuration(d).start();

                            PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("translationX", -ScreenTools.dip2px(context,x), 0);
                            PropertyValuesHolder p4 = PropertyValuesHolder.ofFloat("translationY", -ScreenTools.dip2px(context,y), 0);
                            ObjectAnimator.ofPropertyValuesHolder(shou, p3, p4,p,p5,p6).setDuration(d).start();

                            baseview.setVisibility(View.GONE);

                            // The handler sets gou and shou to GONE 250 ms later; until then they
                            // stay VISIBLE, so the shrink animation can be seen.
                            handler.sendEmptyMessageDelayed(0,d-50);

                        }
                    });
                    shou.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same as the gou listener, except that AddActivity gets type "show".
                            Intent intent = new Intent(activity, AddActivity.class);
                            intent.putExtra("type","show");
                            startActivity(intent);

                            flag = !flag;

                            view3.startAnimation(mView3Close);
                            PropertyValuesHolder p = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                            PropertyValuesHolder p5 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
                            PropertyValuesHolder p6 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
                            PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("translationX", ScreenTools.dip2px(context,x), 0);
                            PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("translationY", -ScreenTools.dip2px(context,y), 0);
                            ObjectAnimator.ofPropertyValuesHolder(gou, p1, p2,p,p5,p6).setDuration(d).start();

                            PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("translationX", -ScreenTools.dip2px(context,x), 0);
                            PropertyValuesHolder p4 = PropertyValuesHolder.ofFloat("translationY", -ScreenTools.dip2px(context,y), 0);
                            ObjectAnimator.ofPropertyValuesHolder(shou, p3, p4,p,p5,p6).setDuration(d).start();

                            baseview.setVisibility(View.GONE);

                            handler.sendEmptyMessageDelayed(0,d-50);
                        }
                    });
                }else{
                    // Close branch, running the same reverse animation as the gou, shou and
                    // baseview listeners.
                    view3.startAnimation(mView3Close);
                    PropertyValuesHolder p = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                    PropertyValuesHolder p5 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
                    PropertyValuesHolder p6 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
                    PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("translationX", ScreenTools.dip2px(context,x), 0);
                    PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("translationY", -ScreenTools.dip2px(context,y), 0);
                    ObjectAnimator.ofPropertyValuesHolder(gou, p1, p2,p,p5,p6).setDuration(d).start();

                    PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("translationX", -ScreenTools.dip2px(context,x), 0);
                    PropertyValuesHolder p4 = PropertyValuesHolder.ofFloat("translationY", -ScreenTools.dip2px(context,y), 0);
                    ObjectAnimator.ofPropertyValuesHolder(shou, p3, p4,p,p5,p6).setDuration(d).start();

                    baseview.setVisibility(View.GONE);

                    handler.sendEmptyMessageDelayed(0,d-50);
                }

                // Flipped once whichever branch ran, so the next click takes the other branch.
                flag = !flag;

            }
        });
        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(4);
                zhuye.setSelected(false);
                zhuanzhuan.setSelected(false);
                xiaoxi.setSelected(true);
                geren.setSelected(false);
                tv1.setTextColor(getResources().getColor(R.color.drive));
                tv2.setTextColor(getResources().getColor(R.color.drive));
                tv4.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv5.setTextColor(getResources().getColor(R.color.drive));
            }
        });
        view5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(5);
                zhuye.setSelected(false);
                zhuanzhuan.setSelected(false);
                xiaoxi.setSelected(false);
                geren.setSelected(true);
                tv1.setTextColor(getResources().getColor(R.color.drive));
                tv2.setTextColor(getResources().getColor(R.color.drive));
                tv4.setTextColor(getResources().getColor(R.color.drive));
                tv5.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        // Closes the menu without opening AddActivity. It does not check flag, so it relies on
        // baseview being visible only while the menu is open.
        baseview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = !flag;

                view3.startAnimation(mView3Close);
                PropertyValuesHolder p = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                PropertyValuesHolder p5 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
                PropertyValuesHolder p6 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
                PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("translationX", ScreenTools.dip2px(context, x), 0);
                PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("translationY", -ScreenTools.dip2px(context, y), 0);
                ObjectAnimator.ofPropertyValuesHolder(gou, p1, p2,p,p5,p6).setDuration(d).start();

                PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("translationX", -ScreenTools.dip2px(context, x), 0);
                PropertyValuesHolder p4 = PropertyValuesHolder.ofFloat("translationY", -ScreenTools.dip2px(context, y), 0);
                ObjectAnimator.ofPropertyValuesHolder(shou, p3, p4,p,p5,p6).setDuration(d).start();

                baseview.setVisibility(View.GONE);

                handler.sendEmptyMessageDelayed(0,d-50);
            }
        });
    }


    /**
     * Hides every created fragment, then shows the one for index, creating it and adding it to
     * R.id.content on its first request, all in one transaction. Example: showFragment(2) when
     * only home exists hides home, then creates ZhuanZhuan and adds it. An index outside 1 to 5
     * hides all fragments and shows none.
     */
    public void showFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragments(ft);

        switch (index) {
            case 1:
                if (homeFragment != null) {
                    ft.show(homeFragment);
                } else {
                    homeFragment = new Zhuye();
                    ft.add(R.id.content, homeFragment);
                }
                break;

            case 2:
                if (zhuanZhuanFragment != null) {
                    ft.show(zhuanZhuanFragment);
                } else {
                    zhuanZhuanFragment = new ZhuanZhuan();
                    ft.add(R.id.content, zhuanZhuanFragment);
                }
                break;

            case 3:
                if (chuShouFragment != null) {
                    ft.show(chuShouFragment);
                } else {
                    chuShouFragment = new ChuShou();
                    ft.add(R.id.content, chuShouFragment);
                }
                break;

            case 4:
                if (xiaoXiFragment != null) {
                    ft.show(xiaoXiFragment);
                } else {
                    xiaoXiFragment = new XiaoXi();
                    ft.add(R.id.content, xiaoXiFragment);
                }
                break;

            case 5:
                if (geRenFragment != null) {
                    ft.show(geRenFragment);
                } else {
                    geRenFragment = new GeRen();
                    ft.add(R.id.content, geRenFragment);
                }
                break;

        }

        ft.commit();

    }

    /**
     * Hides each non-null fragment, including the one about to be shown; the show call later in
     * the same transaction makes that one visible again.
     */
    public void hideFragments(FragmentTransaction ft) {
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }

        if (zhuanZhuanFragment != null) {
            ft.hide(zhuanZhuanFragment);
        }

        if (chuShouFragment != null) {
            ft.hide(chuShouFragment);
        }


        if (xiaoXiFragment != null) {
            ft.hide(xiaoXiFragment);
        }


        if (geRenFragment != null) {
            ft.hide(geRenFragment);
        }
    }

    /**
     * Bmob IM calls this with new messages while the activity is registered from onResume. The
     * list is not read; only ImUtils.reset is called with the context.
     */
    @Override
    public void onMessageReceive(List<MessageEvent> list) {
        ImUtils.reset(context);
    }

    /**
     * Runs on every resume, so addMessageListHandler is called each time the activity returns to
     * the front.
     */
    @Override
    public void onResume() {
        //im相关代码
        BmobIM.getInstance().addMessageListHandler(this);
        //锁屏状态下,进入主页面，应该让通知消失
        BmobNotificationManager.getInstance(this).cancelNotification();
        super.onResume();
    }


    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows it.
     */
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms exit. Example: a press at t shows the toast and
            // stores t; another press at t+1500 gives 1500, which is not over 2000, so the
            // activity finishes and the process exits. A press at t+2500 would show the hint again
            // and restart the timer.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(),"再按一次退出程序",Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // The back key-down is consumed in both cases, so the default back handling never runs
            // for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Closes the Bmob IM connection opened in onCreate, then clears its state and the
        // notification observer.
        super.onDestroy();
        BmobIM.getInstance().disConnect();
        BmobIM.getInstance().clear();
        BmobNotificationManager.getInstance(this).clearObserver();
    }

    /**
     * Created during construction, so it is bound to the main thread's looper and the visibility
     * changes happen on the UI thread. Only what == 0 is handled, and every close path sends that
     * message.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                gou.setVisibility(View.GONE);
                shou.setVisibility(View.GONE);
            }
        }
    };
}
