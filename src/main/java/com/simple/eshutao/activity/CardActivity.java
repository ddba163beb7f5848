/*
 * Shows the profile card of the User passed in the launching Intent under "user": avatar, school,
 * name, signature, a level badge derived from experience points, and three counts fetched from
 * Bmob. It also asks Bmob whether the signed-in user already has this person in their "likepeople"
 * relation and stores the answer in islike. Tapping the like button adds or removes the person
 * from that relation, then pushes a notification to them. Other buttons open lists, a BmobIM chat,
 * ratings or a full-size avatar view. Icon changes go through the Handler, and every toast reuses
 * one Toast instance.
 */
package com.simple.eshutao.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.newim.BmobIM;
import cn.bmob.newim.bean.BmobIMConversation;
import cn.bmob.newim.bean.BmobIMUserInfo;
import cn.bmob.newim.listener.ConversationListener;
import cn.bmob.v3.BmobPushManager;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.datatype.BmobRelation;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.simple.eshutao.R;
import com.simple.eshutao.application.MyApplacation;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.Push;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.tools.BmobCode;
import com.simple.eshutao.tools.UserUtils;
import com.simple.eshutao.widget.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class CardActivity extends Activity {
    Context context;
    User user;
    Activity activity;
    RelativeLayout like;
    ImageView likeimg;
    /**
     * Single Toast reused by t(), so a new message replaces the visible one instead of queuing
     * behind it.
     */
    private Toast mToast;
    /**
     * True when the signed-in user's "likepeople" relation contains the displayed user; it starts
     * false until likeQuery finds a match, and it decides whether a tap removes or adds the
     * relation.
     */
    boolean islike=false;
    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity, and
     * icon changes requested from Bmob callbacks are applied there.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 means followed and shows the filled heart; 2, sent after a removal, or any
            // other value shows the outline heart.
            if (msg.what==1){
                likeimg.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_white_24dp));
            }else {
                likeimg.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_layout);
        context=this;
        activity=this;
        // initView dereferences this without a null check, so the launching Intent must carry a
        // "user" extra.
        user= (User) getIntent().getSerializableExtra("user");
        initView();
    }

    private void initView(){
        CircleImageView avatar= (CircleImageView) findViewById(R.id.avatar);
        TextView school= (TextView) findViewById(R.id.school);
        TextView name= (TextView) findViewById(R.id.name);

        TextView level= (TextView) findViewById(R.id.level);
        TextView sign= (TextView) findViewById(R.id.sign);
        sign.setText(user.getSign());
        // getLevel is called up to four times here and returns the same value each time; for
        // example, jingyan 25 gives level 5, which falls in the <=7 branch and gets level47_bk.
        level.setText("LV."+getLevel(user));
        if (getLevel(user)<=3){
            level.setBackgroundDrawable(getResources().getDrawable(R.drawable.level13_bk));
        }else if (getLevel(user)<=7){
            level.setBackgroundDrawable(getResources().getDrawable(R.drawable.level47_bk));
        }else if (getLevel(user)<=10){
            level.setBackgroundDrawable(getResources().getDrawable(R.drawable.level810_bk));
        }else {
            level.setBackgroundDrawable(getResources().getDrawable(R.drawable.hlevel_bk));
        }

        final TextView shoucangtext= (TextView) findViewById(R.id.shoucangtext);
        final TextView fabutext= (TextView) findViewById(R.id.fabutext);
        final TextView guanzhutext= (TextView) findViewById(R.id.guanzhutext);

        BmobQuery<User> guanzhuQuery=new BmobQuery<>();
        // Counts the User rows held in the displayed user's "likepeople" relation.
        guanzhuQuery.addWhereRelatedTo("likepeople",new BmobPointer(user));
        guanzhuQuery.count(context, User.class, new CountListener() {
            @Override
            public void onSuccess(int i) {
                // ""+i turns the count into text; on failure the view keeps the text from the
                // layout.
                guanzhutext.setText(""+i);
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });

        BmobQuery<Note> fabuQuery=new BmobQuery<>();
        // Counts Note rows whose "user" field points at the displayed user.
        fabuQuery.addWhereEqualTo("user",user);
        fabuQuery.count(context, Note.class, new CountListener() {
            @Override
            public void onSuccess(int i) {
                fabutext.setText(""+i);
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
        BmobQuery<Note> shoucangQuery=new BmobQuery<>();
        // Counts Note rows held in the displayed user's "likes" relation.
        shoucangQuery.addWhereRelatedTo("likes", new BmobPointer(user));
        shoucangQuery.count(context, Note.class, new CountListener() {
            @Override
            public void onSuccess(int i) {
                shoucangtext.setText(""+i);
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });

        like= (RelativeLayout) findViewById(R.id.like);
        likeimg= (ImageView) findViewById(R.id.like_img);

        // A missing avatar or file URL throws here; the exception is swallowed and the view keeps
        // its default image.
        try {
            ImageLoader.getInstance().displayImage(user.getAvatar().getFileUrl(context), avatar, MyApplacation.getUserOptions(), new MyApplacation.AnimateFirstDisplayListener());
        }catch (Exception e){

        }

        school.setText(user.getSchool());
        name.setText(user.getUsername());

        BmobQuery<User> likeQuery=new BmobQuery<>();
        // Reads the signed-in user's own "likepeople" relation to learn whether the displayed user
        // is already in it.
        likeQuery.addWhereRelatedTo("likepeople",new BmobPointer(UserUtils.getUser(context)));
        likeQuery.findObjects(context, new FindListener<User>() {
            @Override
            public void onSuccess(List<User> list) {
                if (list.size()>0){
                    for (int i=0;i<list.size();i++){
                        // Users are matched by objectId; on a hit the icon is set through the
                        // handler and islike becomes true.
                        if (list.get(i).getObjectId().equals(user.getObjectId())){
                            handler.sendEmptyMessage(1);
                            islike=true;
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                t(getStr(R.string.error)+BmobCode.getErrorText(i,s));
            }
        });
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acting on your own card is refused before any server call.
                if (isMe(user)){
                    t(getStr(R.string.isme_error));
                }else {
                    if (islike){//取消关注
                        final ProgressDialog dialog=showProgress(getStr(R.string.add_ing));
                        // The relation is filled from the field user before the local User below
                        // shadows it, so the removed entry is the displayed person.
                        BmobRelation relation = new BmobRelation();
                        relation.remove(user);
                        // This local User carries only the signed-in user's objectId and the
                        // relation, so update sends just that change to the signed-in user's row.
                        User user=new User();
                        user.setObjectId(User.getCurrentUser(context,User.class).getObjectId());
                        user.setLikepeople(relation);
                        user.update(context, new UpdateListener() {
                            @Override
                            public void onSuccess() {
                                dialog.dismiss();
                                // Switches to the outline icon, and islike flips only after the
                                // server confirms; on failure both keep their old state.
                                handler.sendEmptyMessage(2);
                                t(getStr(R.string.remove_success));
                                islike=false;
                                sendPush(false);
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                t(getStr(R.string.error)+BmobCode.getErrorText(i,s));
                                dialog.dismiss();
                            }
                        });
                    }else {
                        // Mirror of the removal branch: the relation gets the displayed user
                        // added, and on success the icon turns filled and a follow push is sent.
                        final ProgressDialog dialog=showProgress(getStr(R.string.add_ing));
                        BmobRelation relation = new BmobRelation();
                        relation.add(user);
                        User user=new User();
                        user.setObjectId(User.getCurrentUser(context,User.class).getObjectId());
                        user.setLikepeople(relation);
                        user.update(context, new UpdateListener() {
                            @Override
                            public void onSuccess() {
                                dialog.dismiss();
                                handler.sendEmptyMessage(1);
                                t(getStr(R.string.add_success));
                                islike=true;
                                sendPush(true);
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                t(getStr(R.string.error)+BmobCode.getErrorText(i,s));
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        });

        findViewById(R.id.fabu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),MyNoteActivity.class);
                // The displayed user's objectId goes to the list screen, so it shows this person's
                // data rather than the signed-in user's.
                intent.putExtra("id",user.getObjectId());
                startActivityForResult(intent,1);
            }
        });
        findViewById(R.id.guanzhu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),GuanZhuActivity.class);
                intent.putExtra("id",user.getObjectId());
                startActivityForResult(intent,1);
            }
        });
        findViewById(R.id.shoucang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),LikeActivity.class);
                intent.putExtra("id",user.getObjectId());
                startActivityForResult(intent,1);
            }
        });

        findViewById(R.id.chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMe(user)){
                    t(getStr(R.string.isme_error));
                }else {
                    // Builds the chat peer from the displayed user; a missing avatar URL is
                    // skipped so the chat can still start.
                    BmobIMUserInfo info=new BmobIMUserInfo();
                    info.setUserId(user.getObjectId());
                    info.setName(user.getUsername());
                    try {
                        info.setAvatar(user.getAvatar().getFileUrl(context));
                    }catch (Exception e){

                    }
                    BmobIM.getInstance().startPrivateConversation(info, new ConversationListener() {
                        @Override
                        public void done(BmobIMConversation bmobIMConversation, BmobException e) {
                            if (e==null){
                                // The conversation opened by BmobIM is handed to ChatActivity as
                                // the Serializable extra "c".
                                Intent intent=new Intent(context,ChatActivity.class);
                                Bundle bundle =new Bundle();
                                bundle.putSerializable("c",bmobIMConversation);
                                intent.putExtra("c",bmobIMConversation);
                                startActivity(intent);
                            }else {
                                t(getStr(R.string.error)+e.getLocalizedMessage());
                            }
                        }
                    });
                }
            }
        });

        findViewById(R.id.pingjia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),PingJiaActivity.class);
                // The whole User object is passed, not only its id.
                intent.putExtra("user",user);
                startActivity(intent);
            }
        });
        /**点击查看用户头像大图*/
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bitmap already shown in the thumbnail as PNG bytes, so the next screen
                // needs no second download; PNG is lossless, so the quality 100 has no effect.
                Bitmap bmp = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bitmapByte = baos.toByteArray();
                Intent intent = new Intent(activity, ImageActivity.class);
                intent.putExtra("bitmap", bitmapByte);
                // The thumbnail's screen position and size let ImageActivity start from where the
                // avatar sits.
                int[] location = new int[2];
                avatar.getLocationOnScreen(location);
                intent.putExtra("locationX", location[0]);
                intent.putExtra("locationY", location[1]);
                intent.putExtra("width", avatar.getWidth());
                intent.putExtra("height", avatar.getHeight());
                startActivity(intent);
                // Turns off the default activity transition so only the next screen's own
                // animation shows.
                overridePendingTransition(0, 0);
            }
        });
    }
    /**
     * Builds a JSON payload naming the signed-in user and whether they followed or unfollowed,
     * then pushes it to the displayed user's installations.
     */
    private void sendPush(boolean isFollow){
        JSONObject jsonObject = new JSONObject();
        try {
            if (isFollow){
                jsonObject.put("content",
                        "用户“"+User.getCurrentUser(context,User.class).getUsername()+"”关注了您");
            }else {
                jsonObject.put("content",
                        "用户“"+User.getCurrentUser(context,User.class).getUsername()+"”取消了对您的关注");
            }

            jsonObject.put("type",getStr(R.string.sys3));
            // Carries the sender's id, so the recipient's app can find who triggered the notice.
            jsonObject.put("uri", UserUtils.getMyID(context));
        } catch (JSONException e) {
            // On a JSONException the push is still sent, with whatever fields were already put.
            e.printStackTrace();
        }
        BmobPushManager bmobPush =new BmobPushManager<Push>(context);
        BmobQuery<Push> query = Push.getQuery();
        // Targets only the Push rows whose "i" field points at the displayed user.
        query.addWhereEqualTo("i",new BmobPointer(user));
        bmobPush.setQuery(query);
        bmobPush.pushMessage(jsonObject);
    }

    /**
     * Maps experience points to levels 1 to 12 by upper bounds; each bound is inclusive. For
     * example, 15 gives 3, 16 gives 4, 161 gives 9, and anything above 1280 gives 12. Zero and
     * negative values fall into level 1.
     */
    public int getLevel(User user){
        int outlevel;
        int jingyan=user.getJingyan();
        if (jingyan<=5){
            outlevel=1;
        }else if (jingyan<=10){
            outlevel=2;
        }else if (jingyan<=15){
            outlevel=3;
        }else if (jingyan<=20){
            outlevel=4;
        }else if (jingyan<=40){
            outlevel=5;
        }else if (jingyan<=60){
            outlevel=6;
        }else if (jingyan<=80){
            outlevel=7;
        }else if (jingyan<=160){
            outlevel=8;
        }else if (jingyan<=320){
            outlevel=9;
        }else if (jingyan<=640){
            outlevel=10;
        }else if (jingyan<=1280){
            outlevel=11;
        }else {
            outlevel=12;
        }
        return outlevel;
    }



    public  void t(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(context, text,
                    Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public String getStr(int id){
        return context.getResources().getString(id);
    }
    /**
     * The dialog cannot be cancelled by the user, so each caller must dismiss it in both success
     * and failure callbacks.
     */
    public ProgressDialog showProgress(String s){
        ProgressDialog dialog=new ProgressDialog(context);
        dialog.setMessage(s);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Compares objectIds, not object references, because the Intent's User and the current user
     * are separate instances.
     */
    public boolean isMe(User user){
        if (user.getObjectId().equals(User.getCurrentUser(context,User.class).getObjectId())){
            return true;
        }else {
            return false;
        }
    }
    /**
     * Registered while the activity is started and unregistered in onStop, so events arrive only
     * while the card is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    @Subscribe
    public void onEvent(Boolean event){

    }


}
