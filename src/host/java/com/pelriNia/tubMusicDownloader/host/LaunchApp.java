package com.pelriNia.tubMusicDownloader.host;

import android.Manifest;
import android.app.Activity;

import com.pelriNia.tubMusicDownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import site.StandInVideoSite;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app on Robolectric, its host, from the launcher
 * activity, with the stand-in video site on a folder of audio, and prints what each screen shows
 * through the splash to the main screen once Enter is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void run() throws Exception {
        File folder = Files.createTempDirectory("music").toFile();
        StandInVideoSite site = Host.startSite(folder, new String[]{"Morning Tune.wav", "Evening Song.wav"}, new int[]{3, 4});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.installProviders();

        Activity splash = Host.launch();
        Activity splashAd = Host.followNext(splash);
        System.out.println(Host.screen(splashAd));
        Host.idle(4000);
        System.out.println(Host.screen(splashAd));
        splashAd.findViewById(R.id.btn_enter).performClick();
        Activity main = Host.followNext(splashAd);
        System.out.println(Host.screen(main));
        site.stop();
    }
}
