/*
 * Binds the morning or evening section header in a RecyclerView. bind reads isMorning from
 * HeaderData and uses it to pick the background color, icon, title and a shared text color from
 * JournalPromptResources. The description text comes from HeaderData itself.
 */
package com.alrenex.fiveminutejournal.journal_prompt

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.extensions.drawable
import com.alrenex.etils.extensions.string
import com.alrenex.fiveminutejournal.R
import com.alrenex.fiveminutejournal.databinding.MorningEveningHeaderItemBinding

class MorningEveningHeaderViewHolder(private val binding: MorningEveningHeaderItemBinding) : RecyclerView.ViewHolder(binding.root) {

  private val context = binding.root.context

  /**
   * Forces left-to-right layout, so the icon and texts keep the same arrangement under
   * right-to-left locales.
   */
  init {
    binding.root.layoutDirection = View.LAYOUT_DIRECTION_LTR
  }

  fun bind(headerData: HeaderData) {
    val isMorning = headerData.isMorning

    binding.root.setBackgroundColor(JournalPromptResources.getBackgroundColor(context, isMorning))
    initIcon(isMorning)
    initTitle(isMorning)
    // Passes the holder's context so HeaderData can resolve its description string.
    initDescription(headerData.isMorning, headerData.getDescription(context))
  }

  private fun initIcon(isMorning: Boolean) {
    val drawable = context.drawable(if (isMorning) R.drawable.ic_morning_icon else R.drawable.ic_evening_icon)
    binding.morningEveningIcon.setImageDrawable(drawable)
    // The same active color tints the icon here and is also applied to the title and the
    // description, so all three match for each section.
    val colorActiveTint = JournalPromptResources.getMorningEveningActiveTextColor(context, isMorning)
    binding.morningEveningIcon.setCustomColor(colorActiveTint)
  }

  private fun initTitle(isMorning: Boolean) {
    val titleText = context.string(if (isMorning) R.string.morning_section_title else R.string.evening_section_title)
    binding.morningEveningTitle.text = titleText
    val colorActiveTint = JournalPromptResources.getMorningEveningActiveTextColor(context, isMorning)
    binding.morningEveningTitle.setTextColor(colorActiveTint)
  }

  private fun initDescription(isMorning: Boolean, descriptionText: String) {
    binding.morningEveningDescription.text = descriptionText
    val colorActiveTint = JournalPromptResources.getMorningEveningActiveTextColor(context, isMorning)
    binding.morningEveningDescription.setTextColor(colorActiveTint)
  }

}
