/*
 * Binds one day-title row per JournalDayTitleViewModel, handing every holder the same listener at
 * creation and its view model at bind time; the item count is the size of the list passed in, and
 * the adapter does not watch that list for changes.
 */
package com.alrenex.fiveminutejournal.journal_day

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.fiveminutejournal.databinding.JournalDayTitleItemBinding

class JournalDayTitleAdapter(
    private val viewModels: List<JournalDayTitleViewModel>,
    private val dateTitleListener: JournalDayTitleViewHolder.Listener
) : RecyclerView.Adapter<JournalDayTitleViewHolder>() {

  override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int
  ): JournalDayTitleViewHolder {
    val binding = JournalDayTitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return JournalDayTitleViewHolder(binding, dateTitleListener)
  }

  override fun onBindViewHolder(holder: JournalDayTitleViewHolder, position: Int) {
    val viewModel = viewModels[position]
    holder.bind(viewModel)
  }

  override fun getItemCount(): Int = viewModels.size
}
