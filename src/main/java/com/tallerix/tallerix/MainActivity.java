/*
 * Launcher screen whose only action is a click on the watchvideo view, which starts WatchVideo and
 * then finishes this activity.
 */
package com.tallerix.tallerix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.watchvideo).setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        startActivity(new Intent(getApplicationContext(), WatchVideo.class));
        // Finishing here takes this screen off the back stack, so leaving WatchVideo does not come
        // back to it.
        finish();
        }
        });
        }
}
