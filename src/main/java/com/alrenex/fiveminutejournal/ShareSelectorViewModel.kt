/*
 * Carries one share row's view, starting tick state, colour and index.
 */
package com.alrenex.fiveminutejournal

import android.view.View

data class ShareSelectorViewModel(
  var index: Int,
  var view: View,
  var isActive: Boolean,
  var backgroundColor: Int
)
