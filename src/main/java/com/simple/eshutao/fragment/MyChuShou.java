/*
 * Lists the notes of one user, newest first, in pages of 20 fetched from Bmob. Pull-to-refresh
 * resets the page counter and calls getData, which replaces the list and builds a new adapter.
 * Load-more calls getMore, which skips the pages already shown and appends to that same list.
 * Tapping a note opens NoteActivity. If the listed user is the signed-in user, a menu appears
 * first, and it can also flip the note's sale flag through sale(). Every server callback first
 * checks that the bound views still exist, because onDestroyView unbinds them.
 */
package com.simple.eshutao.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.simple.eshutao.R;
import com.simple.eshutao.activity.MyNoteActivity;
import com.simple.eshutao.activity.NoteActivity;
import com.simple.eshutao.adapter.ZhuanZhuanAdapter;
import com.simple.eshutao.base.BaseFragment;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.tools.BmobCode;
import com.simple.eshutao.tools.UserUtils;
import com.simple.eshutao.widget.MySwipRefreshLayout;

import java.util.List;

/**
 * 我的出售
 */
public class MyChuShou extends BaseFragment {

    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.refresh)
    MySwipRefreshLayout refresh;
    @Bind(R.id.emptyview)
    TextView emptyview;

    /**
     * Stays null until getData receives a non-empty first page, and getMore appends nothing while
     * it is null.
     */
    ZhuanZhuanAdapter adapter;
    /**
     * This is the same list object the adapter was built with, so getMore adds rows to it directly
     * and then notifies the adapter.
     */
    List<Note> notes;
    String userid;
    /**
     * Counts the pages of 20 already shown, and getMore skips load * 20 rows. It starts at 1, and
     * a refresh resets it to 1, because getData always shows the first page.
     */
    int load = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mynote_pager, container, false);
        // Binding must come before initView, which uses refresh.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Read from a static field of MyNoteActivity, so that field must be set before this page
        // is created. The queries and the ownership check on item taps both use it.
        userid = MyNoteActivity.userid;
        refresh.setSmartListener(new MySwipRefreshLayout.SmartListener() {
            @Override
            public void onReFresh() {
                // Reset before getData so that the next load-more continues right after the fresh
                // first page.
                load = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                getMore();
            }
        });
    }

    //标记出售状态
    private void sale(Note item, final boolean sale) {
        // Stays up until the update succeeds or fails; both callbacks dismiss it.
        final ProgressDialog dialog = showProgress(getStr(R.string.get_ing));
        // A new Note holding only the object id and the flag is updated, rather than the listed
        // item itself.
        Note note = new Note();
        note.setObjectId(item.getObjectId());
        note.setIssale(sale);
        note.update(context, new UpdateListener() {
            @Override
            public void onSuccess() {
                dialog.dismiss();
                if (sale) {
                    t(getStr(R.string.mark_success));
                } else {
                    t(getStr(R.string.remove_success));
                }

                // Reloads the list so the row shows its new sale state, while the page is shown.
                if (refresh != null) refresh.Refresh();
            }

            @Override
            public void onFailure(int i, String s) {
                dialog.dismiss();
                // The error text combines the Bmob code and message.
                t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
            }
        });
    }

    //上拉加载更多
    private void getMore() {
        BmobQuery<Note> query = new BmobQuery<>();
        User user = new User();
        user.setObjectId(userid);
        // The owner is matched as a User pointer built from its object id alone.
        query.addWhereEqualTo("user", user);
        query.setLimit(20);
        // Example: after the first page (rows 1-20), load is 1, so this skips 20 and asks for rows
        // 21-40. On success load becomes 2, and the next call skips 40.
        query.setSkip(load * 20);
        query.order("-createdAt");
        // Has the note's user fetched along with each note rather than only its id.
        query.include("user");
        query.findObjects(context, new FindListener<Note>() {
            @Override
            public void onSuccess(List<Note> list) {
                // The page may have been left, and its views unbound, before the answer came.
                if (refresh == null) return;
                // Stops the load-more indicator whether or not any rows came back.
                refresh.setLoadMore(false);
                // An empty page leaves load unchanged, so the next pull asks for the same skip
                // again. Until getData has shown a first page there is no list to append to.
                if (list.size() > 0 && adapter != null) {
                    // Appends in server order, which keeps newest-first order across pages.
                    for (int i = 0; i < list.size(); i++) {
                        notes.add(list.get(i));
                    }

                    emptyview.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    load++;
                    // Installs the same tap handling as getData again after each appended page.
                    // Only the label for un-marking a sold note differs from getData's.
                    adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(final Note note) {
                            //跳到笔记查看详情页面
                            if (userid.equals(UserUtils.getMyID(context))) {
                                //如果是自己，标记一下
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                // Item 1 sets the flag to the opposite of its current value, and
                                // item 0 only opens the note.
                                if (note.getIssale()) {
                                    //已售，可标记为未售
                                    builder.setItems(new String[]{"查看", "标记为未售出"}, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The which index follows the order of the item array
                                            // above.
                                            switch (which) {
                                                case 0:
                                                    Intent i = new Intent(context, NoteActivity.class);
                                                    i.putExtra("note", note);
                                                    startActivity(i);
                                                    break;
                                                case 1:
                                                    //设为未售出
                                                    sale(note, false);
                                                    break;
                                            }
                                        }
                                    });
                                } else {
                                    //未售，可标记为已售
                                    builder.setItems(new String[]{"查看", "标记为已售出"}, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            switch (which) {
                                                case 0:
                                                    Intent i = new Intent(context, NoteActivity.class);
                                                    i.putExtra("note", note);
                                                    startActivity(i);
                                                    break;
                                                case 1:
                                                    //设为已售出
                                                    sale(note, true);
                                                    break;
                                            }
                                        }
                                    });
                                }
                                // The menu is shown only to the note's owner, and other viewers go
                                // straight to the detail page.
                                builder.show();
                            } else {
                                //如果不是自己，不能标记
                                //直接跳到浏览页面
                                Intent i = new Intent(context, NoteActivity.class);
                                // The whole note is passed as an extra, so NoteActivity gets it
                                // without another query.
                                i.putExtra("note", note);
                                startActivity(i);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
                // Same guard as in onSuccess, so no toast appears for a page that has already been
                // left.
                if (refresh == null) return;
                t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
                refresh.setLoadMore(false);
            }
        });
    }

    //下拉刷新
    private void getData() {
        BmobQuery<Note> query = new BmobQuery<>();
        User user = new User();
        user.setObjectId(userid);
        query.addWhereEqualTo("user", user);
        // No skip is set, so this always fetches the newest 20 and replaces whatever was shown
        // before.
        query.setLimit(20);
        query.order("-createdAt");
        query.include("user");
        query.findObjects(context, new FindListener<Note>() {
            @Override
            public void onSuccess(List<Note> list) {
                if (refresh == null) return;
                refresh.setRefreshing(false);
                if (list.size() > 0) {
                    // The returned list becomes the backing list, dropping any pages getMore had
                    // appended.
                    notes = list;
                    emptyview.setVisibility(View.GONE);
                    // A new adapter is created on each non-empty refresh, so the click listener
                    // below must be set on it again.
                    adapter = new ZhuanZhuanAdapter(context, notes);
                    listview.setAdapter(adapter);
                    adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(final Note note) {
                            //跳到笔记查看详情页面
                            if (userid.equals(UserUtils.getMyID(context))) {
                                //如果是自己，标记一下
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                // Here the un-mark item is labelled differently from getMore's
                                // menu, but it does the same thing.
                                if (note.getIssale()) {
                                    //已售，可取消标记
                                    builder.setItems(new String[]{"查看", "取消标记"}, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            switch (which) {
                                                case 0:
                                                    Intent i = new Intent(context, NoteActivity.class);
                                                    i.putExtra("note", note);
                                                    startActivity(i);
                                                    break;
                                                case 1:
                                                    //设为未售出
                                                    sale(note, false);
                                                    break;
                                            }
                                        }
                                    });
                                } else {
                                    //未售，可标记为已售
                                    builder.setItems(new String[]{"查看", "标记为已售出"}, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            switch (which) {
                                                case 0:
                                                    Intent i = new Intent(context, NoteActivity.class);
                                                    i.putExtra("note", note);
                                                    startActivity(i);
                                                    break;
                                                case 1:
                                                    //设为已售出
                                                    sale(note, true);
                                                    break;
                                            }
                                        }
                                    });
                                }
                                builder.show();
                            } else {
                                //如果不是自己，不能标记
                                //直接跳到浏览页面
                                Intent i = new Intent(context, NoteActivity.class);
                                i.putExtra("note", note);
                                startActivity(i);
                            }
                        }
                    });
                } else {
                    // Removing the adapter clears rows left from an earlier refresh, and the empty
                    // message shows instead.
                    listview.setAdapter(null);
                    emptyview.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(int i, String s) {
                // On failure the list keeps what it showed, and only the spinner stops.
                if (refresh == null) return;
                t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
                refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, so pending Bmob callbacks return early instead of
        // touching released views.
        ButterKnife.unbind(this);
    }
}
