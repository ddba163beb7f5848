/*
 * Bmob row for a message left on a book listing: the text, its author, the Note it belongs to, the
 * user who receives it and, for a reply, the user being answered. The User and Note fields hold
 * other Bmob rows, so they can be read and set only as whole objects.
 */
package com.simple.eshutao.beans;

import cn.bmob.v3.BmobObject;

/**
 * 留言
 */
public class LiuYan extends BmobObject {
    // 内容
    private String text;
    // 留言的用户
    private User belongUser;
    // 所属的书
    private Note belongNote;
    // 回复的用户，null 为直接留言
    private User returnTo;
    // 接收的用户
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

    public Note getBelongNote() {
        return belongNote;
    }

    public void setBelongNote(Note belongNote) {
        this.belongNote = belongNote;
    }

    public User getReturnTo() {
        return returnTo;
    }

    public void setReturnTo(User returnTo) {
        this.returnTo = returnTo;
    }

    public User getToUser() {
        return toUser;
    }

    public void setToUser(User toUser) {
        this.toUser = toUser;
    }
}
