/*
 * String keys; SEEN_LANDING_ACTIVITY is the shared-preferences flag LandingActivity reads and
 * sets.
 */
package com.alrenex.fiveminutejournal

object PreferenceConstants {
  const val SEEN_LANDING_ACTIVITY = "seen_landing_activity"
  const val UUID = "user_id"
  const val CELL_WIDTH = "cell_width"
}
