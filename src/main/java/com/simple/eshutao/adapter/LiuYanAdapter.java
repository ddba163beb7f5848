/*
 * Feeds a ListView with LiuYan entries, one row per entry showing the author's avatar, name,
 * school, text and relative creation time. getView reuses recycled rows through a ViewHolder whose
 * fields ButterKnife fills. A click on a row's base view hands that entry to the listener set with
 * setOnItemClickListener. The caller's list is read on every call, so its changes show once the
 * view refreshes.
 */
package com.simple.eshutao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.simple.eshutao.R;
import com.simple.eshutao.application.MyApplacation;
import com.simple.eshutao.beans.LiuYan;
import com.simple.eshutao.tools.TimeUtils;
import com.simple.eshutao.widget.CircleImageView;

import java.util.List;

public class LiuYanAdapter extends BaseAdapter{
    /**
     * Held by reference, not copied; getCount and getView read it on each call.
     */
    private List<LiuYan> list;
    private Context context;
    private OnItemClickListener listener;

    /**
     * Receives the LiuYan of the clicked row.
     */
    public interface OnItemClickListener{
        void ItemClickListener(LiuYan liuYan);
    }

    public LiuYanAdapter(Context context,List<LiuYan> list){
        this.list = list;
        this.context = context;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // is kept in the tag; otherwise the tag already holds the holder bound to that row's
        // views.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.liuyan_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // Any exception along this chain, such as an entry whose user has no avatar file,
            // falls to the catch.
            ImageLoader.getInstance().displayImage(list.get(position).getBelongUser().getAvatar().getFileUrl(context), holder.avatar, MyApplacation.getOptions(), new MyApplacation.AnimateFirstDisplayListener());
        }catch (Exception e){
            holder.avatar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.image_err));
            // An empty URI cancels a pending load on this recycled row and shows the error image.
            ImageLoader.getInstance().displayImage(null, holder.avatar, MyApplacation.getOptions());
        }

        holder.username.setText(list.get(position).getBelongUser().getUsername());
        // Without a returnTo user only the text is shown; with one, the text is prefixed by a
        // fixed label, two spaces, that user's name and a colon.
        if(list.get(position).getReturnTo()==null){
            holder.text.setText(list.get(position).getText());
        }else{
            holder.text.setText("回复  "+list.get(position).getReturnTo().getUsername()+":"+list.get(position).getText());
        }
        holder.school.setText(list.get(position).getBelongUser().getSchool());
        holder.time.setText(TimeUtils.getNoteTime(list.get(position).getCreatedAt()));

        // The listener is set again on each getView, so a recycled row reports the entry at its
        // current position; the null check lets clicks pass silently until setOnItemClickListener
        // is called.
        holder.baseview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.ItemClickListener(list.get(position));
                }
            }
        });
    return convertView;
    }

    /**
     * Holds the six row views, found once when a row is inflated and reused while the row is
     * recycled.
     */
    class ViewHolder {
        @Bind(R.id.avatar)
        CircleImageView avatar;
        @Bind(R.id.username)
        TextView username;
        @Bind(R.id.school)
        TextView school;
        @Bind(R.id.text)
        TextView text;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.baseview)
        LinearLayout baseview;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Clicks read this field when they happen, so it may be set before or after rows are shown;
     * null turns click handling off.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
