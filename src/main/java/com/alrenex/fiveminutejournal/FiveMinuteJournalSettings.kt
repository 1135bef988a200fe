package com.alrenex.fiveminutejournal

/**
 * Keeps the habit dot theme choice as a Boolean property stored in shared preferences under a
 * fixed key.
 */
object FiveMinuteJournalSettings {

  object HabitDot {
    const val PREF_KEY_HABIT_DOT_THEME = "pref_key_habit_dot_theme"
    var isHabitDotGradientTheme: Boolean
      get() = FiveMinuteJournalApplication.getSharedPreferencesBoolean(PREF_KEY_HABIT_DOT_THEME)
      set(isGradientTheme) {
        FiveMinuteJournalApplication.setSharedPreferencesBoolean(PREF_KEY_HABIT_DOT_THEME, isGradientTheme)
      }
  }

}
