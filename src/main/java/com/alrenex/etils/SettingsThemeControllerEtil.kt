/*
 * Lets the user pick a theme by tapping a row of thumbnails. A tap saves the theme's string under
 * CURRENT_THEME, moves a tinted checkmark over the thumbnail and recreates the activity. On
 * construction it reads the stored value, places the checkmark and reports the index through
 * Listener.onThemeUpdate before wiring the clicks. themeValues, themeThumbnails and
 * checkmarkColorResIds are indexed in parallel by theme position.
 */
package com.alrenex.etils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.edit
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.eui.ColorImageView
import com.alrenex.etils.extensions.color
import com.alrenex.etils.extensions.setString
import timber.log.Timber

/**
 * Both the controller and getThemeFromSharedPrefs read this key with getString, so it must hold a
 * String.
 */
const val CURRENT_THEME = "current_theme"

class SettingsThemeControllerEtil(
    private val activity: Activity,
    private val sharedPreferences: SharedPreferences,
    private val themeValues: List<String>,

    // Thumbnails go from lightest to darkest
    private val themeThumbnails: List<View>,
    private val themeCheckmark: ColorImageView,
    // Labels go from lightest to darkest
    private val themeLabels: List<TextView>,
    private val checkmarkColorResIds: List<Int>,

    private val themeAnalytics: List<() -> Unit>,
    internal val themeAnalyticFields: List<String>,

    private val listener: Listener
) {
  var context: Context = activity
  private fun getDefaultThemeValue() = themeValues[0]

  init {
    // The stored string is turned back into its position in themeValues. If nothing is stored, or
    // a value not in themeValues, the default themeValues[0] is used, as in getThemeFromSharedPrefs.
    val themeIndex = themeValues.indexOf(sharedPreferences.getString(CURRENT_THEME, getDefaultThemeValue())).coerceAtLeast(0)
    initThemeCheckmark(themeIndex)
    listener.onThemeUpdate(themeIndex)
    setListeners()
  }

  /**
   * Fades the checkmark in over 200 ms while it is repositioned; themeIndex must be a valid index
   * into themeThumbnails and checkmarkColorResIds.
   */
  internal fun initThemeCheckmark(themeIndex: Int) {
    themeCheckmark.alpha = 0f
    themeCheckmark.animate().setDuration(200).alpha(1f)
    // Posting defers the placement until after layout, so that the widths and heights used below
    // are measured rather than zero.
    themeCheckmark.post(Runnable {
      val lightestViewId = themeThumbnails[themeIndex].id
      themeCheckmark.setCustomColor(color(context, checkmarkColorResIds[themeIndex]))
      // The cast needs the checkmark's parent to be a RelativeLayout. The left and top rules pin
      // the checkmark to the chosen thumbnail's corner, and the margins then center it.
      val layoutParams = themeCheckmark.layoutParams as RelativeLayout.LayoutParams
      layoutParams.addRule(RelativeLayout.ALIGN_LEFT, lightestViewId)
      layoutParams.addRule(RelativeLayout.ALIGN_TOP, lightestViewId)
      // Center the checkmark over the selected thumbnail, using the first thumbnail's size
      val thumbnail = themeThumbnails[0]
      // Since this is the lightest thumbnail, it should have the greatest height
      val deltaY = (thumbnail.height - themeCheckmark.height) / 2
      // With a 100-pixel-wide thumbnail and a 40-pixel checkmark, deltaX is (100 - 40) / 2 = 30.
      val deltaX = (thumbnail.width - themeCheckmark.width) / 2
      layoutParams.marginStart = deltaX
      layoutParams.topMargin = deltaY
      themeCheckmark.layoutParams = layoutParams
    })
  }

  /**
   * Each thumbnail fires the analytics lambda at its own position, so themeAnalytics needs at
   * least as many entries as themeThumbnails.
   */
  private fun setListeners() {
    for ((index, thumbnail) in themeThumbnails.withIndex()) {
      thumbnail.setBouncyClickListener(
          { view ->
            Timber.d("setting thumbnail click")
            themeAnalytics[index].invoke()
            val selectedViewIndex = themeThumbnails.indexOf(view)

            // Saved before recreate, so getThemeFromSharedPrefs finds the new value when the
            // recreated activity is themed.
            sharedPreferences.edit {
              putString(CURRENT_THEME, themeValues[selectedViewIndex])
            }
            initThemeCheckmark(selectedViewIndex)
            listener.onThemeOptionClick(selectedViewIndex)

            activity.recreate()
          }
      ) {}
    }
  }

  interface Listener {
    fun onThemeOptionClick(themeIndex: Int)
    fun onThemeUpdate(themeIndex: Int)
  }

  companion object {
    fun getThemeByValue(value: Int): Theme {
      val theme = Theme.values().firstOrNull { it.value == value }
      if (theme == null) {
        CrashEtil.logAndShowToast("Theme was not found for value: $value")
        return Theme.DAY
      }
      return theme
    }

    fun getThemeFromSharedPrefs(sharedPreferences: SharedPreferences,
      themeValues: List<String>,
      themeResIds: List<Int>
    ): Int {
      val defaultThemeValue = themeValues[0]
      try {
        // A stored int other than -1 is overwritten with the default string. When a string is
        // stored, getInt throws ClassCastException, which the catch absorbs and the string is
        // kept.
        if (sharedPreferences.getInt(CURRENT_THEME, -1) != -1) {
          sharedPreferences.setString(CURRENT_THEME, defaultThemeValue)
        }
      } catch (e: Exception) {
        Timber.d("Nice, didn't find an int value saved incorrectly into what should be space for string values")
      }
      val currentTheme = sharedPreferences.getString(CURRENT_THEME, defaultThemeValue)
      val selectedIndex = themeValues.indexOf(currentTheme)
      Timber.d("Found selected theme $currentTheme at index $selectedIndex")
      // With themeValues day, night, dusk and "dusk" stored, selectedIndex is 2 and themeResIds[2]
      // is returned. An unknown string gives -1 and the first style.
      return if (selectedIndex == -1) themeResIds[0] else themeResIds[selectedIndex]
    }
  }
}
