/*
 * Shows three language buttons that share one click handler, which records the tapped button's tag
 * through the shared MyDatabase and then opens SelectLevelActivity with a slide from the right.
 */
package com.velrerex.sentence_maker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.velrerex.sentence_maker.database.MyDatabase;

/**
 * Stores the chosen language, whose table the other screens read, and opens the pack list.
 */
public class SelectLanguageActivity extends AppCompatActivity implements View.OnClickListener {

    private MyDatabase myDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and the fullscreen flag come before setContentView, since a window
        // feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_language);

        myDatabase = MyDatabase.getInstance(getApplicationContext());
        findViewById(R.id.button_english).setOnClickListener(this);
        findViewById(R.id.button_hindi).setOnClickListener(this);
        findViewById(R.id.button_marathi).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button's tag is its language's table name: english, hindi or marathi.
        myDatabase.Open();
        // Open and Close wrap each update, and the update is done before startActivity so that the
        // next screen finds the new language already stored.
        myDatabase.updateLanguage(String.valueOf(v.getTag()));
        myDatabase.Close();
        startActivity(new Intent(getApplicationContext(), SelectLevelActivity.class));
        overridePendingTransition(R.anim.slidein_right_anim, R.anim.slideout_left_anim);
    }
}
