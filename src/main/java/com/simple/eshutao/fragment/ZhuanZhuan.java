/*
 * Shows two lists that take turns in one ListView. The left tab pages through Note rows from Bmob
 * with optional drawer filters; the right tab pages through Qiu rows with no drawer filters. Each
 * tab installs its own refresh and load-more pair on the MySwipRefreshLayout, so the loaders that
 * run depend on the tab set up last. Pages hold 20 rows, and load and load2 count the pages
 * already fetched. Filter choices live as the selected state of toggle views plus the classfiy and
 * oldornew strings, and they are read only when getData or getMore builds a query. ButterKnife
 * binds the views in onCreateView and nulls them in onDestroyView, so Bmob callbacks that return
 * later check refresh first.
 */
package com.simple.eshutao.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bmob.newim.BmobIM;
import cn.bmob.newim.bean.BmobIMConversation;
import cn.bmob.newim.bean.BmobIMUserInfo;
import cn.bmob.newim.listener.ConversationListener;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.simple.eshutao.R;
import com.simple.eshutao.activity.CangShuActivity;
import com.simple.eshutao.activity.CardActivity;
import com.simple.eshutao.activity.ChatActivity;
import com.simple.eshutao.activity.NoteActivity;
import com.simple.eshutao.activity.ReDuActivity;
import com.simple.eshutao.activity.SearchActivity;
import com.simple.eshutao.activity.TongXiaoActivity;
import com.simple.eshutao.adapter.ZhuanZhuanAdapter;
import com.simple.eshutao.adapter.ZhuanZhuanAdapter2;
import com.simple.eshutao.base.BaseFragment;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.Qiu;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.tools.BmobCode;
import com.simple.eshutao.widget.MySwipRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * context, activity, t(...) and getStr(...) are not declared here and come from BaseFragment's
 * hierarchy. The bound fields must keep default access because the binder in the same package
 * assigns them directly.
 */
public class ZhuanZhuan extends BaseFragment {
    /**
     * Its SmartListener is replaced by initView and initView2. onReFresh and onLoadMore therefore
     * call the loaders of whichever tab was set up last.
     */
    @Bind(R.id.refresh)
    MySwipRefreshLayout refresh;
    @Bind(R.id.search)
    LinearLayout search;
    @Bind(R.id.searchview)
    LinearLayout searchview;
    /**
     * menu1–menu14 form one single-choice classify group. changeMenuState keeps at most one of
     * them selected and mirrors that choice in classfiy.
     */
    @Bind(R.id.menu1)
    ImageSwitcher menu1;
    @Bind(R.id.menu2)
    ImageSwitcher menu2;
    @Bind(R.id.menu3)
    ImageSwitcher menu3;
    @Bind(R.id.menu4)
    ImageSwitcher menu4;
    @Bind(R.id.menu5)
    ImageSwitcher menu5;
    @Bind(R.id.menu6)
    ImageSwitcher menu6;
    @Bind(R.id.menu7)
    ImageSwitcher menu7;
    @Bind(R.id.menu8)
    ImageSwitcher menu8;
    @Bind(R.id.menu9)
    ImageSwitcher menu9;
    @Bind(R.id.menu10)
    ImageSwitcher menu10;
    /**
     * Its selected state is the same-school filter. onClick flips it, and getData and getMore read
     * it while building a query.
     */
    @Bind(R.id.sameschool)
    ImageSwitcher sameschool;
    @Bind(R.id.reset)
    Button reset;
    @Bind(R.id.sure)
    Button sure;
    @Bind(R.id.menu)
    RelativeLayout menu;
    /**
     * Shown when the first page of either tab comes back empty, and hidden once rows arrive.
     */
    @Bind(R.id.emptyview)
    TextView emptyview;
    /**
     * oldornew1–oldornew6 form a second single-choice group, whose choice is kept in the oldornew
     * string.
     */
    @Bind(R.id.oldornew1)
    ImageSwitcher oldornew1;
    @Bind(R.id.oldornew2)
    ImageSwitcher oldornew2;
    @Bind(R.id.oldornew3)
    ImageSwitcher oldornew3;
    @Bind(R.id.oldornew4)
    ImageSwitcher oldornew4;
    @Bind(R.id.oldornew5)
    ImageSwitcher oldornew5;
    @Bind(R.id.oldornew6)
    ImageSwitcher oldornew6;
    @Bind(R.id.linearLayout4)
    LinearLayout linearLayout4;
    @Bind(R.id.linearLayout2)
    RelativeLayout linearLayout2;
    /**
     * Hosts the filter drawer. Choosing the right tab locks it closed; choosing the left tab
     * unlocks it.
     */
    @Bind(R.id.drawerlayout)
    DrawerLayout drawerlayout;
    /**
     * pricet and priced are the ascending and descending price sorts. At most one is selected, and
     * with neither the list is newest first.
     */
    @Bind(R.id.pricet)
    ImageSwitcher pricet;
    @Bind(R.id.priced)
    ImageSwitcher priced;
    @Bind(R.id.menu11)
    ImageSwitcher menu11;
    @Bind(R.id.menu12)
    ImageSwitcher menu12;
    @Bind(R.id.menu13)
    ImageSwitcher menu13;
    @Bind(R.id.menu14)
    ImageSwitcher menu14;
    /**
     * leftTv/left and rightTv/right are the two tab headers. The tab whose switcher is selected is
     * the active one; its label is tinted colorPrimary and the other is white.
     */
    @Bind(R.id.left_tv)
    TextView leftTv;
    @Bind(R.id.left)
    ImageSwitcher left;
    @Bind(R.id.right_tv)
    TextView rightTv;
    @Bind(R.id.right)
    ImageSwitcher right;
    /**
     * Root inflated in onCreateView, and the source ButterKnife binds against.
     */
    View view;
    ListView listview;
    /**
     * Header row added to listview. Its menu1–menu3 views open three other screens, and its
     * headerview child is hidden on the right tab.
     */
    View header;
    /**
     * Rows of the left tab. getData replaces it with each non-empty first page, and getMore
     * appends later pages to it.
     */
    List<Note> notes;
    /**
     * Stays null until getData receives a non-empty first page; getMore checks it before
     * appending.
     */
    ZhuanZhuanAdapter adapter;
    /**
     * Count of left-tab pages loaded, so the next page skips load × 20 rows. onReFresh sets it to
     * 1 before getData fetches page 0, and getMore adds 1 after each non-empty page. Example:
     * after a refresh load is 1, so getMore asks for rows 20–39; then load is 2 and the next call
     * asks for rows 40–59.
     */
    int load = 1;
    /**
     * Same page count for the right tab. initView2's onReFresh resets it, and getMore2 advances
     * it.
     */
    int load2 = 1;
    /**
     * Classify value for the query. The empty string means no classify filter; any other value is
     * one of the main_menu_N strings set by changeMenuState.
     */
    String classfiy = "";
    /**
     * Condition value for the query: empty for none, otherwise one of the oldornew_N strings set
     * by changeMenuState.
     */
    String oldornew = "";
    /**
     * Child of the header that initView shows and initView2 hides; the header row itself stays in
     * the list.
     */
    View headerview;
    /**
     * Views inside the header that share ids with the drawer's menu1–menu3 but are separate from
     * the bound fields of those names.
     */
    LinearLayout hmenu1, hmenu2, hmenu3;
    /**
     * Created by getData2 for a non-empty first page; getMore2 appends to the list behind it.
     */
    ZhuanZhuanAdapter2 adapter2;
    /**
     * Rows of the right tab; getData2 replaces it and getMore2 appends to it.
     */
    List<Qiu> notes2;

    /**
     * Builds the view tree in a fixed order: inflate, bind, find the list, attach the header, then
     * initView. initView needs both the bound fields and the header.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.zhuanzhuan_layout, container, false);
        // Binding runs before the header is added to the list, so the menu1–menu3 fields resolve
        // to views in zhuanzhuan_layout, not to the header's views with the same ids.
        ButterKnife.bind(this, view);
        listview = (ListView) view.findViewById(R.id.listview);
        // Inflated with no parent and then handed to addHeaderView below.
        header = LayoutInflater.from(context).inflate(R.layout.zhuanzhuan_header, null);
        listview.addHeaderView(header);
        headerview = header.findViewById(R.id.headerview);
        // The left tab is the starting tab. No query runs here: getData and getData2 are reached
        // only from the refresh listeners.
        initView();
        return view;
    }

    /**
     * Switches to the right tab. It hides the header shortcuts, clears the list, swaps the tab
     * colours and selection, and points refresh at getData2 and getMore2. It does not load; rows
     * appear after the refresh layout next calls onReFresh.
     */
    public void initView2() {
        headerview.setVisibility(View.GONE);
        // Clearing the adapter leaves the list empty until getData2 sets adapter2.
        listview.setAdapter(null);
        leftTv.setTextColor(getResources().getColor(R.color.white));
        left.setSelected(false);
        rightTv.setTextColor(getResources().getColor(R.color.colorPrimary));
        right.setSelected(true);
        // Replaces the note loaders installed by initView; from now on a pull or load-more queries
        // Qiu rows.
        refresh.setSmartListener(new MySwipRefreshLayout.SmartListener() {
            @Override
            public void onReFresh() {
                // getData2 loads page 0, so the next load-more must skip one page of 20.
                load2 = 1;
                getData2();
            }

            @Override
            public void onLoadMore() {
                getMore2();
            }
        });
    }

    /**
     * Sets up the left tab: tab colours and selection, an empty list, the visible header with its
     * three shortcut listeners, the note loaders on refresh, and cleared filters through reSet. It
     * runs from onCreateView and again each time the left tab is chosen from the right, so
     * returning to the left tab drops earlier filter choices.
     */
    protected void initView() {
        leftTv.setTextColor(getResources().getColor(R.color.colorPrimary));
        left.setSelected(true);
        rightTv.setTextColor(getResources().getColor(R.color.white));
        right.setSelected(false);
        listview.setAdapter(null);
        headerview.setVisibility(View.VISIBLE);
        hmenu1 = (LinearLayout) header.findViewById(R.id.menu1);
        hmenu2 = (LinearLayout) header.findViewById(R.id.menu2);
        hmenu3 = (LinearLayout) header.findViewById(R.id.menu3);
        // Each call to initView sets these listeners again, each replacing the previous one on the
        // same header view. Each shortcut starts its activity with no extras.
        hmenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZhuanZhuan.this.activity, TongXiaoActivity.class));
            }
        });
        hmenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZhuanZhuan.this.activity, ReDuActivity.class));
            }
        });
        hmenu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZhuanZhuan.this.activity, CangShuActivity.class));
            }
        });
        refresh.setSmartListener(new MySwipRefreshLayout.SmartListener() {
            @Override
            public void onReFresh() {
                // load restarts at 1 because getData always fetches page 0 with no skip.
                load = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                getMore();
            }
        });
        // Clears both filter groups, the same-school toggle and the price sort, without starting a
        // query.
        reSet();
    }

    /**
     * Loads the next right-tab page: newest first, 20 rows, user included, unsold only, skipping
     * load2 × 20. A non-empty page is appended to notes2 and load2 advances. An empty page only
     * ends the load-more state.
     */
    private void getMore2() {
        BmobQuery<Qiu> qiuBmobQuery = new BmobQuery<>();
        // The leading minus orders by createdAt descending, so the newest rows come first.
        qiuBmobQuery.order("-createdAt");
        qiuBmobQuery.setLimit(20);
        // include("user") fills in each row's user pointer, which the call, SMS and chat handlers
        // read.
        qiuBmobQuery.include("user");
        qiuBmobQuery.setSkip(load2 * 20);
        // Only rows with issale false are listed, as in every query in this class.
        qiuBmobQuery.addWhereEqualTo("issale", false);
        qiuBmobQuery.findObjects(context, new FindListener<Qiu>() {
            @Override
            public void onSuccess(List<Qiu> list) {
                // The page may have been left, and its views unbound, before the answer came.
                if (refresh == null) return;
                // setLoadMore(false) ends the load-more state whether or not rows came back.
                refresh.setLoadMore(false);
                if (list.size() > 0) {
                    // Incremented only on a non-empty page, so after an empty reply the next
                    // load-more asks for the same offset again.
                    load2++;
                    for (int i = 0; i < list.size(); i++) {
                        // Appends to notes2, the list getData2 gave to adapter2;
                        // notifyDataSetChanged then redraws the list.
                        notes2.add(list.get(i));
                    }
                    adapter2.notifyDataSetChanged();
                    // The listener is set again with each page; its handlers match those in
                    // getData2.
                    adapter2.setOnItemClickListener(new ZhuanZhuanAdapter2.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(Qiu qiu) {
                        }

                        @Override
                        public void UserClickListener(User user) {
                            Intent intent = new Intent(activity, CardActivity.class);
                            intent.putExtra("user", user);
                            startActivity(intent);
                        }

                        @Override
                        public void CallClickListener(final Qiu qiu) {
                            // A two-item chooser: item 0 dials the row user's number, and item 1
                            // opens an SMS to the same number.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setItems(new String[]{"打电话", "发短信"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // which is the index of the tapped item; any other index does
                                    // nothing beyond closing the dialog.
                                    switch (which) {
                                        case 0:
                                            // ACTION_DIAL opens the dialler with the number filled
                                            // in; it does not place the call itself.
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + qiu.getUser().getMobilePhoneNumber()));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                            break;
                                        case 1:
                                            Intent intent1 = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + qiu.getUser().getMobilePhoneNumber()));
                                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // The SMS body is the user's name, then message0, the
                                            // name from getBookname, then message1, joined with no
                                            // separators.
                                            intent1.putExtra("sms_body", qiu.getUser().getUsername() + getStr(R.string.message0) + qiu.getBookname() + getStr(R.string.message1));
                                            startActivity(intent1);
                                            break;
                                    }
                                }
                            });
                            builder.show();
                        }

                        @Override
                        public void ChatClickListener(Qiu qiu) {
                            // Builds the peer's IM profile from the included user pointer: object
                            // id, username and, when it can be read, the avatar URL.
                            BmobIMUserInfo info = new BmobIMUserInfo();
                            info.setUserId(qiu.getUser().getObjectId());
                            info.setName(qiu.getUser().getUsername());
                            // Any exception while reading the avatar, for example a user with no
                            // avatar file, is dropped, and info is sent without an avatar.
                            try {
                                info.setAvatar(qiu.getUser().getAvatar().getFileUrl(context));
                            } catch (Exception e) {

                            }
                            // startPrivateConversation reports back through done. With e null, the
                            // conversation is passed to ChatActivity under the extra key "c";
                            // otherwise a toast shows the error prefix and the exception's
                            // message.
                            BmobIM.getInstance().startPrivateConversation(info, new ConversationListener() {
                                @Override
                                public void done(BmobIMConversation bmobIMConversation, BmobException e) {
                                    if (e == null) {
                                        Intent i = new Intent(context, ChatActivity.class);
                                        Bundle b = new Bundle();
                                        b.putSerializable("c", bmobIMConversation);
                                        i.putExtra("c", bmobIMConversation);
                                        startActivity(i);
                                    } else {
                                        t(getStr(R.string.error) + e.getLocalizedMessage());
                                    }
                                }
                            });
                        }
                    });
                    emptyview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (refresh == null) return;
                refresh.setLoadMore(false);
                t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
            }
        });
    }

    /**
     * Loads the right tab's first page with the same query as getMore2 but no skip. A non-empty
     * page replaces notes2 and adapter2 and hides emptyview; an empty page clears the list and
     * shows emptyview. The refresh indicator stops in both cases, and an error shows a toast.
     */
    private void getData2() {
        BmobQuery<Qiu> qiuBmobQuery = new BmobQuery<>();
        qiuBmobQuery.order("-createdAt");
        qiuBmobQuery.setLimit(20);
        qiuBmobQuery.addWhereEqualTo("issale", false);
        qiuBmobQuery.include("user");
        qiuBmobQuery.findObjects(context, new FindListener<Qiu>() {
            @Override
            public void onSuccess(List<Qiu> list) {
                if (refresh == null) return;
                // The indicator stops before the list is rebuilt; the error path below stops it
                // too.
                refresh.setRefreshing(false);
                if (list.size() > 0) {
                    // The returned list becomes notes2 and backs a new adapter2, which is the list
                    // getMore2 later appends to.
                    notes2 = list;
                    adapter2 = new ZhuanZhuanAdapter2(context, notes2);
                    listview.setAdapter(adapter2);
                    adapter2.setOnItemClickListener(new ZhuanZhuanAdapter2.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(Qiu qiu) {
                        }

                        @Override
                        public void UserClickListener(User user) {
                            Intent intent = new Intent(activity, CardActivity.class);
                            intent.putExtra("user", user);
                            startActivity(intent);
                        }

                        @Override
                        public void CallClickListener(final Qiu qiu) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setItems(new String[]{"打电话", "发短信"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    switch (which) {
                                        case 0:
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + qiu.getUser().getMobilePhoneNumber()));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                            break;
                                        case 1:
                                            Intent intent1 = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + qiu.getUser().getMobilePhoneNumber()));
                                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent1.putExtra("sms_body", qiu.getUser().getUsername() + getStr(R.string.message0) + qiu.getBookname() + getStr(R.string.message1));
                                            startActivity(intent1);
                                            break;
                                    }
                                }
                            });
                            builder.show();
                        }

                        @Override
                        public void ChatClickListener(Qiu qiu) {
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
                                        Bundle b = new Bundle();
                                        b.putSerializable("c", bmobIMConversation);
                                        i.putExtra("c", bmobIMConversation);
                                        startActivity(i);
                                    } else {
                                        t(getStr(R.string.error) + e.getLocalizedMessage());
                                    }
                                }
                            });
                        }
                    });
                    emptyview.setVisibility(View.GONE);
                } else {
                    // No rows: detach the adapter and show emptyview in place of the list.
                    listview.setAdapter(null);
                    emptyview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (refresh == null) return;
                refresh.setRefreshing(false);
                t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
            }
        });
    }

    /**
     * Loads the next left-tab page with the same filters, order and unsold rule as getData,
     * skipping load × 20 rows. Rows found are appended to notes and load advances. The item
     * listener opens NoteActivity for a signed-in user and otherwise shows the login toast.
     */
    private void getMore() {
        BmobQuery<Note> query = new BmobQuery<>();
        // When the same-school switch is on, only notes whose user has the signed-in user's school
        // are returned. addWhereMatchesQuery matches the user pointer against _User rows that
        // satisfy the inner query.
        if (sameschool.isSelected()) {
            BmobQuery<User> innerQuery = new BmobQuery<>();
            innerQuery.addWhereEqualTo("school", User.getCurrentUser(context, User.class).getSchool());
            query.addWhereMatchesQuery("user", "_User", innerQuery);
        }
        // An empty classfiy or oldornew adds no condition. Otherwise the row's classify or
        // oldornew column must equal the chosen string.
        if (!classfiy.equals(""))
            query.addWhereEqualTo("classify", classfiy);
        if (!oldornew.equals(""))
            query.addWhereEqualTo("oldornew", oldornew);
        // The default order is newest first.
        query.order("-createdAt");
        // When a price toggle is on, order is called again with newprice as the first key and
        // createdAt as the tie-break: descending for priced, ascending for pricet.
        if (priced.isSelected())
            query.order("-newprice,-createdAt");
        else if (pricet.isSelected())
            query.order("newprice,-createdAt");
        query.addWhereEqualTo("issale", false);
        query.setLimit(20);
        // Offset in rows: with load 3 the query skips 60 rows and asks for rows 60–79.
        query.setSkip(load * 20);
        query.include("user");
        query.findObjects(context, new FindListener<Note>() {
            @Override
            public void onSuccess(List<Note> object) {
                if (refresh == null) return;
                // An empty page leaves notes, the adapter and load unchanged. Until getData has
                // shown a first page there is no list to append to.
                if (object.size() > 0 && adapter != null) {
                    // Appends to notes, the list getData gave to the adapter, before notifying it.
                    for (int i = 0; i < object.size(); i++) {
                        notes.add(object.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    // Advanced after the rows are added, and only when the page had rows.
                    load++;
                    adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(Note note) {
                            // NoteActivity opens only when a signed-in user exists; otherwise the
                            // login string is shown as a toast.
                            if (User.getCurrentUser(context, User.class) != null) {
                                Intent i = new Intent(activity, NoteActivity.class);
                                i.putExtra("note", note);
                                startActivity(i);
                            } else
                                t(getStr(R.string.login));
                        }
                    });
                }
                // Runs after every successful reply, empty or not, to end the load-more state.
                refresh.setLoadMore(false);
            }

            @Override
            public void onError(int i, String s) {
                if (refresh == null) return;
                t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
                refresh.setLoadMore(false);
            }
        });
    }

    /**
     * Reloads the left tab from page 0 with the current drawer state. notes is set to an empty list
     * before the first query and is replaced by the returned list on success; after a failure it
     * is still the list the adapter shows.
     */
    private void getData() {
        if (notes == null) notes = new ArrayList<>();
        BmobQuery<Note> query = new BmobQuery<>();
        if (sameschool.isSelected()) {
            BmobQuery<User> innerQuery = new BmobQuery<>();
            innerQuery.addWhereEqualTo("school", User.getCurrentUser(context, User.class).getSchool());
            query.addWhereMatchesQuery("user", "_User", innerQuery);
        }
        if (!classfiy.equals(""))
            query.addWhereEqualTo("classify", classfiy);
        if (!oldornew.equals(""))
            query.addWhereEqualTo("oldornew", oldornew);
        query.order("-createdAt");
        if (priced.isSelected())
            query.order("-newprice,-createdAt");
        else if (pricet.isSelected())
            query.order("newprice,-createdAt");
        query.addWhereEqualTo("issale", false);
        query.setLimit(20);
        query.include("user");
        query.findObjects(context, new FindListener<Note>() {
            @Override
            public void onSuccess(List<Note> object) {
                if (refresh == null) return;
                // A non-empty first page replaces both notes and adapter, so filters or sorts
                // chosen since the last load apply to the whole list.
                if (object.size() > 0) {
                    notes = object;
                    adapter = new ZhuanZhuanAdapter(context, notes);
                    listview.setAdapter(adapter);
                    adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(Note note) {
                            if (User.getCurrentUser(context, User.class) != null) {
                                Intent i = new Intent(activity, NoteActivity.class);
                                i.putExtra("note", note);
                                startActivity(i);
                            } else
                                t(getStr(R.string.login));
                        }
                    });
                    emptyview.setVisibility(View.GONE);
                } else {
                    // No rows match: detach the adapter and show emptyview.
                    listview.setAdapter(null);
                    emptyview.setVisibility(View.VISIBLE);
                }
                // Stops the refresh indicator after either branch.
                refresh.setRefreshing(false);
            }

            @Override
            public void onError(int i, String s) {
                if (refresh == null) return;
                t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
                refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife.unbind sets every bound field, refresh included, to null. Bmob replies that
        // arrive later see refresh as null and return early.
        ButterKnife.unbind(this);
    }

    /**
     * One handler for all 29 clickable ids, each reached through the binder's debounced listener.
     * Filter taps only change state; nothing is queried until sure asks the refresh layout to
     * refresh.
     */
    @OnClick({R.id.left, R.id.right, R.id.sure, R.id.search, R.id.menu1, R.id.menu2
            , R.id.menu3, R.id.menu4, R.id.menu5, R.id.menu6, R.id.menu7, R.id.menu8
            , R.id.menu9, R.id.menu11, R.id.menu12, R.id.menu13, R.id.menu14, R.id.searchview, R.id.menu10, R.id.oldornew1, R.id.oldornew2
            , R.id.oldornew3, R.id.oldornew4, R.id.oldornew5, R.id.oldornew6, R.id.sameschool, R.id.pricet, R.id.priced, R.id.reset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                //这里需要判断当前状态
                if (!left.isSelected()) {
                    // initView also runs reSet, so filters are cleared when the left tab returns;
                    // search is shown again and the drawer can be opened.
                    initView();
                    search.setVisibility(View.VISIBLE);
                    drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
                break;
            case R.id.right:
                if (!right.isSelected()) {
                    // getData2 reads no drawer state, so on the right tab the drawer opener is
                    // hidden and the drawer is locked closed.
                    initView2();
                    search.setVisibility(View.GONE);
                    drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                break;
            case R.id.sure:
                // Refresh() is called on the layout before the drawer closes. The filter state is
                // read when getData next builds its query.
                refresh.Refresh();
                drawerlayout.closeDrawers();
                break;
            case R.id.search:
                // Gravity.RIGHT opens the drawer attached to the right edge.
                drawerlayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.menu1:
                // menu1–menu10 map to codes 1–10.
                changeMenuState(1);
                break;
            case R.id.menu2:
                changeMenuState(2);
                break;
            case R.id.menu3:
                changeMenuState(3);
                break;
            case R.id.menu4:
                changeMenuState(4);
                break;
            case R.id.menu5:
                changeMenuState(5);
                break;
            case R.id.menu6:
                changeMenuState(6);
                break;
            case R.id.menu7:
                changeMenuState(7);
                break;
            case R.id.menu8:
                changeMenuState(8);
                break;
            case R.id.menu9:
                changeMenuState(9);
                break;
            case R.id.menu10:
                changeMenuState(10);
                break;
            case R.id.menu11:
                // menu11–menu14 use codes 111–114, because codes 11–16 already name
                // oldornew1–oldornew6 in changeMenuState.
                changeMenuState(111);
                break;
            case R.id.menu12:
                changeMenuState(112);
                break;
            case R.id.menu13:
                changeMenuState(113);
                break;
            case R.id.menu14:
                changeMenuState(114);
                break;
            case R.id.searchview:
                // Opens SearchActivity with no extras; the drawer filters are not passed to it.
                startActivity(new Intent(activity, SearchActivity.class));
                break;
            case R.id.oldornew1:
                // oldornew1–oldornew6 map to codes 11–16.
                changeMenuState(11);
                break;
            case R.id.oldornew2:
                changeMenuState(12);
                break;
            case R.id.oldornew3:
                changeMenuState(13);
                break;
            case R.id.oldornew4:
                changeMenuState(14);
                break;
            case R.id.oldornew5:
                changeMenuState(15);
                break;
            case R.id.oldornew6:
                changeMenuState(16);
                break;
            case R.id.sameschool:
                // Flips same-school; the query adds the school condition while it is selected.
                if (sameschool.isSelected()) {
                    sameschool.setSelected(false);
                } else {
                    sameschool.setSelected(true);
                }
                break;
            case R.id.pricet:
                // Selecting one price sort clears the other. Tapping the selected one again keeps
                // it on, and only reset turns both off.
                priced.setSelected(false);
                pricet.setSelected(true);
                break;
            case R.id.priced:
                priced.setSelected(true);
                pricet.setSelected(false);
                break;
            case R.id.reset:
                // Reset clears the toggles and strings but does not reload; the list keeps its
                // rows until the next refresh.
                reSet();
                break;
        }
    }

    /**
     * changeMenuState(0) clears both groups and their strings. The three calls after it clear the
     * same-school and price toggles, which changeMenuState does not handle.
     */
    private void reSet() {
        changeMenuState(0);
        sameschool.setSelected(false);
        priced.setSelected(false);
        pricet.setSelected(false);
    }

    /**
     * Applies one tap to a single-choice group. Codes 1–10 and 111–114 are menu1–menu10 and
     * menu11–menu14, which share classfiy; 11–16 are oldornew1–oldornew6, which share oldornew; 0
     * clears both groups. Tapping the selected member clears its group and empties the string;
     * tapping another member selects it, deselects the rest of its group and sets the string from
     * the matching resource. Any other code changes nothing.
     */
    private void changeMenuState(int code) {
        switch (code) {
            // Full reset of both groups; the same-school and price toggles are left as they are.
            case 0:
                classfiy = "";
                oldornew = "";
                menu1.setSelected(false);
                menu2.setSelected(false);
                menu3.setSelected(false);
                menu4.setSelected(false);
                menu5.setSelected(false);
                menu6.setSelected(false);
                menu7.setSelected(false);
                menu8.setSelected(false);
                menu9.setSelected(false);
                menu10.setSelected(false);
                menu11.setSelected(false);
                menu12.setSelected(false);
                menu13.setSelected(false);
                menu14.setSelected(false);
                oldornew1.setSelected(false);
                oldornew2.setSelected(false);
                oldornew3.setSelected(false);
                oldornew4.setSelected(false);
                oldornew5.setSelected(false);
                oldornew6.setSelected(false);
                break;
            // Worked case: with menu5 selected, code 1 deselects menu5, selects menu1 and sets
            // classfiy to main_menu_1. Code 1 again then finds menu1 selected, clears all fourteen
            // and sets classfiy to the empty string.
            case 1:
                if (menu1.isSelected()) {
                    classfiy = "";
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                } else {
                    menu1.setSelected(true);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                    classfiy = getStr(R.string.main_menu_1);
                }
                break;
            case 2:
                if (menu2.isSelected()) {
                    classfiy = "";
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                } else {
                    menu2.setSelected(true);
                    menu1.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                    classfiy = getStr(R.string.main_menu_2);
                }
                break;
            case 3:
                if (menu3.isSelected()) {
                    classfiy = "";
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                } else {
                    menu3.setSelected(true);
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                    classfiy = getStr(R.string.main_menu_3);
                }
                break;
            case 4:
                if (menu4.isSelected()) {
                    classfiy = "";
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                } else {
                    menu4.setSelected(true);
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                    classfiy = getStr(R.string.main_menu_4);
                }
                break;
            case 5:
                if (menu5.isSelected()) {
                    classfiy = "";
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                } else {
                    menu5.setSelected(true);
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                    classfiy = getStr(R.string.main_menu_5);
                }
                break;
            case 6:
                if (menu6.isSelected()) {
                    classfiy = "";
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                } else {
                    menu6.setSelected(true);
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                    classfiy = getStr(R.string.main_menu_6);
                }
                break;
            case 7:
                if (menu7.isSelected()) {
                    classfiy = "";
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                } else {
                    menu7.setSelected(true);
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                    classfiy = getStr(R.string.main_menu_7);
                }
                break;
            case 8:
                if (menu8.isSelected()) {
                    classfiy = "";
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                } else {
                    menu8.setSelected(true);
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                    classfiy = getStr(R.string.main_menu_8);
                }
                break;
            case 9:
                if (menu9.isSelected()) {
                    classfiy = "";
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                } else {
                    menu9.setSelected(true);
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                    classfiy = getStr(R.string.main_menu_9);
                }
                break;
            case 10:
                if (menu10.isSelected()) {
                    classfiy = "";
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                } else {
                    menu10.setSelected(true);
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                    classfiy = getStr(R.string.main_menu_10);
                }
                break;
            // Condition group: only oldornew1–oldornew6 and the oldornew string change, and the
            // classify selection is untouched.
            case 11:
                if (oldornew1.isSelected()) {
                    oldornew = "";
                    oldornew1.setSelected(false);
                    oldornew2.setSelected(false);
                    oldornew3.setSelected(false);
                    oldornew4.setSelected(false);
                    oldornew5.setSelected(false);
                    oldornew6.setSelected(false);
                } else {
                    oldornew = getStr(R.string.oldornew_1);
                    oldornew1.setSelected(true);
                    oldornew2.setSelected(false);
                    oldornew3.setSelected(false);
                    oldornew4.setSelected(false);
                    oldornew5.setSelected(false);
                    oldornew6.setSelected(false);
                }
                break;
            case 12:
                if (oldornew2.isSelected()) {
                    oldornew = "";
                    oldornew1.setSelected(false);
                    oldornew2.setSelected(false);
                    oldornew3.setSelected(false);
                    oldornew4.setSelected(false);
                    oldornew5.setSelected(false);
                    oldornew6.setSelected(false);
                } else {
                    oldornew = getStr(R.string.oldornew_2);
                    oldornew1.setSelected(false);
                    oldornew2.setSelected(true);
                    oldornew3.setSelected(false);
                    oldornew4.setSelected(false);
                    oldornew5.setSelected(false);
                    oldornew6.setSelected(false);
                }
                break;
            case 13:
                if (oldornew3.isSelected()) {
                    oldornew = "";
                    oldornew1.setSelected(false);
                    oldornew2.setSelected(false);
                    oldornew3.setSelected(false);
                    oldornew4.setSelected(false);
                    oldornew5.setSelected(false);
                    oldornew6.setSelected(false);
                } else {
                    oldornew = getStr(R.string.oldornew_3);
                    oldornew1.setSelected(false);
                    oldornew2.setSelected(false);
                    oldornew3.setSelected(true);
                    oldornew4.setSelected(false);
                    oldornew5.setSelected(false);
                    oldornew6.setSelected(false);
                }
                break;
            case 14:
                if (oldornew4.isSelected()) {
                    oldornew = "";
                    oldornew1.setSelected(false);
                    oldornew2.setSelected(false);
                    oldornew3.setSelected(false);
                    oldornew4.setSelected(false);
                    oldornew5.setSelected(false);
                    oldornew6.setSelected(false);
                } else {
                    oldornew = getStr(R.string.oldornew_4);
                    oldornew1.setSelected(false);
                    oldornew2.setSelected(false);
                    oldornew3.setSelected(false);
                    oldornew4.setSelected(true);
                    oldornew5.setSelected(false);
                    oldornew6.setSelected(false);
                }
                break;
            case 15:
                if (oldornew5.isSelected()) {
                    oldornew = "";
                    oldornew1.setSelected(false);
                    oldornew2.setSelected(false);
                    oldornew3.setSelected(false);
                    oldornew4.setSelected(false);
                    oldornew5.setSelected(false);
                    oldornew6.setSelected(false);
                } else {
                    oldornew = getStr(R.string.oldornew_5);
                    oldornew1.setSelected(false);
                    oldornew2.setSelected(false);
                    oldornew3.setSelected(false);
                    oldornew4.setSelected(false);
                    oldornew5.setSelected(true);
                    oldornew6.setSelected(false);
                }
                break;
            case 16:
                if (oldornew6.isSelected()) {
                    oldornew = "";
                    oldornew1.setSelected(false);
                    oldornew2.setSelected(false);
                    oldornew3.setSelected(false);
                    oldornew4.setSelected(false);
                    oldornew5.setSelected(false);
                    oldornew6.setSelected(false);
                } else {
                    oldornew = getStr(R.string.oldornew_6);
                    oldornew1.setSelected(false);
                    oldornew2.setSelected(false);
                    oldornew3.setSelected(false);
                    oldornew4.setSelected(false);
                    oldornew5.setSelected(false);
                    oldornew6.setSelected(true);
                }
                break;
            // menu11 belongs to the classify group, so selecting it also deselects menu1–menu10
            // and menu12–menu14.
            case 111:
                if (menu11.isSelected()) {
                    classfiy = "";
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                } else {
                    menu10.setSelected(false);
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu11.setSelected(true);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                    classfiy = getStr(R.string.main_menu_11);
                }
                break;
            case 112:
                if (menu12.isSelected()) {
                    classfiy = "";
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                } else {
                    menu10.setSelected(false);
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(true);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                    classfiy = getStr(R.string.main_menu_12);
                }
                break;
            case 113:
                if (menu13.isSelected()) {
                    classfiy = "";
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                } else {
                    menu10.setSelected(false);
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(true);
                    menu14.setSelected(false);
                    classfiy = getStr(R.string.main_menu_13);
                }
                break;
            case 114:
                if (menu14.isSelected()) {
                    classfiy = "";
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu10.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(false);
                } else {
                    menu10.setSelected(false);
                    menu1.setSelected(false);
                    menu2.setSelected(false);
                    menu3.setSelected(false);
                    menu4.setSelected(false);
                    menu5.setSelected(false);
                    menu6.setSelected(false);
                    menu7.setSelected(false);
                    menu8.setSelected(false);
                    menu9.setSelected(false);
                    menu11.setSelected(false);
                    menu12.setSelected(false);
                    menu13.setSelected(false);
                    menu14.setSelected(true);
                    classfiy = getStr(R.string.main_menu_14);
                }
                break;
        }
    }
}
