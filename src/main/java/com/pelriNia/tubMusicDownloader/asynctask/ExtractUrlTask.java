package com.pelriNia.tubMusicDownloader.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * Resolves a "watch?v=" link to one of its audio streams in the background. Callers override
 * onPostExecute to use the stream. When the link can't be resolved the task cancels itself, so
 * onPostExecute is not called with nothing.
 */
public class ExtractUrlTask extends AsyncTask<String, Void, AudioStream> {

    @Override
    protected AudioStream doInBackground(String... urls) {
        try {
            List<AudioStream> audioStreams = StreamInfo.getInfo(urls[0]).getAudioStreams();
            if (!audioStreams.isEmpty()) {
                return audioStreams.get(0);
            }
            Log.e("iaminm", "No audio stream for " + urls[0]);
        } catch (Exception e) {
            Log.e("iaminm", "Extraction failed for " + urls[0], e);
        }
        cancel(false);
        return null;
    }
}
