/*
 * Shows one list row per BmobIM conversation: icon, title, a summary of its first stored message,
 * a chat-style time, an unread badge and a background that marks pinned conversations. getView
 * builds or reuses a row's ViewHolder, then fills each part inside its own try, so a failure in
 * one part leaves the others shown. A click passes a BmobIMUserInfo built from the conversation to
 * the listener, and a long click passes the conversation itself.
 */
package com.simple.eshutao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.newim.BmobIM;
import cn.bmob.newim.bean.BmobIMConversation;
import cn.bmob.newim.bean.BmobIMMessageType;
import cn.bmob.newim.bean.BmobIMUserInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.simple.eshutao.R;
import com.simple.eshutao.application.MyApplacation;
import com.simple.eshutao.tools.TimeUtils;
import com.simple.eshutao.widget.CircleImageView;

import java.util.List;

public class XiaoXiAdapter extends BaseAdapter{
    /**
     * Held by reference; each getView and each click reads the caller's current list.
     */
    private List<BmobIMConversation> list;
    private Context context;
    private OnViewClickListener listener;

    /**
     * OnViewClick gets user info built from the clicked conversation; OnViewLongClick gets the
     * conversation itself.
     */
    public interface OnViewClickListener{
        void OnViewClick(BmobIMUserInfo info);
        void OnViewLongClick(BmobIMConversation conversation);
    }

    public XiaoXiAdapter(Context context,List<BmobIMConversation> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the conversation at i itself, not its index.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A new row is inflated and its views are looked up once and kept in the tag; a recycled
        // row gets its holder back from the tag.
        if(view==null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.xiaoxi_item, null);
            holder.baseview = (LinearLayout) view.findViewById(R.id.baseview);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.text = (TextView) view.findViewById(R.id.text);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.unread = (TextView) view.findViewById(R.id.unread);
            holder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        try {
            // Uses the user image options; if this throws, the default avatar drawable is shown
            // instead.
            ImageLoader.getInstance().displayImage(list.get(position).getConversationIcon(), holder.avatar, MyApplacation.getUserOptions(), new MyApplacation.AnimateFirstDisplayListener());
        }catch (Exception e){
            holder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.geren_avatr));
        }

        try{
            holder.name.setText(list.get(position).getConversationTitle());
        }catch (Exception e){}

        // The summary comes from the first entry of getMessages(). An empty or missing message
        // list ends in the catch and shows "", as does a message of another type.
        try{
        // The image and voice checks each yield a fixed placeholder, while a text message shows
        // its own content.
        if(list.get(position).getMessages().get(0).getMsgType().equals(BmobIMMessageType.IMAGE.getType())){
            holder.text.setText("[图片]");
        }else if(list.get(position).getMessages().get(0).getMsgType().equals(BmobIMMessageType.TEXT.getType())){
            holder.text.setText(list.get(position).getMessages().get(0).getContent());
        }else if(list.get(position).getMessages().get(0).getMsgType().equals(BmobIMMessageType.VOICE.getType())){
            holder.text.setText("[语音]");
        }else{
            holder.text.setText("");
        }}catch (Exception e){
            holder.text.setText("");
        }

        try{
        // getChatTime is given true and the conversation's update time; any exception leaves the
        // time blank.
        holder.time.setText(TimeUtils.getChatTime(true, list.get(position).getUpdateTime()));}catch (Exception e){
            holder.time.setText("");
        }

        // A count above zero shows the badge with that number as its text, e.g. 3 shows "3"; zero
        // hides it with GONE so it takes no space.
        if(BmobIM.getInstance().getUnReadCount(list.get(position).getConversationId())>0){
            holder.unread.setVisibility(View.VISIBLE);
            holder.unread.setText("" + BmobIM.getInstance().getUnReadCount(list.get(position).getConversationId()));
        }else{
            holder.unread.setVisibility(View.GONE);
        }

        try {
            // Each branch sets a colour, so a recycled row does not keep the previous row's pinned
            // background.
            if (list.get(position).getIsTop()) {
                holder.baseview.setBackgroundColor(context.getResources().getColor(R.color.window_background));
            } else {
                holder.baseview.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }catch (Exception e){}

        // Rebound on each getView so the click reports the conversation now at this position;
        // nothing happens without a listener.
        holder.baseview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Built fresh per click: the conversation id becomes the user id and the title
                    // the name; if reading the icon fails, the avatar stays unset but the click
                    // still goes through.
                    BmobIMUserInfo info= new BmobIMUserInfo();
                    try {
                        info.setAvatar(list.get(position).getConversationIcon());
                    }catch (Exception ee){}
                    info.setName(list.get(position).getConversationTitle());
                    info.setUserId(list.get(position).getConversationId());
                    listener.OnViewClick(info);
                }
            }
        });

        // Returning true consumes the long press, so the same press does not also fire the click
        // listener; it is consumed even with no listener set.
        holder.baseview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(listener!=null) {
                    listener.OnViewLongClick(list.get(position));
                }
                return true;
            }
        });
        return view;
    }

    /**
     * Filled by findViewById when a row is inflated and stored in that row's tag.
     */
    class ViewHolder {
        private CircleImageView avatar;
        private TextView name;
        private TextView text;
        private TextView time;
        private TextView unread;
        private LinearLayout baseview;
    }

    /**
     * Clicks read this field when they happen; null turns off both click and long-click delivery.
     */
    public void setOnViewClickListener(OnViewClickListener listener){
        this.listener = listener;
    }
}
