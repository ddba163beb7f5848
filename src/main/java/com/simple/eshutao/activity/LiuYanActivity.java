/*
 * Shows the messages left on one note, newest first, in pages of 20 fetched from Bmob, and lets
 * the user open a message author's card or reply to the message. The note comes from the launching
 * intent. Pull-to-refresh reloads page one through getData, which replaces list and adapter;
 * load-more calls getMore, which appends to that same list and advances the page counter load. A
 * reply is saved as a new LiuYan, and on success the list is refreshed and the replied-to user is
 * sent a push through sendMessagePush.
 */
package com.simple.eshutao.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bmob.v3.BmobPushManager;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.simple.eshutao.R;
import com.simple.eshutao.adapter.LiuYanAdapter;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.beans.LiuYan;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.Push;
import com.simple.eshutao.tools.BmobCode;
import com.simple.eshutao.tools.UserUtils;
import com.simple.eshutao.widget.MySwipRefreshLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 留言
 */
public class LiuYanActivity extends BaseActivity {
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.listview)
    ListView listview;
    /**
     * Note whose messages are listed, read from the "note" intent extra. It filters every query
     * and becomes belongNote of replies; returnMessage calls note.getUser(), so the extra must be
     * present.
     */
    Note note;
    @Bind(R.id.refresh)
    MySwipRefreshLayout refresh;
    /**
     * Messages currently shown: getData replaces it and getMore appends to it.
     */
    List<LiuYan> list;
    /**
     * Number of 20-row pages already loaded, used as the skip multiplier; refresh resets it to 1.
     */
    int load = 1;
    LiuYanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        note = (Note) getIntent().getSerializableExtra("note");
        setContentView(R.layout.liu_yan_layout);
    }

    @Override
    protected void initView() {
        refresh.setSmartListener(new MySwipRefreshLayout.SmartListener() {
            @Override
            public void onReFresh() {
                // Back to page one, so the next load-more skips 20 rows instead of continuing from
                // the old count.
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
     * Loads the next page with the same filter and order as getData. With load = 2 it skips 40
     * rows, fetches rows 41–60, appends them to list and sets load to 3. It relies on getData
     * having already set list and adapter.
     */
    private void getMore() {
        BmobQuery<LiuYan> query = new BmobQuery<>();
        query.addWhereEqualTo("belongNote", note);
        query.order("-createdAt");
        query.setLimit(20);
        query.setSkip(load * 20);
        // Pointer fields are included so the adapter and the dialogs receive the full note and
        // user objects rather than bare ids.
        query.include("belongNote,belongUser,toUser,returnTo");
        query.findObjects(context, new FindListener<LiuYan>() {
            @Override
            public void onSuccess(List<LiuYan> list1) {
                // The load-more indicator is stopped on every success, including an empty page.
                refresh.setLoadMore(false);
                // An empty page leaves load unchanged, so the next load-more asks for the same
                // offset again.
                if (list1.size() > 0) {
                    for (int i = 0; i < list1.size(); i++) {
                        list.add(list1.get(i));
                    }
                    load++;
                    adapter.notifyDataSetChanged();
                    // Installs the same item handler as getData: option 0 opens the author's card
                    // and option 1 opens the reply dialog.
                    adapter.setOnItemClickListener(new LiuYanAdapter.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(final LiuYan liuYan) {
                            final String items[] = {"查看用户", "回复留言"};
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (which == 0) {
                                        showCard(liuYan.getBelongUser(), activity);
                                    } else {
                                        returnMessage(liuYan);
                                    }
                                }
                            });
                            builder.show();
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
                refresh.setLoadMore(false);
                t(BmobCode.getErrorText(i, s));
            }
        });
    }

    /**
     * Loads the 20 newest messages of the note. A non-empty result becomes the new list behind a
     * fresh adapter, so any pages appended by getMore are dropped.
     */
    private void getData() {
        BmobQuery<LiuYan> query = new BmobQuery<>();
        query.addWhereEqualTo("belongNote", note);
        query.order("-createdAt");
        query.setLimit(20);
        query.include("belongNote,belongUser,toUser,returnTo");
        query.findObjects(context, new FindListener<LiuYan>() {
            @Override
            public void onSuccess(List<LiuYan> list1) {
                refresh.setRefreshing(false);
                if (list1.size() > 0) {
                    // The returned list object replaces list, and later getMore calls append to
                    // this same object.
                    list = list1;
                    adapter = new LiuYanAdapter(context, list);
                    listview.setAdapter(adapter);
                    adapter.setOnItemClickListener(new LiuYanAdapter.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(final LiuYan liuYan) {
                            final String items[] = {"查看用户", "回复留言"};
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (which == 0) {
                                        showCard(liuYan.getBelongUser(), activity);
                                    } else {
                                        returnMessage(liuYan);
                                    }
                                }
                            });
                            builder.show();
                        }
                    });
                } else {
                    // With no messages the list view is cleared, but list and adapter keep their
                    // previous values.
                    listview.setAdapter(null);
                }
            }

            @Override
            public void onError(int i, String s) {
                refresh.setRefreshing(false);
                t(BmobCode.getErrorText(i, s));
            }
        });
    }

    /**
     * Opens a text dialog for answering from. The reply belongs to the signed-in user and the
     * note, is addressed through returnTo to the author of from, and has toUser set to the note's
     * owner.
     */
    private void returnMessage(final LiuYan from) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.my_username, null);
        final EditText editText = (EditText) dialogView.findViewById(R.id.username);
        builder.setView(dialogView);
        builder.setTitle("留言");
        builder.setPositiveButton("留言", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Empty input only shows a hint, and nothing is saved.
                if (isEmpty(editText)) {
                    t("请输入内容");
                } else {
                    // The progress dialog is dismissed on both save outcomes, while the input
                    // dialog is dismissed only after a successful save.
                    final ProgressDialog progressDialog = showProgress("加载中");
                    final LiuYan liuYan = new LiuYan();
                    liuYan.setText(editText.getText().toString());
                    liuYan.setBelongUser(UserUtils.getUser(context));
                    liuYan.setBelongNote(note);
                    liuYan.setReturnTo(from.getBelongUser());
                    liuYan.setToUser(note.getUser());
                    liuYan.save(context, new SaveListener() {
                        @Override
                        public void onSuccess() {
                            progressDialog.dismiss();
                            dialog.dismiss();
                            t("回复成功");
                            refresh.Refresh();
                            // Passes the reply, so the push quotes it and goes to its returnTo.
                            sendMessagePush(liuYan,getString(R.string.sys5));
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            progressDialog.dismiss();
                            t(BmobCode.getErrorText(i, s));
                        }
                    });
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * 推送通知
     *
     * @param liuYan
     */
    private void sendMessagePush(LiuYan liuYan, String type) {
        // Type sys4 notifies the message's toUser and sys5 its returnTo. Either is skipped when
        // that recipient is the signed-in user, so nobody is notified of their own action.
        if (type.equals(getStr(R.string.sys4)) && liuYan.getToUser().getObjectId().equals(UserUtils.getMyID(context))) {
            i("留言冲突了");
        } else if (type.equals(getStr(R.string.sys5)) && liuYan.getReturnTo().getObjectId().equals(UserUtils.getMyID(context))) {
            i("回复冲突了");
        } else {
            // The payload carries the note's objectId as uri, a text that names the signed-in user
            // and quotes the message, and the type string. Any type other than sys4 is treated as
            // a reply.
            JSONObject object = new JSONObject();
            try {
                if (type.equals(getStr(R.string.sys4))) {
                    object.put("uri", liuYan.getBelongNote().getObjectId());
                    object.put("content", "用户“" + UserUtils.getUser(context).getUsername() + "”在您的发布中留言：" + liuYan.getText());
                } else {
                    object.put("uri", liuYan.getBelongNote().getObjectId());
                    object.put("content", "用户“" + UserUtils.getUser(context).getUsername() + "”回复了您的留言：" + liuYan.getText());
                }
                object.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BmobPushManager bmobPush = new BmobPushManager(context);
            // The push is limited to Push records whose i field points to the recipient: toUser
            // for sys4, returnTo otherwise.
            BmobQuery<Push> query = Push.getQuery();
            if (type.equals(getStr(R.string.sys4))) {
                query.addWhereEqualTo("i", new BmobPointer(liuYan.getToUser()));
            } else {
                query.addWhereEqualTo("i", new BmobPointer(liuYan.getReturnTo()));
            }
            bmobPush.setQuery(query);
            bmobPush.pushMessage(object);
        }
    }

    /**
     * Bound to the back button; closes this screen.
     */
    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }
}
