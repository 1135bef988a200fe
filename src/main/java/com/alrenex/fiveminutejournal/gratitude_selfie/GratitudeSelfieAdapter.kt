/*
 * Feeds a RecyclerView from a list of gratitude-selfie models, each either a NEW placeholder or an
 * EXISTING selfie. getItemViewType returns the model's type value, onCreateViewHolder inflates the
 * matching binding and holder, and onBindViewHolder casts the holder back by the model's type and
 * binds its data. The two must agree for the casts to hold. The list is read directly, so its
 * owner changes it and notifies the adapter.
 */
package com.alrenex.fiveminutejournal.gratitude_selfie

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alrenex.fiveminutejournal.databinding.GratitudeSelfieExistingItemBinding
import com.alrenex.fiveminutejournal.databinding.GratitudeSelfieNewItemBinding

import timber.log.Timber

/**
 * models is held by reference, so changes the controller makes to the same list show here after a
 * notify.
 */
class GratitudeSelfieAdapter(
  private val models: List<GratitudeSelfieNewOrExistingViewModel>,
  private val newGratitudeSelfieListener: GratitudeSelfieNewViewHolder.Listener,
  private val existingGratitudeSelfieListener: GratitudeSelfieExistingViewHolder.Listener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)

    val viewHolder = when (viewType) {
      GratitudeSelfieType.NEW.value -> {
        val binding = GratitudeSelfieNewItemBinding.inflate(inflater, parent, false)
        GratitudeSelfieNewViewHolder(binding, newGratitudeSelfieListener)
      }
      GratitudeSelfieType.EXISTING.value -> {
        val binding = GratitudeSelfieExistingItemBinding.inflate(inflater, parent, false)
        GratitudeSelfieExistingViewHolder(binding, existingGratitudeSelfieListener)
      }
      else -> {
        // An unknown view type falls back to the existing-item layout, so a holder is still
        // returned.
        Timber.e("Unidientified type for the gratitude selfie")
        val binding = GratitudeSelfieExistingItemBinding.inflate(inflater, parent, false)
        GratitudeSelfieExistingViewHolder(binding, existingGratitudeSelfieListener)
      }
    }

    return viewHolder
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val model: GratitudeSelfieNewOrExistingViewModel = models[position]
    val type: GratitudeSelfieType = model.type

    when (type) {
      GratitudeSelfieType.NEW -> {
        // This cast holds only because getItemViewType gave this position the NEW type; a NEW
        // model must carry newData, or the !! throws.
        val holder = holder as GratitudeSelfieNewViewHolder
        holder.bind(model.newData!!.ymd)
      }
      GratitudeSelfieType.EXISTING -> {
        val holder = holder as GratitudeSelfieExistingViewHolder
        holder.bind(model.existingData!!)
      }
    }
  }

  override fun getItemCount() = models.size

  override fun getItemViewType(position: Int): Int {
    val model = models[position]
    return model.type.value
  }

}
