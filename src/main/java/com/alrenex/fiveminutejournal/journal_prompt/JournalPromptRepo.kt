/*
 * Caches one JournalPromptViewModel per prompt type and day, fills those models from Firestore
 * fetches, and sends changes to at most one update listener and one indicator subscriber per day.
 * Either fetchJournalPromptForYmd or setJournalPromptUpdateListener creates a day's six empty
 * models. One of them must run for that day before getJournalPromptViewModel or
 * subscribeToIndicatorViewModels, because those lookups assume the models exist. Each fetch
 * callback refreshes its model, reports onItemChanged, then rebuilds that day's indicator dots.
 * onStop removes the Firestore registrations but keeps the cached models.
 */
package com.alrenex.fiveminutejournal.journal_prompt

import android.content.Context
import com.alrenex.fiveminutejournal.IndicatorDotViewModel
import com.alrenex.fiveminutejournal.TypeYmd
import com.alrenex.fiveminutejournal.model.JournalPromptFS
import com.google.firebase.firestore.ListenerRegistration
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

class JournalPromptRepo(private val context: Context) {

  /**
   * Each map holds one entry per day string, so setting a second listener or subscriber for the
   * same day replaces the first.
   */
  private val journalPromptUpdateListenerMap = mutableMapOf<String, JournalPromptUpdateListener>()
  private val indicatorViewModelSubscriptionMap = mutableMapOf<String, IndicatorViewModelSubscription>()

  private val viewModelMap = ConcurrentHashMap<TypeYmd, JournalPromptViewModel>()
  private val listenerRegistrationMap = mutableMapOf<TypeYmd, ListenerRegistration>()

  fun fetchJournalPromptForYmd(ymd: String) {
    maybeInitEmptyViewModels(ymd)
    JournalPromptResources.types.forEach { type ->
      val registration = JournalPromptFS.fetch(type, ymd) { fs: JournalPromptFS? ->
        val viewModel: JournalPromptViewModel? = viewModelMap[TypeYmd(type, ymd)]
        if (viewModel == null) {
          viewModelMap[TypeYmd(type, ymd)] = JournalPromptViewModel(context, type, ymd, fs)
        } else {
          // A null result leaves the model unchanged and sends no onItemChanged, but the
          // indicators below are still rebuilt.
          if (fs != null) {
            viewModel.updateFieldsFromFirestore(fs)
            journalPromptUpdateListenerMap[ymd]?.onItemChanged(type, ymd, viewModel)
          }
        }

        updateIndicatorViewModels(ymd)
      }

      // Keyed by type and day, so onStop removes every fetched day's registrations.
      listenerRegistrationMap[TypeYmd(type, ymd)] = registration
    }
  }

  private fun maybeInitEmptyViewModels(ymd: String) {
    JournalPromptResources.types.forEach { type ->
      if (viewModelMap[TypeYmd(type, ymd)] == null) {
        viewModelMap[TypeYmd(type, ymd)] = JournalPromptViewModel(context, type, ymd)

        Timber.d("init empty and notifying listener for $ymd is null? ${journalPromptUpdateListenerMap[ymd]}")
        journalPromptUpdateListenerMap[ymd]?.onItemInserted(type, ymd)
      }
    }
  }

  fun onStop() {
    // The entries stay in the map, so the cached view models survive, and a later fetch overwrites
    // that day's registrations.
    listenerRegistrationMap.values.forEach { it.remove() }
  }

  interface JournalPromptUpdateListener {
    fun onItemChanged(type: JournalPromptType, ymd: String, model: JournalPromptViewModel)
    fun onItemInserted(type: JournalPromptType, ymd: String)
  }

  fun setJournalPromptUpdateListener(ymd: String, updateListener: JournalPromptUpdateListener) {
    // The models are created before this listener is stored, so it hears each insert only once,
    // from the loop below, even for a day that was not yet set up.
    maybeInitEmptyViewModels(ymd)
    Timber.d("Setting update listener for $ymd")
    journalPromptUpdateListenerMap[ymd] = updateListener

    // Notify immediately that each item has been inserted
    JournalPromptResources.types.forEach { type ->
      Timber.d("$type Notifying that item inserted viewModel")
      updateListener.onItemInserted(type, ymd)
    }
  }

  fun getJournalPromptViewModel(type: JournalPromptType, ymd: String): JournalPromptViewModel {
    // Throws NullPointerException if neither fetchJournalPromptForYmd nor
    // setJournalPromptUpdateListener has set up this day.
    return viewModelMap[TypeYmd(type, ymd)]!!
  }

  private fun getIndicatorViewModels(ymd: String): List<IndicatorDotViewModel> {
    val indicatorDotViewModels = mutableListOf<IndicatorDotViewModel>()
    // The dots follow the order of JournalPromptResources.types: three morning, then three
    // evening.
    JournalPromptResources.types.forEach { type ->
      val viewModel = getJournalPromptViewModel(type, ymd)
      val indicatorViewModel = IndicatorDotViewModel(isMorning = viewModel.isMorning, isActive = viewModel.isActive)
      indicatorDotViewModels += indicatorViewModel
    }
    return indicatorDotViewModels
  }

  interface IndicatorViewModelSubscription {
    fun onIndicatorViewModelsUpdated(indicatorDotViewModels: List<IndicatorDotViewModel>)
  }

  fun subscribeToIndicatorViewModels(ymd: String, indicatorViewModelSubscription: IndicatorViewModelSubscription) {
    indicatorViewModelSubscriptionMap[ymd] = indicatorViewModelSubscription
    // Pushes the current dots at once, so the day's models must already exist or the lookup in
    // getJournalPromptViewModel throws.
    updateIndicatorViewModels(ymd = ymd)
  }

  private fun updateIndicatorViewModels(ymd: String) {
    indicatorViewModelSubscriptionMap[ymd]?.onIndicatorViewModelsUpdated(getIndicatorViewModels(ymd))
  }

}
