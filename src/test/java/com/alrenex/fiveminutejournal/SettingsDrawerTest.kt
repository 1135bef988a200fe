/*
 * Checks MainActivity's navigation drawer: opening and closing it, the signed-out and signed-in
 * sections, the links, theme choice with its day-based locks, and signing in or out from it. The
 * locks depend on the first_login_millis preference, which firstLogin back-dates. locks reports
 * each lockable theme's countdown text, or "open" when its lock view is gone. assertTheme checks
 * the resolved bgPrimary attribute and the drawer's checkmark and label highlight for one theme
 * index. main sets first_time_greeting before each start, and the signed-in tests rely on signIn
 * from SignInTest.kt.
 */
package com.alrenex.fiveminutejournal

import android.app.Activity
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import com.alrenex.etils.CURRENT_THEME
import com.bumptech.glide.R.id.glide_custom_view_target_tag
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SettingsDrawerTest : AppTest() {
  /**
   * A getter, so each read goes to the application's current SharedPreferences.
   */
  private val prefs get() = FiveMinuteJournalApplication.sharedPreferences

  /**
   * Returns the latest dialog's title and description joined by " | ", or an empty string once
   * that dialog is no longer showing.
   */
  private fun dialogText(): String = ShadowDialog.getLatestDialog().let { d ->
    if (!d.isShowing) "" else listOf(R.id.title, R.id.description).joinToString(" | ") { d.findViewById<TextView>(it).text }
  }

  /**
   * Sets first login to days ago, then moves it forward by minutesShort minutes. For example, (2,
   * 1) gives an account one minute short of two days old. commit writes the value before the
   * activity reads it.
   */
  private fun firstLogin(days: Long, minutesShort: Long = 0) = prefs.edit().putLong("first_login_millis",
      System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days) + TimeUnit.MINUTES.toMillis(minutesShort)).commit()

  private fun main(): MainActivity {
    prefs.edit().putBoolean("first_time_greeting", true).commit()
    return start(MainActivity::class.java)
  }

  /**
   * One entry per lockable theme (color, noir, pastel). An entry is "open" when the lock component
   * is GONE, and the lock text otherwise.
   */
  private fun locks(a: Activity) = listOf(R.id.color_theme_lock_component to R.id.color_theme_lock_text,
      R.id.noir_theme_lock_component to R.id.noir_theme_lock_text, R.id.pastel_theme_lock_component to R.id.pastel_theme_lock_text)
      .map { (lock, text) -> if (a.findViewById<View>(lock).visibility == View.GONE) "open" else a.findViewById<TextView>(text).text.toString() }

  private fun assertTheme(a: Activity, bgPrimary: Long, index: Int) {
    // bgPrimary is given as an ARGB Long. toInt keeps the low 32 bits, so 0xFFFFFFFF compares as
    // -1, which is how the resolved colour is stored.
    assertEquals(bgPrimary.toInt(), TypedValue().also { a.theme.resolveAttribute(R.attr.bgPrimary, it, true) }.data)
    val thumbnails = listOf(R.id.normal_theme_thumbnail, R.id.color_theme_thumbnail, R.id.noir_theme_thumbnail, R.id.pastel_theme_thumbnail)
    val checkmark = a.findViewById<View>(R.id.settings_theme_checkmark).layoutParams as RelativeLayout.LayoutParams
    // The checkmark is aligned to the left edge of the selected theme's thumbnail.
    assertEquals(thumbnails[index], checkmark.rules[RelativeLayout.ALIGN_LEFT])
    val labels = listOf(R.id.normal_theme_label, R.id.color_theme_label, R.id.noir_theme_label, R.id.pastel_theme_label)
    // Only the selected theme's label is fully opaque; its alpha byte is 255.
    assertEquals(labels.indices.map { it == index }, labels.map { a.findViewById<TextView>(it).currentTextColor ushr 24 == 255 })
  }

  @Test
  fun drawerLoggedOut() {
    // One day old: the color theme is open, while noir and pastel stay locked.
    firstLogin(1)
    prefs.edit().putBoolean("first_time_greeting", true).commit()
    // The controller is kept so that, after the theme change recreates the activity,
    // controller.get() returns the new instance.
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val main = controller.get()
    idle()
    val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
    tap(main.findViewById(R.id.header_menu_button))
    frames(main)
    assertTrue(drawer.isDrawerOpen(Gravity.START))
    assertEquals(256, main.findViewById<View>(R.id.menu_sidebar).width)
    // Back closes the open drawer rather than leaving the activity.
    main.onBackPressed()
    frames(main)
    assertFalse(drawer.isDrawerVisible(Gravity.START))
    // Signed out: the sign-in container shows, and the user section and logout button are gone.
    assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(R.id.sign_in_container, R.id.logged_in_user_section, R.id.logout_button)
        .map { main.findViewById<View>(it).visibility })
    assertTheme(main, 0xFFFFFFFF, 0)

    assertEquals(listOf("open", "Unlocks in 1 day", "Unlocks in 2 days"), locks(main))
    // Tapping a locked theme only shows the lock dialog; no theme is stored.
    tap(main.findViewById(R.id.noir_theme_thumbnail))
    assertEquals("Theme locked | Keep journaling: this theme unlocks in 1 day.", dialogText())
    assertNull(prefs.getString(CURRENT_THEME, null))

    tap(main.findViewById(R.id.review_the_app))
    assertEquals("market://details?id=com.alrenex.fiveminutejournal", shadowOf(main).nextStartedActivity.dataString)
    tap(main.findViewById(R.id.report_a_problem))
    // The report button bumps its analytics counter, here from nothing to 1.
    assertEquals(1L, document("analytics", "report_problem_button")!!["count"])

    ShadowChoreographer.setPaused(false) // Robolectric's recreate waits for a frame
    tap(main.findViewById(R.id.color_theme_thumbnail))
    ShadowChoreographer.setPaused(true)
    // An unlocked theme is stored by name and applied by recreating the activity, which destroys
    // the old instance.
    assertEquals("color_theme", prefs.getString(CURRENT_THEME, null))
    assertTrue(main.isDestroyed)
    idle()
    assertTheme(controller.get(), 0xFFFFCA28, 1)
  }

  @Test
  fun loggedInAndLogout() {
    // Signs in before the activity starts, so the drawer comes up in its signed-in state.
    signIn("ada@example.com")
    val main = main()
    assertEquals(View.GONE, main.findViewById<View>(R.id.sign_in_container).visibility)
    assertEquals("ada@example.com", main.findViewById<TextView>(R.id.user_email).text.toString())
    val photo = main.findViewById<View>(R.id.user_profile_picture).getTag(glide_custom_view_target_tag)
    // The profile picture is loaded by Glide from the token's picture claim. It is read through
    // the request Glide tags onto the view.
    assertTrue(photo.toString().contains("model=content://none/photo.jpg"))
    tap(main.findViewById(R.id.logout_button))
    assertEquals("Log out? | Your entries stay saved in your account. You can sign in again at any time.", dialogText())
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    idle()
    assertNull(FirebaseAuth.getInstance().currentUser)
    assertEquals(AuthenticationActivity::class.java.name, nextStarted(main))
    assertTrue(main.isFinishing)
  }

  @Test
  fun signInFromDrawer() {
    val main = main()
    // The user_id preference holds the id that the signed-out user's entries are stored under.
    val uuid = prefs.getString("user_id", null)!!
    FirebaseFirestore.getInstance().collection("journal_prompt").document("$uuid-20261201-MORNING_1")
        .set(mapOf("id" to "$uuid-20261201-MORNING_1", "uuid" to uuid, "text" to "sun"))
    tap(main.findViewById(R.id.sign_in_button))
    val request = shadowOf(main).nextStartedActivityForResult
    assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", request.intent.action)
    // Drops the sign-in request so that nextStarted later sees only the restart.
    shadowOf(main).clearNextStartedActivities()
    shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, signInResult("ada@example.com"))
    idle()
    assertEquals("ada@example.com", FirebaseAuth.getInstance().currentUser!!.email)
    // The prompt stored under the old id is left in place. A copy is written under the account
    // email, with its id and uuid rewritten and its text unchanged.
    assertEquals("sun", document("journal_prompt", "$uuid-20261201-MORNING_1")!!["text"])
    assertEquals(mapOf("id" to "ada@example.com-20261201-MORNING_1", "uuid" to "ada@example.com", "text" to "sun"),
        document("journal_prompt", "ada@example.com-20261201-MORNING_1"))
    assertEquals("Ada Lovelace", document("user", "ada@example.com")!!["displayName"])
    // After sign-in, the stored user_id becomes an empty string.
    assertEquals("", prefs.getString("user_id", null))
    assertEquals("Sign in complete! Restarting...", ShadowToast.getTextOfLatestToast())
    assertEquals(MainActivity::class.java.name, nextStarted(main))
    assertTrue(main.isFinishing)
  }

  @Test
  fun unlockEdges() {
    // Each case is (days, minutes short) to the expected countdown texts for color, noir and
    // pastel. One minute short of 2 days opens color; one minute short of 3 days opens noir; a
    // full 3 days opens all.
    for ((age, expected) in listOf(
        0L to 0L to listOf("Unlocks in 1 day", "Unlocks in 2 days", "Unlocks in 3 days"),
        1L to 1L to listOf("Unlocks in 1 day", "Unlocks in 2 days", "Unlocks in 3 days"),
        2L to 1L to listOf("open", "Unlocks in 1 day", "Unlocks in 2 days"),
        3L to 1L to listOf("open", "open", "Unlocks in 1 day"),
        3L to 0L to listOf("open", "open", "open"))) {
      firstLogin(age.first, age.second)
      assertEquals(expected, locks(main()))
    }
  }

  @Test
  fun storedThemeUnknownOrInt() {
    // Both a stored int and an unknown theme name fall back to the default theme at index 0. A
    // known name such as noir_theme is applied.
    prefs.edit().putInt(CURRENT_THEME, 2).commit()
    assertTheme(main(), 0xFFFFFFFF, 0)
    prefs.edit().putString(CURRENT_THEME, "dusk").commit()
    assertTheme(main(), 0xFFFFFFFF, 0)
    prefs.edit().putString(CURRENT_THEME, "noir_theme").commit()
    assertTheme(main(), 0xFF121212, 2)
  }
}
