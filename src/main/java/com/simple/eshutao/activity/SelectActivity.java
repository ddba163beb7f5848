/*
 * Lets the user pick any of fourteen menu entries, each shown as a toggled ImageSwitcher, and
 * stores the picks in the private "system" SharedPreferences. changeMenuState is the one place
 * that flips a menu: it updates the selected flag and label colour, keeps count and list in step,
 * and enables or disables save. onCreate replays stored picks through changeMenuState on later
 * launches. onClick routes taps to changeMenuState, or for save and pass writes preferences and
 * leaves. Storage is an int under "like" giving the entry count, plus strings "like0", "like1" and
 * onward holding the picked names.
 */
package com.simple.eshutao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.simple.eshutao.R;
import com.simple.eshutao.base.BaseActivity;

import java.util.ArrayList;

/**
 * context, activity, getStr and t are inherited from BaseActivity; none of them is declared in
 * this class.
 */
public class SelectActivity extends BaseActivity {


    /**
     * Each tvN is the label shown with menuN, the pair sharing an index from 1 to 14;
     * changeMenuState recolours tvN whenever menuN changes state.
     */
    @Bind(R.id.tv1)
    TextView tv1;
    /**
     * The switchers serve here only as click targets and through their selected flag; isSelected
     * on menuN is the sole record of whether entry N is currently picked.
     */
    @Bind(R.id.menu1)
    ImageSwitcher menu1;
    @Bind(R.id.tv2)
    TextView tv2;
    @Bind(R.id.menu2)
    ImageSwitcher menu2;
    @Bind(R.id.tv3)
    TextView tv3;
    @Bind(R.id.menu3)
    ImageSwitcher menu3;
    @Bind(R.id.tv4)
    TextView tv4;
    @Bind(R.id.menu4)
    ImageSwitcher menu4;
    @Bind(R.id.tv5)
    TextView tv5;
    @Bind(R.id.menu5)
    ImageSwitcher menu5;
    @Bind(R.id.tv6)
    TextView tv6;
    @Bind(R.id.menu6)
    ImageSwitcher menu6;
    @Bind(R.id.tv7)
    TextView tv7;
    @Bind(R.id.menu7)
    ImageSwitcher menu7;
    @Bind(R.id.tv8)
    TextView tv8;
    @Bind(R.id.menu8)
    ImageSwitcher menu8;
    @Bind(R.id.tv9)
    TextView tv9;
    @Bind(R.id.menu9)
    ImageSwitcher menu9;
    /**
     * changeMenuState disables save and sets its text to text_second_color_primary when count
     * drops to 0. It re-enables save with colorPrimary text when count rises above 0.
     */
    @Bind(R.id.save)
    Button save;
    /**
     * pass skips the choice; onCreate hides it once the isfirst flag reads false.
     */
    @Bind(R.id.pass)
    Button pass;
    @Bind(R.id.tv10)
    TextView tv10;
    @Bind(R.id.menu10)
    ImageSwitcher menu10;
    @Bind(R.id.tv11)
    TextView tv11;
    @Bind(R.id.menu11)
    ImageSwitcher menu11;
    @Bind(R.id.tv12)
    TextView tv12;
    @Bind(R.id.menu12)
    ImageSwitcher menu12;
    @Bind(R.id.tv13)
    TextView tv13;
    @Bind(R.id.menu13)
    ImageSwitcher menu13;
    @Bind(R.id.tv14)
    TextView tv14;
    @Bind(R.id.menu14)
    ImageSwitcher menu14;

    /**
     * Names of the picked menus, in the order they were picked. save writes entry i under key
     * "like"+i, so this order becomes the stored order.
     */
    ArrayList<String> list;
    /**
     * Number of menus currently in the selected state. changeMenuState moves it by one on each
     * toggle and switches save off on the step that brings it to 0.
     */
    int count=0;
    /**
     * Bound to the "system" preference file. editor is created once in onCreate and reused for
     * every write, so each commit stores whatever has been put since the previous one.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_layout);
        // ButterKnife.bind must run after setContentView so the required views exist; otherwise
        // the binder's lookups fail and none of the view fields can be used.
        ButterKnife.bind(this);
        list=new ArrayList<>();
        // MODE_PRIVATE limits the "system" file to this app.
        preferences =context.getSharedPreferences("system", Context.MODE_PRIVATE);
        editor= preferences.edit();
        // isfirst defaults to true, so on a fresh install this block is skipped and the menus keep
        // their layout state. Once save has set the flag to false, stored picks are restored here
        // and pass is hidden.
        if(!preferences.getBoolean("isfirst",true)){
         // likes is the stored entry count; with no "like" key it is 0 and the loop below runs no
         // times.
         int likes= preferences.getInt("like",0);
            pass.setVisibility(View.GONE);
            // Each stored name is compared with the fourteen menu strings and replayed through
            // changeMenuState, which toggles. An unselected menu therefore becomes selected, and
            // count, list and save are rebuilt as if it were tapped; a name matching none is
            // skipped. Example: like=2, like0 equal to main_menu_3 and like1 equal to main_menu_7
            // call changeMenuState(3) then (7). That leaves count 2, list holding those two names
            // in that order, and save enabled.
            for (int i=0;i<likes;i++){
            String likestr=  preferences.getString("like"+i,"");
                if(likestr.equals(getStr(R.string.main_menu_1))){
                    changeMenuState(1);
                }else if(likestr.equals(getStr(R.string.main_menu_2))){
                    changeMenuState(2);
                }else if(likestr.equals(getStr(R.string.main_menu_3))){
                    changeMenuState(3);
                }else if(likestr.equals(getStr(R.string.main_menu_4))){
                    changeMenuState(4);
                }else if(likestr.equals(getStr(R.string.main_menu_5))){
                    changeMenuState(5);
                }else if(likestr.equals(getStr(R.string.main_menu_6))){
                    changeMenuState(6);
                }else if(likestr.equals(getStr(R.string.main_menu_7))){
                    changeMenuState(7);
                }else if(likestr.equals(getStr(R.string.main_menu_8))){
                    changeMenuState(8);
                }else if(likestr.equals(getStr(R.string.main_menu_9))){
                    changeMenuState(9);
                }else if(likestr.equals(getStr(R.string.main_menu_10))){
                    changeMenuState(10);
                }else if(likestr.equals(getStr(R.string.main_menu_11))){
                    changeMenuState(11);
                }else if(likestr.equals(getStr(R.string.main_menu_12))){
                    changeMenuState(12);
                }else if(likestr.equals(getStr(R.string.main_menu_13))){
                    changeMenuState(13);
                }else if(likestr.equals(getStr(R.string.main_menu_14))){
                    changeMenuState(14);
                }
            }
        }
    }
    /**
     * These sixteen ids are the views the binder attaches forwarding listeners to. The switch
     * picks the action by the tapped view's id, and an id with no case does nothing.
     */
    @OnClick({R.id.save, R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu4, R.id.menu5, R.id.menu6, R.id.menu7, R.id.menu8, R.id.menu9,R.id.menu10,R.id.menu11,R.id.menu12,R.id.menu13,R.id.menu14,R.id.pass})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                // Writes list as like0 up to like(n-1) in list order. Keys at index n and above
                // from an earlier, longer save stay in the file but are never read, because
                // onCreate stops at the stored count. Example: after a save of 3 and then a save
                // of 2, like2 remains while like is 2, so only like0 and like1 are restored.
                for (int i=0;i<list.size();i++){
                    editor.putString("like"+i,list.get(i));
                }
                // The count is put after the strings, but all of them go out in the same commit,
                // so a reader sees the new count together with the new entries.
                editor.putInt("like",list.size());
                // commit writes synchronously before returning, so the values are stored before
                // any activity is started below.
                editor.commit();
                t("设置成功");
                // Only on the first save, with isfirst still true by its default, is the flag
                // cleared and MainActivity started; later saves only close this screen.
                if(preferences.getBoolean("isfirst",true)){
                    // The flag needs its own commit because the earlier one has already been made.
                    // It is this value that makes onCreate restore picks and hide pass on the next
                    // launch.
                    editor.putBoolean("isfirst", false);
                    editor.commit();
                    startActivity(new Intent(activity,MainActivity.class));
                }
                // finish runs on every save, first or not.
                finish();
                break;
            case R.id.pass:
                // pass stores only the count, not the like0 strings, and leaves isfirst unchanged,
                // so the next launch still takes the first-run path in onCreate.
                editor.putInt("like",list.size());
                editor.commit();
                startActivity(new Intent(activity,MainActivity.class));
                finish();
                break;
            // Each menuN case maps its view id to index N; inside changeMenuState the index, not
            // the id, selects the branch.
            case R.id.menu1:
                changeMenuState(1);
                break;
            case R.id.menu2:
                changeMenuState(2);
                break;
            case R.id.menu3:
                changeMenuState(3);
                break;
            case R.id.menu4:
                changeMenuState(4);
                break;
            case R.id.menu5:
                changeMenuState(5);
                break;
            case R.id.menu6:
                changeMenuState(6);
                break;
            case R.id.menu7:
                changeMenuState(7);
                break;
            case R.id.menu8:
                changeMenuState(8);
                break;
            case R.id.menu9:
                changeMenuState(9);
                break;
            case R.id.menu10:
                changeMenuState(10);
                break;
            case R.id.menu11:
                changeMenuState(11);
                break;
            case R.id.menu12:
                changeMenuState(12);
                break;
            case R.id.menu13:
                changeMenuState(13);
                break;
            // menu14 is the last toggle. A new menu would need an id here, an entry in the
            // @OnClick list and a case in changeMenuState.
            case R.id.menu14:
                changeMenuState(14);
                break;


        }
    }
    /**
     * Toggles menu menuIndex, where 1 to 14 are valid; any other value matches no case and changes
     * nothing. Selecting sets the flag, turns the label white, raises count and appends the menu's
     * name to list. Deselecting lowers count, removes the name, clears the flag and recolours the
     * label colorPrimary, and greys and disables save when count falls to 0. Example: with only
     * menu1 picked, a second call with 1 takes count from 1 to 0, disables save and empties list;
     * a third call picks it again and re-enables save.
     */
    private void changeMenuState( int menuIndex){
        switch (menuIndex) {
            case 1:
                // isSelected is read before anything changes, so it decides the branch.
                // setSelected is called last in this branch and first in the other.
                if (menu1.isSelected()) {
                    --count;
                    // Testing for exactly 0 disables save only on the step that removes the last
                    // pick.
                    if(count==0){
                        save.setTextColor(getResources().getColor(R.color.text_second_color_primary));
                        save.setEnabled(false);
                    }
                    // Entries are compared with equals against this menu's name, and each match
                    // found is removed from list.
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).equals(getStr(R.string.main_menu_1))){
                            list.remove(i);
                        }
                    }
                    menu1.setSelected(false);
                    tv1.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    menu1.setSelected(true);
                    tv1.setTextColor(getResources().getColor(R.color.white));
                    ++count;
                    // After the increment, count is at least 1 whenever it started at 0 or more,
                    // so save is enabled and recoloured on each pick.
                    if(count>0){
                        save.setTextColor(getResources().getColor(R.color.colorPrimary));
                        save.setEnabled(true);
                    }
                    // The name is appended at the end, which fixes its position in the like0 order
                    // that save writes.
                    list.add(getStr(R.string.main_menu_1));
                }
                break;
            case 2:
                if (menu2.isSelected()) {
                    --count;
                    if(count==0){
                        save.setTextColor(getResources().getColor(R.color.text_second_color_primary));
                        save.setEnabled(false);
                    }
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).equals(getStr(R.string.main_menu_2))){
                            list.remove(i);
                        }
                    }
                    menu2.setSelected(false);
                    tv2.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    menu2.setSelected(true);
                    tv2.setTextColor(getResources().getColor(R.color.white));
                    ++count;
                    if(count>0){
                        save.setTextColor(getResources().getColor(R.color.colorPrimary));
                        save.setEnabled(true);
                    }
                    list.add(getStr(R.string.main_menu_2));
                }
                break;
            case 3:
                if (menu3.isSelected()) {
                    --count;
                    if(count==0){
                        save.setTextColor(getResources().getColor(R.color.text_second_color_primary));
                        save.setEnabled(false);
                    }
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).equals(getStr(R.string.main_menu_3))){
                            list.remove(i);
                        }
                    }
                    menu3.setSelected(false);
                    tv3.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    menu3.setSelected(true);
                    tv3.setTextColor(getResources().getColor(R.color.white));
                    ++count;
                    if(count>0){
                        save.setTextColor(getResources().getColor(R.color.colorPrimary));
                        save.setEnabled(true);
                    }
                    list.add(getStr(R.string.main_menu_3));
                }
                break;
            case 4:
                if (menu4.isSelected()) {
                    --count;
                    if(count==0){
                        save.setTextColor(getResources().getColor(R.color.text_second_color_primary));
                        save.setEnabled(false);
                    }
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).equals(getStr(R.string.main_menu_4))){
                            list.remove(i);
                        }
                    }
                    menu4.setSelected(false);
                    tv4.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    menu4.setSelected(true);
                    tv4.setTextColor(getResources().getColor(R.color.white));
                    ++count;
                    if(count>0){
                        save.setTextColor(getResources().getColor(R.color.colorPrimary));
                        save.setEnabled(true);
                    }
                    list.add(getStr(R.string.main_menu_4));
                }
                break;
            case 5:
                if (menu5.isSelected()) {
                    --count;
                    if(count==0){
                        save.setTextColor(getResources().getColor(R.color.text_second_color_primary));
                        save.setEnabled(false);
                    }
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).equals(getStr(R.string.main_menu_5))){
                            list.remove(i);
                        }
                    }
                    menu5.setSelected(false);
                    tv5.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    menu5.setSelected(true);
                    tv5.setTextColor(getResources().getColor(R.color.white));
                    ++count;
                    if(count>0){
                        save.setTextColor(getResources().getColor(R.color.colorPrimary));
                        save.setEnabled(true);
                    }
                    list.add(getStr(R.string.main_menu_5));
                }
                break;
            case 6:
                if (menu6.isSelected()) {
                    --count;
                    if(count==0){
                        save.setTextColor(getResources().getColor(R.color.text_second_color_primary));
                        save.setEnabled(false);
                    }
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).equals(getStr(R.string.main_menu_6))){
                            list.remove(i);
                        }
                    }
                    menu6.setSelected(false);
                    tv6.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    menu6.setSelected(true);
                    tv6.setTextColor(getResources().getColor(R.color.white));
                    ++count;
                    if(count>0){
                        save.setTextColor(getResources().getColor(R.color.colorPrimary));
                        save.setEnabled(true);
                    }
                    list.add(getStr(R.string.main_menu_6));
                }
                break;
            case 7:
                if (menu7.isSelected()) {
                    --count;
                    if(count==0){
                        save.setTextColor(getResources().getColor(R.color.text_second_color_primary));
                        save.setEnabled(false);
                    }
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).equals(getStr(R.string.main_menu_7))){
                            list.remove(i);
                        }
                    }
                    menu7.setSelected(false);
                    tv7.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    menu7.setSelected(true);
                    tv7.setTextColor(getResources().getColor(R.color.white));
                    ++count;
                    if(count>0){
                        save.setTextColor(getResources().getColor(R.color.colorPrimary));
                        save.setEnabled(true);
                    }
                    list.add(getStr(R.string.main_menu_7));
                }
                break;
            case 8:
                if (menu8.isSelected()) {
                    --count;
                    if(count==0){
                        save.setTextColor(getResources().getColor(R.color.text_second_color_primary));
                        save.setEnabled(false);
                    }
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).equals(getStr(R.string.main_menu_8))){
                            list.remove(i);
                        }
                    }
                    menu8.setSelected(false);
                    tv8.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    menu8.setSelected(true);
                    tv8.setTextColor(getResources().getColor(R.color.white));
                    ++count;
                    if(count>0){
                        save.setTextColor(getResources().getColor(R.color.colorPrimary));
                        save.setEnabled(true);
                    }
                    list.add(getStr(R.string.main_menu_8));
                }
                break;
            case 9:
                if (menu9.isSelected()) {
                    --count;
                    if(count==0){
                        save.setTextColor(getResources().getColor(R.color.text_second_color_primary));
                        save.setEnabled(false);
                    }
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).equals(getStr(R.string.main_menu_9))){
                            list.remove(i);
                        }
                    }
                    // Cases 9 to 14 recolour the label before clearing the selected flag. The two
                    // steps touch different views, so their order has no effect.
                    tv9.setTextColor(getResources().getColor(R.color.colorPrimary));
                    menu9.setSelected(false);
                } else {
                    menu9.setSelected(true);
                    tv9.setTextColor(getResources().getColor(R.color.white));
                    ++count;
                    if(count>0){
                        save.setTextColor(getResources().getColor(R.color.colorPrimary));
                        save.setEnabled(true);
                    }
                    list.add(getStr(R.string.main_menu_9));
                }
                break;
            case 10:
                if (menu10.isSelected()) {
                    --count;
                    if(count==0){
                        save.setTextColor(getResources().getColor(R.color.text_second_color_primary));
                        save.setEnabled(false);
                    }
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).equals(getStr(R.string.main_menu_10))){
                            list.remove(i);
                        }
                    }
                    tv10.setTextColor(getResources().getColor(R.color.colorPrimary));
                    menu10.setSelected(false);
                } else {
                    menu10.setSelected(true);
                    tv10.setTextColor(getResources().getColor(R.color.white));
                    ++count;
                    if(count>0){
                        save.setTextColor(getResources().getColor(R.color.colorPrimary));
                        save.setEnabled(true);
                    }
                    list.add(getStr(R.string.main_menu_10));
                }
                break;
            case 11:
                if (menu11.isSelected()) {
                    --count;
                    if(count==0){
                        save.setTextColor(getResources().getColor(R.color.text_second_color_primary));
                        save.setEnabled(false);
                    }
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).equals(getStr(R.string.main_menu_11))){
                            list.remove(i);
                        }
                    }
                    tv11.setTextColor(getResources().getColor(R.color.colorPrimary));
                    menu11.setSelected(false);
                } else {
                    menu11.setSelected(true);
                    tv11.setTextColor(getResources().getColor(R.color.white));
                    ++count;
                    if(count>0){
                        save.setTextColor(getResources().getColor(R.color.colorPrimary));
                        save.setEnabled(true);
                    }
                    list.add(getStr(R.string.main_menu_11));
                }
                break;
            case 12:
                if (menu12.isSelected()) {
                    --count;
                    if(count==0){
                        save.setTextColor(getResources().getColor(R.color.text_second_color_primary));
                        save.setEnabled(false);
                    }
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).equals(getStr(R.string.main_menu_12))){
                            list.remove(i);
                        }
                    }
                    tv12.setTextColor(getResources().getColor(R.color.colorPrimary));
                    menu12.setSelected(false);
                } else {
                    menu12.setSelected(true);
                    tv12.setTextColor(getResources().getColor(R.color.white));
                    ++count;
                    if(count>0){
                        save.setTextColor(getResources().getColor(R.color.colorPrimary));
                        save.setEnabled(true);
                    }
                    list.add(getStr(R.string.main_menu_12));
                }
                break;
            case 13:
                if (menu13.isSelected()) {
                    --count;
                    if(count==0){
                        save.setTextColor(getResources().getColor(R.color.text_second_color_primary));
                        save.setEnabled(false);
                    }
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).equals(getStr(R.string.main_menu_13))){
                            list.remove(i);
                        }
                    }
                    tv13.setTextColor(getResources().getColor(R.color.colorPrimary));
                    menu13.setSelected(false);
                } else {
                    menu13.setSelected(true);
                    tv13.setTextColor(getResources().getColor(R.color.white));
                    ++count;
                    if(count>0){
                        save.setTextColor(getResources().getColor(R.color.colorPrimary));
                        save.setEnabled(true);
                    }
                    list.add(getStr(R.string.main_menu_13));
                }
                break;
            // Case 14 is the last; main_menu_14 is also the last string onCreate tests when
            // restoring picks.
            case 14:
                if (menu14.isSelected()) {
                    --count;
                    if(count==0){
                        save.setTextColor(getResources().getColor(R.color.text_second_color_primary));
                        save.setEnabled(false);
                    }
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).equals(getStr(R.string.main_menu_14))){
                            list.remove(i);
                        }
                    }
                    tv14.setTextColor(getResources().getColor(R.color.colorPrimary));
                    menu14.setSelected(false);
                } else {
                    menu14.setSelected(true);
                    tv14.setTextColor(getResources().getColor(R.color.white));
                    ++count;
                    if(count>0){
                        save.setTextColor(getResources().getColor(R.color.colorPrimary));
                        save.setEnabled(true);
                    }
                    // After this append, list holds one more name than before the call, matching
                    // the rise in count.
                    list.add(getStr(R.string.main_menu_14));
                }
                break;
        }
    }

}
