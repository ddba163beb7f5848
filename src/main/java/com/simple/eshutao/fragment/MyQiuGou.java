/*
 * Shows one user's Qiu records in a pull-to-refresh list, fetched from Bmob twenty at a time,
 * newest first. A pull-down runs getData, which replaces the list and adapter with the first page;
 * a pull-up runs getMore, which appends the next page to that same list and advances the page
 * counter. Both attach one set of row handlers: when the listed user is the signed-in user,
 * tapping a row toggles its issale flag through sale, and call or chat is refused; otherwise call,
 * SMS and chat reach the poster. Every query callback returns early once onDestroyView has unbound
 * the views.
 */
package com.simple.eshutao.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

import cn.bmob.newim.BmobIM;
import cn.bmob.newim.bean.BmobIMConversation;
import cn.bmob.newim.bean.BmobIMUserInfo;
import cn.bmob.newim.listener.ConversationListener;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.simple.eshutao.R;
import com.simple.eshutao.activity.CardActivity;
import com.simple.eshutao.activity.ChatActivity;
import com.simple.eshutao.activity.MyNoteActivity;
import com.simple.eshutao.adapter.ZhuanZhuanAdapter2;
import com.simple.eshutao.base.BaseFragment;
import com.simple.eshutao.beans.Qiu;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.tools.BmobCode;
import com.simple.eshutao.tools.UserUtils;
import com.simple.eshutao.widget.MySwipRefreshLayout;

import java.util.List;

public class MyQiuGou extends BaseFragment {

    /**
     * Count of 20-record pages already shown; getMore skips load*20 records. It starts at 1
     * because getData's page covers offsets 0 to 19: the first getMore skips 20, and after it
     * succeeds load is 2, so the next skip is 40.
     */
    int load = 1;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.refresh)
    MySwipRefreshLayout refresh;

    /**
     * Backing list of the adapter; getData replaces it with the first page and getMore appends to
     * it in place.
     */
    List<Qiu> notes;
    /**
     * Null until getData has shown a non-empty page, which is why getMore checks it before
     * appending.
     */
    ZhuanZhuanAdapter2 adapter;
    /**
     * Id of the user whose records are listed; comparing it with the signed-in id decides what
     * each row click allows.
     */
    String userid;
    @Bind(R.id.emptyview)
    TextView emptyview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mynote_pager, container, false);
        ButterKnife.bind(this, view);
        // initView dereferences refresh, so it must run after ButterKnife.bind has filled the
        // fields.
        initView();
        return view;
    }

    private void initView() {
        // Read once per view creation, so a later change to MyNoteActivity.userid takes effect
        // only when the view is rebuilt.
        userid = MyNoteActivity.userid;

        // Both loads start only from these callbacks; this method issues no query itself.
        refresh.setSmartListener(new MySwipRefreshLayout.SmartListener() {
            @Override
            public void onReFresh() {
                // Reset before reloading so the following getMore skips just the first page again.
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
     * Fetches the page after those already shown, using the same filter and order as getData, and
     * on a non-empty result appends it, hides emptyview and advances load.
     */
    private void getMore() {
        BmobQuery<Qiu> bmobQuery = new BmobQuery<>();
        bmobQuery.order("-createdAt");
        bmobQuery.setLimit(20);
        // Fills each record's user, so the handlers can read its phone number, name, objectId and
        // avatar without another query.
        bmobQuery.include("user");
        // A User holding only an objectId is enough to match the records' user pointer.
        User user = new User();
        user.setObjectId(userid);
        // skip the pages already loaded
        bmobQuery.setSkip(load * 20);
        bmobQuery.addWhereEqualTo("user", user);

        bmobQuery.findObjects(context, new FindListener<Qiu>() {
            @Override
            public void onSuccess(List<Qiu> list) {
                // The page may have been left, and its views unbound, before the answer came.
                if (refresh == null) return;
                // Ends the load-more indicator whatever the page holds.
                refresh.setLoadMore(false);
                // An empty page leaves load and the list unchanged, so another pull asks for the
                // same offset. Until getData has shown a first page there is no list to append to.
                if (list.size() > 0 && adapter != null) {
                    for (int i = 0; i < list.size(); i++) {
                        notes.add(list.get(i));
                    }
                    emptyview.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    load++;
                    // Re-attaches handlers that behave like those set in getData; their rules are
                    // described there.
                    adapter.setOnItemClickListener(new ZhuanZhuanAdapter2.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(final Qiu qiu) {
                            if (userid.equals(UserUtils.getMyID(context))) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                if (qiu.getIssale()) {
                                    builder.setItems(new String[]{"取消标记"}, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            switch (i) {
                                                case 0:
                                                    sale(qiu, false);
                                                    break;
                                            }
                                        }
                                    });
                                } else {
                                    builder.setItems(new String[]{"标记为已获得"}, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            switch (i) {
                                                case 0:
                                                    sale(qiu, true);
                                                    break;
                                            }
                                        }
                                    });
                                }
                                builder.show();
                            }
                        }

                        @Override
                        public void UserClickListener(User user0) {

                            Intent intent = new Intent(activity, CardActivity.class);
                            intent.putExtra("user", user0);
                            startActivity(intent);
                        }

                        @Override
                        public void CallClickListener(final Qiu qiu) {
                            if (userid.equals(UserUtils.getMyID(context))) {
                                t("禁止自娱自乐");
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setItems(new String[]{"打电话", "发短信"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        switch (i) {
                                            case 0:
                                                Intent i0 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + qiu.getUser().getMobilePhoneNumber()));
                                                i0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(i0);
                                                break;
                                            case 1:
                                                Intent i1 = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + qiu.getUser().getMobilePhoneNumber()));
                                                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                i1.putExtra("sms_body", qiu.getUser().getUsername() + getStr(R.string.message0)
                                                        + qiu.getBookname() + getStr(R.string.message1));
                                                startActivity(i1);
                                                break;
                                        }
                                    }
                                });
                                builder.show();
                            }

                        }

                        @Override
                        public void ChatClickListener(final Qiu qiu) {
                            if (userid.equals(UserUtils.getMyID(context))) {
                                t("禁止自娱自乐");
                            } else {
                                BmobIMUserInfo info = new BmobIMUserInfo();
                                info.setUserId(qiu.getUser().getObjectId());
                                info.setName(qiu.getUser().getUsername());
                                try {
                                    info.setAvatar(qiu.getUser().getAvatar().getFileUrl(context));
                                } catch (Exception e) {
                                }
                                BmobIM.getInstance().startPrivateConversation(info, new ConversationListener() {
                                    @Override
                                    public void done(BmobIMConversation bmobIMConversation, BmobException e) {
                                        if (e == null) {
                                            Intent i = new Intent(context, ChatActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("c", bmobIMConversation);
                                            i.putExtra("c", bmobIMConversation);
                                            startActivity(i);
                                        } else {
                                            t(getStr(R.string.error) + e.getLocalizedMessage());
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
                // The views may already be unbound when the error arrives.
                if (refresh == null) return;
                t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
                refresh.setLoadMore(false);
            }
        });

    }

    /**
     * Loads the first 20 of the user's records, newest first, and rebuilds the adapter from them;
     * an empty result clears the list and shows emptyview. It leaves load alone, since onReFresh
     * resets it before calling.
     */
    private void getData() {
        BmobQuery<Qiu> bmobQuery = new BmobQuery<>();
        bmobQuery.order("-createdAt");
        bmobQuery.setLimit(20);
        bmobQuery.include("user");
        User user = new User();
        user.setObjectId(userid);
        bmobQuery.addWhereEqualTo("user", user);

        bmobQuery.findObjects(context, new FindListener<Qiu>() {
            @Override
            public void onSuccess(List<Qiu> list) {
                if (refresh == null) return;
                // Stops the refresh spinner on success, whether or not records came back.
                refresh.setRefreshing(false);
                if (list.size() > 0) {
                    // The returned list itself becomes the backing list, so later getMore calls
                    // append into it.
                    notes = list;
                    emptyview.setVisibility(View.GONE);
                    // A fresh adapter per refresh drops rows appended by earlier getMore calls.
                    adapter = new ZhuanZhuanAdapter2(context, notes);
                    listview.setAdapter(adapter);

                    adapter.setOnItemClickListener(new ZhuanZhuanAdapter2.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(final Qiu qiu) {
                            // Only the owner of the listed records may change their flag; for
                            // anyone else a row tap does nothing.
                            if (userid.equals(UserUtils.getMyID(context))) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                // The single-entry menu offers the opposite of the current flag: a
                                // marked record can be unmarked, an unmarked one marked.
                                if (qiu.getIssale()) {
                                    builder.setItems(new String[]{"取消标记"}, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            // Index 0 is the only entry, so choosing it always
                                            // reaches sale with false here.
                                            switch (i) {
                                                case 0:
                                                    sale(qiu, false);
                                                    break;
                                            }
                                        }
                                    });
                                } else {
                                    builder.setItems(new String[]{"标记为已获得"}, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            switch (i) {
                                                case 0:
                                                    // Same single-entry menu, here setting the flag to
                                                    // true.
                                                    sale(qiu, true);
                                                    break;
                                            }
                                        }
                                    });
                                }
                                builder.show();
                            }
                        }

                        @Override
                        public void UserClickListener(User user) {

                            // Opens the profile of the tapped user, passed as a serializable extra
                            // under the key user.
                            Intent intent = new Intent(activity, CardActivity.class);
                            intent.putExtra("user", user);
                            startActivity(intent);
                        }

                        @Override
                        public void CallClickListener(final Qiu qiu) {
                            // Contacting oneself is refused with a toast when the list belongs to
                            // the signed-in user.
                            if (userid.equals(UserUtils.getMyID(context))) {
                                t("禁止自娱自乐");
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setItems(new String[]{"打电话", "发短信"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        switch (i) {
                                            case 0:
                                                // ACTION_DIAL opens the dialer with the poster's
                                                // number filled in; the user still has to place the
                                                // call.
                                                Intent i0 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + qiu.getUser().getMobilePhoneNumber()));
                                                i0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(i0);
                                                break;
                                            case 1:
                                                // The SMS body is built as poster's username,
                                                // message0, the book name and message1, in that
                                                // order.
                                                Intent i1 = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + qiu.getUser().getMobilePhoneNumber()));
                                                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                i1.putExtra("sms_body", qiu.getUser().getUsername() + getStr(R.string.message0) +
                                                        qiu.getBookname() + getStr(R.string.message1));
                                                startActivity(i1);
                                                break;
                                        }
                                    }
                                });
                                builder.show();
                            }

                        }

                        @Override
                        public void ChatClickListener(final Qiu qiu) {
                            if (userid.equals(UserUtils.getMyID(context))) {
                                t("禁止自娱自乐");
                            } else {
                                BmobIMUserInfo info = new BmobIMUserInfo();
                                // The conversation partner is the record's poster, taken from the
                                // user filled in by include.
                                info.setUserId(qiu.getUser().getObjectId());
                                info.setName(qiu.getUser().getUsername());
                                // If reading the avatar URL throws, for example when the poster
                                // has no avatar, the conversation starts without one.
                                try {
                                    info.setAvatar(qiu.getUser().getAvatar().getFileUrl(context));
                                } catch (Exception e) {
                                }
                                // On success the conversation is handed to ChatActivity as extra
                                // c; on failure a toast shows the error's message.
                                BmobIM.getInstance().startPrivateConversation(info, new ConversationListener() {
                                    @Override
                                    public void done(BmobIMConversation bmobIMConversation, BmobException e) {
                                        if (e == null) {
                                            Intent i = new Intent(context, ChatActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("c", bmobIMConversation);
                                            i.putExtra("c", bmobIMConversation);
                                            startActivity(i);
                                        } else {
                                            t(getStr(R.string.error) + e.getLocalizedMessage());
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Removing the adapter empties the visible list so that only emptyview shows.
                    listview.setAdapter(null);
                    emptyview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int i, String s) {
                // The views may already be unbound when the error arrives.
                if (refresh == null) return;
                t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
                // The spinner is stopped only after the error toast, but on every error.
                refresh.setRefreshing(false);
            }
        });
    }

    /**
     * Sends an update built from a fresh Qiu that holds just the listed record's objectId and the
     * new issale value, not the listed item itself. A progress dialog stays up until the answer,
     * then a toast reports the result.
     */
    private void sale(Qiu item, final boolean sale) {

        final ProgressDialog dialog = showProgress(getStr(R.string.get_ing));
        Qiu qiu = new Qiu();
        qiu.setObjectId(item.getObjectId());
        qiu.setIssale(sale);
        qiu.update(context, new UpdateListener() {
            @Override
            public void onSuccess() {
                // Both outcomes dismiss the dialog before doing anything else.
                dialog.dismiss();
                // The toast names the action taken: marking when sale is true, removal of the mark
                // when false.
                if (sale) {
                    t(getStr(R.string.mark_success));
                } else {
                    t(getStr(R.string.remove_success));
                }
                // Calls Refresh on the layout, skipped when the views are already unbound.
                if (refresh != null) refresh.Refresh();
            }

            @Override
            public void onFailure(int i, String s) {
                dialog.dismiss();
                t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; pending query callbacks test refresh for null to notice this.
        ButterKnife.unbind(this);
    }
}
