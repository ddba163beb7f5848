package com.simple.eshutao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.simple.eshutao.R;
import com.simple.eshutao.adapter.ZhuanZhuanAdapter;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.tools.BmobCode;
import com.simple.eshutao.tools.UserUtils;
import com.simple.eshutao.widget.MySwipRefreshLayout;

import java.util.List;

/**
 * Lists notes not for sale whose authors share the current user's school, twenty per page.
 */
public class TongXiaoActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.refresh)
    MySwipRefreshLayout refresh;
    @Bind(R.id.emptyview)
    TextView emptyview;
    ZhuanZhuanAdapter adapter;

    List<Note> notes;
    /**
     * Counts pages already shown, including the first, and is reset to 1 on refresh.
     */
    int load=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tong_xiao_layout);
    }
    @Override
    protected void initView() {
        refresh.setSmartListener(new MySwipRefreshLayout.SmartListener() {
            @Override
            public void onReFresh() {
                load=1;
                getData();
            }

            @Override
            public void onLoadMore() {
                getMore();

            }
        });
    }

    /**
     * Appends the next page in place, so notes and adapter must already exist from getData.
     */
    private void getMore() {
        BmobQuery<User> innerQuery = new BmobQuery<User>();
        // Needs a current user from UserUtils; that user's school selects the authors.
        innerQuery.addWhereEqualTo("school", UserUtils.getUser(context).getSchool());
        BmobQuery<Note> query1 = new BmobQuery<Note>();
        query1.order("-createdAt");
        query1.addWhereEqualTo("issale",false);
        query1.setLimit(20);
        // With load=1 this skips 20 and fetches rows 21 to 40; load=2 skips 40.
        query1.setSkip(load*20);
        query1.include("user");
        // Keeps only notes whose "user" pointer matches a _User row that passes innerQuery, which
        // means the same school.
        query1.addWhereMatchesQuery("user", "_User", innerQuery);
        query1.findObjects(context, new FindListener<Note>() {
            @Override
            public void onSuccess(List<Note> list) {
                // An empty page leaves load unchanged, so the next load-more repeats the same
                // offset.
                if (list.size()>0){
                    for(int i=0;i<list.size();i++){
                        notes.add(list.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    load++;
                    adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(Note note) {
                            // Unlike ReDuActivity, opening a note here involves no login check.
                            Intent intent = new Intent(activity, NoteActivity.class);
                            intent.putExtra("note", note);
                            startActivity(intent);
                        }
                    });
                }
                // Cleared on every outcome, including an empty page.
                refresh.setLoadMore(false);
            }

            @Override
            public void onError(int i, String s) {
                t(getStr(R.string.error)+ BmobCode.getErrorText(i,s));
                refresh.setLoadMore(false);
            }
        });
    }

    /**
     * Loads the first twenty matching rows and replaces both the list and the adapter.
     */
    private void getData() {
        BmobQuery<User> innerQuery = new BmobQuery<User>();
        innerQuery.addWhereEqualTo("school", UserUtils.getUser(context).getSchool());
        BmobQuery<Note> query1 = new BmobQuery<Note>();
        query1.order("-createdAt");
        query1.addWhereEqualTo("issale",false);
        query1.setLimit(20);
        query1.include("user");
        query1.addWhereMatchesQuery("user", "_User", innerQuery);
        query1.findObjects(context, new FindListener<Note>() {
            @Override
            public void onSuccess(List<Note> list) {
                if (list.size()>0){
                    emptyview.setVisibility(View.GONE);
                    // The adapter shares this list, so getMore's appends appear after
                    // notifyDataSetChanged.
                    notes =list;
                    adapter=new ZhuanZhuanAdapter(context, notes);
                    listview.setAdapter(adapter);
                    adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(Note note) {
                            Intent intent = new Intent(activity, NoteActivity.class);
                            intent.putExtra("note", note);
                            startActivity(intent);
                        }
                    });
                }else {
                    emptyview.setVisibility(View.VISIBLE);
                    // Detaching the adapter keeps stale rows from showing behind the empty view.
                    listview.setAdapter(null);
                }
                refresh.setRefreshing(false);
            }

            @Override
            public void onError(int i, String s) {
                t(getStr(R.string.error)+ BmobCode.getErrorText(i,s));
                refresh.setRefreshing(false);
            }
        });
    }

    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }
}
