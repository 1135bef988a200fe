package com.alrenex.fiveminutejournal

import android.content.Context
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.extensions.attributeColor
import com.alrenex.etils.extensions.color
import com.alrenex.fiveminutejournal.model.TodoFS

class ColorHelper(private val context: Context) {

  companion object {
    /**
     * Each pair holds resource ids (start, end), not resolved colors; ids are turned into color
     * values only when a gradient is picked.
     */
    private val gradients: Array<Pair<Int, Int>> = arrayOf(
        (R.color.fiveminutejournal_red_gradient_start to R.color.fiveminutejournal_red_gradient_end),
        (R.color.fiveminutejournal_orange_gradient_start to R.color.fiveminutejournal_orange_gradient_end),
        (R.color.fiveminutejournal_yellow_gradient_start to R.color.fiveminutejournal_yellow_gradient_end),
        (R.color.fiveminutejournal_green_gradient_start to R.color.fiveminutejournal_green_gradient_end),
        (R.color.fiveminutejournal_light_blue_gradient_start to R.color.fiveminutejournal_light_blue_gradient_end),
        (R.color.fiveminutejournal_blue_gradient_start to R.color.fiveminutejournal_blue_gradient_end),
        (R.color.fiveminutejournal_purple_gradient_start to R.color.fiveminutejournal_purple_gradient_end),
        (R.color.fiveminutejournal_pink_gradient_start to R.color.fiveminutejournal_pink_gradient_end)
    )

    fun generateRandomGradient(context: Context): Pair<Int, Int> {
      // The bounds passed are 0 and gradients.size - 1, which is 0 and 7 for the eight pairs: the
      // first and last valid indices.
      val randomNumberInRange: Int = Etil.getRandomNumberInRange(0, gradients.size - 1)
      val (colorIdStart, colorIdEnd) = gradients[randomNumberInRange]
      return colorIdStart.color(context) to colorIdEnd.color(context)
    }
  }

  fun getTodoTextColor(todo: TodoFS): Int {
    return if (todo.isCompleted) getTodoTextColorCompleted() else getTodoTextColorNotCompleted()
  }

  fun getTodoTextColorCompleted(): Int {
    return context.attributeColor(R.attr.fgPrimary)
  }

  fun getTodoTextColorNotCompleted(): Int {
    return context.attributeColor(R.attr.fgPrimaryT35)
  }
}
