package com.alrenex.etils.etil

import android.app.Activity
import android.content.SharedPreferences

object OnboardingEtil {

  /**
   * Shows the title/description pairs one dialog at a time, the next when the current one is
   * dismissed. Each key is shown once: it is marked in prefs when the sequence starts.
   */
  fun showSequence(
    activity: Activity,
    prefs: SharedPreferences,
    key: String,
    titles: List<String>,
    descriptions: List<String>
  ) {
    if (prefs.getBoolean(key, false)) return
    prefs.edit().putBoolean(key, true).apply()
    showStep(activity, titles, descriptions, 0)
  }

  private fun showStep(activity: Activity, titles: List<String>, descriptions: List<String>, index: Int) {
    if (index >= titles.size || activity.isFinishing) return
    DialogEtil.getCustomDialogBuilder(activity, titles[index], descriptions[index])
        .setPositiveButton("OK", null)
        .setOnDismissListener { showStep(activity, titles, descriptions, index + 1) }
        .show()
  }
}
