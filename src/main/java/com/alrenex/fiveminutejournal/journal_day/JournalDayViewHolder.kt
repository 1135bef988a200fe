/*
 * Binds a journal day row by handing the row's root view, its nested recycler view, the day's ymd,
 * the repository and the listener to a JournalDayScreen.
 */
package com.alrenex.fiveminutejournal.journal_day

import android.app.Activity

import androidx.recyclerview.widget.RecyclerView

import com.alrenex.fiveminutejournal.databinding.JournalDayItemBinding
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptRepo

class JournalDayViewHolder(
    private val activity: Activity,
    private val binding: JournalDayItemBinding,
    private val repo: JournalPromptRepo,
    private val listener: JournalDayScreen.Listener
): RecyclerView.ViewHolder(binding.root) {

  private val context = binding.root.context

  fun bind(viewModel: JournalDayViewModel) {
    // A new screen is built on every bind, so nothing carries over from the day this holder showed
    // before.
    JournalDayScreen(
        context,
        activity,
        viewModel.ymd,
        binding.root,
        binding.journalDayRecyclerView,
        repo,
        listener
    ).bind()
  }

}
