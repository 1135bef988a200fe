/*
 * Binds the gratitude_selfie_new_item layout and exposes a long date label, a new-selfie
 * description and a short date label as typed, non-null fields. inflate inflates the layout and
 * passes the root to bind. bind checks the three IDs in order and either builds the holder or
 * throws naming the first missing one; getRoot returns the outer LinearLayout.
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

import com.alrenex.etils.eui.FontTextView;
import com.alrenex.fiveminutejournal.R;

public final class GratitudeSelfieNewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView gratitudeSelfieLongDate;

  @NonNull
  public final FontTextView gratitudeSelfieNewSelfieDescription;

  @NonNull
  public final FontTextView gratitudeSelfieShortDate;

  private GratitudeSelfieNewItemBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView gratitudeSelfieLongDate,
      @NonNull FontTextView gratitudeSelfieNewSelfieDescription,
      @NonNull FontTextView gratitudeSelfieShortDate) {
    this.rootView = rootView;
    this.gratitudeSelfieLongDate = gratitudeSelfieLongDate;
    this.gratitudeSelfieNewSelfieDescription = gratitudeSelfieNewSelfieDescription;
    this.gratitudeSelfieShortDate = gratitudeSelfieShortDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GratitudeSelfieNewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GratitudeSelfieNewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params; addView requires it to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.gratitude_selfie_new_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GratitudeSelfieNewItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // If only the short date is missing, the long date and description are found, id ends as
    // R.id.gratitude_selfie_short_date, and the exception reports that name.
    missingId: {
      id = R.id.gratitude_selfie_long_date;
      FontTextView gratitudeSelfieLongDate = ViewBindings.findChildViewById(rootView, id);
      if (gratitudeSelfieLongDate == null) {
        break missingId;
      }

      id = R.id.gratitude_selfie_new_selfie_description;
      // A view with this ID that is not a FontTextView throws ClassCastException here instead of
      // breaking out.
      FontTextView gratitudeSelfieNewSelfieDescription = ViewBindings.findChildViewById(rootView, id);
      if (gratitudeSelfieNewSelfieDescription == null) {
        break missingId;
      }

      id = R.id.gratitude_selfie_short_date;
      FontTextView gratitudeSelfieShortDate = ViewBindings.findChildViewById(rootView, id);
      if (gratitudeSelfieShortDate == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new GratitudeSelfieNewItemBinding((LinearLayout) rootView, gratitudeSelfieLongDate,
          gratitudeSelfieNewSelfieDescription, gratitudeSelfieShortDate);
    }
    // Turns the ID into a resource name so the failure names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
