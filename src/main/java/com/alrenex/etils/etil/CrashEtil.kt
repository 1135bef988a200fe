package com.alrenex.etils.etil

import android.content.Context
import android.os.Handler
import android.os.Looper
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
    showToastOnMainThread(msg)
  }

  fun logAndShowToast(e: Throwable) {
    Timber.e(e)
    showToastOnMainThread(e.message ?: e.toString())
  }

  private fun showToastOnMainThread(msg: String) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      Etil.showToast(applicationContext, msg)
    } else {
      Handler(Looper.getMainLooper()).post { Etil.showToast(applicationContext, msg) }
    }
  }
}
