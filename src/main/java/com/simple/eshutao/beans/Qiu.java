/*
 * Bmob row for a wanted-book request: the title, an author and publisher where "" means any, the
 * hoped-for price, whether the request is settled, and the requesting user.
 */
package com.simple.eshutao.beans;

import cn.bmob.v3.BmobObject;

/**
 * 求购
 */
public class Qiu extends BmobObject {
    // 书名
    private String bookname;
    // 作者，""为任意
    private String author;
    // 出版社，""为任意
    private String publish;
    // 期望价格
    private Float price;
    // 是否已解决
    private Boolean issale;
    // 发布者
    private User user;

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    /**
     * Null when no price was set; unboxing a null Float throws NullPointerException.
     */
    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    /**
     * Three states: true, false, or null when never set.
     */
    public Boolean getIssale() {
        return issale;
    }

    public void setIssale(Boolean issale) {
        this.issale = issale;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
