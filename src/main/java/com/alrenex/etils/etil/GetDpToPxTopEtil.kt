/*
 * Top-level dp to px functions that delegate to the dpToPx extension properties.
 */
package com.alrenex.etils.etil

fun getDpToPx(dp: Int): Int = dp.dpToPx

fun getDpToPx(dp: Float): Float = dp.dpToPx
