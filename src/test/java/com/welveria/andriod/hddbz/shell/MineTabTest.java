/*
 * Checks MainActivity's mine tab and its web page. After rb_3 is clicked, the user, privacy and
 * feedback rows each start WebViewActivity with their Constant address in the webUrl extra.
 * WebViewActivity built with such an intent loads that address and closes on back.
 */
package com.welveria.andriod.hddbz.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.welveria.andriod.hddbz.shell.activity.WebViewActivity;
import com.welveria.andriod.hddbz.shell.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void rowsOpenTheirPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rb_3).performClick();
        // rows and urls pair by position, so their orders must match.
        int[] rows = {R.id.ll_user, R.id.ll_private, R.id.ll_feedback};
        String[] urls = {Constant.serviceUrl, Constant.privacyUrl, Constant.feedbackUrl};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity consumes each intent, so every turn of the loop reads the one
            // its own click started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra("webUrl"));
        }
    }

    @Test
    public void webPageLoadsItsUrlAndBackCloses() {
        Intent intent = new Intent().putExtra("webUrl", Constant.feedbackUrl);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals(Constant.feedbackUrl, shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
