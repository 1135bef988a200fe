/*
 * Builds share chooser intents for text and images, and opens a store listing.
 */
package com.alrenex.etils.etil

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

object IntentEtil {

  fun getShareTextIntent(text: String, chooserTitle: String): Intent {
    val sendIntent = Intent(Intent.ACTION_SEND).apply {
      type = "text/plain"
      putExtra(Intent.EXTRA_TEXT, text)
    }
    return Intent.createChooser(sendIntent, chooserTitle)
  }

  fun getShareImageIntent(uri: Uri, chooserTitle: String): Intent {
    val sendIntent = Intent(Intent.ACTION_SEND).apply {
      type = "image/png"
      putExtra(Intent.EXTRA_STREAM, uri)
      // Lets the chosen app read the content Uri without holding its own permission.
      addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    return Intent.createChooser(sendIntent, chooserTitle)
  }

  /**
   * Opens the store app, or the store web page when no store app is installed.
   */
  fun launchPlayStoreListing(activity: Activity, packageName: String) {
    try {
      // Throws ActivityNotFoundException when no app handles market: Uris, which sends control to
      // the web page below.
      activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
      // This second launch is not caught, so it throws if no app can open the web link either.
      activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
  }
}
