/*
 * Binds one color_picker_item layout, exposing the color circle container and its button view as
 * typed fields. inflate hands the inflated root to bind. bind requires both IDs and throws, naming
 * the first one it cannot find.
 */
package com.alrenex.fiveminutejournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrenex.fiveminutejournal.R;

public final class ColorPickerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout colorCircle;

  @NonNull
  public final View colorCircleButton;

  private ColorPickerItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout colorCircle,
      @NonNull View colorCircleButton) {
    this.rootView = rootView;
    this.colorCircle = colorCircle;
    this.colorCircleButton = colorCircleButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.color_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // If color_circle is missing, the search stops there, so color_circle_button is never looked
    // up.
    missingId: {
      id = R.id.color_circle;
      FrameLayout colorCircle = ViewBindings.findChildViewById(rootView, id);
      if (colorCircle == null) {
        break missingId;
      }

      id = R.id.color_circle_button;
      // Typed as plain View, so any widget with this ID satisfies the lookup.
      View colorCircleButton = ViewBindings.findChildViewById(rootView, id);
      if (colorCircleButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not an android.widget.FrameLayout.
      return new ColorPickerItemBinding((FrameLayout) rootView, colorCircle, colorCircleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
