/*
 * Shows a colour array as 28 dp round chips with 6 dp margins, one chip per entry. The adapter
 * alone holds the selected colour. Each bind compares the chip's colour with it to draw or skip
 * the ring. A tap first stores the new colour, then rebinds the list, then calls the listener.
 */
package com.alrenex.etils.eui

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.dpToPx

/**
 * One round chip per colour. The selected chip gets a darker ring; a tap moves the ring and
 * reports the colour.
 */
class MenuColorPickerAdapter(
  recyclerView: RecyclerView,
  initialSelectedColor: Int,
  private val customColors: IntArray,
  private val colorSelectedListener: FloatingMenuFragmentEtil.ColorSelectedListener
) : RecyclerView.Adapter<MenuColorPickerAdapter.ColorChipViewHolder>() {

  /**
   * Compared by value, so a colour listed twice gets a ring on both chips.
   */
  private var selectedColor = initialSelectedColor

  class ColorChipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorChipViewHolder {
    val chip = View(parent.context)
    chip.layoutParams = RecyclerView.LayoutParams(28.dpToPx, 28.dpToPx).apply {
      setMargins(6.dpToPx, 6.dpToPx, 6.dpToPx, 6.dpToPx)
    }
    return ColorChipViewHolder(chip)
  }

  override fun onBindViewHolder(holder: ColorChipViewHolder, position: Int) {
    val color = customColors[position]
    holder.itemView.background = GradientDrawable().apply {
      shape = GradientDrawable.OVAL
      setColor(color)
      if (color == selectedColor) setStroke(3.dpToPx, ColorEtil.darkenColorToUseForText(color))
    }
    holder.itemView.setOnClickListener {
      selectedColor = color
      // Every chip is rebound, so the old ring is cleared as well as the new one drawn.
      notifyDataSetChanged()
      colorSelectedListener.onColorSelected(color)
    }
  }

  override fun getItemCount(): Int {
    return customColors.size
  }
}
