/*
 * Holds book details as nine strings and passes them between screens as a Parcelable.
 * writeToParcel writes every field as one string array in a fixed order: url, title, price,
 * author, publisher, isbn, rate, summary, tag. CREATOR reads them back by index, so the two orders
 * must match, and a new field needs the same index on both sides.
 */
package com.simple.eshutao.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图书信息 from an ISBN lookup. Parcelable (and not Serializable) for the "book" extra.
 */
public class Book implements Parcelable {
    private String url, title, price, author, publisher, isbn, rate, summary;
    /**
     * Starts as "" while every other field starts as null.
     */
    private String tag = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getISBN() {
        return isbn;
    }

    public void setISBN(String isbn) {
        this.isbn = isbn;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields travel as null elements and come back as null.
        dest.writeStringArray(new String[]{url, title, price, author, publisher, isbn, rate, summary, tag});
    }

    public static final Creator<Book> CREATOR = new Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel in) {
            // Indexes 0 to 8 must all exist, so the array must hold all nine entries written
            // above.
            String[] s = in.createStringArray();
            Book book = new Book();
            book.url = s[0];
            book.title = s[1];
            book.price = s[2];
            book.author = s[3];
            book.publisher = s[4];
            book.isbn = s[5];
            book.rate = s[6];
            book.summary = s[7];
            book.tag = s[8];
            return book;
        }

        @Override
        public Book[] newArray(int size) {
            // Required by the Parcelable contract to make arrays of books.
            return new Book[size];
        }
    };
}
