/*
 * Supplies the shared day models to a ViewPager2 one page at a time. Each page inflates a journal
 * day item binding into a holder that also receives the activity, the prompt repository and the
 * screen listener. Binding passes the holder the model at that position.
 */
package com.alrenex.fiveminutejournal.journal_day

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.fiveminutejournal.databinding.JournalDayItemBinding
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptRepo

class JournalDayRecyclerAdapter(
  private val activity: Activity,
  private val viewModels: List<JournalDayViewModel>,
  private val repo: JournalPromptRepo,
  private val listener: JournalDayScreen.Listener,
): RecyclerView.Adapter<JournalDayViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JournalDayViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // attachToRoot is false because the RecyclerView attaches the view itself.
    val binding = JournalDayItemBinding.inflate(inflater, parent, false)
    return JournalDayViewHolder(activity, binding, repo, listener)
  }

  override fun onBindViewHolder(holder: JournalDayViewHolder, position: Int) {
    holder.bind(viewModels[position])
  }

  override fun getItemCount(): Int {
    return viewModels.size
  }
}
