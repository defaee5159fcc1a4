/*
 * Activity that only shows the activity_play_music_from_third_app layout and has no behavior of
 * its own.
 */
package com.selmetra.pdiq.main.songs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selmetra.pdiq.R;

public class PlayMusicFromThirdApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music_from_third_app);
    }
}
