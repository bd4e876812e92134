/*
 * An activity that only displays one fixed layout and keeps no state of its own.
 */
package com.pelriNia.tubMusicDownloader.useless_data;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelriNia.tubMusicDownloader.R;

public class UseLessData_One_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The AppCompat superclass must finish its setup before the content view is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_less_data__one_);
    }
}
