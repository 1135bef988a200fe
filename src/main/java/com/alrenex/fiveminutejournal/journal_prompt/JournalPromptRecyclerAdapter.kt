/*
 * Feeds a mixed list of section headers and journal prompts to a RecyclerView. getItemViewType
 * turns each row's type into its enum value, onCreateViewHolder inflates the matching layout for
 * that value, and onBindViewHolder casts the holder back and binds it. Header rows bind their own
 * HeaderData, while prompt rows carry only a type and ask the Listener for the full
 * JournalPromptViewModel at bind time.
 */
package com.alrenex.fiveminutejournal.journal_prompt

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alrenex.fiveminutejournal.databinding.JournalPromptItemBinding
import com.alrenex.fiveminutejournal.databinding.MorningEveningHeaderItemBinding

import timber.log.Timber

class JournalPromptRecyclerAdapter(
    private val headerOrJournalPromptViewModels: List<HeaderOrJournalPromptViewModel>,
    private val journalPromptListener: JournalPromptViewHolder.JournalPromptListener,
    private val listener: Listener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val layoutInflater = LayoutInflater.from(parent.context)
    val viewHolder: RecyclerView.ViewHolder
    // viewType arrives from getItemViewType, e.g. 1 for a header row and 2 for a prompt row.
    if (viewType == HeaderOrJournalPromptType.HEADER.value) {
      val headerBinding = MorningEveningHeaderItemBinding.inflate(layoutInflater, parent, false)
      viewHolder = MorningEveningHeaderViewHolder(headerBinding)
    } else if (viewType == HeaderOrJournalPromptType.JOURNAL_PROMPT.value) {
      val journalPromptBinding = JournalPromptItemBinding.inflate(layoutInflater, parent, false)
      viewHolder = JournalPromptViewHolder(journalPromptBinding, journalPromptListener)
    } else {
      Timber.e("viewType $viewType not recognized")
      // Just implement something valid that technically wont ever be called anyways
      // because there are exactly 2 fixed view types
      val headerBinding = MorningEveningHeaderItemBinding.inflate(layoutInflater, parent, false)
      viewHolder = MorningEveningHeaderViewHolder(headerBinding)
    }
    return viewHolder
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val headerOrJournalPromptViewModel = this.headerOrJournalPromptViewModels[position]
    when (headerOrJournalPromptViewModel.headerOrJournalPromptType) {
      HeaderOrJournalPromptType.HEADER -> {
        Timber.d("Binding header for position: $position")
        // The cast holds because this position's view type picked the holder class; a header row
        // with null headerData throws at the !! below.
        holder as MorningEveningHeaderViewHolder
        holder.bind(headerOrJournalPromptViewModel.headerData!!)
      }
      HeaderOrJournalPromptType.JOURNAL_PROMPT -> {
        Timber.d("Binding container for position: $position")
        val promptType = headerOrJournalPromptViewModel.journalPromptData?.type // invariant to not be null
        holder as JournalPromptViewHolder
        // A prompt row with null journalPromptData throws here; the listener builds the view model
        // fresh on each bind.
        holder.bind(listener.getJournalPromptViewModel(promptType!!))
      }
    }
  }

  override fun getItemViewType(position: Int): Int {
    return headerOrJournalPromptViewModels[position].headerOrJournalPromptType.value
  }

  override fun getItemCount(): Int = this.headerOrJournalPromptViewModels.size

  /**
   * Supplies prompt view models by type so the adapter itself holds no prompt content.
   */
  interface Listener {
    fun getJournalPromptViewModel(type: JournalPromptType): JournalPromptViewModel
  }

}
