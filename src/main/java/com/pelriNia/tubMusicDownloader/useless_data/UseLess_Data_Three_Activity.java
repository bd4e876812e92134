/*
 * Shows one fixed layout as the whole screen, with no fields, handlers or state.
 */
package com.pelriNia.tubMusicDownloader.useless_data;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelriNia.tubMusicDownloader.R;

public class UseLess_Data_Three_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated again on every creation, including recreation after a
        // configuration change.
        setContentView(R.layout.activity_use_less__data__three_);
    }
}
