/*
 * Searches Note records on Bmob by book name, author or publisher, shows them in a paged list, and
 * keeps the last five queries in SharedPreferences. Pressing back while it reads as the search
 * label saves the query and starts a refresh; the refresh callback runs getData for the first 20
 * rows, and the load-more callback runs getMore for the pages after. state, sortKey and load are
 * shared by both queries and changed by the click handlers, so a new field or sort takes effect on
 * the next query. Opening a result needs a logged-in user.
 */
package com.simple.eshutao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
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

public class SearchActivity extends BaseActivity {

    /**
     * Picks the column the text is matched against: 1 bookname, 2 author, 3 company, set from the
     * menu rows in onClick. Any other value adds no text filter at all.
     */
    private int state = 1;
    @Bind(R.id.choose)
    LinearLayout choose;
    @Bind(R.id.list)
    ListView listview;
    @Bind(R.id.back)
    Button back;
    @Bind(R.id.search)
    EditText search;
    @Bind(R.id.menu)
    CardView menu;
    /**
     * Count of 20-row pages already shown. onReFresh resets it to 1 before getData, so the first
     * getMore skips 20 rows; it grows only when getMore gets rows, e.g. after two such pages it is
     * 3 and the next skip is 60.
     */
    int load = 1;
    /**
     * Bmob order string used by both queries; a leading '-' sorts descending, so the default lists
     * the newest notes first. onChooseView rewrites it.
     */
    String sortKey = "-createdAt";
    @Bind(R.id.emptyview)
    TextView emptyview;
    /**
     * Rows of the current search: getData replaces the list and getMore appends to it.
     */
    List<Note> notes;
    /**
     * Rebuilt by each non-empty getData result and null until the first one, which getMore checks
     * before appending.
     */
    ZhuanZhuanAdapter adapter;
    @Bind(R.id.bookname)
    RelativeLayout bookname;
    @Bind(R.id.author)
    RelativeLayout author;
    @Bind(R.id.company)
    RelativeLayout company;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.view1)
    RelativeLayout view1;
    @Bind(R.id.view2)
    RelativeLayout view2;
    @Bind(R.id.view3)
    RelativeLayout view3;
    @Bind(R.id.view4)
    RelativeLayout view4;
    @Bind(R.id.view5)
    RelativeLayout view5;
    @Bind(R.id.textView1)
    TextView textView1;
    @Bind(R.id.textView2)
    TextView textView2;
    @Bind(R.id.textView3)
    TextView textView3;
    @Bind(R.id.textView4)
    TextView textView4;
    @Bind(R.id.textView5)
    TextView textView5;
    @Bind(R.id.clearall)
    Button clearall;
    @Bind(R.id.chooseview)
    LinearLayout chooseview;
    @Bind(R.id.refresh)
    MySwipRefreshLayout refresh;
    @Bind(R.id.normal)
    TextView normal;
    @Bind(R.id.normal_view)
    RelativeLayout normalView;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.price_up)
    TextView priceUp;
    @Bind(R.id.price_down)
    TextView priceDown;
    @Bind(R.id.price_view)
    RelativeLayout priceView;
    @Bind(R.id.oldornew)
    TextView oldornew;
    @Bind(R.id.oldornew_up)
    TextView oldornewUp;
    @Bind(R.id.oldornew_down)
    TextView oldornewDown;
    @Bind(R.id.oldornew_view)
    RelativeLayout oldornewView;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.time_up)
    TextView timeUp;
    @Bind(R.id.time_down)
    TextView timeDown;
    @Bind(R.id.time_view)
    RelativeLayout timeView;

    // Sort direction toggles: true means the next click picks the first ("up") order
    boolean priceToggle = true;
    boolean oldornewToggle = true;
    boolean timeToggle = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        // Binding has to follow setContentView, because every bound view is required and is looked
        // up in the inflated layout.
        ButterKnife.bind(this);
    }


    @Override
    protected void initView() {
        // History lives under the keys '1' to '5', filled lowest first by onClick, so the highest
        // non-empty key gives the count. The chain checks from '5' down; e.g. with '1' to '3' set,
        // rows 4 and 5 are hidden and rows 1 to 3 show those texts.
        SharedPreferences preferences = context.getSharedPreferences("history", Context.MODE_PRIVATE);
        if (!preferences.getString("5", "").equals("")) {
            textView5.setText(preferences.getString("5", ""));
            textView4.setText(preferences.getString("4", ""));
            textView3.setText(preferences.getString("3", ""));
            textView2.setText(preferences.getString("2", ""));
            textView1.setText(preferences.getString("1", ""));
        } else if (!preferences.getString("4", "").equals("")) {
            view5.setVisibility(View.GONE);
            textView4.setText(preferences.getString("4", ""));
            textView3.setText(preferences.getString("3", ""));
            textView2.setText(preferences.getString("2", ""));
            textView1.setText(preferences.getString("1", ""));
        } else if (!preferences.getString("3", "").equals("")) {
            view5.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            textView3.setText(preferences.getString("3", ""));
            textView2.setText(preferences.getString("2", ""));
            textView1.setText(preferences.getString("1", ""));
        } else if (!preferences.getString("2", "").equals("")) {
            view5.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            textView2.setText(preferences.getString("2", ""));
            textView1.setText(preferences.getString("1", ""));
        } else if (!preferences.getString("1", "").equals("")) {
            view5.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            textView1.setText(preferences.getString("1", ""));
        } else {
            // No history at all: every row is hidden and the clear button gets another label,
            // which also makes onClick skip clearing, since it checks for the clear label.
            view5.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            clearall.setText("暂无搜索记录");
        }
        // Keeps back's label in step with the box; onClick reads that label to choose between
        // finish and search.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The back button's label doubles as its state: "取消" closes the screen and "搜索"
                // runs the search. Only an empty text gives "取消".
                if (s.length() == 0)
                    back.setText("取消");
                else
                    back.setText("搜索");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Pull to refresh restarts at page one; load must be reset before getData so later getMore
        // calls skip from 20 again.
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
     * Runs the first-page query for the current text, field and order and replaces the list with
     * its result. When isEmpty reports the box as empty, no query is sent and only refreshing is
     * turned off.
     */
    private void getData() {
        if (!isEmpty(search)) {
            BmobQuery<Note> query = new BmobQuery<Note>();
            // addWhereContains is a substring match on the chosen column.
            if (state == 1)
                query.addWhereContains("bookname",
                        search.getText().toString());
            else if (state == 2)
                query.addWhereContains("author", search.getText().toString());
            else if (state == 3)
                query.addWhereContains("company", search.getText().toString());
            query.order(sortKey);
            // Only notes with issale false are listed.
            query.addWhereEqualTo("issale", false);
            // The page size of 20 must match the multiplier in getMore's setSkip, or pages would
            // overlap or leave gaps.
            query.setLimit(20);
            // include fetches each note's user record in the same call as the note.
            query.include("user");
            query.findObjects(context, new FindListener<Note>() {

                @Override
                public void onSuccess(List<Note> list) {
                    // A non-empty result shows the sort bar and a new adapter over the new rows;
                    // anything getMore appended before is discarded.
                    if (list.size() > 0) {
                        chooseview.setVisibility(View.VISIBLE);
                        emptyview.setVisibility(View.GONE);
                        notes = list;
                        adapter = new ZhuanZhuanAdapter(
                                context, notes);
                        listview.setAdapter(adapter);
                        adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                            @Override
                            public void ItemClickListener(Note data) {
                                // Opening a note needs a logged-in user; otherwise only a toast
                                // with the login text is shown.
                                if (User.getCurrentUser(context, User.class) != null) {
                                    Intent intent = new Intent(activity, NoteActivity.class);
                                    intent.putExtra("note", data);
                                    startActivity(intent);
                                } else {
                                    t(getStr(R.string.login));
                                }
                            }
                        });
                    } else {
                        // No rows: the sort bar is hidden, the list emptied and the empty notice
                        // shown.
                        chooseview.setVisibility(View.GONE);
                        listview.setAdapter(null);
                        emptyview.setVisibility(View.VISIBLE);
                    }
                    // Each outcome, including the empty-box branch below, turns refreshing off.
                    refresh.setRefreshing(false);
                }

                @Override
                public void onError(int i, String s) {
                    // BmobCode turns the code and message into text for the toast; the list
                    // already shown stays as it was.
                    t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
                    refresh.setRefreshing(false);
                }
            });
        }else {
            refresh.setRefreshing(false);
        }
    }

    /**
     * Appends the next 20 rows for the same field, text and order, to the notes and adapter that
     * getData set; before that, the rows are dropped.
     */
    private void getMore() {
        // If a filter here changes without the same change in getData, the skip below counts rows
        // of a different result set.
        BmobQuery<Note> query = new BmobQuery<Note>();
        if (state == 1)
            query.addWhereContains("bookname", search.getText().toString());
        else if (state == 2)
            query.addWhereContains("author", search.getText().toString());
        else if (state == 3)
            query.addWhereContains("company", search.getText().toString());
        query.order(sortKey);
        query.addWhereEqualTo("issale", false);
        query.setLimit(20);
        query.include("user");
        // Skips the pages already shown: load 1 gives a skip of 20, the rows right after getData's
        // first page.
        query.setSkip(load * 20);
        query.findObjects(context, new FindListener<Note>() {

            @Override
            public void onSuccess(List<Note> list) {
                // Until getData has shown a first page there is no list to append to.
                if (list.size() > 0 && adapter != null) {
                    // load advances only when rows came back, so an empty last page leaves the
                    // next attempt at the same offset.
                    load++;
                    for (int i = 0; i < list.size(); i++) {
                        // Rows go into notes, the list handed to the adapter in getData, and
                        // notifyDataSetChanged then redraws it.
                        notes.add(list.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(Note data) {
                            if (User.getCurrentUser(context, User.class) != null) {
                                Intent intent = new Intent(activity, NoteActivity.class);
                                intent.putExtra("note", data);
                                startActivity(intent);
                            } else {
                                t(getStr(R.string.login));
                            }
                        }
                    });
                }
                // Load-more state is cleared on every outcome, even when no rows came back.
                refresh.setLoadMore(false);
            }

            @Override
            public void onError(int i, String s) {
                t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
                refresh.setLoadMore(false);
            }
        });
    }


    @OnClick({R.id.chooseview, R.id.clearall, R.id.choose, R.id.bookname, R.id.author,
            R.id.company, R.id.view1, R.id.view2, R.id.view4, R.id.view5, R.id.view3, R.id.back})
    public void onClick(View v) {
        // One handler for twelve views, chosen by id.
        switch (v.getId()) {
            case R.id.back:
                // The label, set by the text watcher, tells whether the box is empty.
                if (back.getText().equals("取消")) {
                    finish();
                } else {
                    // Hides the history rows and the clear button so the results take their place;
                    // only initView shows them again.
                    view5.setVisibility(View.GONE);
                    view4.setVisibility(View.GONE);
                    view3.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    view1.setVisibility(View.GONE);
                    clearall.setVisibility(View.GONE);
                    // getData is called only from the onReFresh callback in this class; Refresh is
                    // how this click starts the query.
                    refresh.Refresh();
                    // Store the query in the first free history slot; when all five are used, shift them down
                    SharedPreferences preferences = context.getSharedPreferences("history", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // The nested checks find the lowest empty key. Example: with '1' to '5'
                    // holding a to e and the new query f, keys 1 to 5 become b, c, d, e, f and a
                    // is dropped. A query already in the history is stored again.
                    if (!preferences.getString("1", "").equals("")) {
                        if (!preferences.getString("2", "").equals("")) {
                            if (!preferences.getString("3", "").equals("")) {
                                if (!preferences.getString("4", "").equals("")) {
                                    if (!preferences.getString("5", "").equals("")) {
                                        editor.putString("1", preferences.getString("2", ""));
                                        editor.putString("2", preferences.getString("3", ""));
                                        editor.putString("3", preferences.getString("4", ""));
                                        editor.putString("4", preferences.getString("5", ""));
                                        editor.putString("5", search.getText().toString());
                                    } else {
                                        editor.putString("5", search.getText().toString());
                                    }
                                } else {
                                    editor.putString("4", search.getText().toString());
                                }
                            } else {
                                editor.putString("3", search.getText().toString());
                            }
                        } else {
                            editor.putString("2", search.getText().toString());
                        }
                    } else {
                        editor.putString("1", search.getText().toString());
                    }
                    // commit writes synchronously before returning.
                    editor.commit();
                }
                break;
            case R.id.choose:
                if (menu.getVisibility() == View.GONE)
                    menu.setVisibility(View.VISIBLE);
                else
                    menu.setVisibility(View.GONE);
                break;
            case R.id.clearall:
                // Acts only while the button shows its clear label; once initView has set the
                // no-history label, taps do nothing.
                if (clearall.getText().equals("清空搜索历史")) {
                    SharedPreferences preferences = context.getSharedPreferences("history", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.clear();
                    editor.commit();
                    // initView runs again to hide the rows now that every key is gone.
                    initView();
                }
                break;
            case R.id.bookname:
                // Choosing a field changes the title and state but does not rerun the search; the
                // next query uses it.
                title.setText("书名 ");
                menu.setVisibility(View.GONE);
                state = 1;
                break;
            case R.id.author:
                title.setText("作者 ");
                menu.setVisibility(View.GONE);
                state = 2;
                break;
            case R.id.company:
                title.setText("出版社 ");
                menu.setVisibility(View.GONE);
                state = 3;
                break;
            case R.id.view1:
                // Copies a saved query into the box; the watcher then switches back to its search
                // label, and the search runs only when back is pressed.
                search.setText(textView1.getText().toString());
                break;
            case R.id.view2:
                search.setText(textView2.getText().toString());
                break;
            case R.id.view4:
                search.setText(textView4.getText().toString());
                break;
            case R.id.view5:
                search.setText(textView5.getText().toString());
                break;
            case R.id.view3:
                search.setText(textView3.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the chosen sort and reruns the search with the matching order. reSetChoose greys
     * every indicator first, so only the one set below stays highlighted.
     */
    @OnClick({R.id.normal_view, R.id.price_view, R.id.oldornew_view, R.id.time_view})
    public void onChooseView(View view) {
        reSetChoose();
        switch (view.getId()) {
            case R.id.normal_view:
                normal.setTextColor(getResources().getColor(R.color.colorPrimary));
                // The default order resets all three toggles, so the next price, condition or time
                // click starts with its first order again.
                sortKey = "-createdAt";
                refresh.Refresh();
                priceToggle = true;
                oldornewToggle = true;
                timeToggle = true;
                break;
            case R.id.price_view:
                // Each toggle alternates on its own: the first click gives '-newprice', highest
                // first, and the next 'newprice'. Another sort leaves this toggle as it was, e.g.
                // price, then time, then price again gives 'newprice'.
                if (priceToggle) {
                    priceUp.setTextColor(getResources().getColor(R.color.colorPrimary));
                    sortKey = "-newprice";
                    refresh.Refresh();
                } else {
                    priceDown.setTextColor(getResources().getColor(R.color.colorPrimary));
                    sortKey = "newprice";
                    refresh.Refresh();
                }
                priceToggle = !priceToggle;
                break;
            case R.id.oldornew_view:
                if (oldornewToggle) {
                    oldornewUp.setTextColor(getResources().getColor(R.color.colorPrimary));
                    // Here the first click sorts ascending on orntype and the second descending,
                    // the reverse of the price and time columns.
                    sortKey = "orntype";
                    refresh.Refresh();
                } else {
                    oldornewDown.setTextColor(getResources().getColor(R.color.colorPrimary));
                    sortKey = "-orntype";
                    refresh.Refresh();
                }
                oldornewToggle = !oldornewToggle;
                break;
            case R.id.time_view:
                if (timeToggle) {
                    timeUp.setTextColor(getResources().getColor(R.color.colorPrimary));
                    // The first time click gives the same newest-first order as the default.
                    sortKey = "-createdAt";
                    refresh.Refresh();
                } else {
                    timeDown.setTextColor(getResources().getColor(R.color.colorPrimary));
                    sortKey = "createdAt";
                    refresh.Refresh();
                }
                timeToggle = !timeToggle;
                break;
            default:
                break;
        }
    }

    /**
     * Returns all seven sort indicators to the secondary text colour before onChooseView
     * highlights one.
     */
    private void reSetChoose() {
        normal.setTextColor(getResources().getColor(R.color.text_second_color_primary));
        priceUp.setTextColor(getResources().getColor(R.color.text_second_color_primary));
        priceDown.setTextColor(getResources().getColor(R.color.text_second_color_primary));
        oldornewUp.setTextColor(getResources().getColor(R.color.text_second_color_primary));
        oldornewDown.setTextColor(getResources().getColor(R.color.text_second_color_primary));
        timeUp.setTextColor(getResources().getColor(R.color.text_second_color_primary));
        timeDown.setTextColor(getResources().getColor(R.color.text_second_color_primary));
    }
}
