/*
 * Checks MainActivity's second tab: the expand_banner pager moved by the left and right arrow
 * layouts, and the dis_recycler list whose rows open one at a time. openTwoTab launches the
 * activity and clicks rb_2. currentPage finds the banner page lying at the pager's scroll offset.
 * assertOpen lays the list out again before reading a row's checked state, content visibility and
 * arrow rotation. Clicking a banner page or an open row's content starts an activity with that
 * item under detailData.
 */
package com.welveria.andriod.hddbz.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welveria.andriod.hddbz.shell.model.BaseModel;
import com.welveria.andriod.hddbz.shell.view.BannerViewPager;
import com.welveria.andriod.hddbz.shell.view.CheckableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TwoTabTest {

    private static MainActivity openTwoTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rb_2).performClick();
        return activity;
    }

    private static View currentPage(BannerViewPager banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            View page = banner.getChildAt(i);
            // Several pages are children at once, so child order does not tell which page is
            // shown. The shown page is the one whose left edge equals scrollX: with 1080-px pages,
            // item 1 sits at left 1080 when scrollX is 1080.
            if (page.getLeft() == banner.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no page at " + banner.getScrollX());
    }

    @Test
    public void arrowsMoveTheBannerAndAPageOpensItsDetail() {
        MainActivity activity = openTwoTab();
        BannerViewPager banner = activity.findViewById(R.id.expand_banner);
        List<BaseModel> items = BaseModel.getBannerList();
        assertEquals(0, banner.getCurrentItem());
        // Before any move, child 0 holds item 0's title.
        assertEquals(items.get(0).getTitle(), ((TextView) banner.getChildAt(0).findViewById(R.id.banner_title)).getText().toString());

        activity.findViewById(R.id.right_layout).performClick();
        assertEquals(1, banner.getCurrentItem());
        activity.findViewById(R.id.left_layout).performClick();
        assertEquals(0, banner.getCurrentItem());

        // Moving without animation lets scrollX settle at once, so currentPage can find the page
        // right away.
        banner.setCurrentItem(1, false);
        currentPage(banner).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(items.get(1).getTitle(), ((BaseModel) intent.getSerializableExtra("detailData")).getTitle());
    }

    @Test
    public void oneItemOpenAtATime() {
        MainActivity activity = openTwoTab();
        RecyclerView list = activity.findViewById(R.id.dis_recycler);
        list.getChildAt(0).findViewById(R.id.item_title_layout).performClick();
        // Opening row 1 closes row 0, so at most one row is open.
        list.getChildAt(1).findViewById(R.id.item_title_layout).performClick();
        assertOpen(list, 0, false);
        assertOpen(list, 1, true);

        // An open row's content area starts the detail for that row's item.
        list.getChildAt(1).findViewById(R.id.item_content_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseModel.getDisList().get(1).getTitle(), ((BaseModel) intent.getSerializableExtra("detailData")).getTitle());

        // A second click on the open title closes the row again.
        list.getChildAt(1).findViewById(R.id.item_title_layout).performClick();
        assertOpen(list, 1, false);
    }

    private static void assertOpen(RecyclerView list, int row, boolean open) {
        // Measures at the list's width with unspecified height and lays the list out again, so the
        // row views show the clicks' effects before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + list.getMeasuredHeight());
        View item = list.getChildAt(row);
        assertEquals(open, ((CheckableLayout) item.findViewById(R.id.item_title_layout)).isChecked());
        assertEquals(open ? View.VISIBLE : View.GONE, item.findViewById(R.id.item_content_layout).getVisibility());
        // Rotation is compared exactly, so the arrow must already be at its end value: 90 degrees
        // open, 0 closed.
        assertEquals(open ? 90f : 0f, item.findViewById(R.id.item_img).getRotation(), 0f);
    }
}
