/*
 * Binds the three views of the morning_evening_header_item layout (a description, an icon and a
 * title) to final fields under a LinearLayout root. The inflate overloads create the view tree
 * without letting the inflater attach it, optionally add it to the parent, and then call bind.
 * bind looks up each view by id and returns the binding only when all three are found. Otherwise
 * it throws a NullPointerException whose message carries the missing id's resource name.
 */
package com.alrenex.fiveminutejournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;

import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.etils.eui.FontTextView;
import com.alrenex.fiveminutejournal.R;

public final class MorningEveningHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView morningEveningDescription;

  @NonNull
  public final ColorImageView morningEveningIcon;

  @NonNull
  public final FontTextView morningEveningTitle;

  private MorningEveningHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView morningEveningDescription,
      @NonNull ColorImageView morningEveningIcon, @NonNull FontTextView morningEveningTitle) {
    this.rootView = rootView;
    this.morningEveningDescription = morningEveningDescription;
    this.morningEveningIcon = morningEveningIcon;
    this.morningEveningTitle = morningEveningTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MorningEveningHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MorningEveningHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params for the parent's type
    // while still returning the item root itself. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.morning_evening_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MorningEveningHeaderItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.morning_evening_description;
      FontTextView morningEveningDescription = ViewBindings.findChildViewById(rootView, id);
      if (morningEveningDescription == null) {
        break missingId;
      }

      id = R.id.morning_evening_icon;
      ColorImageView morningEveningIcon = ViewBindings.findChildViewById(rootView, id);
      if (morningEveningIcon == null) {
        break missingId;
      }

      id = R.id.morning_evening_title;
      FontTextView morningEveningTitle = ViewBindings.findChildViewById(rootView, id);
      if (morningEveningTitle == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a carbon LinearLayout; any other
      // type throws ClassCastException here, after all three children were found.
      return new MorningEveningHeaderItemBinding((LinearLayout) rootView,
          morningEveningDescription, morningEveningIcon, morningEveningTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
