/*
 * Function forms of the dpToPx extension properties, for Int and Float receivers.
 */
package com.alrenex.etils.etil

fun Int.getDpToPx(): Int = dpToPx

fun Float.getDpToPx(): Float = dpToPx
