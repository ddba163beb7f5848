/*
 * Bmob row for a listed book: the publishing user, photos, book details, both prices, category,
 * condition, phone, sale state, like count, remark, location and ISBN. orntype, tel, like and isbn
 * have setters but no getters, so this class can write them but not read them. The counts, prices
 * and flags are boxed Integer, Float and Boolean, so an unset one is null, not zero or false.
 */
package com.simple.eshutao.beans;

import java.util.List;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * 出售的书
 */
public class Note extends BmobObject {
    // 发布者
    private User user;
    // 图片
    private List<BmobFile> pics;
    // 发布方式
    private Integer orntype;
    // 书名
    private String bookname;
    // 作者
    private String author;
    // 出版社
    private String company;
    // 原价
    private String oldprice;
    // 售价
    private Float newprice;
    // 分类
    private String classify;
    // 新旧
    private String oldornew;
    // 电话
    private String tel;
    // 是否已售出
    private Boolean issale;
    // 收藏数
    private Integer like;
    // 备注
    private String remark;
    // 地点
    private String location;
    // ISBN
    private String isbn;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<BmobFile> getPics() {
        return pics;
    }

    public void setPics(List<BmobFile> pics) {
        this.pics = pics;
    }

    public void setOrntype(Integer orntype) {
        this.orntype = orntype;
    }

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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * The original price is kept as text, while the sale price is a Float, so only newprice can be
     * used directly as a number.
     */
    public String getOldprice() {
        return oldprice;
    }

    public void setOldprice(String oldprice) {
        this.oldprice = oldprice;
    }

    /**
     * Null when unset; unboxing it to a float would then throw NullPointerException.
     */
    public Float getNewprice() {
        return newprice;
    }

    public void setNewprice(Float newprice) {
        this.newprice = newprice;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getOldornew() {
        return oldornew;
    }

    public void setOldornew(String oldornew) {
        this.oldornew = oldornew;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Three states: true, false, or null when never set; a direct boolean test on null throws
     * NullPointerException.
     */
    public Boolean getIssale() {
        return issale;
    }

    public void setIssale(Boolean issale) {
        this.issale = issale;
    }

    public void setLike(Integer like) {
        this.like = like;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }
}
