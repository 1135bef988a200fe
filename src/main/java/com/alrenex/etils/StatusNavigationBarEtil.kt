/*
 * Sets an activity's status and navigation bar colours and matches their light-icon flags to the
 * theme. The status bar is skipped below API 23 and the navigation bar below API 26.
 */
package com.alrenex.etils

import android.app.Activity
import android.os.Build
import android.view.View

object StatusNavigationBarEtil {
  fun setStatusBarColor(activity: Activity, color: Int, isLightTheme: Boolean) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
    if (isLightTheme) {
      ThemerEtil.setLightStatusBar(activity)
    } else {
      // Clears only the light status bar flag, as setNavigationBarColor does for its own.
      activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
    activity.window.statusBarColor = color
  }

  /**
   * The flag is or-ed in for light themes and masked out otherwise, which leaves the other system
   * UI flags unchanged.
   */
  fun setNavigationBarColor(activity: Activity, color: Int, isLightTheme: Boolean) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
    val decorView = activity.window.decorView
    decorView.systemUiVisibility = if (isLightTheme) {
      decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    } else {
      decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
    }
    activity.window.navigationBarColor = color
  }
}
