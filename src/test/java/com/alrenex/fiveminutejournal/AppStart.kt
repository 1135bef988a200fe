package com.alrenex.fiveminutejournal

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * The start (see README): the host's part of starting the app. Robolectric has made the Application
 * from the manifest; this resolves the MAIN/LAUNCHER activity, starts it (and whatever it hands on
 * to), lets the main looper settle, prints the visible texts and, under native graphics, saves the
 * screen as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

  @Test
  fun start() {
    // Frames follow the clock, so endless animations don't keep the looper busy for ever.
    ShadowChoreographer.setPaused(true)
    val app = RuntimeEnvironment.getApplication()
    var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    val launcher = app.packageManager.queryIntentActivities(intent!!, 0).single().activityInfo.name
    intent!!.setClassName(app, launcher)
    var activity: Activity? = null
    while (intent != null) {
      @Suppress("UNCHECKED_CAST")
      activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
      intent = shadowOf(activity).nextStartedActivity
    }
    val root = activity!!.window.decorView
    println("Screen: ${activity.javaClass.name}")
    printTexts(root)
    if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
      val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
      root.draw(Canvas(bitmap))
      File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
      println("Saved target/start.png")
    }
  }

  private fun printTexts(view: View) {
    if (!view.isShown) return
    if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
    if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
  }
}
