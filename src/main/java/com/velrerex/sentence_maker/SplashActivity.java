/*
 * Shows a splash screen whose progress bar fills over about 1.5 seconds, then opens the language
 * selection screen. A background thread raises the shared progress counter from 0 to 100, sleeping
 * 15 ms per step. It posts each redraw to the main thread through the handler, since views may
 * only be touched there.
 */
package com.velrerex.sentence_maker;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    ProgressBar snipper;
    int progress = 0;
    /**
     * Created on the main thread while the activity is constructed, so its posts run on the main
     * looper.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        snipper = findViewById(R.id.progressbar);
        snipper.setProgress(progress);
        snipper.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop also stops when the activity is finishing, e.g. the user left early;
                // the check after the loop then skips opening the next screen.
                while(progress<100 && !isFinishing())
                {
                    progress++;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the field when it runs, so it can show a later value than the
                            // one at post time.
                            snipper.setProgress(progress);
                        }
                    });
                    try {
                        Thread.sleep(15);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (isFinishing()) return;
                Intent intent = new Intent(SplashActivity.this,SelectLanguageActivity.class);
                startActivity(intent);
                finish();
            }
        }).start();
    }
}
