/*
 * Binds the journal_prompt_container_item layout, a FrameLayout root holding one ViewPager2.
 * inflate passes the inflated root to bind, which requires the pager's ID before building the
 * holder; getRoot returns the FrameLayout.
 */
package com.alrenex.fiveminutejournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import carbon.widget.FrameLayout;

import com.alrenex.fiveminutejournal.R;

public final class JournalPromptContainerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 journalPromptViewPager;

  private JournalPromptContainerItemBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager2 journalPromptViewPager) {
    this.rootView = rootView;
    this.journalPromptViewPager = journalPromptViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalPromptContainerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalPromptContainerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below needs it to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.journal_prompt_container_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalPromptContainerItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the required view if it is missing.
    int id;
    // Only one lookup happens, so a thrown exception always names journal_prompt_view_pager.
    missingId: {
      id = R.id.journal_prompt_view_pager;
      ViewPager2 journalPromptViewPager = ViewBindings.findChildViewById(rootView, id);
      if (journalPromptViewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new JournalPromptContainerItemBinding((FrameLayout) rootView, journalPromptViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
