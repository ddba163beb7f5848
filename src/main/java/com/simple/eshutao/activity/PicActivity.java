/*
 * Shows the BmobFile images passed in the "list" extra as swipeable pages with looping turned off.
 * It opens at NoteActivity.pos and keeps the pupu label showing the 1-based page over the total.
 */
package com.simple.eshutao.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.TextView;

import butterknife.Bind;

import cn.bmob.v3.datatype.BmobFile;

import com.simple.eshutao.R;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.fragment.Pic;
import com.simple.eshutao.widget.LoopViewPager;

import java.util.List;

public class PicActivity extends BaseActivity {
    List<BmobFile> list;
    @Bind(R.id.loopview)
    LoopViewPager loopview;
    @Bind(R.id.pupu)
    TextView pupu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_layout);
        list= (List<BmobFile>) getIntent().getSerializableExtra("list");
        // The int addition runs before the string joins, so with pos 2 and five images the label
        // reads "3/5".
        pupu.setText(NoteActivity.pos+1+"/"+list.size());
        // With looping off, the pager stops at the first and last image.
        loopview.setLoopEnable(false);
        loopview.setAdapter(new LoopAdapter(getSupportFragmentManager(),list));
        loopview.setCurrentItem(NoteActivity.pos);
        loopview.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                pupu.setText(position+1+"/"+list.size());
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Makes one Pic fragment per file, so the page count equals the list size.
     */
    class LoopAdapter extends FragmentPagerAdapter  {
        List<BmobFile> urls;

        public LoopAdapter(FragmentManager fm, List<BmobFile> urls) {
            super(fm);
            this.urls = urls;
        }


        @Override
        public Fragment getItem(int position) {

            // 对ViewPager页号求模取出View列表中要显示的项
            position %= urls.size();
            if (position<0){
                position = urls.size()+position;
            }
            return new Pic(urls.get(position));
        }


        @Override
        public int getCount() {
            return urls.size();
        }
    }
}
