package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrenex.etils.R;

/**
 * Holds the views of R.layout.god_todo_item: one todo row with its check box and text.
 */
public final class GodTodoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox godTodoCheckBox;

  @NonNull
  public final TextView godTodoText;

  private GodTodoItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox godTodoCheckBox,
      @NonNull TextView godTodoText) {
    this.rootView = rootView;
    this.godTodoCheckBox = godTodoCheckBox;
    this.godTodoText = godTodoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GodTodoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GodTodoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a RecyclerView as parent and attachToParent false, the row gets the list's layout
    // params but is not added. This suits a ViewHolder, since RecyclerView adds rows itself.
    View root = inflater.inflate(R.layout.god_todo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GodTodoItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.god_todo_check_box;
      CheckBox godTodoCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (godTodoCheckBox == null) {
        break missingId;
      }

      id = R.id.god_todo_text;
      TextView godTodoText = ViewBindings.findChildViewById(rootView, id);
      if (godTodoText == null) {
        break missingId;
      }

      // The cast requires the row root to be a LinearLayout, matching the type of rootView.
      return new GodTodoItemBinding((LinearLayout) rootView, godTodoCheckBox, godTodoText);
    }
    // Reached only through a break, so id holds the first missing view: either the check box or
    // the text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
