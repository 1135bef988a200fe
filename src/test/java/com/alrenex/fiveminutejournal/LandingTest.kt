/*
 * Tests the app's entry: the Application class, LandingActivity as the only launcher activity, the
 * answer line that changes every cycle while the screen is alive, the get-started button, and
 * where later launches lead depending on the seen flag and the login requirement.
 */
package com.alrenex.fiveminutejournal

import android.content.Intent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class LandingTest : AppTest() {

  @Test
  fun landing() {
    // The start as the manifest gives it: the Application class and the MAIN/LAUNCHER activity.
    val app = RuntimeEnvironment.getApplication()
    assertTrue(app is FiveMinuteJournalApplication)
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    assertEquals(LandingActivity::class.java.name, app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo.name)
    val controller = Robolectric.buildActivity(LandingActivity::class.java).setup()
    val landing = controller.get()
    val answers = landing.resources.getStringArray(R.array.iwantto_answers).toList()
    val line = landing.findViewById<TextView>(R.id.want_to_text)
    // Eight samples, each 188 steps of 16 ms (3008 ms, about one cycle) apart.
    val shown = (1..8).map { repeat(188) { idle(16) }; line.text.toString() }
    assertTrue(shown.toString(), shown.all { it in answers })
    // Consecutive samples always differ.
    shown.zipWithNext().forEach { (a, b) -> assertNotEquals(a, b) }

    tap(landing.findViewById(R.id.get_started_button))
    assertEquals(MainActivity::class.java.name, nextStarted(landing))
    // Tapping get started records that the landing screen was seen.
    assertTrue(FiveMinuteJournalApplication.getSharedPreferencesBoolean(PreferenceConstants.SEEN_LANDING_ACTIVITY))
    // The line stops cycling with the screen: a cycle's time (3 s) later the index is the same.
    controller.pause().stop().destroy()
    val last = landing.lastRandomIndex
    // 250 steps of 16 ms is 4000 ms, longer than one cycle.
    repeat(250) { idle(16) }
    assertEquals(last, landing.lastRandomIndex)
    // Once the seen flag is set, the landing screen goes straight to MainActivity, unless login is
    // required, in which case it goes to AuthenticationActivity.
    assertEquals(MainActivity::class.java.name, nextStarted(start(LandingActivity::class.java)))
    FiveMinuteJournalApplication.setSharedPreferencesBoolean(RemoteConfigUtil.SHOULD_REQUIRE_LOGIN, true)
    assertEquals(AuthenticationActivity::class.java.name, nextStarted(start(LandingActivity::class.java)))
  }
}
