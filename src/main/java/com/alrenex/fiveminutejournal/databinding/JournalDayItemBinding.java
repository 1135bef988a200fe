/*
 * Binds the journal_day_item layout, a FrameLayout root that holds one RecyclerView. inflate hands
 * the inflated root to bind, which requires that RecyclerView's ID before building the holder;
 * getRoot returns the FrameLayout.
 */
package com.alrenex.fiveminutejournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.FrameLayout;

import com.alrenex.fiveminutejournal.R;

public final class JournalDayItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView journalDayRecyclerView;

  private JournalDayItemBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView journalDayRecyclerView) {
    this.rootView = rootView;
    this.journalDayRecyclerView = journalDayRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalDayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalDayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView requires it to be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.journal_day_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalDayItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the required view if it is missing.
    int id;
    // With a single lookup, any thrown exception always names journal_day_recycler_view.
    missingId: {
      id = R.id.journal_day_recycler_view;
      RecyclerView journalDayRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (journalDayRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new JournalDayItemBinding((FrameLayout) rootView, journalDayRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
