package com.alrenex.etils.etil

import android.content.Context
import android.content.res.Resources

object ScreenEtil {

  /**
   * In px. Without a context the system display metrics are used.
   */
  fun getScreenHeight(context: Context?): Int =
      (context?.resources ?: Resources.getSystem()).displayMetrics.heightPixels

  fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
