/*
 * Plays every sentence of a pack in random order as word-ordering puzzles. onCreate loads the
 * pack's sentences, shuffles the list once and calls displaySentence, which lays out the sentence
 * at sentenceIndex as shuffled colored tiles in the first flexbox row. Each tap on the next
 * expected word moves its tile to the second row; when the first row empties the timer is
 * cancelled and showDialog rates the elapsed counter with stars. Next advances sentenceIndex and
 * Replay repeats the current sentence, and once sentenceIndex passes the end of the list,
 * displaySentence returns to SelectLevelActivity.
 */
package com.velrerex.sentence_maker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velrerex.sentence_maker.database.MyDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PlayActivity3 extends AppCompatActivity {
    private Context context;
    private FlexboxLayout flexboxLayout1;
    private FlexboxLayout flexboxLayout2;
    private ImageView imageViewStar1, imageViewStar2, imageViewStar3, imageViewHome,imageViewReplay,imageViewNext;
    private MyDatabase myDatabase;
    private TextView textViewStatus, textViewTimer;
    private LinearLayout.LayoutParams params;
    private AdView mAdView;
    private LinearLayout playLayout;
    private RelativeLayout resultLayout;
    /**
     * str holds the sentence now in play; showDialog quotes it on the result panel.
     */
    private String packName = "", str = "";
    /**
     * sentenceIndex points into sentenceList and only grows, through the Next button.
     */
    private int colorIndex, sentenceIndex = 0,i;
    private int[] color = {R.drawable.red, R.drawable.purple, R.drawable.blue, R.drawable.pink, R.drawable.orange};
    /**
     * Replaced in onCreate by the database result and shuffled once, so the play order stays fixed
     * while this screen lives.
     */
    private List<String> sentenceList = new ArrayList<>();
    private String[] splitStr, shuffleStr;
    private List<TextView> textViewList = new ArrayList<>();
    private CountDownTimerTest timer;
    /**
     * Tick count shared with the timer; only showDialog resets it, so each new or replayed
     * sentence starts from zero.
     */
    int counter = 0;
    private int strIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play);

        context = this;
        mAdView = findViewById(R.id.bannerAdViewPlayscreen);
        AdRequest adRequestPlayscreen = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestPlayscreen);

        flexboxLayout1 = findViewById(R.id.flexbox1);
        flexboxLayout2 = findViewById(R.id.flexbox2);
        playLayout = findViewById(R.id.playLayout);
        resultLayout = findViewById(R.id.resultLayout);
        imageViewStar1 = findViewById(R.id.image_view_star1);
        imageViewStar2 = findViewById(R.id.image_view_star2);
        imageViewStar3 = findViewById(R.id.image_view_star3);
        imageViewHome = findViewById(R.id.image_view_home);
        imageViewReplay = findViewById(R.id.image_view_replay);
        imageViewNext = findViewById(R.id.image_view_next);
        textViewStatus = findViewById(R.id.statusTextView);
        textViewTimer = findViewById(R.id.timerTexView);

        timer = new CountDownTimerTest(900000, 1000);

        //get data from previous activity
        Bundle getPackName = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so this screen must be started
        // with a bundle holding packName.
        packName = getPackName.getString("packName");

        myDatabase = MyDatabase.getInstance(getApplicationContext());
        // All sentences are read up front, so the database is closed before play and not used
        // again here.
        myDatabase.Open();
        sentenceList = myDatabase.getAllSentence2(myDatabase.getLanguage(), packName);
        // Collections.shuffle reorders the list in place, so the list returned by getAllSentence2
        // must support set.
        Collections.shuffle(sentenceList);
        myDatabase.Close();

        displaySentence();
    }

    /**
     * Starts the timer, resets the word pointer and color cycle, then either builds tiles for the
     * sentence at sentenceIndex or, when the index is past the end, leaves for
     * SelectLevelActivity. With an empty sentence list that exit happens on the first call from
     * onCreate.
     */
    public void displaySentence() {

        timer.start();
        strIndex = 0;
        colorIndex = 0;

        if (sentenceIndex < sentenceList.size()) {

            str = sentenceList.get(sentenceIndex);
            // splitStr keeps the answer order while a second split is shuffled for display,
            // because randomizeArray reorders the array it receives.
            splitStr = str.split(" ");
            shuffleStr = randomizeArray(str.split(" "));

            //Generate dynamically text view
            for (i = 0; i < shuffleStr.length; i++) {

                // Wraps the color cycle: a six-word sentence gets color indexes 0, 1, 2, 3, 4, 0.
                if (colorIndex == color.length)
                    colorIndex = 0;

                final TextView textView = getTextView(shuffleStr[i], colorIndex);
                colorIndex++;
                flexboxLayout1.addView(textView);
                textViewList.add(textView);


                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap is accepted when the tile is still in the first row and its text
                        // matches the next expected word. Any such tile with that text is accepted.
                        if (textView.getParent() == flexboxLayout1 && String.valueOf(textView.getText()).equals(splitStr[strIndex])) {
                            // The parent test short-circuits first, so once strIndex reaches
                            // splitStr.length a tap on a placed tile never indexes splitStr.
                            strIndex++;
                            ((ViewGroup) textView.getParent()).removeView(textView);
                            flexboxLayout2.addView(textView);

                            // An empty first row means the last word was just accepted.
                            if (flexboxLayout1.getChildCount() == 0) {

                                // counter is split into minutes and seconds, with seconds as a
                                // float in the else branch: 130 ticks show as 2 minutes 10.0
                                // seconds, exactly 60 as 1 minutes 0 seconds.
                                if (counter == 60)
                                    textViewTimer.setText(String.valueOf(counter / 60) + " minutes" + "  " + String.valueOf(counter % 60) + " seconds");
                                else {
                                    int minutes = counter / 60;
                                    float seconds = counter % 60;
                                    textViewTimer.setText(minutes + " minutes" + "  " + seconds + " seconds");
                                }
                                // Stopping the timer first holds counter still while showDialog
                                // rates it.
                                timer.cancel();
                                playLayout.setVisibility(View.GONE);
                                resultLayout.setVisibility(View.VISIBLE);
                                showDialog();
                            }
                        } else {
                            // A wrong word or a tap on an already placed tile only plays the
                            // wrong_word animation.
                            final Animation animFade = AnimationUtils.loadAnimation(PlayActivity3.this, R.anim.wrong_word);
                            textView.startAnimation(animFade);
                        }
                    }
                });
            }
        }
        else
        {
            // The timer was started at the top of this method, so it is cancelled here before
            // leaving.
            timer.cancel();
            startActivity(new Intent(getApplicationContext(), SelectLevelActivity.class));
            finish();
        }
    }

    /**
     * Builds one tile: wrap-content size, 10 px margins, bold white 25 sp text, background
     * color[index]; a fresh LayoutParams is made for each tile.
     */
    public TextView getTextView(String shuffleStr, int index) {
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);

        TextView view = new TextView(this);
        view.setLayoutParams(params);
        view.setText(shuffleStr);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setTextSize(25);
        view.setPadding(25, 10, 25, 10);
        view.setTextColor(Color.WHITE);
        view.setBackground(getResources().getDrawable(color[index]));

        return view;
    }

    /**
     * Rates counter with exactly one matching range: up to 10 ticks all three stars use star2, 11
     * to 15 turns the third to star1, 16 or more leaves only the first as star2. Then resets
     * counter and rewires the result buttons.
     */
    public void showDialog() {

        //set stars according to timer
        if (counter <= 10) {
            imageViewStar1.setBackgroundResource(R.drawable.star2);
            imageViewStar2.setBackgroundResource(R.drawable.star2);
            imageViewStar3.setBackgroundResource(R.drawable.star2);
        }
        if (counter > 10 && counter <= 15) {
            imageViewStar1.setBackgroundResource(R.drawable.star2);
            imageViewStar2.setBackgroundResource(R.drawable.star2);
            imageViewStar3.setBackgroundResource(R.drawable.star1);
        }
        if (counter > 15) {
            imageViewStar1.setBackgroundResource(R.drawable.star2);
            imageViewStar2.setBackgroundResource(R.drawable.star1);
            imageViewStar3.setBackgroundResource(R.drawable.star1);
        }
        counter = 0;

        textViewStatus.setText("\u201C" + " " + str + " " + "\u201D");

        // Setting a listener again replaces the earlier one, so showing the result many times does
        // not stack handlers.
        imageViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second row is cleared and the result panel hidden before displaySentence
                // either builds the next sentence or exits to level selection.
                flexboxLayout2.removeAllViews();
                textViewList.clear();
                splitStr = null;
                shuffleStr = null;
                sentenceIndex++;

                resultLayout.setVisibility(View.GONE);
                playLayout.setVisibility(View.VISIBLE);
                displaySentence();

            }
        });

        imageViewReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reset as Next but sentenceIndex is unchanged, so the same sentence is laid
                // out again with a new shuffle.
                flexboxLayout2.removeAllViews();
                textViewList.clear();
                splitStr = null;
                shuffleStr = null;

                resultLayout.setVisibility(View.GONE);
                playLayout.setVisibility(View.VISIBLE);
                displaySentence();
            }
        });

        imageViewHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), SelectLanguageActivity.class));
                finish();
            }
        });
    }

    //Back to level selection
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling stops onTick from changing counter once this screen is left.
        timer.cancel();
        startActivity(new Intent(getApplicationContext(), SelectLevelActivity.class));
        finish();
        //To change animation
        overridePendingTransition(R.anim.slidein_left_anim, R.anim.slideout_right_anim);
    }

    /**
     * Shuffles in place and returns the same array: each position i is swapped with a random
     * position in 0..length-1, possibly itself.
     */
    public String[] randomizeArray(String[] splitStr) {
        Random random = new Random();
        for (int i = 0; i < splitStr.length; i++) {
            int index = random.nextInt(splitStr.length);
            // Simple swap
            String a = splitStr[i];
            splitStr[i] = splitStr[index];
            splitStr[index] = a;
        }
        return splitStr;
    }

    /**
     * Used only as a tick source for the enclosing activity's counter.
     */
    public class CountDownTimerTest extends CountDownTimer {
        public CountDownTimerTest(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            counter++;
        }

        @Override
        public void onFinish() {
            Log.d("finish ", "finish " + String.valueOf(counter));
        }
    }
}
