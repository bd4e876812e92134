/*
 * Stand-in for the extractor library's StreamInfo: see NewPipe. getInfo asks the site for the
 * watch page at the given link and reads back its audio streams' URLs from the site's JSON answer.
 */
package org.schabi.newpipe.extractor.stream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StreamInfo {

    private final List<AudioStream> audioStreams;

    private StreamInfo(List<AudioStream> audioStreams) {
        this.audioStreams = audioStreams;
    }

    public static StreamInfo getInfo(String url) throws IOException, ExtractionException {
        try {
            JSONObject page = new JSONObject(NewPipe.fetch(url));
            JSONArray streams = page.getJSONArray("audioStreams");
            List<AudioStream> audioStreams = new ArrayList<>();
            for (int i = 0; i < streams.length(); i++) {
                audioStreams.add(new AudioStream(streams.getJSONObject(i).getString("url")));
            }
            return new StreamInfo(audioStreams);
        } catch (JSONException e) {
            throw new ExtractionException("Could not read the watch page: " + e.getMessage());
        }
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }
}
