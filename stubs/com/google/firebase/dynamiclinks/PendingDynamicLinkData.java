package com.google.firebase.dynamiclinks;

import android.net.Uri;

/**
 * Stand-in for the deep link that Dynamic Links found behind an opened link.
 */
public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
