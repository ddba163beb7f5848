/*
 * Shows a paged list of Note objects that belong to a Content's "includes" relation, with the
 * Content's objectId and a title passed in as intent extras. initView hooks up the refresh layout.
 * Pull-to-refresh runs getData, which replaces the list and adapter with the first 20 notes.
 * Load-more runs getMore, which appends the next 20 to that same list. Tapping a note opens
 * NoteActivity only if a user is logged in; otherwise it shows a login prompt.
 */
package com.simple.eshutao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.listener.FindListener;

import com.simple.eshutao.R;
import com.simple.eshutao.adapter.ZhuanZhuanAdapter;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.beans.Content;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.tools.BmobCode;
import com.simple.eshutao.widget.MySwipRefreshLayout;

import java.util.List;

public class KaoShiActivity extends BaseActivity {
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.refresh)
    MySwipRefreshLayout refresh;
    /**
     * Header text, read from the "type" extra.
     */
    String title;
    /**
     * objectId of the Content whose "includes" relation is queried.
     */
    String id;
    /**
     * Number of 20-note pages shown so far, and the multiplier for the next skip. After getData it
     * is 1, so getMore skips 20 and fetches notes 20 to 39; on success it becomes 2, and the next
     * skip is 40.
     */
    int load=1;
    ZhuanZhuanAdapter adapter;
    /**
     * Set by getData and appended to by getMore, so getMore needs a successful getData first.
     */
    List<Note> notes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kao_shi_layout);
    }
    @Override
    protected void initView() {
        title=getIntent().getStringExtra("type");
        id=getIntent().getStringExtra("id");
        name.setText(title);
        refresh.setSmartListener(new MySwipRefreshLayout.SmartListener() {
            @Override
            public void onReFresh() {
                // getData loads only the first page, so the page count goes back to 1 to keep
                // later skips aligned.
                load=1;
                getData();
            }

            @Override
            public void onLoadMore() {
                getMore();
            }
        });
    }

    private void getMore() {
        final BmobQuery<Note> query=new BmobQuery<>();
        Content content=new Content();
        content.setObjectId(id);
        // Only the objectId is needed for the pointer, so a bare Content with just its id stands
        // in for the parent object.
        query.addWhereRelatedTo("includes",new BmobPointer(content));
        // Fetches each note's "user" object in full along with the note, not just a pointer to it.
        query.include("user");
        query.setLimit(20);
        query.setSkip(load*20);
        query.findObjects(context, new FindListener<Note>() {
            @Override
            public void onSuccess(List<Note> list) {
                // Appends into the list the adapter already holds, so notifyDataSetChanged shows
                // the new rows without a new adapter.
                for (int i=0;i<list.size();i++){
                    notes.add(list.get(i));
                }
                refresh.setLoadMore(false);
                adapter.notifyDataSetChanged();
                // Incremented only on success, so a failed load-more retries the same skip.
                load++;
                // Re-sets the same click behaviour that getData installs on this adapter.
                adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                    @Override
                    public void ItemClickListener(Note note) {
                        // Login is checked at click time, so logging in or out while on this
                        // screen takes effect.
                        User user= User.getCurrentUser(context,User.class);
                        if (user!=null){
                            Intent i=new Intent(activity,NoteActivity.class);
                            i.putExtra("note",note);
                            startActivity(i);
                        }else {
                            t(getStr(R.string.login));
                        }
                    }

                });
            }

            @Override
            public void onError(int i, String s) {
                t(getStr(R.string.error)+BmobCode.getErrorText(i,s));
                refresh.setLoadMore(false);
            }
        });
    }

    private void getData() {
        BmobQuery<Note> query=new BmobQuery<>();
        Content content=new Content();
        content.setObjectId(id);
        query.addWhereRelatedTo("includes",new BmobPointer(content));
        query.include("user");
        query.setLimit(20);
        query.findObjects(context, new FindListener<Note>() {
            @Override
            public void onSuccess(List<Note> list) {
                refresh.setRefreshing(false);
                // The returned list replaces notes, and a new adapter is built over it. An empty
                // result gives an empty list.
                notes=list;
                adapter=new ZhuanZhuanAdapter(context,notes);
                listview.setAdapter(adapter);

                adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                    @Override
                    public void ItemClickListener(Note note) {
                        User user= User.getCurrentUser(context,User.class);
                        if (user!=null){
                            Intent i=new Intent(activity,NoteActivity.class);
                            i.putExtra("note",note);
                            startActivity(i);
                        }else {
                            t(getStr(R.string.login));
                        }
                        }
                });
            }

            @Override
            public void onError(int i, String s) {
                t(getStr(R.string.error)+BmobCode.getErrorText(i,s));
                refresh.setRefreshing(false);
            }
        });
    }

    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }
}
