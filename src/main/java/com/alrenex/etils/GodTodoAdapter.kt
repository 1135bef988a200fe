/*
 * Shows a list of InternalTodoFS items in a RecyclerView: each row is inflated from
 * GodTodoItemBinding and filled by GodTodoViewHolder.bind. The list is held by reference, so the
 * owner changes it in place and then notifies the adapter.
 */
package com.alrenex.etils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.GodTodoItemBinding

class GodTodoAdapter(
  private val internalTodos: List<InternalTodoFS>
) : RecyclerView.Adapter<GodTodoViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GodTodoViewHolder {
    val itemView = GodTodoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return GodTodoViewHolder(itemView)
  }

  override fun onBindViewHolder(holder: GodTodoViewHolder, position: Int) {
    holder.bind(internalTodos[position])
  }

  override fun getItemCount(): Int {
    return internalTodos.size
  }

}
