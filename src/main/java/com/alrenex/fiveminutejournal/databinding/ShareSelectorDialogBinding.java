/*
 * Binds the views of the share_selector_dialog layout under a FrameLayout root: the black_scrim
 * view, a main container, a share button and a views container. Inflation goes through inflate,
 * which never lets the inflater attach, adds the root to the parent only when asked, and passes it
 * to bind. bind looks up the four children by id in order and constructs the binding only if every
 * one exists. Otherwise the first absent id is turned into its resource name and thrown in a
 * NullPointerException.
 */
package com.alrenex.fiveminutejournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.FrameLayout;
import carbon.widget.LinearLayout;

import com.alrenex.etils.eui.FontTextView;
import com.alrenex.fiveminutejournal.R;

public final class ShareSelectorDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any view class with this id satisfies bind; callers get no more
   * specific API from it.
   */
  @NonNull
  public final View blackScrim;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final FontTextView shareButton;

  @NonNull
  public final LinearLayout viewsContainer;

  private ShareSelectorDialogBinding(@NonNull FrameLayout rootView, @NonNull View blackScrim,
      @NonNull LinearLayout mainContainer, @NonNull FontTextView shareButton,
      @NonNull LinearLayout viewsContainer) {
    this.rootView = rootView;
    this.blackScrim = blackScrim;
    this.mainContainer = mainContainer;
    this.shareButton = shareButton;
    this.viewsContainer = viewsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareSelectorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareSelectorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_selector_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareSelectorDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.black_scrim;
      View blackScrim = ViewBindings.findChildViewById(rootView, id);
      if (blackScrim == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.share_button;
      FontTextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.views_container;
      LinearLayout viewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewsContainer == null) {
        break missingId;
      }

      // If the layout's root element is not a carbon FrameLayout, this cast throws
      // ClassCastException even though all four children were found.
      return new ShareSelectorDialogBinding((FrameLayout) rootView, blackScrim, mainContainer,
          shareButton, viewsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
