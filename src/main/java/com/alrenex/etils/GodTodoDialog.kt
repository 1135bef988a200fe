package com.alrenex.etils

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.alrenex.etils.databinding.GodTodoDialogBinding
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.FirebaseEtil
import com.alrenex.etils.etil.KeyboardEtil
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.eui.FloatingBaseFragment
import com.google.firebase.firestore.ListenerRegistration

class GodTodoDialog @JvmOverloads constructor(
  anchorView: View? = null,
  anchorOffsetX: Float? = null,
  anchorOffsetY: Float? = null,
  private val listener: GodTodoPresenter.Listener
) : FloatingBaseFragment(anchorView, anchorOffsetX, anchorOffsetY) {

  /**
   * Set in onCreateView, so no member that touches binding may run before it.
   */
  private lateinit var binding: GodTodoDialogBinding

  private val internalTodos = mutableListOf<InternalTodoFS>()
  /**
   * The adapters hold these two lists by reference, so they are cleared and refilled, never
   * reassigned.
   */
  private val uncompletedTodos = mutableListOf<InternalTodoFS>()
  private val completedTodos = mutableListOf<InternalTodoFS>()
  private var todosRegistration: ListenerRegistration? = null

  override fun getBlackScrim(): View { return binding.blackUnderlay }
  override fun getMainDialogContainer(): View { return binding.mainDialogContainer }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = GodTodoDialogBinding.inflate(inflater)

    initTodoRecyclerView()
    attachListeners()

    return binding.root
  }

  private fun initTodoRecyclerView() {
    binding.godTodosRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
    binding.godCompletedTodosRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

    val uncompletedTodoAdapter = GodTodoAdapter(uncompletedTodos)
    binding.godTodosRecyclerView.adapter = uncompletedTodoAdapter

    val completedTodosAdapter = GodTodoAdapter(completedTodos)
    binding.godCompletedTodosRecyclerView.adapter = completedTodosAdapter

    // Each snapshot holds all of the owner's todos and replaces internalTodos, so changed and
    // deleted todos show as they are. If the helper returns true for the error, this snapshot is
    // skipped. The listener is removed with the view.
    todosRegistration = InternalTodoFS.queryForUser("todo.owner@mail.example").addSnapshotListener { value, error ->
      if (FirebaseEtil.handleFirebaseFirestoreException(error, "Error while listening to todos list")) return@addSnapshotListener

      // The list is emptied first, so it shows exactly what this snapshot holds.
      internalTodos.clear()
      // value is treated as non-null once the error helper has returned false.
      value!!.forEach { document ->
        val internalTodo: InternalTodoFS = document.toObject(InternalTodoFS::class.java)
        var exists = false
        // The label only ends the lambda for the current element, so the scan goes on, but exists
        // stays true once a match is found.
        internalTodos.forEach internalTodoSearch@{ fs ->
          if (TextUtils.equals(fs.id, internalTodo.id)) {
            exists = true
            return@internalTodoSearch
          }
        }
        // A second document with an id already seen is dropped, so the first one wins.
        if (!exists) {
          internalTodos.add(internalTodo)
        }
      }

      // Split the todos into the unchecked and checked lists
      uncompletedTodos.clear()
      uncompletedTodos.addAll(internalTodos.filter { !it.isChecked })
      uncompletedTodoAdapter.notifyDataSetChanged()

      completedTodos.clear()
      completedTodos.addAll(internalTodos.filter { it.isChecked })
      completedTodosAdapter.notifyDataSetChanged()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Stops Firestore callbacks, which would otherwise touch a binding whose view is gone.
    todosRegistration?.remove()
  }

  private fun attachListeners() {
    binding.root.setBouncyClickListener {
      dismissWithExitAnimation()
    }

    binding.newTodoEditText.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s : Editable?) {
        // Both colour pairs are read again on every edit, and the button's look follows
        // isCreateButtonActive.
        val activeBackgroundColor = binding.newTodoCreateButton.resources.getColor(R.color.yellow_highlight)
        val inactiveBackgroundColor = ColorEtil.getAttributeColor(binding.newTodoCreateButton.context, R.attr.fgPrimaryT30)
        val activeTextColor = binding.newTodoCreateButton.resources.getColor(R.color.white)
        val inactiveTextColor = ColorEtil.getAttributeColor(binding.newTodoCreateButton.context, R.attr.fgPrimaryT40)
        binding.newTodoCreateButton.setBackgroundColor(if (isCreateButtonActive) activeBackgroundColor else inactiveBackgroundColor)
        binding.newTodoCreateButton.setTextColor(if (isCreateButtonActive) activeTextColor else inactiveTextColor)
      }
      override fun beforeTextChanged(s : CharSequence?, start: Int, count: Int, after: Int) { }
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
    })

    binding.newTodoEditText.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_AUTO_CORRECT)
    binding.newTodoEditText.setOnEditorActionListener { view, actionId, event ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        onTodoCreate(view)
        KeyboardEtil.hideKeyboard(view)
      }
      // Returning false leaves the event unconsumed, so the editor's default handling of the
      // action still runs.
      return@setOnEditorActionListener false
    }
    binding.newTodoCreateButton.setOnClickListener {
      onTodoCreate(it)
    }
  }

  private fun onTodoCreate(v: View) {
    VibrationEtil.vibrate(v)
    // The vibration comes first, so a tap on an inactive button still vibrates but creates
    // nothing.
    if (!isCreateButtonActive) return

    // The text is passed on as typed, without trimming.
    val todoText = binding.newTodoEditText.text!!.toString()

    listener.onCreateButtonClick(todoText)

    // Clearing the field fires afterTextChanged, which sets the button back to its inactive
    // colours.
    binding.newTodoEditText.setText("")
  }

  /**
   * True for any non-empty text, a field of spaces included.
   */
  val isCreateButtonActive get() = binding.newTodoEditText.length() > 0

}
