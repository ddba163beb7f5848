/*
 * Binds a list of User objects to people_item rows showing avatar, username and school. getView
 * reuses convertView and keeps the three child views in a ViewHolder stored as the row's tag, so
 * findViewById runs only when a row is first inflated. Avatars go through the universal
 * ImageLoader singleton with the application's user display options, which loads them
 * asynchronously.
 */
package com.simple.eshutao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.simple.eshutao.R;
import com.simple.eshutao.application.MyApplacation;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.widget.CircleImageView;

import java.util.List;

/**
 * List adapter over users: avatar, name and school. It keeps the caller's list, so changes need
 * notifyDataSetChanged.
 */
public class PeopleAdapter extends BaseAdapter {
    private List<User> users;
    private Context context;

    public PeopleAdapter(Context context, List<User> users) {
        this.users = users;
        this.context = context;
    }

    public int getCount() {
        return users.size();
    }

    public Object getItem(int i) {
        return users.get(i);
    }

    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable when the list changes.
        return i;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the layout_ attributes on the row's root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.people_item, null);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.school = (TextView) convertView.findViewById(R.id.school);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User user = users.get(position);
        // A user with no avatar passes a null URL to the loader instead of calling getFileUrl on
        // null.
        ImageLoader.getInstance().displayImage(user.getAvatar() == null ? null : user.getAvatar().getFileUrl(context),
                holder.avatar, MyApplacation.getUserOptions());
        holder.name.setText(user.getUsername());
        holder.school.setText(user.getSchool());
        return convertView;
    }

    /**
     * The row's views, found once per inflated row and kept as its tag.
     */
    class ViewHolder {
        private CircleImageView avatar;
        private TextView name;
        private TextView school;
    }
}
