/*
 * Shows a user's posts in a two-page ViewPager whose tab headers follow the selected page.
 * onCreate sets the layout and binds the views, and initView uses those bound fields. initView
 * reads the intent's "id" into the static userid, titles the screen "我的发布" or "他的发布" depending on
 * whether that id is the signed-in user's, installs the pager adapter, and lets each tab switch
 * pages. Leaving by the back button or the back key sets result code 2 before finishing.
 */
package com.simple.eshutao.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.simple.eshutao.R;
import com.simple.eshutao.adapter.FragmentPagerAdapter;
import com.simple.eshutao.base.BaseActivity;
import com.simple.eshutao.tools.UserUtils;

public class MyNoteActivity extends BaseActivity  {
    /**
     * Static, so one value is shared by every instance and holds the id of the most recently
     * opened screen.
     */
    public static String userid;

    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.tab1_tv)
    TextView tab1Tv;
    @Bind(R.id.tab1_line)
    View tab1Line;
    @Bind(R.id.tab1)
    RelativeLayout tab1;
    @Bind(R.id.tab2_tv)
    TextView tab2Tv;
    @Bind(R.id.tab2_line)
    View tab2Line;
    @Bind(R.id.tab2)
    RelativeLayout tab2;
    FragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mynote_layout);
        // Must follow setContentView, since binding looks the views up in the layout just
        // inflated.
        ButterKnife.bind(this);

    }

    @Override
    protected void initView() {
        // Precondition: the intent must carry an "id" extra, because equals is called on the
        // result on the next line.
        userid=getIntent().getStringExtra("id");
        if (userid.equals(UserUtils.getMyID(context))){
            name.setText("我的发布");
        }else {
            name.setText("他的发布");
        }

        // This is the project's own FragmentPagerAdapter from the adapter package, not the
        // support-library class of the same name.
        pagerAdapter=new FragmentPagerAdapter(getSupportFragmentManager(),context);
        viewpager.setAdapter(pagerAdapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only pages 0 and 1 are handled; the selected tab gets the primary colour for
                // text and underline. The other tab gets secondary text, and its underline is
                // painted in the window background colour so it disappears.
                switch (position){
                    case 0:
                        tab1Tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tab1Line.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        tab2Tv.setTextColor(getResources().getColor(R.color.text_second_color_primary));
                        tab2Line.setBackgroundColor(getResources().getColor(R.color.window_background));
                        break;
                    case 1:
                        tab2Tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tab2Line.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        tab1Tv.setTextColor(getResources().getColor(R.color.text_second_color_primary));
                        tab1Line.setBackgroundColor(getResources().getColor(R.color.window_background));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The smooth scroll ends in onPageSelected, which recolours the tabs, so the click
                // handlers need no colour code of their own.
                viewpager.setCurrentItem(0,true);
            }
        });
        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(1,true);
            }
        });

    }


    @OnClick(R.id.back)
    public void onClick() {
        // Result code 2 tells the launching activity that this screen was closed.
        setResult(2);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result=false;
        // Only the key-down of back is intercepted, so it finishes with the same result code as
        // the on-screen back button. Returning true consumes it, and every other key goes to the
        // default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
            setResult(2);
            finish();
            result=true;
        }else
            result=super.onKeyDown(keyCode, event);
        return result;
    }
}
