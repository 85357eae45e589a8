/*
 * Checks MainActivity's bottom tabs and the privacy dialog it shows on launch. Before each test
 * the PrivateDialog singleton is cleared through reflection and the clock is moved one second on,
 * so every launch starts from a new dialog and a clock past boot. launch builds and sets up the
 * activity. The tests switch tabs, follow the dialog's two links, agree, cancel and relaunch, and
 * set custom texts before launch.
 */
package com.welveria.andriod.hddbz.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welveria.andriod.hddbz.shell.activity.WebViewActivity;
import com.welveria.andriod.hddbz.shell.constant.Constant;
import com.welveria.andriod.hddbz.shell.dialog.PrivateDialog;
import com.welveria.andriod.hddbz.shell.view.NoScrollVP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void newDialogAfterBoot() throws Exception {
        // The dialog singleton keeps its texts and last cancel time across tests, and Robolectric's
        // clock starts only 100 ms after boot.
        Field instance = PrivateDialog.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null keeps texts and cancel time set in another test from
        // reaching this launch.
        instance.set(null, null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Reads a tab button's top margin: the checked tab is raised by a margin and the others have
     * 0.
     */
    private static int topMargin(MainActivity activity, int id) {
        return ((LinearLayout.LayoutParams) activity.findViewById(id).getLayoutParams()).topMargin;
    }

    @Test
    public void tabsShowTheirPages() {
        MainActivity activity = launch();
        NoScrollVP pager = activity.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        // The raised margin is 7 dp, so at density 1.0 it is 7 px and at 3.0 it is 21 px.
        int margin = Math.round(7 * activity.getResources().getDisplayMetrics().density);
        assertEquals(margin, topMargin(activity, R.id.rb_1));

        // Each click moves the pager to that tab's page and moves the margin to the new tab,
        // setting the previous one back to 0.
        activity.findViewById(R.id.rb_2).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(margin, topMargin(activity, R.id.rb_2));
        assertEquals(0, topMargin(activity, R.id.rb_1));

        activity.findViewById(R.id.rb_3).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(margin, topMargin(activity, R.id.rb_3));
        assertEquals(0, topMargin(activity, R.id.rb_2));
    }

    @Test
    public void dialogLinksOpenTheirPages() {
        MainActivity activity = launch();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertTrue(message.getText().toString().startsWith("欢迎使用本应用"));
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        // Calling onClick directly acts as a tap on the span. Each link starts WebViewActivity
        // with the page address in the webUrl extra, the first for the service page and the second
        // for the privacy page.
        links[0].onClick(message);
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(Constant.serviceUrl, user.getStringExtra("webUrl"));
        links[1].onClick(message);
        assertEquals(Constant.privacyUrl, shadowOf(activity).getNextStartedActivity().getStringExtra("webUrl"));
    }

    @Test
    public void agreeKeepsTheApp() {
        MainActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // dialog_confirg dismisses the dialog and leaves the activity running.
        dialog.findViewById(R.id.dialog_confirg).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelLeavesAndAQuickReopenShowsNoDialog() {
        MainActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel finishes the activity. A relaunch right after, with the clock not moved on, shows
        // no dialog at all.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(activity.isFinishing());

        // Resetting the shadow first makes a null latest dialog mean the relaunch showed none.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void givenTextsReplaceTheLayouts() {
        // Texts set on the singleton before launch replace the layout's own. The message is 14
        // repeats of one sentence, and only its start is checked.
        PrivateDialog.getInstance().title("提示").sure("好的").cancel("退出")
                .message("这是一段足够长的说明文字。".repeat(14));
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("好的", ((TextView) dialog.findViewById(R.id.dialog_confirg)).getText().toString());
        assertEquals("退出", ((TextView) dialog.findViewById(R.id.dialog_cancel)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString().startsWith("这是一段"));
    }
}
