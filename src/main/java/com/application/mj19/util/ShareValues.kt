/*
 * Shares a bitmap together with a link through a custom chooser. shareDare writes the bitmap to a
 * PNG on a background thread through getLocalBitmapUri. Back on the UI thread it queries which
 * activities accept image sends and passes them to initShareIntent, which builds one intent per
 * app and launches the chooser. The context given to shareDare must be an Activity so that
 * runOnUiThread can be used.
 */
package com.application.mj19.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Parcelable
import android.support.v4.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ShareValues {
    fun shareDare(bmp: Bitmap, context: Context, linkToShare:String) {
        // The file write runs off the main thread, and nothing is shown if no URI comes back.
        Thread(Runnable {

            val bmpUri = getLocalBitmapUri(bmp, context)
            if (bmpUri != null) {
                // Construct a ShareIntent with link to image
                (context as Activity).runOnUiThread(Runnable {
                    // This intent only serves as the query template for queryIntentActivities and
                    // is never started itself.
                    Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "image/*"
                        val pm = context.packageManager
                        val matches = pm.queryIntentActivities(this, 0)
                        initShareIntent(bmpUri, matches, linkToShare, context)
                    }
                })

            }

        }).start()
    }

    internal fun initShareIntent(
        bmpUri: Uri,
        resolveInfoList: List<ResolveInfo>,
        linkToShare: String,
        context: Context
    ) {
        val mainShareIntentList: MutableList<Intent> = ArrayList()
        for (resInfo in resolveInfoList) {
            val packageName = resInfo.activityInfo.packageName
            // The two listed packages get a text-only intent carrying just the link. All other
            // apps get the image stream, the link text and a read grant on the FileProvider URI,
            // pinned to the exact activity that was found.
            if (packageName != "com.facebook.katana" && packageName != "com.facebook.orca"
            ) {
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_TEXT, linkToShare)
                    putExtra(Intent.EXTRA_STREAM, bmpUri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    component = ComponentName(packageName, resInfo.activityInfo.name)
                    `package` = packageName
                }
                mainShareIntentList.add(intent)
            } else {
                val shareIntent: Intent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, linkToShare)
                shareIntent.`package` = packageName
                mainShareIntentList.add(shareIntent)
            }
        }

        // The first intent becomes the chooser's main target and the rest are added as initial
        // intents.
        val chooserIntent = Intent.createChooser(mainShareIntentList.removeAt(0), "Share to")
        chooserIntent.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            mainShareIntentList.toTypedArray<Parcelable>()
        )
        context.startActivity(chooserIntent)
    }

    internal fun getLocalBitmapUri(bmp: Bitmap, context: Context?): Uri? {
        if (context == null) {
            return null
        }
        var bmpUri: Uri? = null
        try {
            // Every call overwrites the same file in the app's external pictures directory, and
            // the quality value 90 has no effect because PNG is lossless.
            val file = File(
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image.png"
            )
            val out = FileOutputStream(file)
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out)
            out.close()
            // The authority, the package name plus .fileprovider, must match a provider declared
            // for the app; an IOException leaves the result null.
            bmpUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider", file
            )
        } catch (e: IOException) {
        }

        return bmpUri
    }
}
