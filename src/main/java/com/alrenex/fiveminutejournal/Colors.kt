/*
 * Maps a list position to a color by resolving the resource ids in colorResIds to color values
 * through the context's resources. getColorForPosition resolves the whole array on each call and
 * then indexes into it.
 */
package com.alrenex.fiveminutejournal

import android.content.Context

object Colors {

    /**
     * The result has the same length and order as colorResIds, so index i holds the color of
     * colorResIds[i].
     */
    fun getColorInts(c: Context): IntArray {
        val colors = IntArray(colorResIds.size)
        val size = colorResIds.size
        var i = 0
        while (i < size) {
            colors[i] = c.resources.getColor(colorResIds[i])
            i++
        }
        return colors
    }

    @JvmStatic
    fun getColorForPosition(c: Context, position: Int): Int {
        // Every call resolves all ten entries. Position must be in 0..9 for the current list, or
        // the array access throws ArrayIndexOutOfBoundsException.
        val colorInts = getColorInts(c)
        return colorInts[position]
    }

    /**
     * Public mutable array exposed as a plain field to Java; replacing it changes what both
     * methods return.
     */
    @JvmField
    var colorResIds = intArrayOf(R.color.fiveminutejournal_red,
                                 R.color.fiveminutejournal_orange,
                                 R.color.fiveminutejournal_yellow,
                                 R.color.fiveminutejournal_green,
                                 R.color.fiveminutejournal_teal,
                                 R.color.fiveminutejournal_blue,
                                 R.color.fiveminutejournal_purple,
                                 R.color.fiveminutejournal_pink,
                                 R.color.fiveminutejournal_light_grey,
                                 R.color.fiveminutejournal_dark_grey)
}
