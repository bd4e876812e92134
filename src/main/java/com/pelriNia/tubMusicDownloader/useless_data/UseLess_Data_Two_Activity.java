/*
 * Displays a single static layout and does nothing else; it has no fields or handlers.
 */
package com.pelriNia.tubMusicDownloader.useless_data;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelriNia.tubMusicDownloader.R;

public class UseLess_Data_Two_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass setup runs first, as AppCompatActivity requires.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_less__data__two_);
    }
}
