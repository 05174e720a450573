/*
 * Shows the levels of one pack as a six-column grid and opens the chosen level. onCreate reads the
 * pack name from the launching intent and opens the shared database. It uses the current language
 * value as the table name for two queries, then closes the database again. The level numbers and
 * their statuses come back as two lists in the same row order, which the adapter pairs by
 * position. Taps come back through onItemClick, which starts the play screen for unlocked levels
 * and finishes this screen.
 */
package com.velrerex.sentence_maker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrerex.sentence_maker.adapter.RecyclerViewAdapter;
import com.velrerex.sentence_maker.database.MyDatabase;

import java.util.ArrayList;

public class SelectSentence extends AppCompatActivity implements RecyclerViewAdapter.ItemClickListener {

    private RecyclerView recyclerView;
    private MyDatabase myDatabase;
    private ArrayList<Integer> levelsArrayList = new ArrayList<Integer>();
    private ArrayList<Integer> levelsStatusArrayList = new ArrayList<Integer>();
    private RecyclerViewAdapter recyclerViewAdapter;
    public String packName ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_sentence);
        recyclerView = findViewById(R.id.recycler_view);
        // The caller must put a "packName" extra; it is kept in the field so onItemClick can pass
        // it on to the next screen.
        packName = getIntent().getExtras().getString("packName");
        myDatabase = MyDatabase.getInstance(getApplicationContext());
        myDatabase.Open();
        // Both queries run between Open and Close, because the shared connection is only set up in
        // that window; the language value doubles as the table name.
        levelsArrayList = myDatabase.getLevels(myDatabase.getLanguage(),packName);
        levelsStatusArrayList = myDatabase.getLevelsStatus(myDatabase.getLanguage(),packName);
        myDatabase.Close();
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),6));
        recyclerViewAdapter = new RecyclerViewAdapter(getApplicationContext(),levelsArrayList,levelsStatusArrayList);
        recyclerViewAdapter.setClickListener(this);
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        TextView textView = view.findViewById(R.id.text_view_no);
        // Only unlocked cells show their number, so a tap on a locked cell (number hidden) is
        // ignored. The level number is recovered by parsing the shown text, e.g. "7" gives levelNo
        // 7.
        if(textView.getVisibility() == View.VISIBLE) {
            Bundle bundle = new Bundle();
            bundle.putInt("levelNo", Integer.parseInt(String.valueOf(textView.getText())));
            bundle.putString("packName", packName);
            Intent intent = new Intent(getApplicationContext(), PlayActivity2.class);
            intent.putExtras(bundle);
            startActivity(intent);
            // finish removes this screen, so it is not left underneath the play screen.
            finish();
            overridePendingTransition(R.anim.slidein_right_anim, R.anim.slideout_left_anim);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slidein_left_anim,R.anim.slideout_right_anim);
    }
}
