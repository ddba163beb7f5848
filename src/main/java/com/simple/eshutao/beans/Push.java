/*
 * Extends the Bmob installation record with one extra User field, read and set through getI and
 * setI.
 */
package com.simple.eshutao.beans;

import android.content.Context;

import cn.bmob.v3.BmobInstallation;

/**
 * 推送信息表
 */
public class Push extends BmobInstallation {

    // 设备所属的用户
    private User i;

    public Push(Context context) {
        super(context);
    }

    public User getI() {
        return i;
    }

    public void setI(User i) {
        this.i = i;
    }
}
