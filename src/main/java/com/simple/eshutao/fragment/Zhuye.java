/*
 * Builds a home screen fragment with a looping banner, a two-page menu pager, a list of
 * recommended notes, exam-material sections and a list of schools, all filled from Bmob queries
 * when the user pulls to refresh. getData starts several independent asynchronous queries that
 * write into the bound views when they answer, so each callback first checks that ButterKnife has
 * not unbound the fields. Clicks open search, a camera scanner whose result is looked up as an
 * ISBN on a background thread and handed back through handler1, a daily sign-in that compares
 * server time with the user's last sign-in, and a credits web page. handler drives the banner's
 * auto-advance, and handler1 delivers the parsed book.
 */
package com.simple.eshutao.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetServerTimeListener;
import cn.bmob.v3.listener.UpdateListener;

import com.simple.eshutao.R;
import com.simple.eshutao.activity.CameraActivity;
import com.simple.eshutao.activity.CreditActivity;
import com.simple.eshutao.activity.IsbnActivity;
import com.simple.eshutao.activity.KaoShiActivity;
import com.simple.eshutao.activity.NoteActivity;
import com.simple.eshutao.activity.SearchActivity;
import com.simple.eshutao.adapter.ZhuanZhuanAdapter;
import com.simple.eshutao.base.BaseFragment;
import com.simple.eshutao.beans.Book;
import com.simple.eshutao.beans.Content;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.School;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.tools.BmobCode;
import com.simple.eshutao.tools.BookUtils;
import com.simple.eshutao.tools.DuiBaTools;
import com.simple.eshutao.tools.ScreenTools;
import com.simple.eshutao.tools.UserUtils;
import com.simple.eshutao.widget.LoopViewPager;
import com.simple.eshutao.widget.MyScrollView;
import com.simple.eshutao.widget.MySwipRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The bound view fields are usable only between onCreateView and onDestroyView. The dialog field
 * is shared by onActivityResult and handler1, and y, m and d are rebuilt on each sign-in reply.
 */
public class Zhuye extends BaseFragment {
    @Bind(R.id.loopview)
    LoopViewPager loopView;//轮播图
    @Bind(R.id.menu_qiandao)
    LinearLayout menuQiandao;
    @Bind(R.id.schoollist)
    LinearLayout schoollist;
    @Bind(R.id.xiaoyuan)
    LinearLayout xiaoyuan;
    @Bind(R.id.examlist)
    LinearLayout examlist;
    @Bind(R.id.kaoshi)
    LinearLayout kaoshi;
    /**
     * Also serves as the liveness flag: each asynchronous callback returns early when it is null.
     * The banner and menu pager turn it off while being dragged so that a sideways swipe does not
     * start a refresh.
     */
    @Bind(R.id.refresh)
    MySwipRefreshLayout refresh;
    @Bind(R.id.searchview)
    LinearLayout searchview;
    @Bind(R.id.qiandao)
    Button qiandao;
    /**
     * The view that fades and moves upward after a successful sign-in, while the qiandaoview
     * overlay is shown.
     */
    @Bind(R.id.view)
    LinearLayout viewplus;
    @Bind(R.id.qiandaoview)
    RelativeLayout qiandaoview;
    @Bind(R.id.scrollView)
    MyScrollView scrollView;
    @Bind(R.id.searchbk)
    RelativeLayout searchbk;
    @Bind(R.id.xihuanlist)
    ListView xihuanlist;
    @Bind(R.id.xihuan)
    LinearLayout xihuan;
    @Bind(R.id.zxing)
    RelativeLayout zxing;
    @Bind(R.id.menu_pager)
    ViewPager menuPager;
    @Bind(R.id.point0)
    ImageView point0;
    @Bind(R.id.point1)
    ImageView point1;
    /**
     * Each message moves the banner one page forward and posts exactly one follow-up 8000 ms
     * later. getData drops the pending message before queuing a new one, so one chain runs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Any exception from the advance is ignored, so the follow-up is still posted
                // below and the chain keeps running.
                loopView.setCurrentItem(loopView.getCurrentItem() + 1, true);
            } catch (Exception e) {
            }
            handler.sendEmptyMessageDelayed(0, 8000);
        }
    };
    /**
     * Year, month and day formatters in the default time zone, created anew on each server-time
     * reply and used to compare the two sign-in dates as numbers.
     */
    SimpleDateFormat y;
    SimpleDateFormat m;
    SimpleDateFormat d;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zhuye_layout, container, false);
        // Binding must come before initView, because initView installs listeners on the bound
        // refresh and loopView fields.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each time a new MenuAdapter and new listeners replace the
        // previous ones.
        menuPager.setAdapter(new MenuAdapter(getChildFragmentManager()));
        menuPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // zhuye_point_0 marks the current page. Page 0 puts it on point0, and any other
                // page (only 1, since getCount is 2) puts it on point1.
                if (position == 0) {
                    point0.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhuye_point_0));
                    point1.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhuye_point_1));
                } else {
                    point0.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhuye_point_1));
                    point1.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhuye_point_0));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Turns pull-to-refresh off while a finger is down or moving on the pager, and back on at
        // release or cancel. Other actions leave it unchanged. Returning false lets the pager
        // still handle the event.
        menuPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        refresh.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        refresh.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        refresh.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        refresh.setEnabled(false);
                        break;
                }
                return false;
            }
        });
    }

    private void initView() {
        // getData is private and is reached only through this refresh callback, so the home
        // sections load when the user pulls to refresh.
        refresh.setSmartListener(new MySwipRefreshLayout.SmartListener() {
            @Override
            public void onReFresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // The home page has nothing more to load, so load-more only stops its indicator.
                refresh.setLoadMore(false);
            }
        });
        // Gives the banner the same refresh gating as the menu pager's touch listener.
        loopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        refresh.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        refresh.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        refresh.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        refresh.setEnabled(false);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Starts three queries without waiting for any: notes for the recommended list, all Content
     * records, and the user's schools. Each non-banner Content starts one more note query, and
     * every answer fills its own section whenever it arrives.
     */
    private void getData() {
        // Cleared first because the Content and School callbacks only append. Without this, each
        // refresh would add the sections a second time.
        examlist.removeAllViews();
        schoollist.removeAllViews();

        SharedPreferences sp = context.getSharedPreferences("system", Activity.MODE_PRIVATE);
        //首先检查用户是不是选择过喜欢的
        if (sp.getInt("like", 0) > 0) {
            ArrayList<String> list = new ArrayList<String>();
            // Preferences hold a count under like and the chosen categories under like0, like1 and
            // so on. For example, like=2 reads like0 and like1, and a missing entry is added as an
            // empty string.
            for (int i = 0; i < sp.getInt("like", 0); i++) {
                list.add(sp.getString("like" + i, ""));
            }
            // Asks for unsold notes (issale false) whose classify is one of the chosen categories,
            // newest first, at most 10, each with its user object included.
            BmobQuery<Note> query = new BmobQuery<Note>();
            query.addWhereEqualTo("issale", false);
            query.order("-createdAt");
            query.addWhereContainedIn("classify", list);
            query.include("user");
            query.setLimit(10);
            query.findObjects(context, new FindListener<Note>() {
                @Override
                public void onSuccess(List<Note> list) {
                    // The view may have been destroyed, and its fields unbound, before the
                    // answer came.
                    if (refresh == null) return;
                    // A non-empty answer shows the section and sizes the list to fit every row. An
                    // empty answer clears the adapter and hides the section, as an error also
                    // does.
                    if (list.size() > 0) {
                        ZhuanZhuanAdapter adapter = new ZhuanZhuanAdapter(context, list);
                        xihuanlist.setAdapter(adapter);
                        changeHeight(list.size(), xihuanlist);
                        adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                            @Override
                            public void ItemClickListener(Note note) {
                                // Opening a note needs a logged-in Bmob user. Otherwise only a
                                // login prompt is shown, and the other note lists below behave the
                                // same way.
                                if (User.getCurrentUser(context, User.class) != null) {
                                    Intent intent = new Intent(activity, NoteActivity.class);
                                    intent.putExtra("note", note);
                                    startActivity(intent);
                                } else {
                                    t(getStr(R.string.login));
                                }
                            }
                        });
                        xihuan.setVisibility(View.VISIBLE);
                    } else {
                        xihuanlist.setAdapter(null);
                        xihuan.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    if (refresh == null) return;
                    xihuan.setVisibility(View.GONE);
                }
            });
        } else {
            //如果用户没有选择过，查最近的3个浏览历史
            User user = UserUtils.getUser(context);
            // The user's three stored history values become the classify filter, so a note must
            // match one of them.
            String[] histories = {user.getHistory1(), user.getHistory2(), user.getHistory3()};
            BmobQuery<Note> query = new BmobQuery<Note>();
            query.addWhereEqualTo("issale", false);
            query.order("-createdAt");
            query.addWhereContainedIn("classify", Arrays.asList(histories));
            query.include("user");
            query.setLimit(10);
            query.findObjects(context, new FindListener<Note>() {
                @Override
                public void onSuccess(List<Note> list) {
                    if (refresh == null) return;
                    if (list.size() > 0) {
                        ZhuanZhuanAdapter adapter = new ZhuanZhuanAdapter(context, list);
                        xihuanlist.setAdapter(adapter);
                        changeHeight(list.size(), xihuanlist);
                        adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                            @Override
                            public void ItemClickListener(Note note) {
                                if (User.getCurrentUser(context, User.class) != null) {
                                    Intent intent = new Intent(activity, NoteActivity.class);
                                    intent.putExtra("note", note);
                                    startActivity(intent);
                                } else {
                                    t(getStr(R.string.login));
                                }
                            }
                        });
                        xihuan.setVisibility(View.VISIBLE);
                    } else {
                        xihuanlist.setAdapter(null);
                        xihuan.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    if (refresh == null) return;
                    xihuan.setVisibility(View.GONE);
                }
            });
        }

        BmobQuery<Content> bmobQuery = new BmobQuery<>();
        // Asks for up to 9999 Content records in one call. A record whose type is 轮播图 feeds the
        // banner, and every other record becomes an exam-material section.
        bmobQuery.setLimit(9999);
        bmobQuery.findObjects(context, new FindListener<Content>() {
            @Override
            public void onSuccess(List<Content> list) {
                if (refresh == null) return;
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        final Content content = list.get(i);
                        // Stored as finals because the more button's listener and the nested query
                        // read them after the loop has moved on.
                        final String id = list.get(i).getObjectId();
                        final String type = list.get(i).getType();
                        // If several records have the banner type, the adapter set for the last
                        // one stays.
                        if (content.getType().equals("轮播图")) {
                            //轮播图
                            i(list.get(i).getPics().size() + "");
                            // Replaces the banner adapter and restarts the one 8000 ms
                            // auto-advance chain.
                            loopView.setAdapter(new LoopAdapter(getChildFragmentManager(), list.get(i).getPics()));
                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(0, 8000);
                        } else {
                            //考试资料
                            View view = LayoutInflater.from(context).inflate(R.layout.zhuye_kaoshi_item, null);
                            RelativeLayout more = (RelativeLayout) view.findViewById(R.id.more);
                            more.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, KaoShiActivity.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("type", type);
                                    startActivity(intent);
                                }
                            });
                            final TextView name = (TextView) view.findViewById(R.id.name);
                            final ListView listView = (ListView) view.findViewById(R.id.list);
                            name.setText(list.get(i).getType());

                            BmobQuery<Note> query = new BmobQuery<Note>();
                            Content c = new Content();
                            c.setObjectId(id);
                            // Finds the notes linked to this Content through its includes
                            // relation. A Content holding only its objectId is enough to build the
                            // pointer.
                            query.addWhereRelatedTo("includes", new BmobPointer(c));
                            query.include("user");
                            query.findObjects(context, new FindListener<Note>() {
                                @Override
                                public void onSuccess(List<Note> list) {
                                    if (refresh == null) return;
                                    // Shows at most three notes. Fewer than four are shown in
                                    // full; otherwise the first three are copied. For example, 7
                                    // notes show notes 0 to 2 and the list is sized for 3 rows,
                                    // and the rest are reached through the more button.
                                    if (list.size() < 4) {
                                        ZhuanZhuanAdapter adapter = new ZhuanZhuanAdapter(context, list);
                                        listView.setAdapter(adapter);
                                        changeHeight(list.size(), listView);
                                        adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                                            @Override
                                            public void ItemClickListener(Note note) {
                                                if (User.getCurrentUser(context, User.class) != null) {
                                                    Intent intent = new Intent(activity, NoteActivity.class);
                                                    intent.putExtra("note", note);
                                                    startActivity(intent);
                                                } else {
                                                    t(getStr(R.string.login));
                                                }
                                            }
                                        });
                                    } else {
                                        List<Note> newlist = new ArrayList<Note>();
                                        for (int j = 0; j < 3; j++) {
                                            newlist.add(list.get(j));
                                        }
                                        ZhuanZhuanAdapter adapter = new ZhuanZhuanAdapter(context, newlist);
                                        listView.setAdapter(adapter);
                                        changeHeight(newlist.size(), listView);
                                        adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                                            @Override
                                            public void ItemClickListener(Note note) {
                                                if (User.getCurrentUser(context, User.class) != null) {
                                                    Intent intent = new Intent(activity, NoteActivity.class);
                                                    intent.putExtra("note", note);
                                                    startActivity(intent);
                                                } else {
                                                    t(getStr(R.string.login));
                                                }
                                            }
                                        });
                                    }
                                    // Reached only on success, so a Content whose query fails has
                                    // no section until the next refresh.
                                    examlist.addView(view);
                                }

                                @Override
                                public void onError(int i, String s) {
                                }
                            });

                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });

        //查询学校
        BmobQuery<School> schoolBmobQuery = new BmobQuery<>();
        // Matches schools whose belong field equals the current user's school value.
        schoolBmobQuery.addWhereEqualTo("belong", UserUtils.getUser(context).getSchool());
        schoolBmobQuery.findObjects(context, new FindListener<School>() {
            @Override
            public void onSuccess(List<School> list) {
                if (refresh == null) return;
                if (list.size() > 0) {
                    schoollist.setVisibility(View.VISIBLE);
                    for (int i = 0; i < list.size(); i++) {
                        View view = LayoutInflater.from(context).inflate(R.layout.zhuye_xiaoyuan_item, null);
                        ImageView pic = (ImageView) view.findViewById(R.id.pic);
                        TextView name = (TextView) view.findViewById(R.id.name);
                        TextView introduce = (TextView) view.findViewById(R.id.introduce);
                        name.setText(list.get(i).getName());
                        introduce.setText(list.get(i).getIntroduce());
                        // Loads the URL of the school's first picture into the row's image.
                        showImg(list.get(i).getPic().get(0).getFileUrl(context), pic);
                        schoollist.addView(view);
                    }
                } else {
                    schoollist.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });

        // Runs right after the queries are sent, so the spinner stops before their answers arrive.
        refresh.setRefreshing(false);
    }

    @OnClick({R.id.zxing, R.id.searchview, R.id.qiandao, R.id.menu_qiandao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zxing:
                // Without camera permission, this asks for it with request code 5, and
                // onRequestPermissionsResult then opens the scanner. With permission, it starts
                // the scanner under request code 100, which onActivityResult reads.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 5);
                } else {
                    Intent intent1 = new Intent(activity, CameraActivity.class);
                    startActivityForResult(intent1, 100);
                }
                break;
            case R.id.searchview:
                Intent intent = new Intent(activity, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.qiandao:
                // The dialog stays up until the server-time reply or the profile update ends, and
                // every branch below dismisses it.
                final ProgressDialog dialog = showProgress(getStr(R.string.get_ing));
                // Uses server time rather than the device clock, both for the comparison and for
                // the stored lasttime. Both values are in seconds, hence the * 1000 to get Date
                // milliseconds.
                Bmob.getServerTime(context, new GetServerTimeListener() {
                    @Override
                    public void onSuccess(long l) {
                        final long lasttime = UserUtils.getUser(context).getLasttime();
                        y = new SimpleDateFormat("yyyy");
                        m = new SimpleDateFormat("MM");
                        d = new SimpleDateFormat("dd");
                        i("last" + y.format(new Date(lasttime * 1000)) + m.format(new Date(lasttime * 1000)) + d.format(new Date(lasttime * 1000)));
                        i(y.format(new Date(l * 1000)) + m.format(new Date(l * 1000)) + d.format(new Date(l * 1000)));

                        //跨年或跨月后月、日的数字会变小，需先比较更大的单位
                        boolean newYear = Integer.valueOf(y.format(new Date(l * 1000))) > Integer.valueOf(y.format(new Date(lasttime * 1000)));
                        boolean newMonth = newYear || Integer.valueOf(m.format(new Date(l * 1000))) > Integer.valueOf(m.format(new Date(lasttime * 1000)));
                        // Sign-in is allowed only for a later calendar day. For example, if the
                        // last sign-in was on day 31 of month 12 and now is day 1 of month 1 of
                        // the next year, newYear is true and the month and day tests are skipped.
                        // The same year, month and day fails the strict day test.
                        if (Integer.valueOf(y.format(new Date(l * 1000))) >= Integer.valueOf(y.format(new Date(lasttime * 1000)))) {
                            if (newYear || Integer.valueOf(m.format(new Date(l * 1000))) >= Integer.valueOf(m.format(new Date(lasttime * 1000)))) {
                                if (newMonth || Integer.valueOf(d.format(new Date(l * 1000))) > Integer.valueOf(d.format(new Date(lasttime * 1000)))) {
                                    // A User holding only the objectId is enough to address the
                                    // record. increment adds one to jifen and to jingyan on the
                                    // server, and lasttime becomes the server time just read.
                                    User user = new User();
                                    user.setObjectId(UserUtils.getMyID(context));
                                    user.increment("jifen");
                                    user.increment("jingyan");
                                    user.setLasttime(l);
                                    user.update(context, new UpdateListener() {
                                        @Override
                                        public void onSuccess() {
                                            dialog.dismiss();
                                            // Shows the overlay, then fades viewplus out while
                                            // moving it 200 px up over 2000 ms. The listener hides
                                            // the overlay when the set ends.
                                            qiandaoview.setVisibility(View.VISIBLE);
                                            AnimationSet animationSet = new AnimationSet(true);
                                            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                                            alphaAnimation.setDuration(2000);
                                            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -200);
                                            translateAnimation.setDuration(2000);
                                            animationSet.addAnimation(alphaAnimation);
                                            animationSet.addAnimation(translateAnimation);
                                            animationSet.setAnimationListener(new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation animation) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                    qiandaoview.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {

                                                }
                                            });
                                            viewplus.startAnimation(animationSet);
                                        }

                                        @Override
                                        public void onFailure(int i, String s) {
                                            t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    // The logged labels 1, 2 and 3 tell which test refused the
                                    // sign-in: day, month or year.
                                    i("1");
                                    t("您今天已经签过到了");
                                    dialog.dismiss();
                                }
                            } else {
                                i("2");
                                t("您今天已经签过到了");
                                dialog.dismiss();
                            }
                        } else {
                            i("3");
                            t("您今天已经签过到了");
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        dialog.dismiss();
                        t(getStr(R.string.error) + s);
                    }
                });
                break;
            case R.id.menu_qiandao:
                Intent intent1 = new Intent();
                intent1.setClass(activity, CreditActivity.class);
                intent1.putExtra("navColor", "#1abc9c");//自定义标题栏颜色
                intent1.putExtra("titleColor", "#ffffff");//自定义标题颜色
                // The page URL is built by DuiBaTools, and the extras above set the colors of the
                // page's bar and title.
                String url = DuiBaTools.buildLoginRequest(context);
                intent1.putExtra("url", url);
                startActivity(intent1);
                // Assigned through the class name, so one listener is shared by every
                // CreditActivity. It is set after startActivity. Only onLocalRefresh does
                // anything, and it only logs the URL.
                CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
                    @Override
                    public void onShareClick(WebView view, String title, String thumbnail, String link, String content) {
                        //分享按钮点击事件
                    }

                    @Override
                    public void onLoginClick(WebView view, String url) {
                        //登录授权点击事件
                    }

                    @Override
                    public void onCopyCode(WebView view, String code) {
                        //兑换页点击事件
                    }

                    @Override
                    public void onLocalRefresh(WebView mWebView, String url) {
                        i(url);
                        //本地刷新用户积分
                    }
                };
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound fields to null, which the refresh == null checks in pending query
        // callbacks detect.
        ButterKnife.unbind(this);
        // Stops the banner's auto-advance chain; the next getData starts it again.
        handler.removeMessages(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100://二维码
                // The scanner's result extra is taken as an ISBN and appended to the book API URL.
                // The request runs on LoadParseBookThread because Android forbids network calls on
                // the main thread, and handler1 closes the dialog and opens the book.
                if (resultCode == activity.RESULT_OK) {
                    // Stored in the field so that handler1 can dismiss it when the lookup thread
                    // reports back.
                    dialog = showProgress("正在获取图书信息");
                    String url = "https://api.douban.com/v2/book/isbn/"
                            + data.getExtras().getString("result");
                    new LoadParseBookThread(url).start();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 5:
                // grantResults[0] is the camera permission, the only one asked for with code 5.
                // Permission is checked again before the scanner starts.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(activity, CameraActivity.class);
                        startActivityForResult(intent, 100);
                    }
                } else {
                    t(getStr(R.string.camera_error));
                }
                break;
        }
    }

    /**
     * Set in onActivityResult before the lookup thread starts and dismissed in handler1. The
     * sign-in flow uses its own local dialog instead.
     */
    ProgressDialog dialog;
    /**
     * Bound to the looper of the thread that constructs the fragment, so handleMessage runs there
     * and may touch views and start activities. msg.obj is null when parsing threw, which shows
     * the not-found message.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Book book = (Book) msg.obj;
            dialog.dismiss();
            if (book == null) {
                t("很抱歉，没有找到书的信息");
            } else {
                Intent intent = new Intent(activity, IsbnActivity.class);
                intent.putExtra("book", book);
                startActivity(intent);
            }
        }
    };

    /**
     * Fixes the list height at 100 dp per row, converted to pixels, so a list of 3 rows gets 300
     * dp. This makes the list show all its rows inside the scroll view without scrolling on its
     * own.
     */
    private void changeHeight(int c, ListView listView) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = ScreenTools.dip2px(context, c * 100);
        listView.setLayoutParams(params);
    }

    /**
     * Fetches the URL and parses the reply off the main thread, then sends exactly one message to
     * handler1 per run. A parse exception leaves msg.obj null.
     */
    private class LoadParseBookThread extends Thread {
        private String url;

        public LoadParseBookThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            Message msg = Message.obtain();
            String result = BookUtils.getHttpRequest(url);
            try {
                msg.obj = new BookUtils().parseBookInfo(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler1.sendMessage(msg);
        }
    }

    //轮播图的适配器
    class LoopAdapter extends FragmentPagerAdapter {
        ArrayList<String> urls = new ArrayList<>();

        public LoopAdapter(FragmentManager fm, List<BmobFile> pics) {
            super(fm);
            for (int i = 0; i < pics.size(); i++) {
                // Turns each BmobFile into its URL up front, so getItem works only with strings.
                this.urls.add(pics.get(i).getFileUrl(context));
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Wraps any position, negative ones included, into 0 to size-1. With 3 URLs, 4 maps to
            // 1, and -1 maps to (-1 % 3 + 3) % 3 = 2.
            int newposition = (position % this.urls.size() + urls.size()) % urls.size();
            LunBo fragment = new LunBo(this.urls.get(newposition));
            return fragment;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        /**
         * Pages are found again by this id, so a new set of pictures gets new pages.
         */
        @Override
        public long getItemId(int position) {
            // The list's hash fills the upper 32 bits and the position the lower ones. For
            // example, hash 5 at position 2 gives 5·2^32 + 2.
            return ((long) urls.hashCode() << 32) + position;
        }
    }

    //菜单的适配器
    class MenuAdapter extends FragmentPagerAdapter {

        public MenuAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Both fragments are created on each call, but only one is returned.
            // FragmentPagerAdapter calls getItem only when it holds no fragment for that position
            // yet.
            BaseFragment fragment1 = new Zhuye_menu();
            Zhuye_menu2 fragment2 = new Zhuye_menu2();
            return position == 0 ? fragment1 : fragment2;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, to match the two indicator points handled in onPageSelected.
            return 2;
        }
    }
}
