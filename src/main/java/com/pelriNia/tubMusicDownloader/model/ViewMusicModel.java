/*
 * Pairs a display title with the Uri of a stored file; Title is public, and ViewMusicFrag sorts by
 * it directly.
 */
package com.pelriNia.tubMusicDownloader.model;

import android.net.Uri;

public class ViewMusicModel {

    public String Title;
    public Uri videoUri;

    public String getTitle() {
        return Title;
    }



    public Uri getVideoUri() {
        return videoUri;
    }

    public ViewMusicModel(String title, Uri videoUri) {
        Title = title;
        this.videoUri = videoUri;
    }
}
