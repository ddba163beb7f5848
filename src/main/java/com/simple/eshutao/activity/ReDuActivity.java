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
import com.simple.eshutao.widget.MySwipRefreshLayout;

import java.util.List;

/**
 * Lists notes not marked for sale, twenty per page, with pull-to-refresh for the first page and
 * load-more for the pages after it.
 */
public class ReDuActivity extends BaseActivity {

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
     * Counts pages already shown, including the first, so it starts at 1 and is reset to 1 on
     * refresh.
     */
    int load=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_du_layout);
    }

    @Override
    protected void initView() {
        refresh.setSmartListener(new MySwipRefreshLayout.SmartListener() {
            @Override
            public void onReFresh() {
                // Reset paging before reloading so the next load-more again skips exactly the
                // first page.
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
     * Appends the next page to notes in place, so notes and adapter must already have been set by
     * getData; before that, the page is dropped.
     */
    private void getMore() {
        final BmobQuery<Note> query=new BmobQuery<>();
        query.order("-createdAt");
        query.addWhereEqualTo("issale",false);
        query.setLimit(20);
        // With load=1 this skips 20 rows and fetches rows 21 to 40; after that, load=2 skips 40.
        query.setSkip(load*20);
        query.include("user");
        query.order("-like");
        query.findObjects(context, new FindListener<Note>() {
            @Override
            public void onSuccess(List<Note> list) {
                // An empty page leaves load unchanged, so the next load-more asks for the same
                // offset. Until getData has shown a first page there is no list to append to.
                if (list.size()>0 && adapter!=null){
                    for(int i=0;i<list.size();i++){
                        notes.add(list.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    // Advance only after rows arrived, so skip stays matched to what the list
                    // holds.
                    load++;
                    adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(Note note) {
                            // Opening a note needs a signed-in user; otherwise a login prompt is
                            // shown.
                            if(User.getCurrentUser(context,User.class)!=null) {
                                Intent intent = new Intent(activity, NoteActivity.class);
                                intent.putExtra("note", note);
                                startActivity(intent);
                            }else {
                                t(getStr(R.string.login));
                            }
                        }
                    });
                }
                // The load-more indicator is cleared on every outcome, including an empty page.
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
     * Loads the first twenty rows and replaces both the list and the adapter.
     */
    private void getData() {
        final BmobQuery<Note> query=new BmobQuery<>();
        query.order("-createdAt");
        query.order("-like");
        query.addWhereEqualTo("issale",false);
        query.setLimit(20);
        query.include("user");
        query.findObjects(context, new FindListener<Note>() {
            @Override
            public void onSuccess(List<Note> list) {
                if (list.size()>0){
                    emptyview.setVisibility(View.GONE);
                    // The adapter holds this same list, so getMore's appends show up after
                    // notifyDataSetChanged.
                    notes =list;
                    adapter=new ZhuanZhuanAdapter(context, notes);
                    listview.setAdapter(adapter);
                    adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(Note note) {
                            if(User.getCurrentUser(context,User.class)!=null) {
                                Intent intent = new Intent(activity, NoteActivity.class);
                                intent.putExtra("note", note);
                                startActivity(intent);
                            }else {
                                t(getStr(R.string.login));
                            }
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
