package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for a Dynamic Links long link and its builder.
 */
public class DynamicLink {
    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class AndroidParameters {
        public static class Builder {
            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }

    public static class Builder {
        private final FirebaseDynamicLinks links;
        private Uri link;
        private String domain;
        private Uri longLink;

        Builder(FirebaseDynamicLinks links) {
            this.links = links;
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDynamicLinkDomain(String domain) {
            this.domain = domain;
            return this;
        }

        /**
         * The parameters are dropped, so the long link lacks the package name Firebase adds.
         */
        public Builder setAndroidParameters(AndroidParameters parameters) {
            return this;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            return new DynamicLink(new Uri.Builder().scheme("https").authority(domain).path("/")
                    .appendQueryParameter("link", link.toString()).build());
        }

        /** A new short link on the long link's domain, remembered by the service. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            // Only setLongLink is read here; Firebase can also shorten from setLink and the
            // domain.
            Uri shortLink = new Uri.Builder().scheme("https").authority(longLink.getAuthority())
                    .appendPath(UUID.randomUUID().toString().substring(0, 8)).build();
            links.shortLinks.put(shortLink, longLink);
            return Tasks.forResult(new ShortDynamicLink(shortLink));
        }
    }
}
