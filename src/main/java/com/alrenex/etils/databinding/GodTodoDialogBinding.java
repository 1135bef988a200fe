/*
 * Wraps the inflated god_todo_dialog layout, exposing its scrim, two RecyclerViews, container,
 * text field and create button as typed fields. inflate builds the view tree and passes it to
 * bind. bind checks six ids in a fixed order and builds the binding only when all six are found. A
 * missing view stops the check at that id and raises NullPointerException with its resource name,
 * so later ids are never looked up.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrenex.etils.R;

/**
 * Holds the views of R.layout.god_todo_dialog: the scrim, the dialog container with the open and
 * done todo lists, and the new-todo field with its create button.
 */
public final class GodTodoDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blackUnderlay;

  @NonNull
  public final RecyclerView godCompletedTodosRecyclerView;

  @NonNull
  public final RecyclerView godTodosRecyclerView;

  @NonNull
  public final LinearLayout mainDialogContainer;

  @NonNull
  public final TextView newTodoCreateButton;

  @NonNull
  public final EditText newTodoEditText;

  /**
   * Private, so instances come only from bind, which has already checked that every field is
   * non-null.
   */
  private GodTodoDialogBinding(@NonNull FrameLayout rootView, @NonNull View blackUnderlay,
      @NonNull RecyclerView godCompletedTodosRecyclerView,
      @NonNull RecyclerView godTodosRecyclerView, @NonNull LinearLayout mainDialogContainer,
      @NonNull TextView newTodoCreateButton, @NonNull EditText newTodoEditText) {
    this.rootView = rootView;
    this.blackUnderlay = blackUnderlay;
    this.godCompletedTodosRecyclerView = godCompletedTodosRecyclerView;
    this.godTodosRecyclerView = godTodosRecyclerView;
    this.mainDialogContainer = mainDialogContainer;
    this.newTodoCreateButton = newTodoCreateButton;
    this.newTodoEditText = newTodoEditText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GodTodoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GodTodoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root the parent's layout
    // params. The addView below decides the attaching.
    View root = inflater.inflate(R.layout.god_todo_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GodTodoDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id keeps the last value tried, so it always names the absent view. For example, if only
    // new_todo_edit_text is missing, id ends as R.id.new_todo_edit_text.
    missingId: {
      id = R.id.black_underlay;
      View blackUnderlay = ViewBindings.findChildViewById(rootView, id);
      if (blackUnderlay == null) {
        break missingId;
      }

      id = R.id.god_completed_todos_recycler_view;
      RecyclerView godCompletedTodosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (godCompletedTodosRecyclerView == null) {
        break missingId;
      }

      id = R.id.god_todos_recycler_view;
      RecyclerView godTodosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (godTodosRecyclerView == null) {
        break missingId;
      }

      id = R.id.main_dialog_container;
      LinearLayout mainDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainDialogContainer == null) {
        break missingId;
      }

      id = R.id.new_todo_create_button;
      // Typed as TextView, so the create button may be any TextView subclass, such as a Button.
      TextView newTodoCreateButton = ViewBindings.findChildViewById(rootView, id);
      if (newTodoCreateButton == null) {
        break missingId;
      }

      id = R.id.new_todo_edit_text;
      EditText newTodoEditText = ViewBindings.findChildViewById(rootView, id);
      if (newTodoEditText == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a FrameLayout.
      return new GodTodoDialogBinding((FrameLayout) rootView, blackUnderlay,
          godCompletedTodosRecyclerView, godTodosRecyclerView, mainDialogContainer,
          newTodoCreateButton, newTodoEditText);
    }
    // The id must belong to the app's resources for getResourceName to produce the
    // "package:id/name" text used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
