/*
 * Holds the editable state of one journal prompt for a given date and prompt type, optionally
 * filled from a stored JournalPromptFS record. Content fields can only be changed through the
 * update methods, and updateFieldsFromFirestore applies all of them at once. isActive and
 * getDateText derive display state from those fields and from ymd.
 */
package com.alrenex.fiveminutejournal.journal_prompt

import android.content.Context
import com.alrenex.etils.addDays
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.extensions.string
import com.alrenex.fiveminutejournal.R
import com.alrenex.fiveminutejournal.model.JournalPromptFS
import java.util.Calendar
import java.util.Locale

class JournalPromptViewModel(
  val context: Context,
  val type: JournalPromptType,
  val ymd: String, /* year month day */
  journalPrompt: JournalPromptFS? = null
) {

  /**
   * Only set from a JournalPromptFS, so it stays null for a prompt built without one.
   */
  var firestoreId: String? = null
    private set

  var text: String? = null
    private set
  var internalUri: String? = null
    private set
  var externalUri: String? = null
    private set
  var thumbnailUri: String? = null
    private set

    init {
      if (journalPrompt != null) {
        updateFieldsFromFirestore(journalPrompt)
      }
    }

  fun updateFieldsFromFirestore(journalPrompt: JournalPromptFS) {
    this.firestoreId = journalPrompt.id
    updateText(journalPrompt.text)
    updateInternalUri(journalPrompt.internalUri)
    updateExternalUri(journalPrompt.externalUri)
    updateThumbnailUri(journalPrompt.thumbnailUri)
  }

  /**
   * Uses the localized "yesterday" string for the day before today; otherwise it uses the long
   * weekday name, and adds ", year" only when the date's year differs from the current year.
   */
  fun getDateText(): String {
    val calendar = DateEtil.getCalendar(ymd)
    val weekdayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
    val monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())
    val day = calendar.get(Calendar.DAY_OF_MONTH)
    val year = calendar.get(Calendar.YEAR)

    val todayYear = DateEtil.getTodayCalendar().get(Calendar.YEAR)

    val yesterdayText = context.string(R.string.yesterday)
    // Compares raw strings, so this match depends on addDays returning the same ymd format the
    // constructor received.
    if (ymd == DateEtil.getTodayYearMonthDay().addDays(-1)) {
      return "$yesterdayText ($monthName $day)"
    } else {
      return "$weekdayName ($monthName $day${if (year != todayYear) ", $year" else ""})"
    }
  }

  fun updateText(newText: String) {
    this.text = newText
  }

  fun updateInternalUri(internalUri: String?) {
    this.internalUri = internalUri
  }

  fun updateExternalUri(externalUri: String?) {
    this.externalUri = externalUri
  }

  fun updateThumbnailUri(thumbnailUri: String?) {
    this.thumbnailUri = thumbnailUri
  }

  val isMorning: Boolean get() {
    return JournalPromptResources.isMorning(type)
  }

  val isActive: Boolean get() {
    // True when at least one of the four content fields is non-null and non-empty; a prompt whose
    // fields are all null or "" counts as inactive.
    return !(text.isNullOrEmpty() && internalUri.isNullOrEmpty() && externalUri.isNullOrEmpty() && thumbnailUri.isNullOrEmpty())
  }

}
