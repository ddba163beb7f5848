package com.simple.eshutao.tools;

import com.simple.eshutao.beans.Book;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 按 ISBN 查询图书: fetches and parses the book JSON.
 */
public class BookUtils {

    /**
     * The body of a GET on url, or null on any failure (it never throws). The system property
     * bookinfo.base, when set, replaces the API's address (e.g. the stand-in in stubs/bookinfo).
     */
    public static String getHttpRequest(String url) {
        if (System.getProperty("bookinfo.base") != null)
            url = url.replace("https://api.douban.com", System.getProperty("bookinfo.base"));
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (String line; (line = in.readLine()) != null; )
                sb.append(line).append('\n');
            in.close();
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * Throws when json is not a book (no "title"), e.g. an error reply.
     */
    public Book parseBookInfo(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        Book book = new Book();
        book.setTitle(o.getString("title"));
        book.setAuthor(join(o.optJSONArray("author"), null));
        book.setPublisher(o.optString("publisher"));
        book.setPrice(o.optString("price"));
        book.setUrl(o.isNull("image") ? null : o.getString("image"));
        book.setISBN(o.optString("isbn13"));
        JSONObject rating = o.optJSONObject("rating");
        book.setRate(rating == null ? "" : rating.optString("average"));
        book.setSummary(o.optString("summary"));
        book.setTag(join(o.optJSONArray("tags"), "name"));
        return book;
    }

    // The array's strings, or each object's key, joined with ",".
    private static String join(JSONArray array, String key) throws JSONException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (i > 0)
                sb.append(',');
            sb.append(key == null ? array.getString(i) : array.getJSONObject(i).optString(key));
        }
        return sb.toString();
    }
}
