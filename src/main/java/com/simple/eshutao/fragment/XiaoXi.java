/*
 * Shows the messages tab: a header row for push-delivered system messages above the IM
 * conversation list, with pull-to-refresh, a long-press menu for each conversation and a
 * connection bar with a retry button. getData rebuilds the header and the list. It runs from
 * initView, pull-to-refresh, the application refresh callback, incoming IM messages, a
 * RefreshEvent, a successful reconnect and each long-press action. It reads the "push"
 * SharedPreferences for the header, reloads conversations from BmobIM, moves pinned ones to the
 * front and installs a new adapter. resetIM recomputes MainActivity's unread badge from the IM
 * count plus the stored push count.
 */
package com.simple.eshutao.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bmob.newim.BmobIM;
import cn.bmob.newim.bean.BmobIMConversation;
import cn.bmob.newim.bean.BmobIMUserInfo;
import cn.bmob.newim.event.MessageEvent;
import cn.bmob.newim.listener.ConnectListener;
import cn.bmob.newim.listener.ConversationListener;
import cn.bmob.newim.listener.MessageListHandler;
import cn.bmob.newim.listener.MessageListener;
import cn.bmob.v3.exception.BmobException;

import com.simple.eshutao.R;
import com.simple.eshutao.activity.ChatActivity;
import com.simple.eshutao.activity.MainActivity;
import com.simple.eshutao.activity.SystemMsgActivity;
import com.simple.eshutao.adapter.XiaoXiAdapter;
import com.simple.eshutao.application.MyApplacation;
import com.simple.eshutao.base.BaseFragment;
import com.simple.eshutao.evevt.ErrorEvent;
import com.simple.eshutao.evevt.RefreshEvent;
import com.simple.eshutao.tools.BmobCode;
import com.simple.eshutao.tools.DatabaseHelper;
import com.simple.eshutao.tools.UserUtils;
import com.simple.eshutao.widget.MySwipRefreshLayout;
import com.simple.eshutao.widget.SwipeRefreshLoadLayout;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class XiaoXi extends BaseFragment implements MessageListHandler {

    @Bind(R.id.linearLayout)
    RelativeLayout linearLayout;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.refresh)
    MySwipRefreshLayout refresh;
    @Bind(R.id.conectedtext)
    TextView conectedtext;
    @Bind(R.id.reconncted)
    Button reconncted;
    @Bind(R.id.progress)
    ProgressBar progress;

    // 系统消息条目
    TextView htime, htext, hunread;
    LinearLayout hview;
    /**
     * The header is inflated once in onCreateView; getData looks up htext, htime, hunread and
     * hview inside it on every call, so it must be set before initView runs.
     */
    View header;

    /**
     * Replaced by a new XiaoXiAdapter each time getData gets a non-null conversation list.
     */
    XiaoXiAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xiaoxi_layout, container, false);

        // Binding must come first, because listview, refresh and the status views are used just
        // below and in initView.
        ButterKnife.bind(this, view);

        header = LayoutInflater.from(context).inflate(R.layout.xiaoxi_header, null);
        // The header is added before initView, so it is already in the list when getData sets the
        // first adapter.
        listview.addHeaderView(header);
        initView();
        return view;
    }

    protected void initView() {
        // 下拉刷新
        refresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // A pull runs a full reload; getData ends by calling setRefreshing(false), which stops the
        // spinner.
        refresh.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // Load-more is switched off as soon as it triggers, so the list shows only what
        // loadAllConversation returns.
        refresh.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                refresh.setLoadMore(false);
            }
        });

        // 刷新
        MyApplacation applacation = ((MyApplacation) getActivity().getApplication());
        // Lets the application ask this fragment to rebuild its list; each initView call registers
        // a fresh listener.
        applacation.setReFreshMessageListener(new MyApplacation.ReFreshMessageListener() {
            @Override
            public void ReFreshMessage() {
                getData();
            }
        });

        getData();
    }

    private void getData() {
        // 初始化系统条目
        htext = (TextView) header.findViewById(R.id.text);
        htime = (TextView) header.findViewById(R.id.time);
        hunread = (TextView) header.findViewById(R.id.unread);
        hview = (LinearLayout) header.findViewById(R.id.baseview);

        DatabaseHelper helper = new DatabaseHelper(context);
        SharedPreferences preferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        // A nonzero "push" value is used as the key for helper.getMap, whose "type" and "time"
        // entries fill the header; 0, also the default when the key is absent, shows "暂无消息" with
        // an empty time instead.
        if(preferences.getInt("push",0)!=0) {
            i(""+preferences.getInt("push",0));
            HashMap<String, String> map = helper.getMap(preferences.getInt("push", 0));
            htext.setText(map.get("type"));
            htime.setText(map.get("time"));
        } else {
            htime.setText("");
            htext.setText("暂无消息");
        }
        //未读数
        if(preferences.getInt("unread",0)!=0) {
            // The header badge shows only the stored push unread count, e.g. 2 shows "2"; 0 hides
            // the badge instead of showing zero.
            hunread.setVisibility(View.VISIBLE);
            hunread.setText(""+preferences.getInt("unread",0));
        } else {
            hunread.setVisibility(View.GONE);
        }
        // Tapping the header row opens SystemMsgActivity; the listener is set again on every
        // reload.
        hview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity,SystemMsgActivity.class));
            }
        });

        // Conversations come from BmobIM; a non-null result also puts the status bar into its
        // connected state, while null removes the adapter.
        List<BmobIMConversation> list = BmobIM.getInstance().loadAllConversation();
        if (list != null) {
            progress.setVisibility(View.GONE);
            conectedtext.setText("消息");
            reconncted.setVisibility(View.GONE);

            // 屏蔽自己
            for (int i = 0; i < list.size(); i++) {
                // Removes an entry whose conversation id equals the current user's id, so the user
                // is not listed as their own contact.
                if (list.get(i).getConversationId().equals(UserUtils.getMyID(context))) {
                    list.remove(i);
                }
            }
            // 置顶的会话移到最前
            int top = 0;
            // Each pinned entry is inserted at index top, and its old copy, now shifted to i + 1,
            // is removed. E.g. [A, B, C*]: adding at 0 gives [C, A, B, C], and removing index 3
            // gives [C, A, B]. Pinned entries keep their relative order, and so do the rest.
            for (int i = 0; i < list.size(); i++) {
                try {
                    if (list.get(i).getIsTop()) {
                        list.add(top++, list.get(i));
                        list.remove(i + 1);
                    }
                } catch (Exception e) {
                    // If reading the pinned flag throws, that entry stays where it is and the loop
                    // goes on.
                    e.printStackTrace();
                }
            }

            adapter = new XiaoXiAdapter(context, list);
            listview.setAdapter(adapter);
            adapter.setOnViewClickListener(new XiaoXiAdapter.OnViewClickListener() {
                @Override
                public void OnViewClick(BmobIMUserInfo info) {
                    //启动一个会话，传入用户信息
                    BmobIM.getInstance().startPrivateConversation(info, new ConversationListener() {
                        @Override
                        public void done(BmobIMConversation bmobIMConversation, BmobException e) {
                            // On success the conversation from startPrivateConversation goes to
                            // ChatActivity under the extra "c"; on failure BmobCode.getErrorText
                            // turns the error code and message into readable text.
                            if (e == null) {
                                //在此跳转到聊天页面
                                Intent intent = new Intent(context, ChatActivity.class);
                                intent.putExtra("c", bmobIMConversation);
                                startActivity(intent);
                            } else {
                                t(getStr(R.string.error) + BmobCode.getErrorText(e.getErrorCode(), e.getMessage()));
                            }
                        }
                    });
                }

                @Override
                public void OnViewLongClick(final BmobIMConversation conversation) {
                    // The option order is fixed: index 0 toggles pinning, 1 deletes the
                    // conversation and 2 clears its history. Only the first label changes, to
                    // "取消置顶" when the conversation is already pinned; if the flag can't be read,
                    // the unpinned labels are used.
                    String[] strings;
                    try {
                        if (!conversation.getIsTop()) {
                            strings = new String[]{"置顶", "删除会话", "删除聊天记录"};
                        } else {
                            strings = new String[]{"取消置顶", "删除会话", "删除聊天记录"};
                        }
                    } catch (Exception e) {
                        strings = new String[]{"置顶", "删除会话", "删除聊天记录"};
                    }
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setItems(strings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            switch (i) {
                                case 0:
                                    // 切换会话置顶
                                    try {
                                        // When the current flag can't be read, the toggle pins the
                                        // conversation, matching the "置顶" label shown in that
                                        // case. update() runs before getData, which reloads and
                                        // moves pinned conversations to the front.
                                        conversation.setIsTop(!conversation.getIsTop());
                                    } catch (Exception e) {
                                        conversation.setIsTop(true);
                                    }
                                    conversation.update();
                                    getData();
                                    break;
                                case 1:
                                    // 删除会话
                                    BmobIM.getInstance().deleteConversation(conversation);
                                    // The success text and the reload follow the delete call at
                                    // once, with no completion callback, unlike clearing history
                                    // below.
                                    t(getStr(R.string.delete_success));
                                    getData();
                                    break;
                                case 2:
                                    // 删除聊天记录
                                    conversation.clearMessage(true, new MessageListener() {
                                        @Override
                                        public void done(BmobException e) {
                                            // The list reloads only after a successful clear; on
                                            // error it stays as it is and the readable error text
                                            // is reported.
                                            if (e == null) {
                                                getData();
                                                t(getStr(R.string.delete_success));
                                            } else {
                                                t(getStr(R.string.error) + BmobCode.getErrorText(e.getErrorCode(), e.getMessage()));
                                            }
                                        }
                                    });
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            // With no conversation list the adapter is removed, so no stale entries stay on
            // screen.
            listview.setAdapter(null);
        }
        // Runs on both branches, so the pull-to-refresh spinner stops whichever way the reload
        // went.
        refresh.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields through XiaoXi$$ViewBinder.unbind once the view is torn down.
        ButterKnife.unbind(this);
    }

    @Override
    public void onMessageReceive(List<MessageEvent> list) {
        //当接收到服务器发来的消息时，此方法被调用
        getData();
        resetIM();
    }

    /**
     * Registering in onResume means onMessageReceive can fire only after the fragment has resumed
     * at least once.
     */
    @Override
    public void onResume() {
        //注册本实例为消息列表处理器
        BmobIM.getInstance().addMessageListHandler(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus delivers RefreshEvent and ErrorEvent only between onStart and onStop, a window
        // in which the bound views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        progress.setVisibility(View.GONE);
        conectedtext.setText("消息");
        reconncted.setVisibility(View.GONE);
        // 刷新会话页面
        getData();
        // 重置未读数
        resetIM();
    }

    @Subscribe
    public void onEventMainThread(ErrorEvent event) {
        progress.setVisibility(View.GONE);
        conectedtext.setText("连接失败");
        reconncted.setVisibility(View.VISIBLE);
        reconncted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新连接
                progress.setVisibility(View.VISIBLE);
                conectedtext.setText("正在连接");
                reconncted.setVisibility(View.GONE);

                // Reconnects with the current user's id. Success restores the connected state and
                // reloads; failure shows the retry button again, with the listener set above still
                // attached.
                BmobIM.connect(UserUtils.getMyID(context), new ConnectListener() {
                    @Override
                    public void done(String s, BmobException e) {
                        if (e == null) {
                            progress.setVisibility(View.GONE);
                            conectedtext.setText("消息");
                            reconncted.setVisibility(View.GONE);
                            // 刷新会话页面
                            getData();
                            resetIM();
                        } else {
                            progress.setVisibility(View.GONE);
                            conectedtext.setText("连接失败");
                            reconncted.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * The badge total is the IM unread count plus the stored push unread count, e.g. 3 IM and 2
     * push show "5". With no IM unread it shows the push count alone, e.g. "2", and with both at 0
     * it is hidden.
     */
    private void resetIM() {
        if (BmobIM.getInstance().getAllUnReadCount() > 0) {
            //大于0，显示未读消息数量
            MainActivity.unread.setVisibility(View.VISIBLE);
            MainActivity.unread.setText("" + (BmobIM.getInstance().getAllUnReadCount() + context.getSharedPreferences("push", Context.MODE_PRIVATE).getInt("unread", 0)));
        } else if (context.getSharedPreferences("push", Context.MODE_PRIVATE).getInt("unread", 0) != 0) {
            MainActivity.unread.setVisibility(View.VISIBLE);
            MainActivity.unread.setText("" + context.getSharedPreferences("push", Context.MODE_PRIVATE).getInt("unread", 0));
        } else {
            //隐藏
            MainActivity.unread.setVisibility(View.GONE);
        }
    }
}
