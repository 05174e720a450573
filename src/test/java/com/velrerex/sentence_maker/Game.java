/*
 * Helpers shared by the Robolectric tests: they reset MyDatabase to a new instance, read or write
 * a pack's state with each call wrapped in Open and Close, and drive a play screen through its
 * tiles, where dealt finds the sentence shuffled on flexbox1 and solve taps its words in order.
 */
package com.velrerex.sentence_maker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.velrerex.sentence_maker.database.MyDatabase;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** Test helpers: a fresh copy of the asset database, the pack's state, and the word tiles. */
class Game {

    /** MyDatabase keeps the first test's Application: each test starts from the asset again. */
    static MyDatabase freshDatabase() throws Exception {
        // The private static field is cleared by reflection so that getInstance below builds a new
        // instance; the target passed to set is ignored for a static field, hence null.
        Field instance = MyDatabase.class.getDeclaredField("myDatabase");
        instance.setAccessible(true);
        instance.set(null, null);
        return MyDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Stores every level of an English pack solved and the pack complete, as PlayActivity does. */
    static void solvePack(MyDatabase myDatabase, String packName) {
        myDatabase.Open();
        for (String sentence : myDatabase.getAllSentence("english", packName)) {
            myDatabase.updateStatus("english", packName, sentence);
        }
        myDatabase.updatePackCompletionStatus("english_pack_completion", packName, "complete");
        myDatabase.Close();
    }

    static String packStatus(MyDatabase myDatabase, String packName) {
        myDatabase.Open();
        String status = myDatabase.getPackStatus("english_pack_completion", packName);
        myDatabase.Close();
        return status;
    }

    static String tiles(Activity activity, int box) {
        FlexboxLayout layout = activity.findViewById(box);
        // Each child is read as a TextView in child order and joined with single spaces, so an
        // empty box gives an empty string.
        String[] words = new String[layout.getChildCount()];
        for (int i = 0; i < words.length; i++) {
            words[i] = String.valueOf(((TextView) layout.getChildAt(i)).getText());
        }
        return String.join(" ", words);
    }

    /** The one sentence of the list whose words lie shuffled on flexbox1. */
    static String dealt(Activity activity, List<String> sentences) {
        String[] words = tiles(activity, R.id.flexbox1).split(" ");
        // Sorting both arrays compares the words as a multiset, repeats included: tiles "bright is
        // The sun very" match "The sun is very bright", and the first matching sentence in the
        // list wins.
        Arrays.sort(words);
        for (String sentence : sentences) {
            String[] expected = sentence.split(" ");
            Arrays.sort(expected);
            if (Arrays.equals(words, expected)) {
                return sentence;
            }
        }
        throw new AssertionError("no sentence on the tiles " + Arrays.toString(words));
    }

    static void tap(Activity activity, String word) {
        FlexboxLayout layout = activity.findViewById(R.id.flexbox1);
        // Clicks the leftmost tile on flexbox1 whose text equals the word exactly, so with a
        // repeated word the first remaining copy is taken.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (((TextView) layout.getChildAt(i)).getText().toString().equals(word)) {
                layout.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + word);
    }

    static void solve(Activity activity, String sentence) {
        for (String word : sentence.split(" ")) {
            tap(activity, word);
        }
    }

    static Intent started(Activity activity, Class<?> expected) {
        // Each call consumes the next recorded start, so two calls check two starts in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
