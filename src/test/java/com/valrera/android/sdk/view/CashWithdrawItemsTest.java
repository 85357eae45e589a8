/*
 * Robolectric tests for the withdraw items grid. Each test starts an activity from a JSON state
 * through SdkTestSupport and builds the grid with a listener that records every item it reports.
 * The tests check row layout, amount text, corner badges, selection, and the toast shown for a
 * claimed item.
 */
package com.valrera.android.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrera.android.sdk.R;
import com.valrera.android.xsbusi.SdkTestSupport;
import com.valrera.android.xsbusi.module.WithdrawItemV3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CashWithdrawItemsTest {

    /**
     * Every item the grid reported to its listener, in order; the last entry is the most recent.
     */
    private final List<WithdrawItemV3> tips = new ArrayList<>();

    @After
    public void stopServer() {
        // Runs after each test and pairs with the SdkTestSupport.start call in grid.
        SdkTestSupport.stop();
    }

    /** The grid of the state's config; items 1 to 7 stand in rows of three. */
    private CashWithdrawItems grid(JsonObject state) throws Exception {
        Activity activity = SdkTestSupport.start(state);
        CashWithdrawItems grid = new CashWithdrawItems(activity, tips::add);
        // Passes a copy of the config's list, so changes the grid makes to the list do not reach
        // the config.
        grid.updateItems(new ArrayList<>(SdkTestSupport.getGameConfig().xiGuaExplainV3.withdrawConfigs));
        return grid;
    }

    private static TextView amount(CashWithdrawItems grid, int itemId) {
        int[] ids = {R.id.itemValue1, R.id.itemValue2, R.id.itemValue3};
        // Item 4 sits in row (4-1)/3 = 1 at column (4-1)%3 = 0, which is itemValue1 of the second
        // row.
        return grid.getChildAt((itemId - 1) / 3).findViewById(ids[(itemId - 1) % 3]);
    }

    @Test
    public void layoutMasksAndBadges() throws Exception {
        CashWithdrawItems grid = grid(SdkTestSupport.state());
        // Row three holds only item 7; its empty second slot is INVISIBLE, which keeps its space,
        // rather than GONE.
        assertEquals(3, grid.getChildCount());
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.item1).getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(2).findViewById(R.id.item2).getVisibility());
        assertEquals("0.3元", amount(grid, 1).getText().toString());
        // In the default state, item 3's amount is masked.
        assertEquals("???元", amount(grid, 3).getText().toString());

        ImageView badge = grid.getChildAt(0).findViewById(R.id.itemStatus1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(R.mipmap.hddbz_ic_coner_withdraw_item, shadowOf(badge.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.itemStatus2).getVisibility());

        JsonObject state = SdkTestSupport.state();
        state.getAsJsonObject("game").addProperty("succCount", 6);
        // Item 1 gets residue 0, meaning it has no uses left.
        state.getAsJsonArray("items").get(0).getAsJsonObject().addProperty("residue", 0);
        grid = grid(state);
        // With succCount raised to 6, item 3 shows its amount instead of the mask.
        assertEquals("25元", amount(grid, 3).getText().toString());
        badge = grid.getChildAt(0).findViewById(R.id.itemStatus1);
        // With no uses left, item 1's corner badge switches to the claimed image.
        assertEquals(R.mipmap.hddbz_ic_coner_withdraw_item_hasdraw, shadowOf(badge.getDrawable()).getCreatedFromResId());
        // The claimed 0.3 item cannot be chosen: the selection falls to the next one left, 25.
        assertEquals(3, grid.getSelectedItem().id);
    }

    @Test
    public void tapsSelectButAClaimedItemOnlyToasts() throws Exception {
        CashWithdrawItems grid = grid(SdkTestSupport.state());
        // The default selection is item 1, and building the grid has already reported it to the
        // listener.
        assertEquals(1, grid.getSelectedItem().id);
        assertTrue(amount(grid, 1).isSelected());
        assertEquals(1, tips.get(tips.size() - 1).id);

        // Tapping item 4 moves both the selection and the selected state of the amount views, and
        // reports item 4.
        amount(grid, 4).performClick();
        assertEquals(4, grid.getSelectedItem().id);
        assertTrue(amount(grid, 4).isSelected());
        assertFalse(amount(grid, 1).isSelected());
        assertEquals(4, tips.get(tips.size() - 1).id);

        // Item 2 counts as claimed in the default state: the tap only shows a toast and leaves the
        // selection on item 4.
        amount(grid, 2).performClick();
        assertEquals("已领取该福利", ShadowToast.getTextOfLatestToast());
        assertEquals(4, grid.getSelectedItem().id);
        assertFalse(amount(grid, 2).isSelected());
    }
}
