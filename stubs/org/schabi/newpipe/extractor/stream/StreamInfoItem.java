/* Stand-in for the extractor library's StreamInfoItem: see NewPipe. */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.InfoItem;

/**
 * Adds only the uploader's name; the library's StreamInfoItem also has duration, view count and
 * stream type.
 */
public class StreamInfoItem extends InfoItem {

    private final String uploaderName;

    public StreamInfoItem(String name, String url, String thumbnailUrl, String uploaderName) {
        super(name, url, thumbnailUrl);
        this.uploaderName = uploaderName;
    }

    public String getUploaderName() {
        return uploaderName;
    }
}
