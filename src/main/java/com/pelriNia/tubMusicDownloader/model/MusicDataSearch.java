/*
 * Checks one URL on its own thread and reports an audio download found there through three
 * abstract callbacks that subclasses supply. run keeps only URLs containing one of the
 * videourl_filters strings, calls onStartInspectingURL, opens a connection and reads its
 * content-type header. An audio type leads to addVideoToList, which works out the size, final link
 * and title and calls onVideoFound. onFinishedInspectingURL closes each inspected URL, with false
 * after a failed connect. The static prevsName and prevsSize are shared by every instance, so a
 * hit matching the title and size last reported by any instance is dropped.
 */
package com.pelriNia.tubMusicDownloader.model;

import android.content.Context;
import android.util.Log;

import com.pelriNia.tubMusicDownloader.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MusicDataSearch extends Thread {

    public static final String TAG = "iaminm";
    private String title;
    private String url;
    private String page;
    private Context context;
    /**
     * Counts inspections open on this instance; one run raises it to 1 and lowers it back to 0.
     */
    private int numLinksInspected = 0;
    /**
     * Title and size of the last hit passed to onVideoFound by any instance; read and written only
     * inside the class lock in addVideoToList.
     */
    static String prevsName = "";
    static String prevsSize = "";


    public MusicDataSearch(Context context, String url, String page, String title) {
        this.context = context;
        this.url = url;
        this.page = page;
        this.title = title;

    }

    /*
     * Checks the url against the configured filters and, for audio responses,
     * reports the found download.
     */
    @Override
    public void run() {

            boolean isMediaUrl = false;
            String sUrl = url.toLowerCase();
            // The URL is lowercased before the test, so a filter string matches only if it is
            // itself lowercase; a URL matching no filter ends run with no callback at all.
            String[] possibleVideoFilterName = context.getResources().getStringArray(R.array.videourl_filters);
            for (String videoFilterName : possibleVideoFilterName) {
                if (sUrl.contains(videoFilterName)) {
                    isMediaUrl = true;
                    break;
                }
            }

            if (isMediaUrl) {
                numLinksInspected++;
                onStartInspectingURL();
                URL videoUrl = null;
                URLConnection conn = null;
                Log.i(TAG, "retreiving headers from " + url);
                try {
                    // A malformed address throws here and is handled by the outer catch exactly
                    // like a failed connect.
                    videoUrl = new URL(url);
                    conn = videoUrl.openConnection();
                    try {
                        conn.connect();

                    } catch (IOException e) {

                        e.printStackTrace();
                        // A failed connect reports false once and ends the inspection.
                        numLinksInspected--;
                        onFinishedInspectingURL(false);
                        return;
                    }
                } catch (IOException e) {

                    e.printStackTrace();
                    numLinksInspected--;
                    onFinishedInspectingURL(false);
                    return;
                }
                // conn is set whenever the try above completed, so the else branch runs only if
                // openConnection returned null.
                if (conn != null) {


                    String contentType = conn.getHeaderField("content-type");

                    if (contentType != null) {
                        contentType = contentType.toLowerCase();
                        // A type such as "audio/webm" matches; "video/mp4" is only logged.
                        if (contentType.contains("audio")) {

                            Log.d(TAG, " audio " + page + " " + title);
                            addVideoToList(conn, page, title, contentType);
                        } else {
                            Log.i(TAG, "Not a audio. Content type = " + contentType);
                        }
                    } else {
                        Log.i(TAG, "no content type");
                    }
                    // Closes the probe connection whether or not a hit was reported.
                    if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).disconnect();
                    }
                } else {
                    Log.i(TAG, "no connection");
                }
                numLinksInspected--;
                // For a single run the counter is back at 0 here, so a completed header check
                // reports true whatever the content type was.
                if (numLinksInspected <= 0)
                    onFinishedInspectingURL(true);
                else
                    onFinishedInspectingURL(false);
            }
    }

    private void addVideoToList(URLConnection urlConnection, String videoPageUrl, String title, String contentType) {
        try {
            // The size stays a string and is null when the header is absent; it is passed on as
            // is.
            String size = urlConnection.getHeaderField("content-length");
            // A location header, as sent with redirects, is taken as the link; otherwise the
            // connection's own URL is used.
            String downloadUrl = urlConnection.getHeaderField("location");
            if (downloadUrl == null) {
                downloadUrl = urlConnection.getURL().toString();
            }

            String pageHost = new URL(videoPageUrl).getHost();
            // Stays "Title" unless the oEmbed lookup below succeeds.
            String videoTitle = "Title";
            if (pageHost.contains("youtube.com") || new URL(downloadUrl).getHost().contains("googlevideo.com")) {
                // Cuts the range parameter and everything after it:
                // ".../videoplayback?itag=140&range=0-999&x=1" becomes
                // ".../videoplayback?itag=140".
                int start = downloadUrl.lastIndexOf("&range");
                if (start > 0) {
                    downloadUrl = downloadUrl.substring(0, start);
                }
                URL url = new URL(downloadUrl);
                URLConnection urlConn = url.openConnection();
                // A second request to the trimmed link replaces the size with that response's
                // content-length.
                urlConn.connect();
                size = urlConn.getHeaderField("content-length");
                if (urlConn instanceof HttpURLConnection) {
                    ((HttpURLConnection) urlConn).disconnect();
                }
                if (pageHost.contains("youtube.com")) {
                    // read the oEmbed json to get the video title
                    try (InputStreamReader reader = new InputStreamReader(new URL("http://www.youtube.com/oembed?url="
                            + URLEncoder.encode(videoPageUrl, "UTF-8") + "&format=json").openStream(), Charset.defaultCharset())) {
                        StringBuilder builder = new StringBuilder();
                        char[] buffer = new char[1024];
                        int read;
                        while ((read = reader.read(buffer)) != -1) {
                            builder.append(buffer, 0, read);
                        }
                        // A JSON failure is only printed and leaves the title as "Title"; an
                        // IOException from the request instead ends the whole method through the
                        // outer catch with nothing reported.
                        videoTitle = new JSONObject(builder.toString()).getString("title");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Threads that find hits at once check and set the last hit one at a time.
            synchronized (MusicDataSearch.class) {
                Log.i("iaminmds", "before if name  = " + prevsName + "  size = " + prevsSize);
                // Objects.equals lets two missing sizes count as equal, so a repeat title with no
                // size is also dropped.
                if (prevsName.equals(videoTitle) && Objects.equals(prevsSize, size)) {
                    Log.i("iaminmds", "repeat name  = " + videoTitle + "  size = " + size);
                } else {
                    prevsName = videoTitle;
                    prevsSize = size;
                    // The type is always reported as "webm", whatever the content type was.
                    onVideoFound(size, "webm", downloadUrl, videoTitle);
                    Log.i("iaminmds", "new name  = " + prevsName + "  size = " + prevsSize);
                }
            }

            Log.i(TAG, "name:" + videoTitle + "\nlink:" + downloadUrl + "\ntype:webm\nsize:" + size);
        } catch (IOException e) {
            // Any IOException is only logged; no hit is reported and run still goes on to its
            // finish callback.
            Log.e("TAG", "Exception in adding audio to list = " + e.getMessage());
        }

    }

    /**
     * Called on the thread executing run, once for each hit that differs from the last one
     * reported.
     */
    public abstract void onVideoFound(String size, String type, String link, String name);

    /**
     * Called before the connection is opened, and only for URLs that pass the filters.
     */
    public abstract void onStartInspectingURL();

    /**
     * Receives false after a failed connect or malformed URL, otherwise the result of the counter
     * test in run.
     */
    public abstract void onFinishedInspectingURL(boolean finished);

}
