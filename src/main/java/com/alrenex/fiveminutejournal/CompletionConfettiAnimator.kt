/*
 * Detects when the morning or evening section of journal prompts becomes complete, and posts a
 * SectionCompletedConfettiEvent on the default EventBus. onFocusGained stores how many prompts of
 * each section are active. onKeyboardDonePressed recounts and compares against those stored
 * values. onFocusGained must run first: until it does, both counts stay -1 and no event can be
 * posted.
 */
package com.alrenex.fiveminutejournal

import com.alrenex.fiveminutejournal.eventbus.SectionCompletedConfettiEvent
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptViewModel
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class CompletionConfettiAnimator {

  /**
   * -1 means no baseline has been recorded yet.
   */
  var morningCount = -1
  var eveningCount = -1

  fun onFocusGained(models: List<JournalPromptViewModel>) {
    this.morningCount = getActiveCount(models, forMorning = true)
    this.eveningCount = getActiveCount(models, forMorning = false)
    Timber.d("onFocusGained() morning old $morningCount")
    Timber.d("onFocusGained() evening old $eveningCount")
  }

  /**
   * Counts the models with isActive true among those of the requested section. For example, three
   * morning models with two active give 2; an empty list gives 0.
   */
  private fun getActiveCount(models: List<JournalPromptViewModel>, forMorning: Boolean): Int {
    return models.filter {
      if (forMorning) {
        it.isMorning
      } else {
        !it.isMorning
      }
    }.fold(0) { countAccumulation, model ->
      countAccumulation + if (model.isActive) 1 else 0
    }
  }

  /**
   * The stored counts are not updated here, so they keep the values from the last onFocusGained.
   */
  fun onKeyboardDonePressed(models: List<JournalPromptViewModel>) {
    val newMorningCount = getActiveCount(models, forMorning = true)
    val newEveningCount = getActiveCount(models, forMorning = false)
    Timber.d("onKeyboardDonePressed() morning old $morningCount new $newMorningCount")
    Timber.d("onKeyboardDonePressed() evening old $eveningCount new $newEveningCount")

    // If there are only 2 active answers this means the user was only one answer away from completion
    if (morningCount == 2 && newMorningCount == 3) {
      launchMorningConfetti()
    }
    if (eveningCount == 2 && newEveningCount == 3) {
      launchEveningConfetti()
    }
  }

  private fun launchMorningConfetti() {
    // true marks the morning section; the evening launcher below posts false.
    EventBus.getDefault().post(SectionCompletedConfettiEvent(true))
  }

  private fun launchEveningConfetti() {
    EventBus.getDefault().post(SectionCompletedConfettiEvent(false))
  }
}
