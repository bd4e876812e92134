/*
 * Runs the search screen. search() decides between two routes. Typed words go to SearchTask, which
 * calls the extractor in the background. A pasted http or https link goes to a MusicDataSearch
 * thread that reports audio links one at a time. Both routes fill the single
 * searchMusicModelArrayList that the adapter shows. A row tap hands a copy of that list to
 * MusicDownloader_MainActivity. A download tap either resolves a watch link through ExtractUrlTask
 * first or enqueues the stream URL directly with DownloadManager.
 */
package com.pelriNia.tubMusicDownloader.fragments;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelriNia.tubMusicDownloader.R;
import com.pelriNia.tubMusicDownloader.activites.MusicDownloader_MainActivity;
import com.pelriNia.tubMusicDownloader.adapters.MudicSearchAdapter;
import com.pelriNia.tubMusicDownloader.asynctask.ExtractUrlTask;
import com.pelriNia.tubMusicDownloader.model.MusicDataSearch;
import com.pelriNia.tubMusicDownloader.model.SearchMusicModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.text.StringEscapeUtils;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/**
 * The search screen: words go to the extractor's search, a pasted link is inspected for audio.
 * Results are shown by MudicSearchAdapter; a tap hands them to the host activity for playback.
 */
public class MusicSearchFrag extends Fragment implements MudicSearchAdapter.OnVideoListener {

    /**
     * The shown search screen, through which the player panel's download button saves a track.
     */
    public static MusicSearchFrag musicSearchFrag;

    /**
     * The adapter holds this same list object, so it must only be changed in place and then
     * followed by a notify call.
     */
    EditText searchEditText;
    RecyclerView rv;
    ArrayList<SearchMusicModel> searchMusicModelArrayList;
    MudicSearchAdapter mudicSearchAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music_search, container, false);
        // The static field is set again every time the view is created, so it always points at the
        // latest instance.
        musicSearchFrag = this;

        searchEditText = rootView.findViewById(R.id.SearchEditText);
        rv = rootView.findViewById(R.id.RVSearch);
        // The list is created once per view and handed to the adapter. After this, every update is
        // a clear, add or addAll on this object.
        searchMusicModelArrayList = new ArrayList<>();
        mudicSearchAdapter = new MudicSearchAdapter(searchMusicModelArrayList, getContext(), this);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(mudicSearchAdapter);

        rootView.findViewById(R.id.SearchBtn).setOnClickListener(view -> search());
        searchEditText.setOnEditorActionListener((view, actionId, event) -> {
            // Returning true consumes the keyboard's search action. Any other action is passed
            // back to the system.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        return rootView;
    }

    private void search() {
        String query = searchEditText.getText().toString().trim();
        // A query that is empty after trimming leaves the old results on screen.
        if (query.isEmpty()) {
            return;
        }
        // Old results are cleared before either route starts, so a new query never adds to the
        // previous list.
        searchMusicModelArrayList.clear();
        mudicSearchAdapter.notifyDataSetChanged();
        if (query.startsWith("http://") || query.startsWith("https://")) {
            inspectLink(query);
        } else {
            new SearchTask().execute(query);
        }
    }

    /**
     * Each audio link found becomes a result whose id is the direct stream URL. The callbacks come
     * on the inspecting thread, so the list is changed on the UI thread.
     */
    private void inspectLink(String link) {
        // The activity is captured here, on the UI thread, because onVideoFound runs on the
        // inspecting thread.
        Activity activity = requireActivity();
        new MusicDataSearch(activity, link, link, "") {
            @Override
            public void onVideoFound(String size, String type, String url, String name) {
                activity.runOnUiThread(() -> {
                    searchMusicModelArrayList.add(new SearchMusicModel(name, url, "", "", "", size));
                    // The new row is the last one, so its index is the list size minus one.
                    mudicSearchAdapter.notifyItemInserted(searchMusicModelArrayList.size() - 1);
                });
            }

            @Override
            public void onStartInspectingURL() {
            }

            @Override
            public void onFinishedInspectingURL(boolean finished) {
            }
        }.start();
    }

    /**
     * A copy is passed so that a later search clearing this list does not change the list the
     * player is using.
     */
    @Override
    public void onViewClicked(int position) {
        ((MusicDownloader_MainActivity) requireActivity()).setSongData(position, new ArrayList<>(searchMusicModelArrayList));
    }

    /**
     * A "watch?v=" link is first resolved to its audio stream; any other id is the stream itself.
     */
    @Override
    public void onDownloadClicked(int position) {
        // The raw vidID decides the route. cleanedID has every backslash removed, so "a\b" becomes
        // "ab".
        String title = searchMusicModelArrayList.get(position).getVideoTitle();
        String vidID = searchMusicModelArrayList.get(position).getVidID();
        String cleanedID = vidID.replaceAll("\\\\", "");
        if (vidID.contains("watch?v=")) {
            new ExtractUrlTask() {
                // AsyncTask skips onPostExecute for a cancelled task, and ExtractUrlTask cancels
                // itself when it fails. Because of that, audioStream is not null here.
                @Override
                public void onPostExecute(AudioStream audioStream) {
                    beginDownload(title, audioStream.getUrl());
                }
            }.execute(cleanedID);
        } else {
            beginDownload(title, cleanedID);
        }
    }

    /**
     * Saves the audio into the public Downloads folder through the system DownloadManager. The
     * title is stored Java-escaped, as ViewMusicFrag unescapes it, and the name ends with the
     * suffix that ViewMusicFrag lists.
     */
    public void beginDownload(String title, String url) {
        Context context = requireContext();
        String fileName = StringEscapeUtils.escapeJava(title).replace('/', '_') + " tubedownloader.mp3";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) Objects.requireNonNull(context.getSystemService(Context.DOWNLOAD_SERVICE))).enqueue(request);
        // The toast appears when the download is queued, not when it finishes.
        Toast.makeText(context, "Downloading " + title, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs the extractor's search off the UI thread and shows the results, or a toast on failure.
     */
    private class SearchTask extends AsyncTask<String, Void, List<SearchMusicModel>> {

        @Override
        protected List<SearchMusicModel> doInBackground(String... queries) {
            try {
                SearchExtractor extractor = NewPipe.getService(0).getSearchExtractor(queries[0]);
                // The page must be fetched before getInitialPage can return items.
                extractor.fetchPage();
                List<SearchMusicModel> results = new ArrayList<>();
                for (InfoItem item : extractor.getInitialPage().getItems()) {
                    // Only stream items have an uploader. Other kinds of item get an empty one.
                    String uploader = item instanceof StreamInfoItem ? ((StreamInfoItem) item).getUploaderName() : "";
                    results.add(new SearchMusicModel(item.getName(), item.getUrl(), uploader, item.getThumbnailUrl(), item.getThumbnailUrl(), ""));
                }
                return results;
            } catch (Exception e) {
                Log.e("iaminm", "Search failed", e);
                // Null tells onPostExecute that the search failed, as opposed to finding no
                // results.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<SearchMusicModel> results) {
            // The fragment may have been removed while the search ran, and then getContext would
            // return null.
            if (!isAdded()) {
                return;
            }
            if (results == null) {
                Toast.makeText(getContext(), "Search failed, try again", Toast.LENGTH_LONG).show();
                return;
            }
            searchMusicModelArrayList.addAll(results);
            mudicSearchAdapter.notifyDataSetChanged();
        }
    }
}
