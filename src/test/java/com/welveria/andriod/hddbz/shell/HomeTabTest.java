/*
 * Checks MainActivity's home tab. The intro, sort and story RecyclerViews are filled from
 * BaseModel's static lists, and tapping a row starts an activity with that row's BaseModel under
 * the detailData extra. DetailActivity is then built from that same intent to check its title,
 * content and back button. Built with no intent, it keeps the layout's own strings. text reads a
 * TextView inside a row by view id.
 */
package com.welveria.andriod.hddbz.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welveria.andriod.hddbz.shell.activity.DetailActivity;
import com.welveria.andriod.hddbz.shell.model.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * getChildAt counts only rows laid out on screen, so row must be one of the visible ones.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsComeFromTheModel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView intro = activity.findViewById(R.id.intro_recycler);
        RecyclerView sort = activity.findViewById(R.id.sort_recycler);
        RecyclerView story = activity.findViewById(R.id.story_recycler);
        List<BaseModel> stories = BaseModel.getStoryList();
        assertEquals(BaseModel.getIntroList().size(), intro.getAdapter().getItemCount());
        assertEquals(BaseModel.getSortList().size(), sort.getAdapter().getItemCount());
        assertEquals(stories.size(), story.getAdapter().getItemCount());
        // Sort rows frame their title in dashes, so a title T shows as -T-.
        assertEquals("-" + BaseModel.getSortList().get(1).getTitle() + "-", text(sort, 1, R.id.item_title));
        assertEquals(stories.get(2).getTitle(), text(story, 2, R.id.item_title));
        // The story image is checked through its background.
        assertTrue(story.getChildAt(2).findViewById(R.id.item_img).getBackground() != null);
    }

    @Test
    public void rowsOpenTheirDetail() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView story = activity.findViewById(R.id.story_recycler);
        // Story rows open their detail from the item_more view, while intro rows open from a click
        // on the whole row.
        story.getChildAt(1).findViewById(R.id.item_more).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseModel.getStoryList().get(1).getTitle(), ((BaseModel) intent.getSerializableExtra("detailData")).getTitle());

        RecyclerView intro = activity.findViewById(R.id.intro_recycler);
        intro.getChildAt(0).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        BaseModel item = (BaseModel) intent.getSerializableExtra("detailData");
        assertEquals(BaseModel.getIntroList().get(0).getTitle(), item.getTitle());

        // The intent started by the click is passed to buildActivity, so DetailActivity reads the
        // same serialized BaseModel.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals(item.getTitle(), ((TextView) detail.findViewById(R.id.app_title)).getText().toString());
        assertEquals(item.getContent(), ((TextView) detail.findViewById(R.id.detail_content)).getText().toString());
        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void detailWithoutItemKeepsItsLayoutTexts() {
        // Built without an intent there is no detailData, and the title and content stay as the
        // detail_title and detail_empty strings.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        assertEquals(detail.getString(R.string.detail_title), ((TextView) detail.findViewById(R.id.app_title)).getText().toString());
        assertEquals(detail.getString(R.string.detail_empty), ((TextView) detail.findViewById(R.id.detail_content)).getText().toString());
    }
}
