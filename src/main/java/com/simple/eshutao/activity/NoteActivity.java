/*
 * Shows one listing, received as the serializable extra "note", together with sections built from
 * Bmob queries. initView reads the note and updates the user's three-entry browsing history. It
 * then starts four independent queries: whether the current user has liked this note, other unsold
 * notes in the same classify, the three newest messages, and the owner's other unsold notes. Each
 * query fills or hides its own section when it returns. onClick handles liking, contacting the
 * owner, posting messages and opening other screens. Saving a like or a message then sends a push
 * to the other user. islike, note and the static pos are the state shared between these callbacks.
 */
package com.simple.eshutao.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import cn.bmob.v3.BmobPushManager;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.datatype.BmobRelation;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.simple.eshutao.R;
import com.simple.eshutao.adapter.LiuYanAdapter;
import com.simple.eshutao.adapter.ZhuanZhuanAdapter;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.beans.LiuYan;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.Push;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.fragment.NotePic;
import com.simple.eshutao.tools.BmobCode;
import com.simple.eshutao.tools.ScreenTools;
import com.simple.eshutao.tools.UserUtils;
import com.simple.eshutao.widget.CircleImageView;
import com.simple.eshutao.widget.LoopViewPager;
import com.simple.eshutao.widget.OPTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闲置详情页
 */
public class NoteActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.bookname)
    TextView bookname;
    @Bind(R.id.author)
    TextView author;
    @Bind(R.id.newprice)
    TextView newprice;
    @Bind(R.id.school)
    TextView school;
    @Bind(R.id.oldprice)
    OPTextView oldprice;
    @Bind(R.id.neworold)
    TextView neworold;
    @Bind(R.id.remark)
    TextView remark;
    @Bind(R.id.locaton)
    TextView locaton;
    @Bind(R.id.avatar)
    CircleImageView avatar;
    @Bind(R.id.username)
    TextView username;
    @Bind(R.id.userview)
    LinearLayout userview;
    @Bind(R.id.chatview)
    RelativeLayout chatview;
    @Bind(R.id.likeview)
    RelativeLayout likeview;
    @Bind(R.id.loopview)
    LoopViewPager loopview;
    @Bind(R.id.linearLayout3)
    LinearLayout linearLayout3;
    @Bind(R.id.pupu)
    TextView pupu;
    @Bind(R.id.sale)
    ImageView sale;
    @Bind(R.id.baseview)
    LinearLayout baseview;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.listView2)
    ListView listView2;
    @Bind(R.id.baseview2)
    LinearLayout baseview2;
    @Bind(R.id.getmore)
    RelativeLayout getmore;
    @Bind(R.id.lvmore)
    RelativeLayout lvmore;
    @Bind(R.id.lylist)
    ListView lylist;
    @Bind(R.id.lyview)
    LinearLayout lyview;
    @Bind(R.id.liuyan)
    RelativeLayout liuyan;
    @Bind(R.id.like_img)
    ImageView likeImg;

    Note note;
    LiuYanAdapter liuYanAdapter;
    boolean islike = false;

    /**
     * The layout must be set before ButterKnife.bind, because the binder looks every view up in
     * it. initView is not called here, so it is presumably invoked by BaseActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_layout);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // The note arrives whole through the intent. Every later step reads it directly, including
        // getUser(), which must therefore already be populated.
        note = (Note) getIntent().getSerializableExtra("note");

        // 查询是否收藏了
        final ProgressDialog dialog = showProgress(getStr(R.string.get_ing));
        // addWhereRelatedTo("likes", pointer) returns the notes held in the current user's likes
        // relation. The user object only needs its objectId for the pointer.
        BmobQuery<Note> query = new BmobQuery<>();
        User user = new User();
        user.setObjectId(User.getCurrentUser(context, User.class).getObjectId());
        query.addWhereRelatedTo("likes", new BmobPointer(user));
        // Only up to 100 liked notes come back, and the match below compares this note only
        // against those.
        query.setLimit(100);
        query.findObjects(context, new FindListener<Note>() {
            @Override
            public void onSuccess(List<Note> list) {
                // The loop compares objectIds, not object identity, because the query returns
                // fresh Note instances. A match sets islike, which onClick later uses to block a
                // second like.
                if (list.size() > 0) {// 遍历查询喜欢
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getObjectId().equals(note.getObjectId())) {
                            islike = true;
                            likeImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_black_24dp));
                            likeImg.setColorFilter(getResources().getColor(R.color.colorPrimary));
                        }
                    }
                }

                // The progress dialog is dismissed after the like check finishes, whether or not a
                // match was found.
                dialog.dismiss();
            }

            @Override
            public void onError(int i, String s) {
                dialog.dismiss();
                // On failure islike stays false and the star is left unfilled.
                t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
            }
        });


        // 把当前分类加入用户最近三条浏览历史
        User need = new User();
        // The update object carries only the objectId and the three history fields. The values
        // come from the locally cached user, so [h1, h2, h3] becomes [classify, h1, h2]. The
        // oldest entry drops off.
        need.setObjectId(UserUtils.getMyID(context));
        need.setHistory3(UserUtils.getUser(context).getHistory2());
        need.setHistory2(UserUtils.getUser(context).getHistory1());
        need.setHistory1(note.getClassify());
        // The update is sent without a listener, so its result is not checked.
        need.update(context);


        // 查询出同分类的闲置
        BmobQuery<Note> goods = new BmobQuery<>();
        // The related list filters to unsold notes of the same classify, newest first. Up to 10
        // come back, and the current note may be one of them.
        goods.addWhereEqualTo("issale", false);
        goods.order("-createdAt");
        goods.addWhereEqualTo("classify", note.getClassify());
        goods.include("user");
        goods.setLimit(10);
        goods.findObjects(context, new FindListener<Note>() {
            @Override
            public void onSuccess(List<Note> list) {
                // The current note is filtered out by objectId. So 10 results that include it show
                // 9 rows, and a result containing only the current note hides the section.
                if (list.size() > 0) {
                    List<Note> newlist = new ArrayList<Note>();
                    // 剔除当前数据
                    for (int i = 0; i < list.size(); i++) {
                        if (!list.get(i).getObjectId().equals(note.getObjectId())) {
                            newlist.add(list.get(i));
                        }
                    }

                    if (newlist.size() > 0) {
                        baseview.setVisibility(View.VISIBLE);
                        ZhuanZhuanAdapter adapter = new ZhuanZhuanAdapter(context, newlist);
                        listView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                            @Override
                            public void ItemClickListener(Note note) {
                                Intent i = new Intent(context, NoteActivity.class);
                                i.putExtra("note", note);
                                startActivity(i);
                            }
                        });
                        // Rows are sized to the filtered count, because the list's height is set
                        // explicitly rather than measured.
                        changeHeight(newlist.size(), listView);
                    } else {
                        baseview.setVisibility(View.GONE);
                    }

                } else {
                    baseview.setVisibility(View.GONE);
                }
            }

            // On failure the section keeps whatever visibility the layout gave it.
            @Override
            public void onError(int i, String s) {

            }
        });

        // 查询留言
        BmobQuery<LiuYan> ly = new BmobQuery<>();
        // Messages are matched by a pointer to this note. The include pulls in the note and the
        // three user pointers, so the adapter and the reply code can read them without more
        // queries.
        ly.addWhereEqualTo("belongNote", note);
        ly.order("-createdAt");
        // Only the newest three messages are shown here; lvmore opens LiuYanActivity for the full
        // list.
        ly.setLimit(3);
        ly.include("belongNote,belongUser,toUser,returnTo");
        ly.findObjects(context, new FindListener<LiuYan>() {
            @Override
            public void onSuccess(List<LiuYan> list) {
                if (list.size() > 0) {
                    lyview.setVisibility(View.VISIBLE);
                    liuYanAdapter = new LiuYanAdapter(context, list);
                    lylist.setAdapter(liuYanAdapter);
                    changeHeight(list.size(), lylist);
                    liuYanAdapter.setOnItemClickListener(new LiuYanAdapter.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(final LiuYan liuYan) {
                            // Item 0 shows the writer's user card, and any other choice opens the
                            // reply dialog for that message.
                            String[] items = new String[]{"查看用户", "回复留言"};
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
                    lyview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int i, String s) {
                // Here, unlike the two note queries, a failure hides the message section.
                lyview.setVisibility(View.GONE);
            }
        });

        // 查询用户下的其他闲置
        BmobQuery<Note> ch = new BmobQuery<>();
        // The owner's other listings use the same unsold filter and newest-first order, but the
        // limit is 4. After the current note is removed, 3 or 4 rows remain.
        ch.addWhereEqualTo("issale", false);
        ch.order("-createdAt");
        ch.addWhereEqualTo("user", note.getUser());
        ch.include("user");
        ch.setLimit(4);
        ch.findObjects(context, new FindListener<Note>() {
            @Override
            public void onSuccess(List<Note> list) {
                if (list.size() > 0) {
                    List<Note> newlist = new ArrayList<Note>();
                    // 剔除当前数据
                    for (int i = 0; i < list.size(); i++) {
                        if (!list.get(i).getObjectId().equals(note.getObjectId())) {
                            newlist.add(list.get(i));
                        }
                    }

                    if (newlist.size() > 0) {
                        baseview2.setVisibility(View.VISIBLE);
                        ZhuanZhuanAdapter adapter = new ZhuanZhuanAdapter(context, newlist);
                        listView2.setAdapter(adapter);
                        // The height is set before the click listener. The order does not matter
                        // here, because the adapter is already attached.
                        changeHeight(newlist.size(), listView2);
                        adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                            @Override
                            public void ItemClickListener(Note note) {
                                Intent i = new Intent(context, NoteActivity.class);
                                i.putExtra("note", note);
                                startActivity(i);
                            }
                        });
                    } else {
                        baseview2.setVisibility(View.GONE);
                    }

                } else {
                    baseview2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });

        // 显示界面数据
        bookname.setText(note.getBookname());
        // The author and the company are joined with " | " into one line.
        author.setText(note.getAuthor() + " | " + note.getCompany());
        oldprice.setText(note.getOldprice());
        // The empty-string prefix turns newprice into text whatever its declared type.
        newprice.setText("" + note.getNewprice());
        school.setText(note.getUser().getSchool());

        // The sold marker is only ever made visible here, never hidden, so it relies on the
        // layout's default visibility for unsold notes.
        if (note.getIssale()) {
            sale.setVisibility(View.VISIBLE);
        }

        // An empty remark or location gets a fixed placeholder instead of an empty label.
        if (note.getRemark().isEmpty()) {
            remark.setText("备注:无");
        } else {
            remark.setText("备注:" + note.getRemark());
        }

        neworold.setText("新旧程度:" + note.getOldornew());

        if (note.getLocation().isEmpty()) {
            locaton.setText("地址:未填写");
        } else {
            locaton.setText("地址:" + note.getLocation());
        }

        // Avatar loading is wrapped in a catch. Any exception, for example from a user without an
        // avatar file, only skips the image and does not abort initView.
        try {
            showImg(note.getUser().getAvatar().getFileUrl(context), avatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        username.setText(note.getUser().getUsername());

        // Without pictures the counter is hidden and the pager shows an error image. Otherwise the
        // counter starts at "1/n" for n pictures.
        if(note.getPics()==null){
            pupu.setVisibility(View.GONE);
            loopview.setBackgroundDrawable(getResources().getDrawable(R.drawable.image_err));
        }else {
            // 显示轮播
            pupu.setText("1/" + note.getPics().size());
            // Looping is switched off, so the pager stops at the first and last picture.
            loopview.setLoopEnable(false);
            loopview.setAdapter(new LoopAdapter(getSupportFragmentManager(), note.getPics()));
            // pos is reset to 0 each time a pager is built, matching the "1/n" label set just
            // above.
            pos = 0;
            loopview.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Pager positions start at 0, so position 2 of 5 pictures shows "3/5".
                    pupu.setText((position + 1) + "/" + note.getPics().size());
                    pos = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * This is static, so one value is shared by every open NoteActivity. It holds the page last
     * selected in any of them, counting from 0; building a pager resets it to 0.
     */
    public static int pos;

    /**
     * 回复留言
     */
    private void returnMessage(final LiuYan from) {
        // The dialog reuses the my_username layout and its username EditText as the input for the
        // reply text.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.my_username, null);
        final EditText editText = (EditText) layout.findViewById(R.id.username);
        builder.setView(layout);
        builder.setTitle("留言");
        builder.setPositiveButton("留言", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Empty input only shows a toast; the reply dialog itself stays open.
                if (isEmpty(editText)) {
                    t("请输入内容");
                } else {
                    final ProgressDialog progress = showProgress("加载中");
                    final LiuYan liuYan = new LiuYan();
                    liuYan.setText(editText.getText().toString());
                    // The reply records the current user as writer and the message's writer as
                    // returnTo. toUser stays the note owner, so a reply is linked both to the
                    // listing and to the person answered.
                    liuYan.setBelongUser(UserUtils.getUser(context));
                    liuYan.setBelongNote(note);
                    liuYan.setReturnTo(from.getBelongUser());
                    liuYan.setToUser(note.getUser());
                    // The input dialog is closed only after the save succeeds, so on failure the
                    // text stays available to retry.
                    liuYan.save(context, new SaveListener() {
                        @Override
                        public void onSuccess() {
                            progress.dismiss();
                            dialog.dismiss();
                            t("回复成功");
                            initView();
                            // This passes the reply, so the push quotes it, and the recipient
                            // check and the push target use its returnTo.
                            sendMessagePush(liuYan, getString(R.string.sys5));
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            progress.dismiss();
                            t(BmobCode.getErrorText(i, s));
                        }
                    });

                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    // 发送留言推送消息
    private void sendMessagePush(LiuYan liuYan, String type) {
        // 目标是自己时不推送
        if (type.equals(getStr(R.string.sys4)) && liuYan.getToUser().getObjectId().equals(UserUtils.getMyID(context))) {
            i("留言冲突了");
        } else if (type.equals(getStr(R.string.sys5)) && liuYan.getReturnTo().getObjectId().equals(UserUtils.getMyID(context))) {
            i("回复冲突了");
        } else {
            // 给对方推送
            JSONObject obj = new JSONObject();
            try {
                // Both message kinds use the note id as "uri". Only the content text differs: the
                // sys4 branch builds the new-message text, and any other type gets the reply text.
                if (type.equals(getStr(R.string.sys4))) {
                    obj.put("uri", liuYan.getBelongNote().getObjectId());
                    obj.put("content", "用户“" + UserUtils.getUser(context).getUsername() + "”在您的发布中留言：" + liuYan.getText());
                } else {
                    obj.put("uri", liuYan.getBelongNote().getObjectId());
                    obj.put("content", "用户“" + UserUtils.getUser(context).getUsername() + "”回复了您的留言：" + liuYan.getText());
                }
                // The type string travels in the payload beside the content and the uri.
                obj.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BmobPushManager bmobPush = new BmobPushManager(context);
            // Push rows are matched on their "i" field against a pointer to the recipient: toUser
            // for sys4, returnTo otherwise.
            BmobQuery<Push> query = Push.getQuery();
            if (type.equals(getStr(R.string.sys4))) {
                query.addWhereEqualTo("i", new BmobPointer(liuYan.getToUser()));
            } else {
                query.addWhereEqualTo("i", new BmobPointer(liuYan.getReturnTo()));
            }
            bmobPush.setQuery(query);
            // The push is sent without a callback, so its failure is not reported to the user.
            bmobPush.pushMessage(obj);
        }
    }

    @OnClick({R.id.back, R.id.userview, R.id.likeview, R.id.getmore, R.id.chatview, R.id.lvmore, R.id.liuyan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Result code 1 is returned to the caller before finishing.
                setResult(1);
                finish();
                break;
            case R.id.getmore:
                // 进入查看更多
                Intent toNote = new Intent(context, MyNoteActivity.class);
                // MyNoteActivity receives the owner's objectId under "id" to list that user's
                // notes.
                toNote.putExtra("id", note.getUser().getObjectId());
                startActivity(toNote);
                break;
            case R.id.userview:
                // 弹出用户名片
                showCard(note.getUser(), activity);
                break;
            case R.id.likeview:
                // 收藏
                if (UserUtils.isMe(context, note.getUser())) {
                    t(getStr(R.string.isme_error));
                } else {
                    if (!islike) {
                        addLike();
                    } else {
                        t(getStr(R.string.like_error));
                    }
                }

                break;
            case R.id.chatview:
                // 私聊、打电话、发短信
                if (isMe(note.getUser())) {
                    t(getStr(R.string.isme_error));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(new String[]{"打电话", "发短信", "发消息"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switch (which) {
                                case 0:
                                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + note.getUser().getMobilePhoneNumber()));
                                    // FLAG_ACTIVITY_NEW_TASK is set on both the dial and SMS
                                    // intents before they are started.
                                    dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(dialIntent);
                                    break;
                                case 1:
                                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + note.getUser().getMobilePhoneNumber()));
                                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The SMS body is prefilled with the owner's name, two string
                                    // resources and the book name.
                                    sendIntent.putExtra("sms_body", note.getUser().getUsername() + getStr(R.string.message0) + note.getBookname() + getStr(R.string.message1));
                                    startActivity(sendIntent);
                                    break;
                                case 2:
                                    BmobIMUserInfo info = new BmobIMUserInfo();
                                    info.setUserId(note.getUser().getObjectId());
                                    info.setName(note.getUser().getUsername());
                                    try {
                                        // If the avatar URL cannot be read, the exception is
                                        // swallowed and the conversation starts without an avatar.
                                        info.setAvatar(note.getUser().getAvatar().getFileUrl(context));
                                    } catch (Exception e) {

                                    }

                                    // The chat screen opens only when the callback reports no
                                    // error. The conversation goes to ChatActivity as the
                                    // serializable extra "c".
                                    BmobIM.getInstance().startPrivateConversation(info, new ConversationListener() {
                                        @Override
                                        public void done(BmobIMConversation bmobIMConversation, BmobException e) {
                                            if (e == null) {
                                                Intent intent = new Intent(context, ChatActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("c", bmobIMConversation);
                                                intent.putExtra("c", bmobIMConversation);
                                                startActivity(intent);
                                            } else {
                                                t(getStr(R.string.error) + e.getLocalizedMessage());
                                            }
                                        }
                                    });
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    builder.show();
                }
                break;
            case R.id.liuyan:
                // 留言
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View layout = LayoutInflater.from(context).inflate(R.layout.my_username, null);
                final EditText editText = (EditText) layout.findViewById(R.id.username);
                builder.setView(layout);
                builder.setTitle("留言");
                builder.setPositiveButton("留言", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        if (isEmpty(editText)) {
                            t("请输入内容");
                        } else {
                            final ProgressDialog progress = showProgress("加载中");
                            final LiuYan liuYan = new LiuYan();
                            liuYan.setText(editText.getText().toString());
                            liuYan.setBelongUser(UserUtils.getUser(context));
                            liuYan.setBelongNote(note);
                            // A new message targets the note owner and has no returnTo.
                            // sendMessagePush then checks only toUser, because the type is sys4.
                            liuYan.setToUser(note.getUser());
                            liuYan.setReturnTo(null);
                            liuYan.save(context, new SaveListener() {
                                @Override
                                public void onSuccess() {
                                    progress.dismiss();
                                    dialog.dismiss();
                                    t("留言成功");
                                    // Re-running initView reloads the message section, so the new
                                    // message appears among the latest three.
                                    initView();
                                    sendMessagePush(liuYan, getStr(R.string.sys4));
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    progress.dismiss();
                                    t(BmobCode.getErrorText(i, s));
                                }
                            });

                        }
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;

            case R.id.lvmore:
                // 查看留言
                Intent intent = new Intent(activity, LiuYanActivity.class);
                intent.putExtra("note", note);
                startActivity(intent);

                break;
        }
    }

    /**
     * 添加收藏
     */
    private void addLike() {
        final ProgressDialog dialog = showProgress(getStr(R.string.like_ing));
        // The relation adds this note to the current user's likes. The update object carries only
        // the user's objectId and that relation.
        BmobRelation relation = new BmobRelation();
        relation.add(note);
        User user = new User();
        user.setObjectId(UserUtils.getMyID(context));
        user.setLikes(relation);
        user.update(context, new UpdateListener() {
            @Override
            public void onSuccess() {
                dialog.dismiss();
                t(getStr(R.string.like_success));
                // Only after a successful save does the activity set islike, fill the star, notify
                // the owner and bump the note's like count, in that order. A failed save changes
                // none of these.
                islike = true;
                likeImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_black_24dp));
                likeImg.setColorFilter(getResources().getColor(R.color.colorPrimary));
                sendPush(note);
                addCount(note);
            }

            @Override
            public void onFailure(int i, String s) {
                dialog.dismiss();
                t(getStr(R.string.error) + BmobCode.getErrorText(i, s));
            }
        });
    }

    /**
     * 给被收藏用户发送收藏推送
     *
     * @param note
     */
    private void sendPush(Note note) {
        // The push content quotes the current user's name and the book name and company. The uri
        // is the note id, so the receiver can open the note.
        JSONObject obj = new JSONObject();
        try {
            obj.put("content", "用户“" + UserUtils.getUser(context).getUsername() + "”收藏了您发布的《" + note.getBookname() + "》 " + note.getCompany() + ".....");
            obj.put("type", getStr(R.string.sys2));
            obj.put("uri", note.getObjectId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BmobPushManager bmobPush = new BmobPushManager(context);
        BmobQuery<Push> query = Push.getQuery();
        // The recipient is chosen as in sendMessagePush: Push rows whose "i" points to the note
        // owner.
        query.addWhereEqualTo("i", new BmobPointer(note.getUser()));
        bmobPush.setQuery(query);
        bmobPush.pushMessage(obj);
    }

    /**
     * 增加收藏数量
     */
    private void addCount(Note note) {
        // increment("like") asks the server to add 1 to the note's like field, so the current
        // count is not read first. Both outcomes of the update are ignored.
        Note need = new Note();
        need.setObjectId(note.getObjectId());
        need.increment("like");
        need.update(context, new UpdateListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    // 改变listview高度
    private void changeHeight(int num, ListView listView) {
        // The list's height is set to num rows of 100 dp plus num/2 divider pixels, with integer
        // division. If dip2px(1) returns 2 and num is 3, that adds 2 * 3 / 2 = 3 pixels. If it
        // returns 1, it adds 3 / 2 = 1.
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = ScreenTools.dip2px(context, num * 100) + (ScreenTools.dip2px(context, 1) * num) / 2;
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Each pager page is a NotePic fragment built from one picture file and the full list.
     * getCount is the picture count.
     */
    class LoopAdapter extends FragmentPagerAdapter {
        List<BmobFile> urls;

        public LoopAdapter(FragmentManager fm, List<BmobFile> urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public Fragment getItem(int position) {
            // The local pos shadows the static field and wraps any integer into range. With 3
            // pictures, position -1 gives (-1 + 3) % 3 = 2 and position 4 gives 1. getCount is
            // urls.size(), so positions normally stay between 0 and n-1 already.
            int pos = (position % urls.size() + urls.size()) % urls.size();
            return new NotePic(urls.get(pos),urls);
        }

        @Override
        public int getCount() {
            return urls.size();
        }
    }
}
