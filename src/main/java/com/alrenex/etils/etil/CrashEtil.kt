package com.alrenex.etils.etil

import android.content.Context
import timber.log.Timber

object CrashEtil {

  /**
   * Set by the Application in onCreate; the toasts need it.
   */
  lateinit var applicationContext: Context

  fun log(msg: String) {
    Timber.e(msg)
  }

  fun logAndShowToast(msg: String) {
    log(msg)
    Etil.showToast(applicationContext, msg)
  }

  fun logAndShowToast(e: Throwable) {
    Timber.e(e)
    Etil.showToast(applicationContext, e.message ?: e.toString())
  }
}
