/*
 * Each call writes one value through its own editor and apply, which saves to disk asynchronously.
 */
package com.alrenex.etils.extensions

import android.content.SharedPreferences

fun SharedPreferences.setLong(key: String, value: Long) {
  edit().putLong(key, value).apply()
}

fun SharedPreferences.setString(key: String, value: String) {
  edit().putString(key, value).apply()
}
