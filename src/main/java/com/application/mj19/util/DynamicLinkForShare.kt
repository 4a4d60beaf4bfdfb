/*
 * Builds, reads and shares Firebase Dynamic Links that carry an invitedby query parameter.
 * getLinkForDare wraps an id in a long link and asks for a short one. getDeepLinkingShareUrl pulls
 * the id out of an incoming intent's link. Both report through IDynamicLinkReceivedCallBack once
 * their Firebase task finishes, and shareDareLink hands a finished link to the system share
 * chooser.
 */
package com.application.mj19.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

class DynamicLinkForShare {
    companion object {

        fun getDeepLinkingShareUrl(
            context: Context,
            intent: Intent,
            iDynamicLinkReceivedCallBack: IDynamicLinkReceivedCallBack
        ): String {
            var inviterId = ""
            // The link is resolved asynchronously, and only when one is present is its first
            // invitedby value passed to dareReceived; a failure or an absent link produces no
            // callback at all.
            FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener { pendingDynamicLinkData ->
                    // Get deep link from result (may be null if no link is found)
                    val deepLink: Uri? = pendingDynamicLinkData?.link
                    if (deepLink != null) {
                        inviterId = deepLink.getQueryParameters("invitedby")[0]
                        iDynamicLinkReceivedCallBack.dareReceived(inviterId)
                    }
                }
                .addOnFailureListener { }

            return inviterId
        }

        /**
         * Wraps id as invitedby in a long link, then asks the service to shorten it. The short URL
         * arrives through dareDynamicLink, or the long link if shortening fails; the returned string
         * is read before that task completes.
         */
        fun getLinkForDare(
            context: Context,
            id: String,
            iDynamicLinkReceivedCallBack: IDynamicLinkReceivedCallBack
        ): String {
            var longUrl = "https://sharelinks.example?" + "invitedby=" + id
            var link: String = ""

            val dynamicLink = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(longUrl))
                .setDynamicLinkDomain("sharelinks.example")
                .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build()) // Set parameters
                .buildDynamicLink()


            // This URI of the built long link is what gets sent for shortening, and it is also the
            // value passed to dareDynamicLink when shortening fails.
            val dynamicLinkUri = dynamicLink.uri

            FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLongLink(dynamicLinkUri)
                .buildShortDynamicLink()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // Short link created
                        val shortLink = task.result?.shortLink
                        link = shortLink.toString()
                        iDynamicLinkReceivedCallBack.dareDynamicLink(link)
                    } else {
                        iDynamicLinkReceivedCallBack.dareDynamicLink(dynamicLinkUri.toString())
                    }
                }
            return link
        }


        fun shareDareLink(link: String, context: Context) {
            // Exceptions thrown while building or starting the chooser are caught and ignored.
            try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share")
                shareIntent.putExtra(Intent.EXTRA_TEXT, link)
                // createChooser always shows the picker under the given title, even when the user
                // has set a default app for plain-text sends.
                context.startActivity(Intent.createChooser(shareIntent, "choose one"))
            } catch (e: Exception) {
            }
        }
    }
}
