/*
 * Stores one evaluation as a Bmob object: its text, the user who wrote it and the user whose work
 * it concerns, each read and replaced through a plain getter and setter.
 */
package com.simple.eshutao.beans;

import cn.bmob.v3.BmobObject;

/**
 * 评价
 */
public class PingJia extends BmobObject {
    // 评价内容
    private String text;
    // 评价产品的用户
    private User belongUser;
    // 评价作品属于谁
    private User toUser;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public User getBelongUser() {
        return belongUser;
    }

    public void setBelongUser(User belongUser) {
        this.belongUser = belongUser;
    }

    public User getToUser() {
        return toUser;
    }

    public void setToUser(User toUser) {
        this.toUser = toUser;
    }
}
