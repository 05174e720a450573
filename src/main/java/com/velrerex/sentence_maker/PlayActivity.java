/*
 * Runs one round of a word-ordering game for the pack named in the launching Intent: sentences for
 * the current language and pack are loaded from MyDatabase, shuffled, and dealt one at a time as
 * coloured word tiles. displaySentence deals a sentence into flexboxLayout1, and each tile's click
 * handler moves correct words into flexboxLayout2 in sentence order. When the last tile moves, the
 * sentence is marked in the database and showDialog shows the result screen with a star rating
 * from the seconds counted by CountDownTimerTest. Its buttons re-deal the same sentence, deal the
 * next one or leave. Once every sentence is used, the pack is marked complete, the following pack
 * is started and the level screen opens.
 */
package com.velrerex.sentence_maker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velrerex.sentence_maker.database.MyDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PlayActivity extends AppCompatActivity{

    private Context context;
    private LinearLayout.LayoutParams params;
    private FlexboxLayout flexboxLayout1;
    private FlexboxLayout flexboxLayout2;
    private RelativeLayout resultLayout;
    private LinearLayout playLayout;
    private TextView textViewTimer;
    private TextView textViewStatus;
    private ImageView imageViewReplay;
    private ImageView imageViewHome;
    private ImageView imageViewNext;
    private String[] shuffleStr;
    private String[] splitStr;
    private int i,strIndex, colorIndex;
    private CountDownTimerTest timer;
    private ImageView imageViewStar1, imageViewStar2, imageViewStar3;
    private MyDatabase myDatabase;
    private String packName = "";
    private String str = "";
    private int sentenceIndex = 0;
    /**
     * Tile backgrounds, handed out in turn by displaySentence and wrapped back to the first after
     * the fifth.
     */
    private int color[] = {R.drawable.red,R.drawable.purple,R.drawable.blue,R.drawable.pink,R.drawable.orange};
    private InterstitialAd interstitial;
    /**
     * Seconds spent on the current sentence, raised by CountDownTimerTest.onTick and reset to zero
     * by showDialog.
     */
    int counter=0;
    private List<String> sentenceList = new ArrayList<>();
    private List<TextView> textViewList = new ArrayList<>();
    private AdView mAdView;

    /**
     * Counts completed sentences; showDialog shows the interstitial when it reaches 4, and the
     * next displaySentence sets it back to 0.
     */
    public int displayAddAt5 = 0;
    public int min = 0;
    public int sec = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play);
        context = this;
        mAdView = findViewById(R.id.bannerAdViewPlayscreen);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        showAd();

        flexboxLayout1 = findViewById(R.id.flexbox1);
        flexboxLayout2 = findViewById(R.id.flexbox2);
        playLayout = findViewById(R.id.playLayout);
        resultLayout = findViewById(R.id.resultLayout);
        imageViewStar1 = findViewById(R.id.image_view_star1);
        imageViewStar2 = findViewById(R.id.image_view_star2);
        imageViewStar3 = findViewById(R.id.image_view_star3);
        textViewStatus = findViewById(R.id.statusTextView);
        textViewTimer = findViewById(R.id.timerTexView);
        imageViewHome = findViewById(R.id.image_view_home);
        imageViewReplay = findViewById(R.id.image_view_replay);
        imageViewNext = findViewById(R.id.image_view_next);
        // 900000 ms is fifteen minutes with one tick per second, so counter can climb to 900
        // before the timer stops counting.
        timer = new CountDownTimerTest(900000, 1000);
        packName = getIntent().getExtras().getString("packName");

        myDatabase = MyDatabase.getInstance(getApplicationContext());
        myDatabase.Open();
        sentenceList = myDatabase.getAllSentence(myDatabase.getLanguage(), packName);
        // Shuffled once per visit, so the order of sentences differs each time the pack is opened
        // while sentenceIndex walks the list from the start.
        Collections.shuffle(sentenceList);
        ArrayList currenpack = myDatabase.getPacks2(myDatabase.getLanguage());
        System.out.println(currenpack);
        myDatabase.Close();
        displaySentence();
    }

    public void displaySentence(){
        // Restarts the timer for every sentence dealt. It is cancelled when the sentence is
        // completed, or when the pack ends.
        timer.start();
        // strIndex is the position in splitStr of the next word the player must tap, so it starts
        // at the first word for every deal.
        strIndex = 0;
        colorIndex = 0;
        // When sentenceIndex has passed the last sentence the pack is finished and the else branch
        // records completion instead of dealing.
        if (sentenceIndex < sentenceList.size()) {
            if(displayAddAt5 ==4) {
                displayAddAt5 = 0;
            }
            str = sentenceList.get(sentenceIndex);
            splitStr = str.split(" ");
            // split is called a second time because randomizeArray shuffles its argument in place;
            // splitStr keeps the original word order that clicks are checked against.
            shuffleStr = randomizeArray(str.split(" "));

            // Seven words, for example, get colour indices 0, 1, 2, 3, 4, 0, 1 through the wrap
            // above.
            for(i=0;i<shuffleStr.length;i++){
                if(colorIndex == color.length){
                    colorIndex = 0;
                }
                final TextView textView = getTextView(shuffleStr[i], colorIndex);
                colorIndex++;
                flexboxLayout1.addView(textView);
                textViewList.add(textView);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tile is accepted only if it is still in flexboxLayout1 and its text
                        // equals the next expected word. Tiles with the same word are
                        // interchangeable, so either one works when that word is due.
                        if(textView.getParent() == flexboxLayout1 && String.valueOf(textView.getText()).equals(splitStr[strIndex])){
                            strIndex++;
                            ((ViewGroup)textView.getParent()).removeView(textView);
                            flexboxLayout2.addView(textView);

                            // An empty flexboxLayout1 means every word was placed in order, so the
                            // sentence is finished.
                            if(flexboxLayout1.getChildCount() == 0) {
                                myDatabase.Open();
                                myDatabase.updateStatus(myDatabase.getLanguage(),packName,str);


                                if (counter == 60) {
                                    textViewTimer.setText(String.valueOf(counter / 60)+" minutes "+" "+String.valueOf(counter % 60)+" seconds");
                                }
                                else {
                                    // For counter 75 this gives 1 minutes and 15.0 seconds;
                                    // seconds is a float, so it prints with a decimal.
                                    int minutes = counter / 60;
                                    float seconds = counter % 60;
                                    textViewTimer.setText(minutes+" minutes"+"  "+seconds+" seconds");
                                }
                                // Cancelled before the result screen so counter stays at the time
                                // taken while the player reads the stars.
                                timer.cancel();
                                playLayout.setVisibility(View.GONE);
                                resultLayout.setVisibility(View.VISIBLE);
                                showDialog();
                            }

                        }
                        else{
                            Animation myAnim = AnimationUtils.loadAnimation(PlayActivity.this, R.anim.wrong_word);
                            textView.startAnimation(myAnim);
                        }
                    }
                });
            }

        }
        else{
            myDatabase.Open();
            String pack_completion_status = "";
            String languageCurrent = myDatabase.getLanguage();
            // The completion column is chosen by a case-insensitive match on the current language
            // name.
            if (languageCurrent.equalsIgnoreCase("marathi"))
                pack_completion_status = "marathi_pack_completion";
            if (languageCurrent.equalsIgnoreCase("hindi"))
                pack_completion_status = "hindi_pack_completion";
            if (languageCurrent.equalsIgnoreCase("english"))
                pack_completion_status = "english_pack_completion";
            ArrayList currenpack = myDatabase.getPacks2(myDatabase.getLanguage());
            System.out.println("current " + currenpack);
            // The finished pack's position in the ordered list from getPacks2 decides whether
            // there is a following pack to open.
            int packcurrent = currenpack.indexOf(packName);
            System.out.print("packcurrent " + packName + " " + packcurrent);
            // Unless this is the last pack, the one after it is set to start so it becomes the
            // next pack to play.
            if (packcurrent != currenpack.size() - 1) {
                myDatabase.updatePackCompletionStatus(pack_completion_status, packName, "complete");
                String nextpack = (String) currenpack.get(packcurrent + 1); // next pack
                System.out.print("nextpack " + nextpack + " " + (packcurrent + 1));
                myDatabase.updatePackCompletionStatus(pack_completion_status, nextpack, "start");
            } else {
                myDatabase.updatePackCompletionStatus(pack_completion_status, packName, "complete");
            }

            myDatabase.Close();

            timer.cancel();
            startActivity(new Intent(getApplicationContext(), SelectLevelActivity.class));
            finish();
        }
    }

    /**
     * colorIndex must be a valid index into color; displaySentence keeps it between 0 and 4.
     */
    public TextView getTextView(String word,int colorIndex){
        // TextView parameters
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        //TextView
        TextView textView = new TextView(this);
        textView.setLayoutParams(params);
        textView.setText(word);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(25);
        textView.setPadding(25, 10, 25, 10);
        textView.setTextColor(Color.WHITE);
        Drawable drawable = getResources().getDrawable(color[colorIndex]);
        textView.setBackground(drawable);

        return textView;
    }

    public void showDialog(){

        // Raised once per completed sentence, so the interstitial is offered on every fourth
        // completion, and only if it has finished loading by then.
        displayAddAt5++;
        if(displayAddAt5 ==4) {
            if (interstitial.isLoaded()) {
                System.out.println("Ad Loaded");
                interstitial.show();
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                    }
                });
            }
        }
        // Ratings by seconds taken: up to 10 gives three star2 images, 11 to 15 gives two star2
        // and one star1, above 15 gives one star2 and two star1.
        if(counter<=10){
            imageViewStar1.setBackgroundResource(R.drawable.star2);
            imageViewStar2.setBackgroundResource(R.drawable.star2);
            imageViewStar3.setBackgroundResource(R.drawable.star2);
        }
        if(counter>10&&counter<=15){
            imageViewStar1.setBackgroundResource(R.drawable.star2);
            imageViewStar2.setBackgroundResource(R.drawable.star2);
            imageViewStar3.setBackgroundResource(R.drawable.star1);
        }
        if(counter>15){
            imageViewStar1.setBackgroundResource(R.drawable.star2);
            imageViewStar2.setBackgroundResource(R.drawable.star1);
            imageViewStar3.setBackgroundResource(R.drawable.star1);
        }
        // Reset here so the next deal, whether replay or next, is timed from zero.
        counter=0;
        textViewStatus.setText("“"+str+"”");

        // The listeners are set again on every result screen; each set replaces the earlier one on
        // the same view.
        imageViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flexboxLayout2 needs clearing, since flexboxLayout1 is already empty when
                // the result screen is showing.
                flexboxLayout2.removeAllViews();
                textViewList.clear();
                splitStr = null;
                shuffleStr = null;
                // Advances to the next shuffled sentence; if this was the last one,
                // displaySentence takes the pack-completion branch.
                sentenceIndex++;
                resultLayout.setVisibility(View.GONE);
                playLayout.setVisibility(View.VISIBLE);
                displaySentence();
            }
        });

        // Same reset as Next but without raising sentenceIndex, so the same sentence is dealt
        // again with a new tile order.
        imageViewReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),SelectLanguageActivity.class));
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The timer is cancelled so it stops ticking once the level screen is opened.
        timer.cancel();
        finish();
        startActivity(new Intent(getApplicationContext(),SelectLevelActivity.class));
        overridePendingTransition(R.anim.slidein_left_anim,R.anim.slideout_right_anim);
    }


    /**
     * Serves only as a seconds counter: each one-second tick adds one to counter, and the finish
     * callback does nothing.
     */
    public class CountDownTimerTest extends CountDownTimer {
        public CountDownTimerTest(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            counter++;
        }
    }

    /**
     * Swaps every position with a randomly chosen one, mutating and returning the same array;
     * duplicate words just swap equal strings.
     */
    public String[] randomizeArray(String[] array){
        Random rgen = new Random();
        for (int i = 0; i <array.length; i++) {
            int randomPosition = rgen.nextInt(array.length);
            String temp = array[i];
            array[i] = array[randomPosition];
            array[randomPosition] = temp;
        }
        return array;
    }

    /**
     * Starts loading the interstitial once in onCreate so it may be ready by the time showDialog
     * checks isLoaded.
     */
    private void showAd() {
        interstitial = new InterstitialAd(this);
        // set the ad unit ID
        interstitial.setAdUnitId(getString(R.string.ad_unit_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        // start loading ad
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });
    }

}
