/*
 * Binds a list item for a day with no selfie yet. It fills the date labels through
 * GratitudeSelfieHelper and shows a random description from GratitudeSelfieResources. A tap
 * anywhere on the item asks the Listener to take a picture for that day.
 */
package com.alrenex.fiveminutejournal.gratitude_selfie

import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.setBouncyClickListener
import com.alrenex.fiveminutejournal.databinding.GratitudeSelfieNewItemBinding

class GratitudeSelfieNewViewHolder(
  private val binding: GratitudeSelfieNewItemBinding,
  private val listener: Listener
) : RecyclerView.ViewHolder(binding.root) {

  private val context = itemView.context

  fun bind(ymd: String) {
    GratitudeSelfieHelper.initShortAndLongDate(binding.root.context, ymd, binding.gratitudeSelfieShortDate, binding.gratitudeSelfieLongDate)
    initRandomDescription()
    initListeners(ymd)
  }

  /**
   * A description is picked on every bind, so a recycled item may show different text.
   */
  private fun initRandomDescription() {
    binding.gratitudeSelfieNewSelfieDescription.text =
      GratitudeSelfieResources.getRandomNewSelfieDescription(context)
  }

  private fun initListeners(ymd: String) {
    binding.root.setBouncyClickListener {
      listener.takePicture(ymd)
    }
  }

  interface Listener {
    fun takePicture(ymd: String)
  }
}
