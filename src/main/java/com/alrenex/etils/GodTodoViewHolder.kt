package com.alrenex.etils

import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.GodTodoItemBinding

class GodTodoViewHolder(private val binding: GodTodoItemBinding) : RecyclerView.ViewHolder(binding.root) {

  fun bind(todo: InternalTodoFS) {
    // A null text shows as an empty row.
    binding.godTodoText.text = todo.text
    binding.godTodoCheckBox.isChecked = todo.isChecked
  }
}
