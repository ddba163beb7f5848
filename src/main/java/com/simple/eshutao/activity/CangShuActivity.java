/*
 * Lists users sorted by "notes", highest first, 20 at a time. Pull-to-refresh reloads the first
 * page, load-more appends the next page, and tapping a row opens CardActivity for that user.
 * getData and getMore share users, adapter and load: getData replaces the list and the adapter,
 * and getMore appends to the same list and advances the page counter.
 */
package com.simple.eshutao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.simple.eshutao.R;
import com.simple.eshutao.adapter.PeopleAdapter;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.tools.BmobCode;
import com.simple.eshutao.widget.MySwipRefreshLayout;

import java.util.List;

public class CangShuActivity extends BaseActivity {

    @Bind({R.id.back})
    ImageButton back;
    @Bind({R.id.listview})
    ListView listview;
    @Bind({R.id.refresh})
    MySwipRefreshLayout refresh;
    @Bind({R.id.emptyview})
    TextView emptyview;

    /**
     * Number of 20-row pages already shown; 1 means the first page is loaded.
     */
    int load = 1;
    List<User> users;
    PeopleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cang_shu_layout);
    }

    @Override
    protected void initView() {
        refresh.setSmartListener(new MySwipRefreshLayout.SmartListener() {

            @Override
            public void onReFresh() {
                // getData fetches the first page again, so the page counter goes back to one.
                load = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                getMore();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(activity, CardActivity.class);
                // position indexes users, the same list the adapter was built on.
                intent.putExtra("user",users.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * getData must have succeeded first, so that users and adapter exist to append to.
     */
    private void getMore() {
        BmobQuery<User> query = new BmobQuery<User>();
        query.setLimit(20);
        // The skip equals the pages shown times 20: with load=1 it skips 20 and fetches rows 21 to
        // 40, and on success load becomes 2.
        query.setSkip(load * 20);
        query.order("-notes");
        query.findObjects(context, new FindListener<User>() {

            @Override
            public void onSuccess(List<User> list) {
                // An empty page leaves load unchanged, so the next load-more asks for the same
                // offset.
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // Appending to the list the adapter already holds is what lets
                        // notifyDataSetChanged show the new rows.
                        users.add(list.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    load++;
                }
                // The load-more indicator is stopped on both success and error.
                refresh.setLoadMore(false);
            }

            @Override
            public void onError(int code, String msg) {
                t(getStr(R.string.error) + BmobCode.getErrorText(code, msg));
                refresh.setLoadMore(false);
            }
        });
    }

    private void getData() {
        BmobQuery<User> query = new BmobQuery<User>();
        query.setLimit(20);
        query.order("-notes");
        query.findObjects(context, new FindListener<User>() {

            @Override
            public void onSuccess(List<User> list) {
                if (list.size() > 0) {
                    emptyview.setVisibility(View.GONE);
                    // A refresh replaces the old list, and the new adapter starts from these 20
                    // rows.
                    users = list;
                    adapter = new PeopleAdapter(context, users);
                    listview.setAdapter(adapter);
                } else {
                    emptyview.setVisibility(View.VISIBLE);
                    // With no results, the null adapter clears any old rows and the empty view is
                    // shown.
                    listview.setAdapter(null);
                }
                refresh.setRefreshing(false);
            }

            @Override
            public void onError(int code, String msg) {
                t(getStr(R.string.error) + BmobCode.getErrorText(code, msg));
                // The refresh spinner stops even on error, which leaves the old list in place.
                refresh.setRefreshing(false);
            }
        });
    }


    @OnClick({R.id.back})
    public void onClick() {
        finish();
    }
}
