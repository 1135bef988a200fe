/*
 * Wraps the inflated base_floating_dialog_fragment layout and gives typed access to its root and
 * two required children. The inflate methods build the view tree and hand it to bind. bind checks
 * each required id in turn and builds the binding only after all are found. The constructor is
 * private, so bind is the only way to get an instance.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrenex.etils.R;

/**
 * Holds the views of R.layout.base_floating_dialog_fragment: the scrim and the container that
 * receives the subclass view.
 */
public final class BaseFloatingDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blackUnderlay;

  @NonNull
  public final FrameLayout menuContainer;

  private BaseFloatingDialogFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull View blackUnderlay, @NonNull FrameLayout menuContainer) {
    this.rootView = rootView;
    this.blackUnderlay = blackUnderlay;
    this.menuContainer = menuContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseFloatingDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseFloatingDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root. Passing false here leaves
    // the optional addView below to decide whether the root is attached.
    View root = inflater.inflate(R.layout.base_floating_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseFloatingDialogFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.black_underlay;
      View blackUnderlay = ViewBindings.findChildViewById(rootView, id);
      if (blackUnderlay == null) {
        break missingId;
      }

      id = R.id.menu_container;
      FrameLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new BaseFloatingDialogFragmentBinding((FrameLayout) rootView, blackUnderlay,
          menuContainer);
    }
    // getResourceName turns the failing id into a readable name for the exception text, such as
    // "com.alrenex.etils:id/menu_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
