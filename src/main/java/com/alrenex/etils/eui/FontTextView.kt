/*
 * TextView with no added behaviour; the attrs constructor lets layouts inflate it.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class FontTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : TextView(context, attrs)
