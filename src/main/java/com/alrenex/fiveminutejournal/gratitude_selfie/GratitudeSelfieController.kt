/*
 * Wires a horizontal RecyclerView of gratitude selfies to a GratitudeSelfieRepo and keeps the list
 * current. On construction it shows only a "new" item for today, then subscribes to the repo. Each
 * update rebuilds the shared models list in place and calls notifyDataSetChanged, so the adapter,
 * which holds the same list, sees the change. The returned ListenerRegistration is exposed for the
 * owner to remove.
 */
package com.alrenex.fiveminutejournal.gratitude_selfie

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.etil.DateEtil
import com.google.firebase.firestore.ListenerRegistration

class GratitudeSelfieController(
  recyclerView: RecyclerView,
  newGratitudeSelfieListener: GratitudeSelfieNewViewHolder.Listener,
  existingGratitudeSelfieListener: GratitudeSelfieExistingViewHolder.Listener
) {

  private val context: Context = recyclerView.context
  private val repo = GratitudeSelfieRepo()
  /**
   * Shared with the adapter, so its contents are replaced in place rather than assigning a new
   * list.
   */
  private val models: MutableList<GratitudeSelfieNewOrExistingViewModel> = mutableListOf()
  private val adapter: GratitudeSelfieAdapter
  /** The selfies' listener, for the owner to remove when its screen ends. */
  val registration: ListenerRegistration

  init {
    models.clear()
    models.addAll(getModelsList())

    adapter = GratitudeSelfieAdapter(
      models,
      newGratitudeSelfieListener,
      existingGratitudeSelfieListener)
    // reverseLayout is true, so item 0, the today placeholder when present, sits at the end of the
    // row.
    recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
    recyclerView.adapter = adapter
    recyclerView.requestDisallowInterceptTouchEvent(true)

    registration = repo.fetch(object : GratitudeSelfieRepo.GratitudeSelfieListener {
      override fun onModelsUpdated(models: List<GratitudeSelfieNewOrExistingViewModel>) {
        this@GratitudeSelfieController.models.clear()
        this@GratitudeSelfieController.models.addAll(getModelsList(models))
        adapter.notifyDataSetChanged()
      }
    })
  }

  // Prepends a "new" item for today unless one of the existing selfies is already from today.
  fun getModelsList(models: List<GratitudeSelfieNewOrExistingViewModel>? = null): List<GratitudeSelfieNewOrExistingViewModel> {
    val modelsList = mutableListOf<GratitudeSelfieNewOrExistingViewModel>()

    var hasSelfieForToday = false
    models?.let {
      // Every fetched model must carry existingData, or the !! throws. The match compares each ymd
      // string with today's.
      val existingTodayIndex = it.indexOfFirst {
        it.existingData!!.ymd == DateEtil.getTodayYearMonthDay()
      }
      hasSelfieForToday = existingTodayIndex > -1
    }

    // Example: two fetched selfies with none from today give three items, with the placeholder
    // first. If one of them is from today, there are just two items and no placeholder.
    if (!hasSelfieForToday) {
      val todayModel = GratitudeSelfieNewOrExistingViewModel(
        type = GratitudeSelfieType.NEW,
        newData = GratitudeSelfieNewData(
          DateEtil.getTodayYearMonthDay()
        )
      )
      modelsList.add(todayModel)
    }

    models?.let {
      val resModels = it.map {
        GratitudeSelfieNewOrExistingViewModel(
          type = GratitudeSelfieType.EXISTING,
          existingData = GratitudeSelfieExistingData(
            it.existingData!!.ymd,
            it.existingData!!.captionText,
            it.existingData!!.externalUri,
            it.existingData!!.thumbnailUri
          )
        )
      }
      modelsList.addAll(resModels)
    }

    return modelsList
  }
}
