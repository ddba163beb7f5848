package com.simple.eshutao.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bmob.newim.BmobIM;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.GetListener;

import com.simple.eshutao.R;
import com.simple.eshutao.adapter.SysMsgAdapter;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.evevt.RefreshEvent;
import com.simple.eshutao.tools.BmobCode;
import com.simple.eshutao.tools.DatabaseHelper;
import com.simple.eshutao.widget.MySwipRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows system messages stored on the device, newest first, and opens whatever object each message
 * points to.
 */
public class SystemMsgActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.refresh)
    MySwipRefreshLayout refresh;
    ArrayList<HashMap<String,String>> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_msg_layout);
    }
    @Override
    protected void initView() {
        refresh.setSmartListener(new MySwipRefreshLayout.SmartListener() {
            @Override
            public void onReFresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // All messages load at once, so load-more only stops its indicator.
                refresh.setLoadMore(false);
            }
        });
    }

    /**
     * Rebuilds the list from the local store. The "push" preference holds how many messages exist,
     * numbered 1 to push.
     */
    private void getData() {
        list=new ArrayList<>();
        // Reading is local and synchronous, so the spinner can stop right away.
        refresh.setRefreshing(false);
        DatabaseHelper helper=new DatabaseHelper(context);
        SharedPreferences sharedPreferences=context.getSharedPreferences("push",MODE_PRIVATE);
        int push=sharedPreferences.getInt("push",0);
        // When push is 0, no adapter is set and the list keeps whatever it already showed.
        if(sharedPreferences.getInt("push",0)!=0) {
            // Walks the ids downward so the newest comes first: push=3 reads 3, then 2, then 1.
            for (int i = push; i > 0; i--) {
                list.add(helper.getMap(i));
            }
            final SysMsgAdapter adapter=new SysMsgAdapter(context,list);
            listview.setAdapter(adapter);
            adapter.setOnItemClickListener(new SysMsgAdapter.OnItemClickListener() {
                @Override
                public void ItemClickListener(HashMap<String, String> map) {
                    // Shown before branching. Every branch dismisses it, including the last one,
                    // which needs no fetch.
                    final ProgressDialog dialog=showProgress("加载中");
                    // The type is matched against localized string resources, so a stored message
                    // must carry the same text as the current sys2 to sys5. For sys2, sys4 and
                    // sys5, "uri" holds a Note objectId. Otherwise it holds a User objectId.
                    if(map.get("type").equals(getStr(R.string.sys2))) {
                        BmobQuery<Note> query = new BmobQuery<>();
                        query.include("user");
                        // include("user") returns the author with the note, so NoteActivity
                        // receives it filled in.
                        query.getObject(context, map.get("uri"), new GetListener<Note>() {
                            @Override
                            public void onSuccess(Note note) {
                                Intent intent = new Intent(activity, NoteActivity.class);
                                intent.putExtra("note", note);
                                startActivity(intent);
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                dialog.dismiss();
                                t(getStr(R.string.error)+ BmobCode.getErrorText(i,s));
                            }
                        });
                    }else if(map.get("type").equals(getStr(R.string.sys3))) {
                        BmobQuery<User> query = new BmobQuery<>();
                        query.getObject(context, map.get("uri"), new GetListener<User>() {
                            @Override
                            public void onSuccess(User user) {
                                showCard(user,activity);
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                dialog.dismiss();
                                t(getStr(R.string.error)+BmobCode.getErrorText(i,s));
                            }
                        });
                    }else if(map.get("type").equals(getStr(R.string.sys4))){
                        BmobQuery<Note> query = new BmobQuery<>();
                        query.include("user");
                        query.getObject(context, map.get("uri"), new GetListener<Note>() {
                            @Override
                            public void onSuccess(Note note) {
                                Intent intent = new Intent(activity, NoteActivity.class);
                                intent.putExtra("note", note);
                                startActivity(intent);
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                dialog.dismiss();
                                t(getStr(R.string.error)+BmobCode.getErrorText(i,s));
                            }
                        });
                    }else if(map.get("type").equals(getStr(R.string.sys5))){
                        BmobQuery<Note> query = new BmobQuery<>();
                        query.include("user");
                        query.getObject(context, map.get("uri"), new GetListener<Note>() {
                            @Override
                            public void onSuccess(Note note) {
                                Intent intent = new Intent(activity, NoteActivity.class);
                                intent.putExtra("note", note);
                                startActivity(intent);
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                dialog.dismiss();
                                t(getStr(R.string.error)+BmobCode.getErrorText(i,s));
                            }
                        });
                    }else{//进入评价界面
                        User user=new User();
                        // Only the objectId is set. The user is passed on without being fetched.
                        user.setObjectId(map.get("uri"));
                        Intent intent=new Intent(activity,PingJiaActivity.class);
                        intent.putExtra("user",user);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    @OnClick(R.id.back)
    public void onClick() {
        EventBus.getDefault().post(new RefreshEvent());
        finish();
        clearMsg();

    }
    /**
     * Repeats the reset and the event, so every way of leaving clears the unread count, not only
     * the back button.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearMsg();
        EventBus.getDefault().post(new RefreshEvent());
    }
    /**
     * Zeros the stored system-message unread count. Then it recomputes MainActivity's badge from
     * that count and the IM unread count.
     */
    private void clearMsg() {
        SharedPreferences preferences=context.getSharedPreferences("push",MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putInt("unread",0);
        // commit writes synchronously, so the reads below already see 0.
        editor.commit();

        // The badge shows IM unread plus stored unread. With the stored count just zeroed, 3 IM
        // messages show "3".
        if (BmobIM.getInstance().getAllUnReadCount()>0) {
            MainActivity.unread.setVisibility(View.VISIBLE);
            MainActivity.unread.setText("" + (BmobIM.getInstance().getAllUnReadCount() + context.getSharedPreferences("push", Context.MODE_PRIVATE).getInt("unread", 0)));
        }
        else {
            // With no IM unread, the badge is hidden only when the stored count is also 0.
            if (context.getSharedPreferences("push", Context.MODE_PRIVATE).getInt("unread", 0)!=0) {
                MainActivity.unread.setVisibility(View.VISIBLE);
                MainActivity.unread.setText("" + context.getSharedPreferences("push", Context.MODE_PRIVATE).getInt("unread", 0));
            }else{
                MainActivity.unread.setVisibility(View.GONE);
            }
        }

    }
}
