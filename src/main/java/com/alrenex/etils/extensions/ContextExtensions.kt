package com.alrenex.etils.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import androidx.annotation.ArrayRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.alrenex.etils.etil.ColorEtil

/**
 * The top-level forms color(context, id), string(context, id) and attributeColor(activity, attr)
 * live in ResourceFunctions.kt, since they share JVM signatures with these.
 */
fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Int.color(context: Context): Int = context.color(this)

fun Context.attributeColor(@AttrRes attr: Int): Int = ColorEtil.getAttributeColor(this, attr)

fun Context.string(@StringRes id: Int): String = getString(id)

fun Context.stringWithValue(@StringRes id: Int, value: String): String = getString(id, value)

fun Context.stringArray(@ArrayRes id: Int): Array<String> = resources.getStringArray(id)

/**
 * The quantity is also the format argument.
 */
fun Context.pluralsString(@PluralsRes id: Int, quantity: Int): String =
    resources.getQuantityString(id, quantity, quantity)

/**
 * In px.
 */
fun Context.dimen(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

fun Context.drawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

val Context.layoutInflater: LayoutInflater
  get() = LayoutInflater.from(this)
