package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Dynamic Links (a link service that can't be reached here): a long link
 * carries its deep link as "link", and short links are remembered in memory.
 */
public class FirebaseDynamicLinks {
    private static FirebaseDynamicLinks instance;
    /** short link to the long link it stands for */
    final Map<Uri, Uri> shortLinks = new HashMap<>();

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    /** Completes with the deep link behind the intent's short or long link, or null. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri link = intent.getData();
        if (shortLinks.containsKey(link)) {
            link = shortLinks.get(link);
        }
        String deepLink = link == null ? null : link.getQueryParameter("link");
        return Tasks.forResult(deepLink == null ? null : new PendingDynamicLinkData(Uri.parse(deepLink)));
    }
}
