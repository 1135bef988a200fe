/*
 * Binds the god_activity layout, which exposes no child views, so the binding only holds and
 * returns its root FrameLayout.
 */
package com.alrenex.fiveminutejournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrenex.fiveminutejournal.R;

import java.util.Objects;

public final class GodActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private GodActivityBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GodActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GodActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the root is added to it
    // explicitly.
    View root = inflater.inflate(R.layout.god_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GodActivityBinding bind(@NonNull View rootView) {
    // With no IDs to look up, the only check is on the root itself; a null root throws
    // NullPointerException with the message rootView.
    Objects.requireNonNull(rootView, "rootView");

    // Throws ClassCastException if the root is not a FrameLayout.
    return new GodActivityBinding((FrameLayout) rootView);
  }
}
