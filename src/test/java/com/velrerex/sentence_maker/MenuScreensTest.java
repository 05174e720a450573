/*
 * Robolectric tests of the menu screens, each on a fresh database: choosing a language stores it
 * and lists that language's packs, only the open pack plays, a completed pack offers a replay and
 * its level grid, and the grid opens only solved levels, also after its cells are rebound.
 */
package com.velrerex.sentence_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrerex.sentence_maker.adapter.RecyclerViewAdapter;
import com.velrerex.sentence_maker.database.MyDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    private MyDatabase myDatabase;

    @Before
    public void setUp() throws Exception {
        // A fresh database per test keeps the language and solved levels written by one test out
        // of the next.
        myDatabase = Game.freshDatabase();
    }

    private ListView packList() {
        ListView listView = Robolectric.buildActivity(SelectLevelActivity.class).setup().get().findViewById(R.id.listView);
        // Idling the main looper runs the work posted during setup, such as laying out the list,
        // so its rows exist as children before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return listView;
    }

    private static String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    private static void click(ListView listView, int position) {
        // Only rows laid out as children can be clicked this way; the id passed is the position.
        listView.performItemClick(listView.getChildAt(position), position, position);
    }

    @Test
    public void choosingHindiStoresItAndListsItsPacks() {
        SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        // The click runs the activity's onClick with the Hindi button, whose tag is stored as the
        // language.
        activity.findViewById(R.id.button_hindi).performClick();

        myDatabase.Open();
        assertEquals("hindi", myDatabase.getLanguage());
        myDatabase.Close();
        Game.started(activity, SelectLevelActivity.class);
        ListView listView = packList();
        // The new list reads the stored language: the Hindi data holds three packs, with pack1 at
        // 0 of 3 solved.
        assertEquals(3, listView.getChildCount());
        assertEquals("pack1", text(listView.getChildAt(0), R.id.text_view_pack_name));
        assertEquals("0/3", text(listView.getChildAt(0), R.id.text_view));
    }

    @Test
    public void onlyTheOpenPackPlays() {
        ListView listView = packList();
        SelectLevelActivity activity = (SelectLevelActivity) listView.getContext();
        String[] counts = {"0/4", "0/4", "0/3"};
        for (int i = 0; i < 3; i++) {
            assertEquals("pack" + (i + 1), text(listView.getChildAt(i), R.id.text_view_pack_name));
            assertEquals(counts[i], text(listView.getChildAt(i), R.id.text_view));
            // On a fresh database only the first pack's lock is hidden; the English packs hold 4,
            // 4 and 3 sentences.
            assertEquals(i == 0 ? View.INVISIBLE : View.VISIBLE,
                    listView.getChildAt(i).findViewById(R.id.image_view_lock).getVisibility());
        }

        click(listView, 1);
        assertEquals("Please complete first pack", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(listView, 0);
        assertEquals("pack1", Game.started(activity, PlayActivity.class).getStringExtra("packName"));
    }

    @Test
    public void aCompletedPackReplaysAndOpensItsLevels() {
        Game.solvePack(myDatabase, "pack1");
        ListView listView = packList();
        SelectLevelActivity activity = (SelectLevelActivity) listView.getContext();
        View row = listView.getChildAt(0);
        // Once complete, the row hides its solved count and shows a second view: clicking that
        // view opens the level grid, while clicking the row replays the pack in PlayActivity3.
        assertEquals(View.GONE, row.findViewById(R.id.text_view).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.text_view_image).getVisibility());

        row.findViewById(R.id.text_view_image).performClick();
        assertEquals("pack1", Game.started(activity, SelectSentence.class).getStringExtra("packName"));
        click(listView, 0);
        assertEquals("pack1", Game.started(activity, PlayActivity3.class).getStringExtra("packName"));
    }

    @Test
    public void theGridOpensOnlySolvedLevels() {
        myDatabase.Open();
        // Marking this one sentence solved leaves the first cell locked and gives the second cell
        // the number 2.
        myDatabase.updateStatus("english", "pack1", "The sun is very bright");
        myDatabase.Close();
        SelectSentence activity = Robolectric.buildActivity(SelectSentence.class,
                new Intent().putExtra("packName", "pack1")).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, grid.getChildCount());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.image_view_lock).getVisibility());
        assertEquals("2", text(grid.getChildAt(1), R.id.text_view_no));

        grid.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        grid.getChildAt(1).performClick();
        Intent intent = Game.started(activity, PlayActivity2.class);
        assertEquals("pack1", intent.getStringExtra("packName"));
        // levelNo is one-based: the second cell, at position 1, starts level 2.
        assertEquals(2, intent.getIntExtra("levelNo", 0));

        // A recycled cell rebound from an open level to a locked one, and the reverse.
        RecyclerViewAdapter adapter = (RecyclerViewAdapter) grid.getAdapter();
        // Swapping the positions of the open and the locked holder checks that each bind sets the
        // lock and the click handler afresh.
        adapter.onBindViewHolder((RecyclerViewAdapter.ViewHolder) grid.getChildViewHolder(grid.getChildAt(1)), 0);
        adapter.onBindViewHolder((RecyclerViewAdapter.ViewHolder) grid.getChildViewHolder(grid.getChildAt(0)), 1);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.image_view_lock).getVisibility());
        grid.getChildAt(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
