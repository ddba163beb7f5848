/*
 * Lists the unsold notes of one category, newest first, in pages of 20 from Bmob. The category
 * comes from the "type" intent extra and is also shown as the title. Pull-to-refresh runs getData,
 * which replaces notes and the adapter and toggles the empty view. Load-more runs getMore, which
 * appends to notes and advances load. Tapping a note opens NoteActivity only when a user is signed
 * in; otherwise a login hint is shown.
 */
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
 * 图书分类
 */
public class MenuActivity extends BaseActivity {
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.title)
    TextView title;
    /**
     * Category name, used both as the title and as the classify filter.
     */
    String type;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.refresh)
    MySwipRefreshLayout refresh;
    List<Note> notes;
    /**
     * Count of 20-row pages loaded: getMore skips load × 20 rows, and refresh resets it to 1.
     */
    int load = 1;
    @Bind(R.id.emptyview)
    TextView emptyview;
    ZhuanZhuanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_layout);
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        title.setText(type);
        refresh.setSmartListener(new MySwipRefreshLayout.SmartListener() {
            @Override
            public void onReFresh() {
                load = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                getMore();
            }
        });
    }

    /**
     * Fetches the next page with the same filters as getData. With load = 1 it skips 20 rows,
     * returns rows 21–40, and load becomes 2. An empty page leaves load and notes as they were. It
     * needs notes and adapter from an earlier successful getData.
     */
    private void getMore() {
        BmobQuery<Note> query = new BmobQuery<Note>();
        query.setLimit(20);
        query.setSkip(load * 20);
        // The issale and classify filters must stay equal to getData's, so that the skip offsets
        // count through the same ordered set.
        query.addWhereEqualTo("issale", false);
        query.order("-createdAt");
        query.include("user");
        query.addWhereEqualTo("classify", type);
        query.findObjects(context, new FindListener<Note>() {
            @Override
            public void onSuccess(List<Note> list) {
                refresh.setLoadMore(false);
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        notes.add(list.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    load++;
                    adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(Note note) {
                            // The note page opens only for a signed-in user; otherwise the login
                            // string is shown.
                            if (User.getCurrentUser(context, User.class) != null) {
                                Intent i = new Intent(activity, NoteActivity.class);
                                i.putExtra("note", note);
                                startActivity(i);
                            } else {
                                t(getStr(R.string.login));
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
                // On failure only the indicator is stopped; notes, adapter and load are unchanged.
                t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
                refresh.setLoadMore(false);
            }
        });
    }

    /**
     * Loads the first page. With results, the empty view is hidden and a new adapter replaces any
     * appended pages; with zero results, the empty view shows and the list is cleared.
     */
    private void getData() {
        BmobQuery<Note> query = new BmobQuery<Note>();
        query.setLimit(20);
        query.order("-createdAt");
        query.include("user");
        query.addWhereEqualTo("issale", false);
        query.addWhereEqualTo("classify", type);
        query.findObjects(context, new FindListener<Note>() {
            @Override
            public void onSuccess(List<Note> list) {
                refresh.setRefreshing(false);
                if (list.size() > 0) {
                    emptyview.setVisibility(View.GONE);
                    notes = list;
                    adapter = new ZhuanZhuanAdapter(context, notes);
                    adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(Note note) {
                            if (User.getCurrentUser(context, User.class) != null) {
                                Intent i = new Intent(activity, NoteActivity.class);
                                i.putExtra("note", note);
                                startActivity(i);
                            } else {
                                t(getStr(R.string.login));
                            }
                        }
                    });
                    listview.setAdapter(adapter);
                } else {
                    emptyview.setVisibility(View.VISIBLE);
                    listview.setAdapter(null);
                }
            }

            @Override
            public void onError(int i, String s) {
                t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
                refresh.setRefreshing(false);
            }
        });
    }

    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }
}
