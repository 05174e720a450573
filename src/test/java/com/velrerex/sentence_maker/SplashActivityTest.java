/*
 * Checks that the splash screen fills its progress bar to 100 and then starts the language screen.
 */
package com.velrerex.sentence_maker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void fillsTheBarThenOpensTheLanguages() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits in real time, polling every 50 ms for up to 100 rounds, about five seconds, until
        // the activity is finishing.
        for (int waited = 0; !activity.isFinishing() && waited < 100; waited++) {
            Thread.sleep(50);
        }
        // Runs what was posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progressbar)).getProgress());
        assertEquals(SelectLanguageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
