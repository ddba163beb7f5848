/*
 * Binds each Qiu in a shared list to a recycled list row and sends row clicks to one
 * OnItemClickListener. getView inflates a row only when no recycled view is given, caching its
 * views in a ViewHolder stored as the view's tag. It then fills in the book name, author,
 * publisher, expected price and the poster's avatar, school and username. Four clickable areas
 * each forward to a different callback, except that call and chat on the current user's own post
 * show a toast instead. The list is read by reference both when binding and when clicking, so it
 * must not change under the adapter without a refresh.
 */
package com.simple.eshutao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.simple.eshutao.R;
import com.simple.eshutao.application.MyApplacation;
import com.simple.eshutao.beans.Qiu;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.tools.UserUtils;
import com.simple.eshutao.widget.CircleImageView;

import java.util.List;

public class ZhuanZhuanAdapter2 extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount, getView and every click handler read it live, so
     * callers that change it need notifyDataSetChanged to keep rows and positions in step.
     */
    private List<Qiu> list;
    private Context context;

    public ZhuanZhuanAdapter2(Context context, List<Qiu> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list simply yields no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the Qiu; click handlers read the row from list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only once per inflated row; a recycled row reuses the holder from
        // its tag, so every field below must be reset on each bind or stale values would show.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.zhuanzhuan_item2, null);
            viewHolder.userview = (LinearLayout) convertView.findViewById(R.id.userview);

            viewHolder.baseview = (LinearLayout) convertView.findViewById(R.id.baseview);
            viewHolder.bookname = (TextView) convertView.findViewById(R.id.bookname);
            viewHolder.username = (TextView) convertView.findViewById(R.id.username);
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            viewHolder.school = (TextView) convertView.findViewById(R.id.school);
            viewHolder.author = (TextView) convertView.findViewById(R.id.author);
            viewHolder.publish = (TextView) convertView.findViewById(R.id.publish);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.chat = (RelativeLayout) convertView.findViewById(R.id.chat);
            viewHolder.call = (RelativeLayout) convertView.findViewById(R.id.call);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception while building the avatar URL, such as a post with no user or no avatar
        // file, falls through to the catch.
        try {
            ImageLoader.getInstance().displayImage(list.get(position).getUser().getAvatar().getFileUrl(context), viewHolder.avatar, MyApplacation.getOptions(), new MyApplacation.AnimateFirstDisplayListener());
        } catch (Exception e) {
            viewHolder.avatar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.image_err));
            // An empty URI cancels a pending load on this recycled row and shows the error image.
            ImageLoader.getInstance().displayImage(null, viewHolder.avatar, MyApplacation.getOptions());
        }
        // The book name is wrapped in Chinese title marks, so "Java" shows as 《Java》.
        viewHolder.bookname.setText("《" + list.get(position).getBookname() + "》");
        // Only an exact empty string switches to the 任意 placeholder; any other value is printed
        // after the label.
        if (!"".equals(list.get(position).getAuthor()))
            viewHolder.author.setText("作者:" + list.get(position).getAuthor());
        else
            viewHolder.author.setText("作者:任意");
        if (!"".equals(list.get(position).getPublish()))
            viewHolder.publish.setText("出版社:" + list.get(position).getPublish());
        else
            viewHolder.publish.setText("出版社:任意");
        // The price number is compared with 0: a post saved with no price (0.0) shows 无.
        if (list.get(position).getPrice() != 0)
            viewHolder.price.setText("期望价格:" + list.get(position).getPrice() + "元");
        else
            viewHolder.price.setText("期望价格:无");
        // getUser() is read here outside the try, so each row's poster must be present.
        viewHolder.school.setText("-  " + list.get(position).getUser().getSchool());
        viewHolder.username.setText(list.get(position).getUser().getUsername());
        // Listeners are set again on every bind because a recycled row may now show a different
        // position; each one captures the final position so a click acts on this row's current
        // item.
        viewHolder.baseview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked when the click happens, so setOnItemClickListener may be
                // called after rows are already shown.
                if (listener != null)
                    listener.ItemClickListener(list.get(position));
            }
        });
        viewHolder.userview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.UserClickListener(list.get(position).getUser());
            }
        });
        viewHolder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the post's user objectId matches the stored id of this device's user, the
                // toast replaces the call, and the listener is not told.
                if (list.get(position).getUser().getObjectId().equals(UserUtils.getMyID(context)))
                    Toast.makeText(context, "禁止自娱自乐", Toast.LENGTH_LONG).show();
                else if (listener != null)
                    listener.CallClickListener(list.get(position));
            }
        });
        viewHolder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same own-post rule as for call: chatting with yourself is blocked before the
                // listener is reached.
                if (list.get(position).getUser().getObjectId().equals(UserUtils.getMyID(context)))
                    Toast.makeText(context, "禁止自娱自乐", Toast.LENGTH_LONG).show();
                else if (listener != null)
                    listener.ChatClickListener(list.get(position));
            }
        });
        return convertView;
    }

    /**
     * Holds one inflated row's views so that getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        private LinearLayout baseview;
        private LinearLayout userview;
        private TextView bookname;
        private TextView username;
        private ImageView avatar;
        private TextView school;
        private TextView author;
        private TextView price;
        private TextView publish;
        private RelativeLayout call;
        private RelativeLayout chat;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null turns all four
     * callbacks off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;

    /**
     * ItemClickListener, CallClickListener and ChatClickListener receive the whole post, while
     * UserClickListener receives only its poster.
     */
    public interface OnItemClickListener {
        void ItemClickListener(Qiu qiu);

        void UserClickListener(User user);

        void CallClickListener(Qiu qiu);

        void ChatClickListener(Qiu qiu);
    }
}
