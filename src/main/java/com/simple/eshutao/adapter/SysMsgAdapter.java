/*
 * Binds a list of string maps to sysmsg_item rows, showing the "type", "content" and "time"
 * entries. Clicking a row hands its whole map to the listener set through setOnItemClickListener;
 * with no listener, clicks do nothing. Rows are reused, but their children are looked up by id on
 * every bind.
 */
package com.simple.eshutao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.simple.eshutao.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter over system messages read from DatabaseHelper: type, content and time.
 */
public class SysMsgAdapter extends BaseAdapter {
    /**
     * Each map is one message; the whole map, including any keys other than the three shown,
     * reaches the listener on click.
     */
    private ArrayList<HashMap<String, String>> list;
    private Context context;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void ItemClickListener(HashMap<String, String> map);
    }

    public SysMsgAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.list = list;
        this.context = context;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int i) {
        return list.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sysmsg_item, null);
        }
        // final, so the click listener keeps the map of this bind.
        final HashMap<String, String> map = list.get(position);
        ((TextView) convertView.findViewById(R.id.type)).setText(map.get("type"));
        ((TextView) convertView.findViewById(R.id.text)).setText(map.get("content"));
        ((TextView) convertView.findViewById(R.id.time)).setText(map.get("time"));
        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a reused row reports its current map.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after the rows are bound still
                // applies.
                if (listener != null) {
                    listener.ItemClickListener(map);
                }
            }
        });
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
