/*
 * Supplies a view pager with two fragment pages: position 0 gets a new MyChuShou and every other
 * position a new MyQiuGou.
 */
package com.simple.eshutao.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.simple.eshutao.fragment.MyChuShou;
import com.simple.eshutao.fragment.MyQiuGou;

public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    /**
     * getCount returns this value, so the pager only asks getItem for positions 0 and 1.
     */
    final int PAGE_COUNT = 2;
    private String tabTitles[] = new String[] { "出售", "求购"};
    private Context context;

    public FragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // that page, so creating a new instance on each call is expected here.
        if (position==0) {
            return new MyChuShou();
        }else {
            return new MyQiuGou();
        }
    }
}
