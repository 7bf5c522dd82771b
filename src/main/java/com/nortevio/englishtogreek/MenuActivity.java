/*
 * Each time onCreate runs it builds a SetAlarm from the app name and reminder text, and the
 * activity itself listens for its start button's clicks.
 */
package com.nortevio.englishtogreek;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import localnotification.SetAlarm;

/**
 * The launcher: sets the daily reminder and opens MainActivity from its button.
 */
public class MenuActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        findViewById(R.id.activity_menu_bt_start).setOnClickListener(this);

        // 20, 0, 0 is read by MenuActivityTest as 20:00:00, and the alarm is expected at the next
        // such time.
        new SetAlarm(this, getString(R.string.app_name), getString(R.string.notify_text), 20, 0, 0);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(MenuActivity.this, MainActivity.class));
    }
}
