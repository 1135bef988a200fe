/*
 * Binds the gratitude_selfie_existing_item layout and gives typed access to a selfie image, its
 * caption text, long and short date labels, an add-caption label, and the containers for the
 * add-text, delete and retake buttons. inflate inflates the layout and passes the root to bind.
 * bind resolves all eight IDs in a fixed order and either builds the full holder or throws naming
 * the first missing view. getRoot returns the outer LinearLayout.
 */
package com.alrenex.fiveminutejournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.FrameLayout;
import carbon.widget.LinearLayout;

import com.alrenex.etils.eui.FontTextView;
import com.alrenex.fiveminutejournal.R;

public final class GratitudeSelfieExistingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The caption button is a FontTextView label, unlike the three action controls, which are
   * exposed as FrameLayout containers.
   */
  @NonNull
  public final FontTextView addCaptionButtonLabel;

  @NonNull
  public final FrameLayout addTextButtonContainer;

  @NonNull
  public final FrameLayout deleteButtonContainer;

  @NonNull
  public final FontTextView gratitudeSelfieCaptionText;

  @NonNull
  public final ImageView gratitudeSelfieImageView;

  @NonNull
  public final FontTextView gratitudeSelfieLongDate;

  @NonNull
  public final FontTextView gratitudeSelfieShortDate;

  /**
   * Each of the eight fields is set once in the constructor and never reassigned.
   */
  @NonNull
  public final FrameLayout retakeButtonContainer;

  private GratitudeSelfieExistingItemBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView addCaptionButtonLabel, @NonNull FrameLayout addTextButtonContainer,
      @NonNull FrameLayout deleteButtonContainer,
      @NonNull FontTextView gratitudeSelfieCaptionText,
      @NonNull ImageView gratitudeSelfieImageView, @NonNull FontTextView gratitudeSelfieLongDate,
      @NonNull FontTextView gratitudeSelfieShortDate,
      @NonNull FrameLayout retakeButtonContainer) {
    this.rootView = rootView;
    this.addCaptionButtonLabel = addCaptionButtonLabel;
    this.addTextButtonContainer = addTextButtonContainer;
    this.deleteButtonContainer = deleteButtonContainer;
    this.gratitudeSelfieCaptionText = gratitudeSelfieCaptionText;
    this.gratitudeSelfieImageView = gratitudeSelfieImageView;
    this.gratitudeSelfieLongDate = gratitudeSelfieLongDate;
    this.gratitudeSelfieShortDate = gratitudeSelfieShortDate;
    this.retakeButtonContainer = retakeButtonContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GratitudeSelfieExistingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GratitudeSelfieExistingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.gratitude_selfie_existing_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GratitudeSelfieExistingItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookups run in the order the constructor takes them. For example, if
    // gratitude_selfie_long_date is missing, the first five lookups succeed, id is left at
    // R.id.gratitude_selfie_long_date, and the short date and retake container are never searched.
    missingId: {
      id = R.id.add_caption_button_label;
      FontTextView addCaptionButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (addCaptionButtonLabel == null) {
        break missingId;
      }

      id = R.id.add_text_button_container;
      FrameLayout addTextButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (addTextButtonContainer == null) {
        break missingId;
      }

      id = R.id.delete_button_container;
      FrameLayout deleteButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (deleteButtonContainer == null) {
        break missingId;
      }

      id = R.id.gratitude_selfie_caption_text;
      FontTextView gratitudeSelfieCaptionText = ViewBindings.findChildViewById(rootView, id);
      if (gratitudeSelfieCaptionText == null) {
        break missingId;
      }

      id = R.id.gratitude_selfie_image_view;
      // A view with this ID that is not an ImageView throws ClassCastException at this assignment
      // rather than breaking out.
      ImageView gratitudeSelfieImageView = ViewBindings.findChildViewById(rootView, id);
      if (gratitudeSelfieImageView == null) {
        break missingId;
      }

      id = R.id.gratitude_selfie_long_date;
      FontTextView gratitudeSelfieLongDate = ViewBindings.findChildViewById(rootView, id);
      if (gratitudeSelfieLongDate == null) {
        break missingId;
      }

      id = R.id.gratitude_selfie_short_date;
      FontTextView gratitudeSelfieShortDate = ViewBindings.findChildViewById(rootView, id);
      if (gratitudeSelfieShortDate == null) {
        break missingId;
      }

      id = R.id.retake_button_container;
      FrameLayout retakeButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (retakeButtonContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new GratitudeSelfieExistingItemBinding((LinearLayout) rootView, addCaptionButtonLabel,
          addTextButtonContainer, deleteButtonContainer, gratitudeSelfieCaptionText,
          gratitudeSelfieImageView, gratitudeSelfieLongDate, gratitudeSelfieShortDate,
          retakeButtonContainer);
    }
    // The exception names only the first missing view, so several missing views show up one at a
    // time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
