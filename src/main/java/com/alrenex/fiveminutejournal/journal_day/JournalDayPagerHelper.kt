/*
 * Builds ten journal day models, from today back to nine days earlier, and shares that one list
 * between a day ViewPager2 and a horizontal title RecyclerView. Building them also asks the prompt
 * repository to fetch each day's prompt. When the pager selects a page, every attached title
 * holder is notified. Neither view is filled until its init method runs.
 */
package com.alrenex.fiveminutejournal.journal_day

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.viewpager2.widget.ViewPager2
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.ScreenEtil
import com.alrenex.etils.etil.yearMonthDay
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptRepo
import java.util.Calendar

class JournalDayPagerHelper(
  private val context: Context,
  private val activity: Activity,
  private val viewPager: ViewPager2,
  private val titleRecyclerView: RecyclerView,
  private val repo: JournalPromptRepo,
  private val dateTitleListener: JournalDayTitleViewHolder.Listener,
  private val dayScreenListener: JournalDayScreen.Listener,
) {

  private val dayViewModels = mutableListOf<JournalDayViewModel>()

  init {
    val calendar = DateEtil.getTodayCalendar()
    // The date is read before the calendar steps back a day, so index 0 is today and index 9 is
    // nine days ago.
    for (i in 0 until 10) {
      val ymd = calendar.yearMonthDay
      dayViewModels.add(JournalDayViewModel(ymd))
      calendar.add(Calendar.DAY_OF_YEAR, -1)
      repo.fetchJournalPromptForYmd(ymd)
    }
  }

  /**
   * Indexes match pager positions because the adapter gets this same list; an index outside 0..9
   * throws.
   */
  fun getYMDForViewPagerIndex(index: Int): String {
    return dayViewModels[index].ymd
  }

  fun initViewPager() {
    // With index 0 as today, RTL places today rightmost and older days to its left.
    viewPager.layoutDirection = View.LAYOUT_DIRECTION_RTL
    viewPager.adapter = JournalDayRecyclerAdapter(activity, dayViewModels, repo, dayScreenListener )
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

      }

      override fun onPageSelected(selectedPosition: Int) {
        // Every attached title redraws its selected state.
        val childCount = titleRecyclerView.childCount
        for (i in 0 until childCount) {
          val viewHolder = titleRecyclerView.getChildViewHolder(titleRecyclerView.getChildAt(i))
          if (viewHolder is JournalDayTitleViewHolder) {
            viewHolder.onPageSelected()
          }
        }
      }

      override fun onPageScrollStateChanged(state: Int) {

      }
    })
  }

  fun initTitleRecyclerView() {
    val helper: SnapHelper = LinearSnapHelper()
    helper.attachToRecyclerView(titleRecyclerView)
    // reverseLayout=true starts item 0, today, at the right end, matching the RTL pager.
    titleRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)

    // Allow the first item to be scrolled to the very center
    val padding = ScreenEtil.getScreenWidth(context) / 2
    // Only the right padding changes, because the reversed list starts from the right edge; a
    // 1080px-wide screen gets 540px.
    titleRecyclerView.setPadding(titleRecyclerView.paddingLeft, titleRecyclerView.paddingTop,
        /*right=*/padding,
        /*bottom=*/titleRecyclerView.paddingBottom)

    val viewModels = dayViewModels.map { JournalDayTitleViewModel(it.ymd) }
    titleRecyclerView.adapter = JournalDayTitleAdapter(viewModels, dateTitleListener)
  }



}
