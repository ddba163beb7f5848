/*
 * Shows a row of five menu entries on the home screen and opens MenuActivity for the one tapped.
 * onCreateView inflates the layout and binds the fields and the click handler. onClick turns the
 * tapped view's id into a number from 1 to 5, and openMenuActivity turns that number into a string
 * resource passed as the "type" extra.
 */
package com.simple.eshutao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.simple.eshutao.R;
import com.simple.eshutao.activity.MenuActivity;
import com.simple.eshutao.base.BaseFragment;

/**
 * 主页菜单2
 */
public class Zhuye_menu2 extends BaseFragment {

    @Bind(R.id.menu1)
    LinearLayout menu1;
    @Bind(R.id.menu2)
    LinearLayout menu2;
    @Bind(R.id.menu3)
    LinearLayout menu3;
    @Bind(R.id.menu4)
    LinearLayout menu4;
    @Bind(R.id.menu5)
    LinearLayout menu5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.zhuye_menu_2,null);
        // Binding wires the five menu views to onClick; without this call, taps on them do
        // nothing.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields once the view is destroyed, so the fragment holds no views while
        // it has none; a later onCreateView binds them again.
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.menu1,R.id.menu2,R.id.menu3,R.id.menu4,R.id.menu5})
    public void onClick(View view) {
        int type=0;
        switch (view.getId()) {
            case R.id.menu1:
                type=1;
                break;
            case R.id.menu2:
                type=2;
                break;
            case R.id.menu3:
                type=3;
                break;
            case R.id.menu4:
                type=4;
                break;
            case R.id.menu5:
                type=5;
                break;
            // Any other id returns without starting an activity, so type 0 never reaches
            // openMenuActivity.
            default:
                return;
        }
        openMenuActivity(type);
    }

    /** 打开详细菜单 */
    private void openMenuActivity(int type){
        Intent intent=new Intent(activity, MenuActivity.class);
        // Example: tapping menu3 gives type 3, so the "type" extra holds the text of main_menu_13;
        // MenuActivity receives that label text, not the number.
        switch (type){
            case 1:
                intent.putExtra("type",getStr(R.string.main_menu_11));
                break;
            case 2:
                intent.putExtra("type",getStr(R.string.main_menu_12));
                break;
            case 3:
                intent.putExtra("type",getStr(R.string.main_menu_13));
                break;
            case 4:
                intent.putExtra("type",getStr(R.string.main_menu_14));
                break;
            case 5:
                intent.putExtra("type",getStr(R.string.main_menu_15));
                break;
        }
        startActivity(intent);
    }
}
