/*
 * Sends named app events to several sinks at once. The event names are string constants grouped by
 * feature, and track() sends each one to Timber, Firebase Analytics, Amplitude and a Firestore
 * counter kept by AnalyticsFS. Firebase Analytics needs a Context, so track() reads the
 * application context stored on FiveMinuteJournalApplication, which must already be set before the
 * first call.
 */
package com.alrenex.fiveminutejournal

import com.amplitude.api.Amplitude
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber

object Analytics {

  const val MAIN_ACTIVITY_OPEN = "main_activity_open"
  /**
   * Typing milestones by character count. Each constant's value is the event name the backends
   * receive, so changing a value starts a separate event history everywhere.
   */
  const val TYPED_1_CHARACTER = "typed_1_character"
  const val TYPED_10_CHARACTER = "typed_10_character"
  const val TYPED_20_CHARACTER = "typed_20_character"
  const val TYPED_30_CHARACTER = "typed_30_character"
  const val TYPED_40_CHARACTER = "typed_40_character"
  const val DOT_TEXT_PHOTO_FRAGMENT_SHOWN = "dot_text_photo_fragment_shown"
  const val PROMPT_CAMERA_CLICK = "prompt_camera_click"
  const val PROMPT_CAMERA_SUCCESS = "prompt_camera_success"
  const val JOURNAL_PROMPT_SAVED_PICTURE = "journal_prompt_saved_picture"
  const val PROMPT_CAMERA_FAILURE = "prompt_camera_failure"
  const val GRATITUDE_SELFIE_CAPTION_NEW_DIALOG = "gratitude_selfie_caption_new_dialog"
  const val GRATITUDE_SELFIE_CAPTION_EDIT_DIALOG = "gratitude_selfie_caption_edit_dialog"
  const val GRATITUDE_SELFIE_NEW_PICTURE = "gratitude_selfie_new_picture"
  const val GRATITUDE_SELFIE_SAVED_PICTURE = "gratitude_selfie_saved_picture"
  const val GRATITUDE_SELFIE_RETAKE_PICTURE = "gratitude_selfie_retake_picture"

  const val NUM_GRATITUDE_SELFIES = "num_gratitude_selfies"

  const val SOLID_THEME_SELECTED = "solid_theme_selected"
  const val GRADIENT_THEME_SELECTED = "gradient_theme_selected"
  const val NIGHT_THEME_SELECTED = "night_theme_selected"
  const val DUSK_THEME_SELECTED = "dusk_theme_selected"
  const val DAY_THEME_SELECTED = "day_theme_selected"

  const val NORMAL_THEME_CLICK = "normal_theme_click"
  const val PASTEL_THEME_CLICK = "pastel_theme_click"
  const val COLOR_THEME_CLICK = "color_theme_click"
  const val NOIR_THEME_CLICK = "noir_theme_click"

  const val REPORT_PROBLEM_BUTTON = "report_problem_button"
  const val REVIEW_BUTTON = "review_button"

  const val HABIT_DOT_LONG_CLICK_TO_UNMARK = "habit_dot_long_click_to_unmark"
  const val HABIT_DOT_NEW_DAY_AS_COMPLETED = "habit_dot_new_day_as_completed"
  const val NEW_HABIT_REMINDER = "new_habit_reminder"
  const val DOT_NOT_COMPLETED = "dot_not_completed"
  const val DOT_COMPLETED = "dot_completed"
  const val NEW_HABIT_DIALOG_OPEN = "new_habit_dialog_open"
  const val NEW_HABIT_SAVE_BUTTON = "new_habit_save_button"

  const val ANALYTICS_BUTTON = "analytics_button"

  const val CREATE_ACCOUNT_BUTTON = "create_account_button"
  const val LOGIN_BUTTON = "login_button"
  const val AUTHENTICATION_SCREEN = "authentication_screen"
  const val SETTINGS_AUTHENTICATION_BUTTON = "settings_authentication_button"
  const val AUTHENTICATION_BUTTON = "authentication_button"
  const val LOGOUT_BUTTON = "logout_button"
  const val LOGOUT_BUTTON_CONFIRMED = "logout_button_confirmed"

  // EXPERIMENTS
  const val AUTH_EXPERIMENT_YES_LOGIN = "auth_experiment_yes_login"
  const val AUTH_EXPERIMENT_NO_LOGIN = "auth_experiment_no_login"
  const val GOOGLE_SIGN_IN_FAIL = "google_sign_in_fail"

  /**
   * Logs one event by name with no parameters. The Firestore increment completes asynchronously,
   * so track() returns before that count is written.
   */
  @JvmStatic
  fun track(event: String) {
    Timber.d("Logging event: $event")
    // getInstance returns the shared Firebase Analytics instance, so fetching it on every call
    // does not create new clients.
    val firebaseAnalytics = FirebaseAnalytics.getInstance(FiveMinuteJournalApplication.sApplicationContext)
    // A null Bundle sends the event without any parameters.
    firebaseAnalytics.logEvent(event, null)
    val amplitudeInstance = Amplitude.getInstance()
    amplitudeInstance.logEvent(event)
    // Every tracked event also bumps its own counter document, so each call costs a Firestore
    // write.
    AnalyticsFS.incrementCount(event)
  }

}
