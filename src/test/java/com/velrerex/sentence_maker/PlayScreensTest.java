/*
 * Robolectric tests of the play screens on a fresh database: PlayActivity plays a pack and unlocks
 * the next, moves only the right word, keeps placed repeats, grades stars by elapsed time and
 * replays the same sentence; PlayActivity2 replays one level and returns to the grid, and
 * PlayActivity3 replays a completed pack once through, with the dealt sentence read from the
 * tiles.
 */
package com.velrerex.sentence_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.velrerex.sentence_maker.database.MyDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayScreensTest {

    private MyDatabase myDatabase;

    @Before
    public void setUp() throws Exception {
        myDatabase = Game.freshDatabase();
    }

    private List<String> sentences(String packName) {
        myDatabase.Open();
        List<String> sentences = myDatabase.getAllSentence2("english", packName);
        myDatabase.Close();
        return sentences;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent pack(String packName) {
        return new Intent().putExtra("packName", packName);
    }

    private static void next(Activity activity) {
        activity.findViewById(R.id.image_view_next).performClick();
    }

    /** Solves every sentence that the screen deals, in turn, and returns them in that order. */
    private static List<String> playThrough(Activity activity, List<String> sentences) {
        List<String> played = new ArrayList<>();
        for (int i = 0; i < sentences.size(); i++) {
            // dealt runs after each next click, so it reads the sentence just dealt; the loop
            // makes one round per listed sentence.
            String sentence = Game.dealt(activity, sentences);
            Game.solve(activity, sentence);
            played.add(sentence);
            next(activity);
        }
        return played;
    }

    private static int star(Activity activity, int id) {
        // Stars are compared by the drawable resource their background was created from.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void playingAPackStoresItAndOpensTheNext() {
        PlayActivity activity = start(PlayActivity.class, pack("pack1"));
        String sentence = Game.dealt(activity, sentences("pack1"));
        String[] words = sentence.split(" ");
        Game.tap(activity, words[1]);
        // Tapping the second word before the first moves nothing: with "The sun is very bright",
        // tapping "sun" first still leaves all five tiles on flexbox1.
        assertEquals(words.length, ((FlexboxLayout) activity.findViewById(R.id.flexbox1)).getChildCount());

        Game.solve(activity, sentence);
        assertEquals(sentence, Game.tiles(activity, R.id.flexbox2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resultLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.playLayout).getVisibility());
        // A solved sentence hides the play area and shows the result, quoting the sentence in
        // curly quotes; no looper time has passed, so the timer reads 0 minutes.
        assertEquals("“" + sentence + "”", ((TextView) activity.findViewById(R.id.statusTextView)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.timerTexView)).getText().toString().startsWith("0 minutes"));
        myDatabase.Open();
        assertEquals(1, myDatabase.getTotalSolve("english", "pack1"));
        myDatabase.Close();

        next(activity);
        List<String> rest = sentences("pack1");
        rest.remove(sentence);
        playThrough(activity, rest);
        assertEquals("complete", Game.packStatus(myDatabase, "pack1"));
        // Completing pack1 stores it as complete and pack2 as start, and the last next opens the
        // pack list.
        assertEquals("start", Game.packStatus(myDatabase, "pack2"));
        Game.started(activity, SelectLevelActivity.class);
    }

    @Test
    public void aPlacedCopyOfARepeatedWordIsNotTakenAgain() {
        myDatabase.Open();
        myDatabase.Close();
        SQLiteDatabase database = RuntimeEnvironment.getApplication().openOrCreateDatabase("sentence_master.db", 0, null);
        // Every pack1 row gets the same sentence with "the" twice, so whichever level is dealt,
        // the tiles hold two copies of "the".
        database.execSQL("update english set level = ? where pack_no = ?", new Object[]{"the dog saw the cat", "pack1"});
        database.close();
        PlayActivity activity = start(PlayActivity.class, pack("pack1"));
        Game.solve(activity, "the dog saw");
        ((FlexboxLayout) activity.findViewById(R.id.flexbox2)).getChildAt(0).performClick();
        Game.solve(activity, "the cat");
        assertEquals("the dog saw the cat", Game.tiles(activity, R.id.flexbox2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resultLayout).getVisibility());
    }

    @Test
    public void starsFollowTheTimeAndReplayDealsTheSameSentence() {
        PlayActivity activity = start(PlayActivity.class, pack("pack1"));
        String sentence = Game.dealt(activity, sentences("pack1"));
        int[][] stars = {{R.drawable.star2, R.drawable.star2, R.drawable.star2},
                {R.drawable.star2, R.drawable.star2, R.drawable.star1},
                {R.drawable.star2, R.drawable.star1, R.drawable.star1}};
        int[] seconds = {0, 12, 20};
        for (int i = 0; i < 3; i++) {
            // The looper clock moves on by 0, 12 and then 20 seconds before each round, and the
            // expected rows drop from three star2 to two and then one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds[i]));
            Game.solve(activity, sentence);
            assertEquals(stars[i][0], star(activity, R.id.image_view_star1));
            assertEquals(stars[i][1], star(activity, R.id.image_view_star2));
            assertEquals(stars[i][2], star(activity, R.id.image_view_star3));
            activity.findViewById(R.id.image_view_replay).performClick();
            // Replay must deal the same sentence again; dealt with a one-item list fails if the
            // tiles hold other words.
            assertEquals(sentence, Game.dealt(activity, List.of(sentence)));
        }

        Game.solve(activity, sentence);
        activity.findViewById(R.id.image_view_home).performClick();
        Game.started(activity, SelectLanguageActivity.class);
    }

    @Test
    public void completingTheLastPackMarksOnlyIt() {
        myDatabase.Open();
        // Setting pack3 to start lets the last pack be played while pack2 stays locked.
        myDatabase.updatePackCompletionStatus("english_pack_completion", "pack3", "start");
        myDatabase.Close();
        PlayActivity activity = start(PlayActivity.class, pack("pack3"));
        playThrough(activity, sentences("pack3"));
        assertEquals("complete", Game.packStatus(myDatabase, "pack3"));
        assertEquals("start", Game.packStatus(myDatabase, "pack1"));
        // After the last pack nothing else changes: pack1 stays start and pack2 stays lock.
        assertEquals("lock", Game.packStatus(myDatabase, "pack2"));
        Game.started(activity, SelectLevelActivity.class);
    }

    @Test
    public void replayingALevelReturnsToTheGrid() {
        PlayActivity2 activity = start(PlayActivity2.class, pack("pack1").putExtra("levelNo", 2));
        // As a single-level replay, the next button shows the back drawable and leads to the level
        // grid of the same pack.
        assertEquals(R.drawable.back, shadowOf(((ImageView) activity.findViewById(R.id.image_view_next)).getDrawable()).getCreatedFromResId());
        // Level 2 of pack1 is the sentence opened in the grid test, so dealt is given only it.
        Game.solve(activity, Game.dealt(activity, List.of("The sun is very bright")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resultLayout).getVisibility());
        next(activity);
        assertEquals("pack1", Game.started(activity, SelectSentence.class).getStringExtra("packName"));
    }

    @Test
    public void replayingAPackDealsEachSentenceOnce() {
        Game.solvePack(myDatabase, "pack1");
        PlayActivity3 activity = start(PlayActivity3.class, pack("pack1"));
        List<String> played = playThrough(activity, sentences("pack1"));
        // Four rounds dealing four distinct sentences means each of pack1's four sentences came
        // once.
        assertEquals(4, played.stream().distinct().count());
        Game.started(activity, SelectLevelActivity.class);
    }
}
