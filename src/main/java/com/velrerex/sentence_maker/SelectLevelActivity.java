/*
 * Lists the current language's packs with their solved and total sentence counts plus a completion
 * status, and opens a play screen for the tapped pack. onCreate reads everything from the database
 * inside one open and close and hands two position-aligned lists to ListAdapter. The click handler
 * decides from the tapped row's own lock icon and status text.
 */
package com.velrerex.sentence_maker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velrerex.sentence_maker.adapter.ListAdapter;
import com.velrerex.sentence_maker.database.MyDatabase;

import java.util.ArrayList;
import java.util.TreeSet;

public class SelectLevelActivity extends AppCompatActivity {

    private ArrayList<String> dataArrayList = new ArrayList<>();
    private ListAdapter listAdapter;
    private ArrayList<String> statusList = new ArrayList<>();
    private ListView listView;
    private MyDatabase myDatabase;
    /**
     * Iterated in the TreeSet's sorted order, which fixes the row order.
     */
    private TreeSet<String> packTreeSet = new TreeSet<String>();
    private String language = "";
    String packCompletion ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_level);

        listView =  findViewById(R.id.listView);

        myDatabase = MyDatabase.getInstance(getApplicationContext());

        myDatabase.Open();
        language = myDatabase.getLanguage();

        packTreeSet = myDatabase.getPacks(language);

        for(String pack : packTreeSet)
        {
            int totalCompletedSentence = myDatabase.getTotalSolve(language, pack);
            int totalSentence = myDatabase.getTotal(language, pack);
            // Row text is pack name, solved count and total joined by spaces: a pack P with 3 of
            // 10 solved gives P 3 10.
            dataArrayList.add(pack+" "+String.valueOf(totalCompletedSentence) +" "+String.valueOf(totalSentence));

            // Selects the completion table for the language; the checks ignore case, and if none
            // matches packCompletion keeps its earlier value.
            if(language.equalsIgnoreCase("marathi"))
                packCompletion = "marathi_pack_completion";

            if(language.equalsIgnoreCase("hindi"))
                packCompletion = "hindi_pack_completion";

            if(language.equalsIgnoreCase("english"))
                packCompletion = "english_pack_completion";

            // Added in the same pass as the row text, so statusList entry n belongs to
            // dataArrayList entry n.
            statusList.add(myDatabase.getPackStatus(packCompletion,pack));
        }

        myDatabase.Close();

        listAdapter = new ListAdapter(getApplicationContext(),R.layout.list_view_row,dataArrayList,statusList);

        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ImageView imageViewlock = view.findViewById(R.id.image_view_lock);
                TextView  textView = view.findViewById(R.id.text_view);
                TextView textViewPackName = view.findViewById(R.id.text_view_pack_name);

                // Decided from what the row shows: a visible lock only raises a toast and opens
                // nothing.
                if(imageViewlock.getVisibility() == View.VISIBLE ) {

                    Toast.makeText(getApplicationContext(), "Please complete first pack", Toast.LENGTH_LONG).show();
                }
                else {

                    // A row reading Completed opens PlayActivity3, which runs through all of the
                    // pack's sentences; any other unlocked row opens PlayActivity. Both get the
                    // pack name read from the row.
                    if(textView.getText().equals("Completed")){

                        Bundle bundlePackName = new Bundle();
                        bundlePackName.putString("packName", String.valueOf(textViewPackName.getText()));

                        startActivity(new Intent(getApplicationContext(), PlayActivity3.class).putExtras(bundlePackName));
                        finish();
                    }
                    else {

                        Bundle bundlePackName = new Bundle();
                        bundlePackName.putString("packName", String.valueOf(textViewPackName.getText()));

                        startActivity(new Intent(getApplicationContext(), PlayActivity.class).putExtras(bundlePackName));
                        finish();
                    }
                }
                // Runs on every tap, including the locked case where no activity was started.
                overridePendingTransition(R.anim.slidein_right_anim,R.anim.slideout_left_anim);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slidein_left_anim,R.anim.slideout_right_anim);
    }

}
