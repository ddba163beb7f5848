/*
 * Robolectric tests for the tools package, run under a plain Application. They check TimeUtils'
 * relative labels for notes and chats, measured against the current clock, and that DatabaseHelper
 * numbers stored messages from 1 in the order written. They also check that BookUtils turns a book
 * JSON reply into a Book that survives a Parcel round trip, and that it rejects an error reply.
 */
package com.simple.eshutao.tools;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;

import com.simple.eshutao.beans.Book;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's own Application is not needed here
public class ToolsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void timeFormats() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // 30 seconds ago reads as 刚刚, and 301 seconds ago falls in the 5 minute bucket.
        assertEquals("刚刚", TimeUtils.getNoteTime(f.format(now - 30000)));
        assertEquals("5分钟前", TimeUtils.getNoteTime(f.format(now - 301000)));
        // Only from 03:00 onward is a time 2 hours and 1 second earlier still today; before that
        // it would get a day label instead.
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 3)
            assertEquals("2小时前", TimeUtils.getNoteTime(f.format(now - 7201000)));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 5);
        assertEquals("昨天", TimeUtils.getNoteTime(f.format(c.getTime())));
        // For a time yesterday, the long chat form adds the time of day while the short form keeps
        // only 昨天.
        assertEquals("昨天 08:05", TimeUtils.getChatTime(false, c.getTimeInMillis()));
        assertEquals("昨天", TimeUtils.getChatTime(true, c.getTimeInMillis()));
        // After the second day of the year, January 1 is neither today nor yesterday, so it shows
        // as month-day with the time.
        if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) > 2) {
            c.set(Calendar.DAY_OF_YEAR, 1);
            assertEquals("01-01 08:05", TimeUtils.getChatTime(false, c.getTimeInMillis()));
        }
        long old = f.parse("2001-02-03 04:05:06").getTime();
        // A time in another year shows the full date, with the time of day only in the long chat
        // form.
        assertEquals("2001-02-03", TimeUtils.getNoteTime("2001-02-03 04:05:06"));
        assertEquals("2001-02-03 04:05", TimeUtils.getChatTime(false, old));
        assertEquals("2001-02-03", TimeUtils.getChatTime(true, old));
        // A time today, in the short chat form, is just hours and minutes.
        assertEquals(new SimpleDateFormat("HH:mm").format(now), TimeUtils.getChatTime(true, now));
    }

    @Test
    public void databaseNumbersMessagesFromOneInWriteOrder() {
        // Separate helper instances share one database, so the second write is numbered 2 and the
        // first is numbered 1.
        new DatabaseHelper(ctx).write("c1", "t1", "2020-01-01", "u1");
        new DatabaseHelper(ctx).write("c2", "t2", "2020-01-02", "u2");
        HashMap<String, String> m = new DatabaseHelper(ctx).getMap(2);
        assertEquals("c2|t2|2020-01-02|u2", m.get("content") + "|" + m.get("type") + "|" + m.get("time") + "|" + m.get("uri"));
        assertEquals("t1", new DatabaseHelper(ctx).getMap(1).get("type"));
    }

    @Test
    public void parsesBookJsonAndKeepsItThroughAParcel() throws Exception {
        // The authors join as "A,B", the tag names join as "n1,n2", rating.average becomes the
        // rate, image becomes the url and isbn13 becomes the ISBN.
        String json = "{\"title\":\"T\",\"author\":[\"A\",\"B\"],\"publisher\":\"P\",\"price\":\"29.00元\","
                + "\"image\":\"http://img/c.jpg\",\"isbn13\":\"9787111111111\",\"rating\":{\"average\":\"8.5\"},"
                + "\"summary\":\"S\",\"tags\":[{\"name\":\"n1\"},{\"name\":\"n2\"}]}";
        Parcel p = Parcel.obtain();
        new BookUtils().parseBookInfo(json).writeToParcel(p, 0);
        // Rewinds the parcel so that createFromParcel reads from the start, where writeToParcel
        // began.
        p.setDataPosition(0);
        Book b = Book.CREATOR.createFromParcel(p);
        assertEquals("T|A,B|P|29.00元|http://img/c.jpg|9787111111111|8.5|S|n1,n2", b.getTitle() + "|" + b.getAuthor()
                + "|" + b.getPublisher() + "|" + b.getPrice() + "|" + b.getUrl() + "|" + b.getISBN() + "|"
                + b.getRate() + "|" + b.getSummary() + "|" + b.getTag());
    }

    @Test(expected = JSONException.class)
    public void errorReplyIsNoBook() throws Exception {
        // A reply that has only msg and code and no book fields makes parsing throw JSONException.
        new BookUtils().parseBookInfo("{\"msg\":\"book_not_found\",\"code\":6000}");
    }
}
