/*
 * Feeds a list with Note rows, each showing the first picture, book name, new price with the 元
 * suffix, old price in an OPTextView, the owner's school, relative creation time and author with
 * company. Rows are recycled through a ViewHolder whose views are found by id once per inflation.
 * Clicking a row's base view gives its Note to the listener set with setOnItemClickListener.
 */
package com.simple.eshutao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.simple.eshutao.R;
import com.simple.eshutao.application.MyApplacation;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.tools.TimeUtils;
import com.simple.eshutao.widget.OPTextView;

import java.util.List;

public class ZhuanZhuanAdapter extends BaseAdapter{
    /**
     * Kept by reference, so getCount and getView follow the caller's list as it changes.
     */
    private List<Note> list;
    private Context context;
    private OnItemClickListener listener;

    /**
     * Receives the Note of the clicked row.
     */
    public interface OnItemClickListener{
        void ItemClickListener(Note note);
    }

    public ZhuanZhuanAdapter(Context context,List<Note> list){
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
        // A null convertView means no recycled row, so one is inflated, its eight views looked up
        // and the holder kept in the tag; otherwise the tag already holds the holder.
        if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.zhuanzhuan_item, null);
            holder.baseview = (RelativeLayout) convertView.findViewById(R.id.baseview);
            holder.pic = (ImageView) convertView.findViewById(R.id.pic);
            holder.bookname = (TextView) convertView.findViewById(R.id.bookname);
            holder.newprice = (TextView) convertView.findViewById(R.id.newprice);
            holder.oldprice = (OPTextView) convertView.findViewById(R.id.oldprice);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.school = (TextView) convertView.findViewById(R.id.school);
            holder.author = (TextView) convertView.findViewById(R.id.author);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // Only the first picture is shown; a Note with an empty or null picture list throws
            // here and takes the catch path.
            ImageLoader.getInstance().displayImage(list.get(position).getPics().get(0).getFileUrl(context), holder.pic, MyApplacation.getOptions(), new MyApplacation.AnimateFirstDisplayListener());
        }catch (Exception e){
            holder.pic.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.image_err));
            // An empty URI cancels a pending load on this recycled row and shows the error image.
            ImageLoader.getInstance().displayImage(null, holder.pic, MyApplacation.getOptions());
        }

        holder.bookname.setText(list.get(position).getBookname());
        // The new price gets the 元 suffix, e.g. 12 shows as 12元, while the old price below is set
        // as it is.
        holder.newprice.setText(list.get(position).getNewprice()+"元");
        holder.oldprice.setText(list.get(position).getOldprice());
        holder.school.setText(list.get(position).getUser().getSchool());
        holder.time.setText(TimeUtils.getNoteTime(list.get(position).getCreatedAt()));
        // Author and company are joined by " | ", e.g. A and B give "A | B"; string concatenation
        // turns a null part into "null".
        holder.author.setText(list.get(position).getAuthor()+" | "+list.get(position).getCompany());

        // Rebound on each getView so a recycled row reports the Note now at its position; with no
        // listener set, clicks do nothing.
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
     * Views found once per inflated row and reused while that row is recycled.
     */
    class ViewHolder {
        private ImageView pic;
        private TextView bookname;
        private TextView newprice;
        private OPTextView oldprice;
        private TextView time;
        private TextView school;
        private TextView author;
        private RelativeLayout baseview;
    }

    /**
     * Read at click time, so it can be set before or after rows appear; null stops click delivery.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
