/*
 * Draws one day tab: a label (today, yesterday or short weekday name), the day of the month,
 * progress dots, and a highlight when selected. Selection, clicks, width reporting and progress
 * data all go through Listener, so the holder only renders. bind() subscribes for dot updates,
 * applies the selected state, wires the click and adds a one-time layout listener. The host calls
 * onPageSelected() to refresh the highlight after the selection changes.
 */
package com.alrenex.fiveminutejournal.journal_day

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.getDpToPx
import com.alrenex.etils.extensions.string
import com.alrenex.etils.isToday
import com.alrenex.etils.isYesterday
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.fiveminutejournal.IndicatorDotViewModel
import com.alrenex.fiveminutejournal.R
import com.alrenex.fiveminutejournal.databinding.JournalDayTitleItemBinding
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptResources
import java.util.Calendar
import java.util.Locale

class JournalDayTitleViewHolder(
    private val binding: JournalDayTitleItemBinding,
    private val listener: Listener
) : RecyclerView.ViewHolder(binding.root) {

  private val context: Context = binding.root.context

  fun bind(viewModel: JournalDayTitleViewModel) {
    val ymd = viewModel.ymd
    binding.dayOfWeek.text = getDayOfWeek(ymd)
    binding.dayDate.text = getDate(ymd)

    // A new subscription is made on every bind; each update pushes the latest dot models into the
    // indicator view.
    listener.subscribeJournalPromptProgressListener(viewModel.ymd, object : IndicatorViewModelSubscription {
      override fun onIndicatorViewModelsUpdated(indicatorDotViewModels: List<IndicatorDotViewModel>) {
        binding.journalDayTitleIndicator.setIndicatorViewModels(indicatorDotViewModels)
      }
    })

    updateSelectedState()
    initListeners()

    // Reports the layout width once the root has been measured
    binding.root.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
  }

  private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
      // The width is 0 until the root is measured, so the listener stays attached until it sees a
      // positive width, reports it once and removes itself.
      if (binding.root.width > 0) {
        listener.onLayoutWidth(binding.root.width)

        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
      }
    }
  }

  private fun getDayOfWeek(ymd: String): String {
    return if (ymd.isToday()) {
      context.string(R.string.today)
    } else if (ymd.isYesterday()) {
      context.string(R.string.yesterday)
    } else {
      // Any other date shows the short weekday name in the default locale, such as "Mon" in
      // English.
      DateEtil.getCalendar(ymd).getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())
    }
  }

  private fun getDate(ymd: String): String {
    // Only the day number, unpadded: the 7th shows as "7".
    return DateEtil.getCalendar(ymd)[Calendar.DAY_OF_MONTH].toString()
  }

  private fun initListeners() {
    with(binding) {
      dayTitleViewForBackground.setBouncyClickListener {
        // Reads adapterPosition when the click happens, so the listener gets the row's current
        // position.
        listener.onDateTitleClicked(adapterPosition)
      }
    }
  }

  fun onPageSelected() {
    updateSelectedState()
  }

  private fun updateSelectedState() {
    val isSelected: Boolean = listener.isSelected(adapterPosition)
    // A selected row gets a rounded background with a 7 dp corner radius in the active day color;
    // an unselected row has its background cleared.
    binding.dayTitleViewForBackground.background = if (isSelected) {
      GradientDrawable().apply {
        setColor(JournalPromptResources.getDayTextActiveBackground(context))
        cornerRadius = 7f.getDpToPx()
      }
    } else null
  }

  interface Listener {
    fun isSelected(position: Int): Boolean

    fun onDateTitleClicked(position: Int)

    fun onLayoutWidth(width: Int)

    fun subscribeJournalPromptProgressListener(ymd: String, indicatorViewModelSubscription: IndicatorViewModelSubscription)
  }

  interface IndicatorViewModelSubscription {
    fun onIndicatorViewModelsUpdated(indicatorDotViewModels: List<IndicatorDotViewModel>)
  }
}
