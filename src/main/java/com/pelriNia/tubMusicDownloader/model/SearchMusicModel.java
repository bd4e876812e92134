/*
 * Holds one search result's title, ID, channel name, two thumbnail URLs and description, all set
 * once by the constructor. Only the title, ID and standard thumbnail have getters; the other three
 * fields are reachable only from this package.
 */
package com.pelriNia.tubMusicDownloader.model;

public class SearchMusicModel {


    String VideoTitle;
    String VidID;
    String VideoChannelName;
    String VideoThumbnailUrl;
    String VideoThumbnailUrlHigh;
    String VideoDescription;

    public String getVideoTitle() {
        return VideoTitle;
    }

    public String getVidID() {
        return VidID;
    }



    public String getVideoThumbnailUrl() {
        return VideoThumbnailUrl;
    }



    public SearchMusicModel(String videoTitle, String vidID, String videoChannelName, String videoThumbnailUrl, String videoThumbnailUrlHigh, String videoDescription) {
        VideoTitle = videoTitle;
        VidID = vidID;
        VideoChannelName = videoChannelName;
        VideoThumbnailUrl = videoThumbnailUrl;
        VideoThumbnailUrlHigh = videoThumbnailUrlHigh;
        VideoDescription = videoDescription;
    }
}
