/*
 * Wraps the inflated floating_menu_fragment layout with typed fields for its root, its curtain
 * view and its menu container. inflate builds the tree and passes it to bind. bind looks up
 * black_curtain_background and then menu_container, and returns a binding only when both exist.
 * Otherwise it throws, naming the first id not found.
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

import carbon.widget.LinearLayout;

import com.alrenex.etils.R;

/**
 * Holds the views of R.layout.floating_menu_fragment. menuContainer is the vertical carbon
 * LinearLayout that the menu rows and dividers are added to.
 */
public final class FloatingMenuFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blackCurtainBackground;

  /**
   * The lookup in bind casts to this carbon type, so any other view class under menu_container
   * makes bind fail with ClassCastException.
   */
  @NonNull
  public final LinearLayout menuContainer;

  private FloatingMenuFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull View blackCurtainBackground, @NonNull LinearLayout menuContainer) {
    this.rootView = rootView;
    this.blackCurtainBackground = blackCurtainBackground;
    this.menuContainer = menuContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingMenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingMenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so the parent only supplies layout params. The
    // optional addView follows, and bind runs on the root whether or not it was attached.
    View root = inflater.inflate(R.layout.floating_menu_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingMenuFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.black_curtain_background;
      View blackCurtainBackground = ViewBindings.findChildViewById(rootView, id);
      if (blackCurtainBackground == null) {
        break missingId;
      }

      id = R.id.menu_container;
      LinearLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      return new FloatingMenuFragmentBinding((FrameLayout) rootView, blackCurtainBackground,
          menuContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
