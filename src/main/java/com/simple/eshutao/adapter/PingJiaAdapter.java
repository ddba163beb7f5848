/*
 * Feeds a ListView with PingJia entries, each row showing the author's avatar, name, school, text
 * and relative creation time. It uses the same liuyan_item row layout and ButterKnife-filled
 * ViewHolder as LiuYanAdapter, but always shows the text as stored. A click on a row's base view
 * passes that entry to the listener from setOnItemClickListener.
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
import com.simple.eshutao.beans.PingJia;
import com.simple.eshutao.tools.TimeUtils;
import com.simple.eshutao.widget.CircleImageView;

import java.util.List;

public class PingJiaAdapter extends BaseAdapter{
    /**
     * Kept by reference; getCount and getView read the caller's list on each call.
     */
    private List<PingJia> list;
    private Context context;
    private OnItemClickListener listener;

    public interface OnItemClickListener{
        void ItemClickListener(PingJia pingJia);
    }

    public PingJiaAdapter(Context context,List<PingJia> list){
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
        // With no recycled row a new one is inflated and its holder stored in the tag; a recycled
        // row brings its holder back from the tag.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.liuyan_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // An entry whose user or avatar is missing throws somewhere in this chain and takes
            // the catch path.
            ImageLoader.getInstance().displayImage(list.get(position).getBelongUser().getAvatar().getFileUrl(context), holder.avatar, MyApplacation.getOptions(), new MyApplacation.AnimateFirstDisplayListener());
        }catch (Exception e){
            holder.avatar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.image_err));
            // An empty URI cancels a pending load on this recycled row and shows the error image.
            ImageLoader.getInstance().displayImage(null, holder.avatar, MyApplacation.getOptions());
        }

        holder.username.setText(list.get(position).getBelongUser().getUsername());
        holder.text.setText(list.get(position).getText());
        holder.school.setText(list.get(position).getBelongUser().getSchool());
        holder.time.setText(TimeUtils.getNoteTime(list.get(position).getCreatedAt()));

        // Rebound on each getView so a recycled row reports the entry now at its position; clicks
        // do nothing while no listener is set.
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
     * Row views found once per inflated row and reused while that row is recycled.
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
     * Read at click time, so it can be set at any point; null stops click delivery.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
