/*
 * Runs only the most recent action passed to debounce, on the main thread, once no newer call has
 * arrived within the delay, which defaults to one second.
 */
package com.alrenex.etils.etil

import android.os.Handler
import android.os.Looper

class DebouncerEtil {

  val DEFAULT_DEBOUNCE_DURATION: Long = 1000

  val handler: Handler = Handler(Looper.getMainLooper())
  val runnable: Runnable = Runnable {
    action()
  }

  lateinit var action: () -> Unit

  fun debounce(duration: Long = DEFAULT_DEBOUNCE_DURATION, action: () -> Unit) {
    this.action = action
    handler.removeCallbacks(runnable)
    handler.postDelayed(runnable, duration)
  }
}
