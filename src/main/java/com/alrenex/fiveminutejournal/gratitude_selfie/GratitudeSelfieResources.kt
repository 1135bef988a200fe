/*
 * Picks one entry at random from the new_selfie_descriptions string array; random() throws if that
 * array is empty.
 */
package com.alrenex.fiveminutejournal.gratitude_selfie

import android.content.Context
import com.alrenex.etils.extensions.stringArray
import com.alrenex.fiveminutejournal.R

object GratitudeSelfieResources {
  fun getRandomNewSelfieDescription(context: Context): String {
    return context.stringArray(R.array.new_selfie_descriptions).random()
  }
}
