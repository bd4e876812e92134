/* Stand-in for the extractor library's Localization: see NewPipe. */
package org.schabi.newpipe.extractor.localization;

public class Localization {

    public Localization(String languageCode, String countryCode) {
    }
}
