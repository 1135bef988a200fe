package com.alrenex.fiveminutejournal

/**
 * Remote Config is not served, so the login experiment flag is read from the app's shared
 * preferences; it is false until something stores true under SHOULD_REQUIRE_LOGIN.
 */
object RemoteConfigUtil {

  const val SHOULD_REQUIRE_LOGIN = "should_require_login"

  fun shouldRequireLogin(): Boolean {
    return FiveMinuteJournalApplication.getSharedPreferencesBoolean(SHOULD_REQUIRE_LOGIN)
  }
}
