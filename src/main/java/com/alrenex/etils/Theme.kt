package com.alrenex.etils

/**
 * value is the theme's style resource id, the Int that
 * SettingsThemeControllerEtil.getThemeFromSharedPrefs returns for the default etils themes.
 */
enum class Theme(val value: Int) {
  DAY(R.style.DayTheme),
  NIGHT(R.style.NightTheme),
  DUSK(R.style.DuskTheme)
}
