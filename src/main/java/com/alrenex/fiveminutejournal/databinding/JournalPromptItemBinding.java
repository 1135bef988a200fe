/*
 * Looks up the views of one journal prompt item by ID and keeps them as typed fields. inflate
 * builds the layout and passes its root to bind. bind looks up each required child in a fixed
 * order, and the private constructor only stores what bind found. So an instance exists only when
 * the root and all eight children were found with the right types.
 */
package com.alrenex.fiveminutejournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;

import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.etils.eui.FontTextView;
import com.alrenex.fiveminutejournal.R;

/**
 * Holds the views of R.layout.journal_prompt_item. The rounded container sits directly in the
 * carbon journal_prompt_container, so its layout params are carbon LinearLayout params.
 */
public final class JournalPromptItemBinding implements ViewBinding {
  /**
   * The inflated root, kept private and reached through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout journalPromptContainer;

  @NonNull
  public final FontTextView journalPromptDate;

  @NonNull
  public final EditText journalPromptEditText;

  @NonNull
  public final ColorImageView journalPromptIcon;

  @NonNull
  public final ImageView journalPromptImage;

  @NonNull
  public final ColorImageView journalPromptPhotoIcon;

  @NonNull
  public final LinearLayout journalPromptRoundedContainer;

  @NonNull
  public final FontTextView journalPromptTitle;

  private JournalPromptItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout journalPromptContainer, @NonNull FontTextView journalPromptDate,
      @NonNull EditText journalPromptEditText, @NonNull ColorImageView journalPromptIcon,
      @NonNull ImageView journalPromptImage, @NonNull ColorImageView journalPromptPhotoIcon,
      @NonNull LinearLayout journalPromptRoundedContainer,
      @NonNull FontTextView journalPromptTitle) {
    this.rootView = rootView;
    this.journalPromptContainer = journalPromptContainer;
    this.journalPromptDate = journalPromptDate;
    this.journalPromptEditText = journalPromptEditText;
    this.journalPromptIcon = journalPromptIcon;
    this.journalPromptImage = journalPromptImage;
    this.journalPromptPhotoIcon = journalPromptPhotoIcon;
    this.journalPromptRoundedContainer = journalPromptRoundedContainer;
    this.journalPromptTitle = journalPromptTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalPromptItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalPromptItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and, when attachToParent is true, added afterwards,
    // which needs a non-null parent. Passing parent still lets the inflater build the root's
    // layout params for that parent.
    View root = inflater.inflate(R.layout.journal_prompt_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalPromptItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Every lookup assigns id before searching, so whichever check breaks leaves id on the view it
    // could not find. The return at the end is the only other way out of the block.
    missingId: {
      id = R.id.journal_prompt_container;
      // The target type comes from the local, so a view found under the ID with another class
      // throws ClassCastException instead of counting as missing.
      LinearLayout journalPromptContainer = ViewBindings.findChildViewById(rootView, id);
      if (journalPromptContainer == null) {
        break missingId;
      }

      id = R.id.journal_prompt_date;
      FontTextView journalPromptDate = ViewBindings.findChildViewById(rootView, id);
      if (journalPromptDate == null) {
        break missingId;
      }

      id = R.id.journal_prompt_edit_text;
      EditText journalPromptEditText = ViewBindings.findChildViewById(rootView, id);
      if (journalPromptEditText == null) {
        break missingId;
      }

      id = R.id.journal_prompt_icon;
      ColorImageView journalPromptIcon = ViewBindings.findChildViewById(rootView, id);
      if (journalPromptIcon == null) {
        break missingId;
      }

      id = R.id.journal_prompt_image;
      ImageView journalPromptImage = ViewBindings.findChildViewById(rootView, id);
      if (journalPromptImage == null) {
        break missingId;
      }

      id = R.id.journal_prompt_photo_icon;
      ColorImageView journalPromptPhotoIcon = ViewBindings.findChildViewById(rootView, id);
      if (journalPromptPhotoIcon == null) {
        break missingId;
      }

      id = R.id.journal_prompt_rounded_container;
      LinearLayout journalPromptRoundedContainer = ViewBindings.findChildViewById(rootView, id);
      if (journalPromptRoundedContainer == null) {
        break missingId;
      }

      id = R.id.journal_prompt_title;
      FontTextView journalPromptTitle = ViewBindings.findChildViewById(rootView, id);
      if (journalPromptTitle == null) {
        break missingId;
      }

      // rootView is cast, not looked up, so a root that is not a carbon LinearLayout throws
      // ClassCastException even after every child was found.
      return new JournalPromptItemBinding((LinearLayout) rootView, journalPromptContainer,
          journalPromptDate, journalPromptEditText, journalPromptIcon, journalPromptImage,
          journalPromptPhotoIcon, journalPromptRoundedContainer, journalPromptTitle);
    }
    // getResourceName gives the package:type/entry form, so a missing title reports an ID ending
    // in id/journal_prompt_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning, so callers never get a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
