/*
 * Applies the stored theme to an activity, then colours its status and navigation bars from theme
 * attributes. activityOnCreate resolves the style through
 * SettingsThemeControllerEtil.getThemeFromSharedPrefs and calls setTheme first. Only after that do
 * the bar initialisers read isLightTheme and bgPrimary, so they see the newly set theme.
 */
package com.alrenex.etils

import android.app.Activity
import android.content.SharedPreferences
import android.os.Build
import android.view.View
import android.view.Window
import com.alrenex.etils.extensions.attributeBoolean
import com.alrenex.etils.extensions.attributeColor

object ThemerEtil {

  /**
   * These are the default values stored under CURRENT_THEME, in the same order as the default
   * style list in activityOnCreate.
   */
  val dayPrefValue = "day"
  val nightPrefValue = "night"
  val duskPrefValue = "dusk"

  /**
   * Grabs theme from shared prefs & sets it, also grabs and sets
   * the status bar and navigation bar
   */
  fun activityOnCreate(
      activity: Activity,
      sharedPreferences: SharedPreferences,
      themeValues: List<String> = listOf(dayPrefValue, nightPrefValue, duskPrefValue),
      themeResIds: List<Int> = listOf(R.style.DayTheme, R.style.NightTheme, R.style.DuskTheme)
  ) {
    activity.setTheme(SettingsThemeControllerEtil.getThemeFromSharedPrefs(sharedPreferences, themeValues, themeResIds))
    initStatusBar(activity)
    initNavigationBar(activity)
  }

  fun isLightTheme(activity: Activity): Boolean {
    return attributeBoolean(activity, R.attr.isLightTheme)
  }

  /**
   * This only adds the light status bar flag; clearing it is done by
   * StatusNavigationBarEtil.setStatusBarColor. Nothing changes below API 23.
   */
  fun initStatusBar(activity: Activity) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
    if (isLightTheme(activity)) {
      setLightStatusBar(activity)
    }
    val bgPrimaryColor = attributeColor(activity, R.attr.bgPrimary)
    activity.window.statusBarColor = bgPrimaryColor
  }

  /**
   * This likewise only adds the light navigation bar flag, and does nothing below API 26.
   */
  fun initNavigationBar(activity: Activity) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
    if (isLightTheme(activity)) {
      val decorView = activity.window.decorView
      decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    }
    val bgPrimaryColor = attributeColor(activity, R.attr.bgPrimary)
    activity.window.navigationBarColor = bgPrimaryColor
  }

  fun setLightStatusBar(activity: Activity) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return

    val window: Window = activity.window
    val decorView: View = window.decorView
    decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
  }
}
