/*
 * Tests first-run onboarding in MainActivity: five dialogs are shown in turn, each closed with its
 * positive button. The first start also creates an 18-character "user_id" preference; later starts
 * keep it and show no dialogs, and an empty id is replaced. The second test moves the default time
 * zone so that local time is a chosen hour plus 30 minutes, then checks which morning and evening
 * descriptions MorningEveningHelper returns.
 */
package com.alrenex.fiveminutejournal

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

class OnboardingTest : AppTest() {

  private fun uuid() = FiveMinuteJournalApplication.getSharedPreferencesString("user_id")

  @Test
  fun onboardingOnceAndUuidKept() {
    start(MainActivity::class.java)
    val steps = (1..5).map {
      val dialog = ShadowDialog.getLatestDialog() as AlertDialog
      // Only the first 27 characters of each description are compared.
      val texts = listOf(R.id.title, R.id.description).map { dialog.findViewById<TextView>(it)!!.text.toString().take(27) }
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
      // Two idle rounds run before the next dialog is read.
      idle(); idle()
      texts
    }
    assertEquals(listOf(
        listOf("Welcome to Daily Journal", "Daily Journal gives you a f"),
        listOf("Start the morning", "Every morning Daily Journal"),
        listOf("Close the evening", "In the evening, three more "),
        listOf("Add a photo", "Tap the camera icon on a pr"),
        listOf("Make it yours", "Open the menu to pick a the")), steps)
    assertFalse(ShadowDialog.getLatestDialog().isShowing)
    val first = uuid()!!
    assertEquals(18, first.length)

    // Clears the recorded dialogs, so getLatestDialog sees only what the next start shows.
    ShadowDialog.reset()
    start(MainActivity::class.java)
    assertNull(ShadowDialog.getLatestDialog())
    assertEquals(first, uuid())
    // An empty id counts as missing, and the next start makes a new one.
    FiveMinuteJournalApplication.setSharedPreferencesString("user_id", "")
    start(MainActivity::class.java)
    assertEquals(18, uuid()!!.length)
    assertNotEquals(first, uuid())
  }

  @Test
  fun descriptionHours() {
    val app = RuntimeEnvironment.getApplication()
    val zone = TimeZone.getDefault()
    val texts = try {
      listOf(4, 5, 16, 17).map { hour ->
        val offset = Math.floorMod(hour * 60 + 30 - (System.currentTimeMillis() / 60000 % 1440).toInt(), 1440)
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+%02d:%02d".format(offset / 60, offset % 60)))
        listOf(true, false).map { MorningEveningHelper.getDescriptionText(app, it, "Ada") }
      }
    } finally {
      // Restores the zone even if an assertion fails.
      TimeZone.setDefault(zone)
    }
    val morning = "A fresh start for today. Good morning Ada"
    val notMorning = app.getString(R.string.morning_section_not_morning_description)
    val evening = app.getString(R.string.evening_section_is_evening_description)
    val notEvening = app.getString(R.string.evening_section_not_evening_description)
    // At 4:30 both sections are "current", at 5:30 and 16:30 only the morning is, and at 17:30
    // only the evening is.
    assertEquals(listOf(listOf(morning, evening), listOf(morning, notEvening), listOf(morning, notEvening), listOf(notMorning, evening)), texts)
  }
}
