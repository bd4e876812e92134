/*
 * Stand-in for the extractor library's SearchExtractor: see NewPipe. It asks the site's
 * "results" page for the query and reads back each result's title, watch link, uploader and
 * thumbnail from the site's JSON answer.
 */
package org.schabi.newpipe.extractor.search;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Concrete here and built from a base URL and raw query; the library's SearchExtractor is
 * abstract, with a subclass per service.
 */
public class SearchExtractor extends ListExtractor<InfoItem> {

    private final String baseUrl;
    private final String query;
    private String page;

    public SearchExtractor(String baseUrl, String query) {
        this.baseUrl = baseUrl;
        this.query = query;
    }

    @Override
    public void fetchPage() throws IOException, ExtractionException {
        page = NewPipe.fetch(baseUrl + "/results?search_query=" + URLEncoder.encode(query, "UTF-8"));
    }

    @Override
    public InfoItemsPage<InfoItem> getInitialPage() throws IOException, ExtractionException {
        if (page == null) {
            fetchPage();
        }
        try {
            JSONArray results = new JSONObject(page).getJSONArray("items");
            List<InfoItem> items = new ArrayList<>();
            for (int i = 0; i < results.length(); i++) {
                JSONObject item = results.getJSONObject(i);
                // Each result becomes a StreamInfoItem; the library's search can also return
                // channel and playlist items.
                items.add(new StreamInfoItem(item.getString("title"), item.getString("url"),
                        item.optString("thumbnail"), item.optString("uploader")));
            }
            return new InfoItemsPage<>(items);
        } catch (JSONException e) {
            throw new ExtractionException("Could not read the search results: " + e.getMessage());
        }
    }
}
