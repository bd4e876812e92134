/* Stand-in for the extractor library's InfoItem: see NewPipe. */
package org.schabi.newpipe.extractor;

/**
 * Holds only a name, link and thumbnail; the library's InfoItem also records the item's type and
 * service id.
 */
public class InfoItem {

    private final String name;
    private final String url;
    private final String thumbnailUrl;

    public InfoItem(String name, String url, String thumbnailUrl) {
        this.name = name;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
