/*
 * Forwards straight to the ad splash screen and finishes itself, so Back from later screens never
 * returns here.
 */
package com.pelriNia.tubMusicDownloader.activites;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MusicDownloader_SplashActivity extends AppCompatActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MusicDownloader_SplashAdActivity.class));
        finish();
    }
}
