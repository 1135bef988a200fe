/*
 * Colours the status bar with the morning prompt colour and the navigation bar with the evening
 * one. When isDarkened is true, each colour is first mixed toward black with a factor of 0.5,
 * which the share dialog uses while it is shown.
 */
package com.alrenex.fiveminutejournal

import android.app.Activity
import android.graphics.Color
import com.alrenex.etils.StatusNavigationBarEtil
import com.alrenex.etils.ThemerEtil
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptResources

object StatusNavigationBarHelper {
  fun updateBars(activity: Activity, isDarkened: Boolean) {
    val statusBarColor = JournalPromptResources.getMorningColor(activity)
    val statusBarColorDarkened = ColorEtil.getIntermediateColor(statusBarColor, Color.BLACK, .5f)

    val navigationBarColor = JournalPromptResources.getEveningColor(activity)
    val navigationBarColorDarkened = ColorEtil.getIntermediateColor(navigationBarColor, Color.BLACK, .5f)

    // Both bars get the same isLightTheme value from ThemerEtil; only the colour depends on
    // isDarkened.
    StatusNavigationBarEtil.setStatusBarColor(
      activity,
      color = if (isDarkened) statusBarColorDarkened else statusBarColor,
      isLightTheme = ThemerEtil.isLightTheme(activity)
    )

    StatusNavigationBarEtil.setNavigationBarColor(
      activity,
      color = if (isDarkened) navigationBarColorDarkened else navigationBarColor,
      isLightTheme = ThemerEtil.isLightTheme(activity)
    )
  }
}
