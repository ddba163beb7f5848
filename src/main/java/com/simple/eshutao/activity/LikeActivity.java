/*
 * Lists the notes in the "likes" relation of the user whose objectId comes in the "id" extra,
 * newest first, 20 per page. The title says whether the list is the viewer's own or someone
 * else's. getData replaces the list on refresh, and getMore appends further pages to it. When the
 * viewer owns the list, tapping a note offers to view it or remove it from the likes. Removing it
 * also lowers the note's "like" counter and reloads through the refresh layout. Both the back
 * button and the back key finish with result code 2.
 */
package com.simple.eshutao.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.datatype.BmobRelation;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.simple.eshutao.R;
import com.simple.eshutao.adapter.ZhuanZhuanAdapter;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.tools.BmobCode;
import com.simple.eshutao.tools.UserUtils;
import com.simple.eshutao.widget.MySwipRefreshLayout;

import java.util.List;

public class LikeActivity extends BaseActivity {
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.refresh)
    MySwipRefreshLayout refresh;
    @Bind(R.id.emptyview)
    TextView emptyview;
    @Bind(R.id.name)
    TextView name;
    /**
     * objectId of the user whose likes are shown. It is compared with the current user's id to
     * decide whether removal is offered.
     */
    String userid;
    List<Note> notes;
    ZhuanZhuanAdapter adapter;
    /**
     * Pages already loaded; the next getMore skips load*20. For example, when load is 2, the skip
     * is 40.
     */
    int load=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.like_layout);
    }
    @Override
    protected void initView() {
        userid=getIntent().getStringExtra("id");
        // Calls equals on the extra, so the "id" extra must be present when this screen starts.
        if (userid.equals(UserUtils.getMyID(context))){
            name.setText("我的收藏");
        }else {
            name.setText("他的收藏");
        }
        refresh.setSmartListener(new MySwipRefreshLayout.SmartListener() {
            @Override
            public void onReFresh() {
                // Refresh reloads only page one, so the page count goes back to 1.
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
     * Removes likedNote from the likes relation of user userid by updating a User object that
     * carries only its objectId and the relation change. It is reached only from the dialog, which
     * is offered only when userid is the current user.
     */
    private void delete(final Note likedNote){
        // The progress dialog is dismissed in both the success and the failure callback.
        final ProgressDialog dialog=showProgress("加载中");
        User user=new User();
        user.setObjectId(userid);
        BmobRelation relation = new BmobRelation();
        // BmobRelation.remove records a removal operation, so the update sends only that change,
        // not the whole relation.
        relation.remove(likedNote);
        user.setLikes(relation);
        user.update(context, new UpdateListener() {
            @Override
            public void onSuccess() {
                dialog.dismiss();
                t("取消成功");
                // A Note with only its objectId, so the update carries just the -1 increment of
                // the "like" field.
                Note note=new Note();
                note.setObjectId(likedNote.getObjectId());
                note.increment("like", -1);
                note.update(context);
                // The removed item is not taken out of notes here. The list changes only when the
                // refresh layout reloads.
                refresh.Refresh();

            }

            @Override
            public void onFailure(int i, String s) {
                // Also stops any refresh spinner, since the dialog may have been opened while a
                // refresh was showing.
                refresh.setRefreshing(false);
                dialog.dismiss();
                t(getStr(R.string.error)+ BmobCode.getErrorText(i,s));
            }
        });
    }
    private void getMore() {
        BmobQuery<Note> query=new BmobQuery<>();
        User user=new User();
        user.setObjectId(userid);
        query.addWhereRelatedTo("likes",new BmobPointer(user));
        query.setLimit(20);
        query.setSkip(load*20);
        // Same "-createdAt" order as getData, newest first, so skip-based pages continue the first
        // page without overlap.
        query.order("-createdAt");
        query.include("user");
        query.findObjects(context, new FindListener<Note>() {
            @Override
            public void onSuccess(List<Note> list) {
                // The spinner stops before the size check, so an empty page just ends the
                // load-more with nothing added.
                refresh.setLoadMore(false);
                // On an empty page, load is not incremented, so the next load-more asks for the
                // same skip again.
                if (list.size()>0){
                    for (int i=0;i<list.size();i++){
                        notes.add(list.get(i));
                    }
                    emptyview.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    load++;
                    adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(final Note note) {
                            User currentUser= User.getCurrentUser(context,User.class);
                            // An owner gets a two-item dialog. Anyone else goes straight to
                            // NoteActivity.
                            if (userid.equals(currentUser.getObjectId())){
                                //可以删除
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                // The which index follows the array order: 0 opens the note and 1
                                // removes it from the likes.
                                builder.setItems(new String[] { "查看","取消收藏" }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        switch (which){
                                            case 0:
                                                //查看
                                                Intent i=new Intent(context,NoteActivity.class);
                                                i.putExtra("note",note);
                                                startActivity(i);
                                                break;
                                            case 1:
                                                //删除
                                                delete(note);
                                                break;
                                        }
                                    }
                                });
                                builder.show();
                            }else {
                                //查看
                                Intent i=new Intent(context,NoteActivity.class);
                                i.putExtra("note",note);
                                startActivity(i);
                            }
                        }
                    });
                }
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
        User user=new User();
        user.setObjectId(userid);
        query.addWhereRelatedTo("likes",new BmobPointer(user));
        query.setLimit(20);
        query.order("-createdAt");
        query.include("user");
        query.findObjects(context, new FindListener<Note>() {
            @Override
            public void onSuccess(List<Note> list) {
                refresh.setRefreshing(false);
                // When the result is empty, the adapter is cleared and emptyview is shown. notes
                // and adapter keep their previous values in that case.
                if (list.size()>0){
                    // On a non-empty refresh, notes is replaced with the returned page and a new
                    // adapter is built over it.
                    notes=list;
                    emptyview.setVisibility(View.GONE);
                    adapter=new ZhuanZhuanAdapter(context,notes);
                    listview.setAdapter(adapter);
                    // Same click behaviour as in getMore, installed on the new adapter.
                    adapter.setOnItemClickListener(new ZhuanZhuanAdapter.OnItemClickListener() {
                        @Override
                        public void ItemClickListener(final Note note) {
                            User currentUser= User.getCurrentUser(context,User.class);
                            if (userid.equals(currentUser.getObjectId())){
                                //可以删除
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setItems(new String[] { "查看","取消收藏" }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        switch (which){
                                            case 0:
                                                //查看
                                                Intent i=new Intent(context,NoteActivity.class);
                                                i.putExtra("note",note);
                                                startActivity(i);
                                                break;
                                            case 1:
                                                //删除
                                                delete(note);
                                                break;
                                        }
                                    }
                                });
                                builder.show();
                            }else {
                                //查看
                                Intent i=new Intent(context,NoteActivity.class);
                                i.putExtra("note",note);
                                startActivity(i);
                            }
                        }
                    });
                }else {
                    listview.setAdapter(null);
                    emptyview.setVisibility(View.VISIBLE);
                }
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
        // Result code 2 is returned on both exit paths, this button and the back key below.
        setResult(2);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is handled here. Every other key event goes to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            setResult(2);
            finish();
            // Returning true consumes the event, so the default back handling does not run after
            // finish.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
