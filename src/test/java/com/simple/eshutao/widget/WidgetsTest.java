/*
 * Checks two custom widgets under Robolectric: the swipe-refresh layout and the looping pager. For
 * the layout it covers the automatic first refresh and the pull-driven refresh and load-more; for
 * the pager it covers wrap-around. Callback counts live in the refreshes and loads fields. They
 * are read after the main looper is idled, because the first refresh runs only from a posted task.
 */
package com.simple.eshutao.widget;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.simple.eshutao.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's own Application is not needed here
public class WidgetsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private int refreshes, loads;

    @Test
    public void refreshStartsOnceFromSmartListenerAndPullsDriveRefreshAndLoadMore() {
        // The variable is final so the listener can end the refresh it is handed.
        final MySwipRefreshLayout layout = new MySwipRefreshLayout(ctx, null);
        // An empty list is at its top and at its end.
        layout.addView(new ListView(ctx));
        layout.setSmartListener(new MySwipRefreshLayout.SmartListener() {
            @Override
            public void onReFresh() {
                refreshes++;
                // Ending the refresh here lets a later pull start another one.
                layout.setRefreshing(false);
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        // Setting the listener does not refresh at once; the refresh is expected only after the
        // looper runs.
        assertEquals(0, refreshes);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshes);

        TestApp.drag(layout, 500, 100);
        // A second identical drag is expected to add no load while the first is still pending.
        // setLoadMore(false) ends that load, so the next drag loads again.
        TestApp.drag(layout, 500, 100);
        assertEquals(1, loads);
        layout.setLoadMore(false);
        TestApp.drag(layout, 500, 100);
        assertEquals(2, loads);

        TestApp.drag(layout, 100, 150); // released short of the threshold
        shadowOf(Looper.getMainLooper()).idle();
        // The short drag is expected to leave the count at 1; the longer drag below passes the
        // threshold.
        assertEquals(1, refreshes);
        TestApp.drag(layout, 100, 600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, refreshes);
    }

    @Test
    public void loopViewPagerWrapsOnlyWhenLooping() {
        LoopViewPager pager = new LoopViewPager(ctx, null);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        final List<Integer> selected = new ArrayList<>();
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        pager.setCurrentItem(2);
        // With three pages, 2 + 1 wraps to page 0 and -1 wraps to page 2, giving the selections 2,
        // 0, 2.
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        pager.setCurrentItem(-1, false);
        assertEquals(Arrays.asList(2, 0, 2), selected);
        pager.setLoopEnable(false);
        pager.setCurrentItem(3);
        // With looping off, page 3 is out of range, and the pager is expected to stay on the last
        // page, 2.
        assertEquals(2, pager.getCurrentItem());
    }
}
