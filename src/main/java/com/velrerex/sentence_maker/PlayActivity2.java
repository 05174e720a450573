/*
 * Plays one stored sentence as a word-ordering puzzle. onCreate reads the pack name and level
 * number from the launching intent, fetches that sentence from the database and passes it to
 * displaySentence. displaySentence lays the words out as shuffled colored tiles in the first
 * flexbox row, and each tap on the next word of the original order moves that tile to the second
 * row. A CountDownTimerTest raises the shared counter about once a second, so when the first row
 * empties the counter gives the elapsed time text and the star rating set by showDialog, whose
 * buttons leave or replay.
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
import java.util.List;
import java.util.Random;

public class PlayActivity2 extends AppCompatActivity {
    private Context context;
    private FlexboxLayout flexboxLayout1;
    private FlexboxLayout flexboxLayout2;
    private ImageView imageViewStar1,imageViewStar2, imageViewStar3,imageViewHome,imageViewReplay,imageViewNext;
    private MyDatabase myDatabase;
    private TextView textViewStatus, textViewTimer;
    private LinearLayout.LayoutParams params;
    private AdView mAdView;
    private LinearLayout playLayout;
    private RelativeLayout resultLayout;
    private String packName = "";
    private int colorIndex,i;
    /**
     * Tile backgrounds, cycled in this order; getTextView indexes the array directly, so any index
     * passed to it must stay within 0..4.
     */
    private int[] color = {R.drawable.red, R.drawable.purple, R.drawable.blue, R.drawable.pink, R.drawable.orange};
    private String sentence ="";
    private String[] splitStr;
    private String[] shuffleStr;
    private List<TextView> textViewList = new ArrayList<>();
    private CountDownTimerTest timer;
    /**
     * Tick count shared with the timer's onTick. displaySentence does not reset it; showDialog
     * sets it back to 0 after rating, so a replay counts from zero again.
     */
    int counter = 0;
    /**
     * Position in splitStr of the word the player must tap next; reset to 0 whenever a sentence is
     * laid out.
     */
    private int strIndex;
    private int levelNo;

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
         textViewStatus = findViewById(R.id.statusTextView);
         textViewTimer = findViewById(R.id.timerTexView);
        imageViewStar1 =  findViewById(R.id.image_view_star1);
        imageViewStar2 = findViewById(R.id.image_view_star2);
        imageViewStar3 = findViewById(R.id.image_view_star3);
        imageViewHome =  findViewById(R.id.image_view_home);
        imageViewReplay = findViewById(R.id.image_view_replay);
        imageViewNext =  findViewById(R.id.image_view_next);
        imageViewNext.setImageResource(R.drawable.back);

        // 900000 ms with 1000 ms ticks gives a 15-minute window in which counter rises about once
        // per second; after that onFinish only logs and counter stops growing.
        timer = new CountDownTimerTest(900000, 1000);

        //get data from previous activity
        Bundle bundlePackName = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so this screen must be started
        // with a bundle holding packName and levelNo; both reads use that same bundle.
        packName = bundlePackName.getString("packName");
        Log.d("###packName ", packName);

        Bundle bundleLevelNo = getIntent().getExtras();
        levelNo = bundleLevelNo.getInt("levelNo");
        Log.d("###levelNo ", String.valueOf(levelNo));

        // The database is opened only for this one lookup and closed before any tile is built, so
        // the rest of the screen never touches it.
        myDatabase = MyDatabase.getInstance(getApplicationContext());
        myDatabase.Open();
        sentence = myDatabase.getSentence(myDatabase.getLanguage(), packName, levelNo);
        Log.d("###sentence " , sentence);
        myDatabase.Close();

        displaySentence(sentence);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling keeps onTick from changing counter after leaving; the pack name is sent back
        // so SelectSentence opens on the same pack.
        timer.cancel();
        Bundle bundle = new Bundle();
        bundle.putString("packName", packName);
        startActivity(new Intent(getApplicationContext(), SelectSentence.class).putExtras(bundle));
        finish();
        //To change animation
        overridePendingTransition(R.anim.slidein_left_anim, R.anim.slideout_right_anim);
    }

    /**
     * Restarts the timer, resets the word pointer and the color cycle, and adds one tile per word
     * to flexboxLayout1. It expects flexboxLayout1 to be empty on entry; the replay path only
     * calls it after every tile has been moved to flexboxLayout2, which that path then clears.
     */
    public void displaySentence(final String sentence) {
        timer.start();
       strIndex = 0;
       colorIndex = 0;

        // splitStr keeps the correct order for checking taps, while a separate split is shuffled
        // for display; randomizeArray reorders the array it is given, so shuffling splitStr itself
        // would scramble the answer key. Two adjacent spaces would produce an empty-string tile.
        splitStr = sentence.split(" ");
        shuffleStr = randomizeArray(sentence.split(" "));

        //Generate dynamically text view
        for(i=0;i< shuffleStr.length;i++) {

            // Wraps the color cycle: seven words get color indexes 0, 1, 2, 3, 4, 0, 1.
            if (colorIndex == color.length)
                colorIndex = 0;

            final TextView textView = getTextView(shuffleStr[i], colorIndex);
            colorIndex++;
            flexboxLayout1.addView(textView);
            textViewList.add(textView);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap is accepted when the tile is still in the first row and its text equals
                    // the next expected word. With repeated words, any such tile is accepted.
                    if (textView.getParent() == flexboxLayout1 && String.valueOf(textView.getText()).equals(splitStr[strIndex])) {
                        // The parent test comes first so the && short-circuits: once every word is
                        // placed strIndex equals splitStr.length, and a tap on a tile in the
                        // second row fails before splitStr is indexed.
                        strIndex++;
                        ((ViewGroup) textView.getParent()).removeView(textView);
                        flexboxLayout2.addView(textView);

                        // An empty first row means every word has been accepted, with strIndex
                        // equal to the word count.
                        if (flexboxLayout1.getChildCount() == 0) {

                            // Both branches print counter as minutes and seconds, but the else
                            // branch keeps seconds as a float: 75 ticks show as 1 minutes 15.0
                            // seconds, while exactly 60 ticks take the integer branch and show 1
                            // minutes 0 seconds.
                            if(counter == 60)
                                textViewTimer.setText( String.valueOf(counter / 60) + " minutes" +"  "+String.valueOf(counter % 60)+" seconds");
                            else {
                                int minutes = counter / 60;
                                float seconds = counter % 60;
                                textViewTimer.setText(minutes + " minutes" + "  " + seconds + " seconds");
                            }
                            // Stopping the timer first holds counter still while showDialog rates
                            // it.
                            timer.cancel();
                            playLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            showDialog(sentence);
                        }
                    } else {
                        // Any rejected tap, including one on a tile already in the second row,
                        // only plays the wrong_word animation and changes no state.
                        final Animation animFade = AnimationUtils.loadAnimation(PlayActivity2.this, R.anim.wrong_word);
                        textView.startAnimation(animFade);
                    }
                }
            });
        }
    }

    /**
     * Builds one word tile: wrap-content size, 10 px margins, bold white 25 sp text and
     * color[index] as background. Each call makes a fresh LayoutParams, stored in the params
     * field, so no two tiles share one.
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
        view.setBackground( getResources().getDrawable(color[index]) );

        return view;
    }

    /**
     * Rates the run from counter, resets it, shows the sentence between curly quotes and wires the
     * three result buttons. Exactly one range check matches any counter: up to 10 ticks all stars
     * use star2, 11 to 15 turns the third to star1, 16 or more leaves only the first as star2.
     */
    public void showDialog(final String sentence) {

        //set stars according to timer
        if(counter <= 10)
        {
            imageViewStar1.setBackgroundResource(R.drawable.star2);
            imageViewStar2.setBackgroundResource(R.drawable.star2);
            imageViewStar3.setBackgroundResource(R.drawable.star2);
        }
        if(counter > 10 && counter <= 15) {
            imageViewStar1.setBackgroundResource(R.drawable.star2);
            imageViewStar2.setBackgroundResource(R.drawable.star2);
            imageViewStar3.setBackgroundResource(R.drawable.star1);
        }
        if(counter > 15){
            imageViewStar1.setBackgroundResource(R.drawable.star2);
            imageViewStar2.setBackgroundResource(R.drawable.star1);
            imageViewStar3.setBackgroundResource(R.drawable.star1);
        }
        counter = 0;

        textViewStatus.setText("\u201C"+" "+sentence+" "+"\u201D");


        // Setting a click listener again replaces the previous one, so repeated replays do not
        // stack handlers.
        imageViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the placed tiles and the word arrays, then returns to SelectSentence with
                // the current pack; this button shows the back drawable set in onCreate.
                flexboxLayout2.removeAllViews();
                textViewList.clear();
                splitStr = null;
                shuffleStr = null;
                Bundle bundle = new Bundle();
                bundle.putString("packName", packName);

                startActivity(new Intent(getApplicationContext(), SelectSentence.class).putExtras(bundle));
                finish();
            }
        });

        imageViewHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), SelectLanguageActivity.class));
                finish();
            }
        });

        imageViewReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the second row so displaySentence rebuilds the first from scratch with a
                // fresh shuffle; the result panel is hidden before the tiles return.
                flexboxLayout2.removeAllViews();
                textViewList.clear();
                splitStr = null;
                shuffleStr = null;
                resultLayout.setVisibility(View.GONE);
                playLayout.setVisibility(View.VISIBLE);
                displaySentence(sentence);
            }
        });
    }

    /**
     * Serves only as a tick source: each tick adds one to the enclosing activity's counter.
     */
    public class CountDownTimerTest extends CountDownTimer{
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

    /**
     * Shuffles the given array in place and returns that same array: each position i is swapped
     * with a random position in 0..length-1, which may be i itself. A one-word or empty array
     * comes back unchanged.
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
}
