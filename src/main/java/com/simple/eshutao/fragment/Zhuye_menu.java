/*
 * Shows ten menu entries and starts MenuActivity for the one tapped. A click reaches onClick
 * through the bindings, onClick turns the view id into a number from 1 to 10, and openMenuActivity
 * turns that number into the matching main_menu string, sent as the "type" extra.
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

public class Zhuye_menu extends BaseFragment {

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
    @Bind(R.id.menu6)
    LinearLayout menu6;
    @Bind(R.id.menu7)
    LinearLayout menu7;
    @Bind(R.id.menu8)
    LinearLayout menu8;
    @Bind(R.id.menu9)
    LinearLayout menu9;
    @Bind(R.id.menu10)
    LinearLayout menu10;

    private int position;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zhuye_menu_1, null);
        // Binding sets the ten fields and their click handlers; onDestroyView clears the fields
        // again.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The id list has to match the ten cases below, since a view whose id is left out here never
     * reaches onClick.
     */
    @OnClick({R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu4, R.id.menu5, R.id.menu6, R.id.menu7, R.id.menu8, R.id.menu9, R.id.menu10})
    public void onClick(View view) {
        // E.g. tapping menu3 calls openMenuActivity(3), which sets the extra "type" to
        // getStr(R.string.main_menu_3).
        switch (view.getId()) {
            case R.id.menu1:
                openMenuActivity(1);
                break;
            case R.id.menu2:
                openMenuActivity(2);
                break;
            case R.id.menu3:
                openMenuActivity(3);
                break;
            case R.id.menu4:
                openMenuActivity(4);
                break;
            case R.id.menu5:
                openMenuActivity(5);
                break;
            case R.id.menu6:
                openMenuActivity(6);
                break;
            case R.id.menu7:
                openMenuActivity(7);
                break;
            case R.id.menu8:
                openMenuActivity(8);
                break;
            case R.id.menu9:
                openMenuActivity(9);
                break;
            case R.id.menu10:
                openMenuActivity(10);
                break;
        }
    }

    private void openMenuActivity(int type) {
        Intent intent = new Intent(activity,MenuActivity.class);
        // A type outside 1 to 10 matches no case, so MenuActivity still starts but with no "type"
        // extra.
        switch (type) {
            case 1:
                intent.putExtra("type",getStr(R.string.main_menu_1));
                break;
            case 2:
                intent.putExtra("type",getStr(R.string.main_menu_2));
                break;
            case 3:
                intent.putExtra("type",getStr(R.string.main_menu_3));
                break;
            case 4:
                intent.putExtra("type",getStr(R.string.main_menu_4));
                break;
            case 5:
                intent.putExtra("type",getStr(R.string.main_menu_5));
                break;
            case 6:
                intent.putExtra("type",getStr(R.string.main_menu_6));
                break;
            case 7:
                intent.putExtra("type",getStr(R.string.main_menu_7));
                break;
            case 8:
                intent.putExtra("type",getStr(R.string.main_menu_8));
                break;
            case 9:
                intent.putExtra("type",getStr(R.string.main_menu_9));
                break;
            case 10:
                intent.putExtra("type",getStr(R.string.main_menu_10));
                break;
        }
        // The launch comes after the switch, so the chosen "type" extra is already on the intent.
        startActivity(intent);
    }
}
