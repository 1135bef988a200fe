/*
 * Shows one day's six journal prompts in a RecyclerView and keeps them in sync with
 * JournalPromptRepo. bind() caches a view model per prompt type, registers repoListener for this
 * ymd, and installs an adapter over a fixed list of two headers and six prompts. When the user
 * types, journalPromptContainerListener updates the cached view model at once and saves the text
 * through JournalPromptFS after a per-prompt debounce. Repo changes come back through
 * repoListener, which swaps the cached model and redraws that row unless the prompt has focus.
 * bind() must run before any callback, because adapter is lateinit and the `!!` map lookups need
 * every type filled.
 */
package com.alrenex.fiveminutejournal.journal_day

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.DebouncerEtil
import com.alrenex.fiveminutejournal.CompletionConfettiAnimator
import com.alrenex.fiveminutejournal.TypeYmd
import com.alrenex.fiveminutejournal.journal_prompt.HeaderData
import com.alrenex.fiveminutejournal.journal_prompt.HeaderOrJournalPromptType
import com.alrenex.fiveminutejournal.journal_prompt.HeaderOrJournalPromptViewModel
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptData
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptRecyclerAdapter
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptRepo
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptResources
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptViewHolder
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptViewModel
import com.alrenex.fiveminutejournal.model.JournalPromptFS
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

class JournalDayScreen(
    private val context: Context,
    private val activity: Activity,
    private val ymd: String,
    private val rootView: View,
    private val recyclerView: RecyclerView,
    private val journalPromptRepo: JournalPromptRepo,
    private val listener: Listener,
) {

  /**
   * One view model per prompt type, filled in bind() and replaced in onItemChanged; every `!!`
   * lookup below assumes bind() already ran.
   */
  private val viewModelMap = ConcurrentHashMap<JournalPromptType, JournalPromptViewModel>()
  private lateinit var adapter: JournalPromptRecyclerAdapter
  private var completionConfettiAnimator = CompletionConfettiAnimator()
  /**
   * Each prompt type gets its own debouncer, so typing in one prompt never cancels a pending save
   * of another.
   */
  private val debouncers = JournalPromptResources.types.associateWith { DebouncerEtil() }
  /**
   * Set on focus gain and cleared on focus loss; onItemChanged uses it to skip redrawing the
   * prompt being edited.
   */
  private var currentlyEditingTypeYmd: TypeYmd? = null

  fun bind() {
    JournalPromptResources.types.forEach { journalPromptType ->
      viewModelMap[journalPromptType] = journalPromptRepo.getJournalPromptViewModel(journalPromptType, ymd)
    }

    // From here on, repo changes for this ymd arrive at repoListener.
    journalPromptRepo.setJournalPromptUpdateListener(ymd, repoListener)

    adapter = JournalPromptRecyclerAdapter(
        headerOrJournalPromptViewModels,
        journalPromptContainerListener,
        object : JournalPromptRecyclerAdapter.Listener {
          // Asks the repo on every call rather than reading viewModelMap.
          override fun getJournalPromptViewModel(type: JournalPromptType): JournalPromptViewModel {
            return journalPromptRepo.getJournalPromptViewModel(type, ymd)
          }
        })

    recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

    recyclerView.adapter = adapter
  }

  /**
   * Fixed row layout: headers at positions 0 and 4, types[0..2] at positions 1–3 and types[3..5]
   * at 5–7; JournalPromptResources.types needs at least six entries.
   */
  private val headerOrJournalPromptViewModels: List<HeaderOrJournalPromptViewModel> = listOf(
      // Morning
      HeaderOrJournalPromptViewModel(HeaderOrJournalPromptType.HEADER, HeaderData(isMorning = true)),
      HeaderOrJournalPromptViewModel(HeaderOrJournalPromptType.JOURNAL_PROMPT, journalPromptData = JournalPromptData(JournalPromptResources.types[0])),
      HeaderOrJournalPromptViewModel(HeaderOrJournalPromptType.JOURNAL_PROMPT, journalPromptData = JournalPromptData(JournalPromptResources.types[1])),
      HeaderOrJournalPromptViewModel(HeaderOrJournalPromptType.JOURNAL_PROMPT, journalPromptData = JournalPromptData(JournalPromptResources.types[2])),
      // Night
      HeaderOrJournalPromptViewModel(HeaderOrJournalPromptType.HEADER, HeaderData(isMorning = false)),
      HeaderOrJournalPromptViewModel(HeaderOrJournalPromptType.JOURNAL_PROMPT, journalPromptData = JournalPromptData(JournalPromptResources.types[3])),
      HeaderOrJournalPromptViewModel(HeaderOrJournalPromptType.JOURNAL_PROMPT, journalPromptData = JournalPromptData(JournalPromptResources.types[4])),
      HeaderOrJournalPromptViewModel(HeaderOrJournalPromptType.JOURNAL_PROMPT, journalPromptData = JournalPromptData(JournalPromptResources.types[5]))
  )

  private fun getViewModelsList(): List<JournalPromptViewModel> {
    // Keeps the order of JournalPromptResources.types and throws if any type is missing from the
    // map.
    return JournalPromptResources.types.map { type -> viewModelMap[type]!! }
        .toList()
  }

  private val journalPromptContainerListener = object : JournalPromptViewHolder.JournalPromptListener {
    override fun onTextChanged(type: JournalPromptType, ymd: String, newText: String) {
      Timber.d("onTextChanged $type $ymd $newText")
      val viewModel: JournalPromptViewModel = viewModelMap[type]!!

      // Only the last text typed within a 1000 ms window is written, for each prompt on its own.
      debouncers[type]!!.debounce(1000) {
        // A null firestoreId means the prompt has no stored record yet, so one is created;
        // otherwise the text is updated.
        if (viewModel.firestoreId == null) {
          JournalPromptFS.createNewFirebase(type, ymd, newText)
        } else {
          // Only logs when non-empty text becomes empty; the empty text is still saved.
          if (!TextUtils.isEmpty(viewModel.text) && TextUtils.isEmpty(newText)) {
            Timber.e("Was '${viewModel.text}' now empty")
          }
          JournalPromptFS.updateFirebaseText(type, ymd, newText)
        }
      }

      // The local model updates on every keystroke, ahead of the debounced save.
      viewModel.updateText(newText)
    }

    override fun showPhotoFloatingMenu(anchorView: View, type: JournalPromptType, ymd: String) {
      val viewModel: JournalPromptViewModel = viewModelMap[type]!!
      listener.showPhotoFloatingMenu(viewModel, anchorView, type, ymd)
    }

    override fun onFocusGained(type: JournalPromptType, ymd: String) {
      // The animator gets all six view models, in types order.
      completionConfettiAnimator.onFocusGained(getViewModelsList())
      currentlyEditingTypeYmd = TypeYmd(type, ymd)
    }

    override fun onFocusLost() {
      currentlyEditingTypeYmd = null
    }

    override fun onKeyboardDonePressed() {
      // Show completion stuff here, nice place to celebrate!
      completionConfettiAnimator.onKeyboardDonePressed(getViewModelsList())
    }
  }

  private val repoListener = object : JournalPromptRepo.JournalPromptUpdateListener {
    override fun onItemInserted(type: JournalPromptType, ymd: String) {
      Timber.d("Do we need this item inserted?")
    }

    override fun onItemChanged(type: JournalPromptType, ymd: String, model: JournalPromptViewModel) {
      // Changes to the focused prompt are dropped and viewModelMap keeps its current entry.
      if (currentlyEditingTypeYmd?.type == type && currentlyEditingTypeYmd?.ymd == ymd) {
        // If you were already editing it then no change will be seen anyway
        return
      }
      // Finds the row for this type: types[3] gives position 5 because the night header sits at 4;
      // an unknown type gives -1.
      val position = headerOrJournalPromptViewModels.indexOfFirst { vm -> vm.journalPromptData?.type == type }
      Timber.d("notifyItemChanged position: $position (for type: $type)")
      viewModelMap[type] = model
      adapter.notifyItemChanged(position)
    }
  }

  /**
   * Implemented by the host screen, which shows the photo menu for a prompt.
   */
  interface Listener {
    fun showPhotoFloatingMenu(model: JournalPromptViewModel, anchorView: View, type: JournalPromptType, ymd: String)
  }
}
