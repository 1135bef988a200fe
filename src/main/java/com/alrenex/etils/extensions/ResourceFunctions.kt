/*
 * Plain function forms of the Context resource helpers, for callers that pass the context as an
 * argument. Each hands straight on to the extension, and attributeBoolean hands on to ColorEtil.
 */
package com.alrenex.etils.extensions

import android.app.Activity
import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.alrenex.etils.etil.ColorEtil

fun color(context: Context, @ColorRes id: Int): Int = context.color(id)

fun string(context: Context, @StringRes id: Int): String = context.string(id)

fun attributeColor(activity: Activity, @AttrRes attr: Int): Int = activity.attributeColor(attr)

fun attributeBoolean(activity: Activity, @AttrRes attr: Int): Boolean = ColorEtil.getAttributeBoolean(activity, attr)
