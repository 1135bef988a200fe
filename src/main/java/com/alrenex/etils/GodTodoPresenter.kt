package com.alrenex.etils

import android.view.View
import androidx.fragment.app.FragmentManager
import com.alrenex.etils.etil.CrashEtil
import com.google.firebase.firestore.FirebaseFirestore
import timber.log.Timber

class GodTodoPresenter(
  private val fragmentManager: FragmentManager,
  private val firestore: FirebaseFirestore
) {

  /**
   * Written only by bindTriggerView and never read in this class.
   */
  private lateinit var anchorView: View

  val listener = object : Listener {
    override fun onCreateButtonClick(todoText: String) {
      saveNewTodo(todoText)
    }
  }

  fun bindTriggerView(anchorView: View, triggerViewMethod: TriggerViewMethod) {
    this.anchorView = anchorView

    when (triggerViewMethod) {
      TriggerViewMethod.CLICK -> {
        anchorView.setBouncyClickListener { openTodoDialog() }
      }
      TriggerViewMethod.HOLD -> {
        anchorView.setOnLongClickListener {
          openTodoDialog()
          return@setOnLongClickListener true
        }
      }
    }
  }

  private fun openTodoDialog() {
    // No anchor is given, so the dialog receives null anchor and offset values.
    val godTodoDialog = GodTodoDialog(
      listener = listener
    )
    godTodoDialog.show(fragmentManager, "GodTodoPresenter")
  }

  private fun saveNewTodo(todoText: String) {
    val docRef = firestore.collection(InternalTodoFS.INTERNAL_TODOS_COLLECTION).document()
    val newTodo = InternalTodoFS(
      id = docRef.id,
      userEmail = "todo.owner@mail.example",
      text = todoText,
    )
    docRef.set(newTodo).addOnCompleteListener { task ->
      if (task.isSuccessful) {
        Timber.d("Successfully saved key ")
      } else {
        CrashEtil.logAndShowToast("Failed to save key:")
      }
    }
  }

  interface Listener {
    fun onCreateButtonClick(todoText: String)
  }

}
