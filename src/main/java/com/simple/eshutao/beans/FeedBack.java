/*
 * Bmob row for a piece of feedback: its text and the sender's contact details, of which only the
 * text has a getter.
 */
package com.simple.eshutao.beans;

import cn.bmob.v3.BmobObject;

/**
 * 反馈
 */
public class FeedBack extends BmobObject {
    // 内容
    private String text;
    // 联系方式
    private String tel;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
