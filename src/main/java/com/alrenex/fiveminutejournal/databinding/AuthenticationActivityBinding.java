/*
 * Wraps the authentication_activity layout so callers get typed, non-null references to its
 * background image, create-account button, loading screen, login text button and main container.
 * Either inflate overload inflates the layout and passes the root to bind. bind looks up each view
 * by ID in a fixed order and builds the immutable holder; getRoot returns the top FrameLayout.
 */
package com.alrenex.fiveminutejournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;

import com.alrenex.etils.eui.FontTextView;
import com.alrenex.fiveminutejournal.R;

public final class AuthenticationActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final LinearLayout createAccountButton;

  @NonNull
  public final FrameLayout loadingScreen;

  @NonNull
  public final FontTextView loginTextButton;

  @NonNull
  public final android.widget.LinearLayout mainContainer;

  /**
   * Holds the same object as rootView_; it comes from casting the root in bind, not from an ID
   * lookup.
   */
  @NonNull
  public final FrameLayout rootView;

  private AuthenticationActivityBinding(@NonNull FrameLayout rootView_,
      @NonNull ImageView backgroundImage, @NonNull LinearLayout createAccountButton,
      @NonNull FrameLayout loadingScreen, @NonNull FontTextView loginTextButton,
      @NonNull android.widget.LinearLayout mainContainer, @NonNull FrameLayout rootView) {
    this.rootView_ = rootView_;
    this.backgroundImage = backgroundImage;
    this.createAccountButton = createAccountButton;
    this.loadingScreen = loadingScreen;
    this.loginTextButton = loginTextButton;
    this.mainContainer = mainContainer;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static AuthenticationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthenticationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching: the parent is still passed so the root gets
    // its layout params, and the addView below does the attaching. parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.authentication_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthenticationActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // If loading_screen is absent, the first two lookups succeed, id is left as
    // R.id.loading_screen, and the exception names that view.
    missingId: {
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.create_account_button;
      LinearLayout createAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountButton == null) {
        break missingId;
      }

      id = R.id.loading_screen;
      FrameLayout loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }

      id = R.id.login_text_button;
      FontTextView loginTextButton = ViewBindings.findChildViewById(rootView, id);
      if (loginTextButton == null) {
        break missingId;
      }

      id = R.id.main_container;
      android.widget.LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a FrameLayout.
      FrameLayout rootView_ = (FrameLayout) rootView;

      return new AuthenticationActivityBinding((FrameLayout) rootView, backgroundImage,
          createAccountButton, loadingScreen, loginTextButton, mainContainer, rootView_);
    }
    // Converts the numeric ID to its resource name for the message, so no partial binding is ever
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
