/*
 * Wraps the inflated nps_survey_layout layout with typed fields for its curtain, highlight circle,
 * prompt text, menu container, number row, and submit button with its label. inflate builds the
 * tree and hands it to bind, which looks up seven ids in order. bind builds the binding only when
 * each one is present; the first absent id ends the search and is reported in a
 * NullPointerException. The carbon class needs its full package name because the imported short
 * name FrameLayout already means android.widget.FrameLayout.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrenex.etils.R;

/**
 * Holds the views of R.layout.nps_survey_layout. highlightCircle and menuContainer are spelled out
 * as carbon FrameLayouts (they need setCornerRadius); the other FrameLayouts are the platform class.
 * npsNumbersContainer holds the eleven number TextViews 0 to 10.
 */
public final class NpsSurveyLayoutBinding implements ViewBinding {
  /**
   * The root is the platform FrameLayout, as the cast in bind requires.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blackCurtainBackground;

  @NonNull
  public final carbon.widget.FrameLayout highlightCircle;

  @NonNull
  public final TextView howLikelyText;

  @NonNull
  public final carbon.widget.FrameLayout menuContainer;

  @NonNull
  public final LinearLayout npsNumbersContainer;

  @NonNull
  public final FrameLayout submitButton;

  @NonNull
  public final TextView submitButtonText;

  /**
   * Private, so every instance comes from bind with all eight references already found.
   */
  private NpsSurveyLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull View blackCurtainBackground, @NonNull carbon.widget.FrameLayout highlightCircle,
      @NonNull TextView howLikelyText, @NonNull carbon.widget.FrameLayout menuContainer,
      @NonNull LinearLayout npsNumbersContainer, @NonNull FrameLayout submitButton,
      @NonNull TextView submitButtonText) {
    this.rootView = rootView;
    this.blackCurtainBackground = blackCurtainBackground;
    this.highlightCircle = highlightCircle;
    this.howLikelyText = howLikelyText;
    this.menuContainer = menuContainer;
    this.npsNumbersContainer = npsNumbersContainer;
    this.submitButton = submitButton;
    this.submitButtonText = submitButtonText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsSurveyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsSurveyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent only supplies layout params; adding to the
    // parent happens just below when asked.
    View root = inflater.inflate(R.layout.nps_survey_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsSurveyLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.black_curtain_background;
      View blackCurtainBackground = ViewBindings.findChildViewById(rootView, id);
      if (blackCurtainBackground == null) {
        break missingId;
      }

      id = R.id.highlight_circle;
      // The lookup result is cast to the carbon class here, so a platform FrameLayout under
      // highlight_circle would fail with ClassCastException.
      carbon.widget.FrameLayout highlightCircle = ViewBindings.findChildViewById(rootView, id);
      if (highlightCircle == null) {
        break missingId;
      }

      id = R.id.how_likely_text;
      TextView howLikelyText = ViewBindings.findChildViewById(rootView, id);
      if (howLikelyText == null) {
        break missingId;
      }

      id = R.id.menu_container;
      carbon.widget.FrameLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.nps_numbers_container;
      LinearLayout npsNumbersContainer = ViewBindings.findChildViewById(rootView, id);
      if (npsNumbersContainer == null) {
        break missingId;
      }

      id = R.id.submit_button;
      // The submit button is checked as the platform FrameLayout, so any FrameLayout subclass
      // passes this cast.
      FrameLayout submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.submit_button_text;
      TextView submitButtonText = ViewBindings.findChildViewById(rootView, id);
      if (submitButtonText == null) {
        break missingId;
      }

      return new NpsSurveyLayoutBinding((FrameLayout) rootView, blackCurtainBackground,
          highlightCircle, howLikelyText, menuContainer, npsNumbersContainer, submitButton,
          submitButtonText);
    }
    // For example, with highlight_circle absent the search stops there and the message names that
    // id, so later views such as how_likely_text are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
