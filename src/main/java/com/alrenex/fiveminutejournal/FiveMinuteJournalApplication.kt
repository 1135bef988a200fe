/*
 * Runs once per process before any activity. It stores the application context and the single
 * preferences file in companion statics and hands the context to CrashEtil. It then starts Timber,
 * Amplitude and Instabug, with keys taken from string resources. The companion's helpers read and
 * write that one preferences file.
 */
package com.alrenex.fiveminutejournal

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.alrenex.etils.etil.CrashEtil
import com.amplitude.api.Amplitude
import com.instabug.library.Instabug
import timber.log.Timber

/**
 * Sets the app-wide statics that activities and helpers read, and starts the logging, analytics and
 * bug-reporting SDKs.
 */
class FiveMinuteJournalApplication : Application() {

  override fun onCreate() {
    super.onCreate()
    sApplicationContext = this
    sharedPreferences = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE)
    CrashEtil.applicationContext = this
    Timber.plant(Timber.DebugTree())
    Amplitude.getInstance().initialize(this, getString(R.string.amplitude_api_key))
    Instabug.Builder(this, getString(R.string.instabug_token)).build()
  }

  companion object {
    /** The one preferences file of the app. */
    const val SHARED_PREFERENCES_NAME = "fiveminutejournal"

    /**
     * Both are lateinit, so any helper called before onCreate has set them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences
    lateinit var sApplicationContext: Context

    @JvmStatic
    fun getSharedPreferencesBoolean(key: String): Boolean {
      return sharedPreferences.getBoolean(key, false)
    }

    @JvmStatic
    fun setSharedPreferencesBoolean(key: String, value: Boolean) {
      // apply updates the in-memory values at once, so the getters see the new value before the
      // disk write ends.
      sharedPreferences.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getSharedPreferencesString(key: String): String? {
      // Null when the key is absent, unlike the boolean getter, which gives false.
      return sharedPreferences.getString(key, null)
    }

    @JvmStatic
    fun setSharedPreferencesString(key: String, value: String) {
      sharedPreferences.edit().putString(key, value).apply()
    }

    /** 0 when nothing is stored under the key. */
    @JvmStatic
    fun getSharedPreferencesLong(key: String): Long {
      return sharedPreferences.getLong(key, 0)
    }
  }
}
