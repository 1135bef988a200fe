/*
 * Binds the journal_day_title_item layout and exposes a day-date label, a day-of-week label, an
 * inner LinearLayout for the background, and a DayTitleIndicatorDotsView as typed fields. inflate
 * inflates the layout and passes the root to bind. bind checks the four IDs in order and throws
 * naming the first one missing; getRoot returns the outer LinearLayout.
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
import com.alrenex.fiveminutejournal.DayTitleIndicatorDotsView;
import com.alrenex.fiveminutejournal.R;

public final class JournalDayTitleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView dayDate;

  @NonNull
  public final FontTextView dayOfWeek;

  @NonNull
  public final LinearLayout dayTitleViewForBackground;

  @NonNull
  public final DayTitleIndicatorDotsView journalDayTitleIndicator;

  private JournalDayTitleItemBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView dayDate, @NonNull FontTextView dayOfWeek,
      @NonNull LinearLayout dayTitleViewForBackground,
      @NonNull DayTitleIndicatorDotsView journalDayTitleIndicator) {
    this.rootView = rootView;
    this.dayDate = dayDate;
    this.dayOfWeek = dayOfWeek;
    this.dayTitleViewForBackground = dayTitleViewForBackground;
    this.journalDayTitleIndicator = journalDayTitleIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalDayTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalDayTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params; when attachToParent is true it must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.journal_day_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalDayTitleItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // If day_of_week is missing, day_date is found first, id is left as R.id.day_of_week, and the
    // remaining two lookups are skipped.
    missingId: {
      id = R.id.day_date;
      FontTextView dayDate = ViewBindings.findChildViewById(rootView, id);
      if (dayDate == null) {
        break missingId;
      }

      id = R.id.day_of_week;
      FontTextView dayOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek == null) {
        break missingId;
      }

      id = R.id.day_title_view_for_background;
      LinearLayout dayTitleViewForBackground = ViewBindings.findChildViewById(rootView, id);
      if (dayTitleViewForBackground == null) {
        break missingId;
      }

      id = R.id.journal_day_title_indicator;
      // A view with this ID that is not a DayTitleIndicatorDotsView throws ClassCastException at
      // this assignment, not the missing-view exception.
      DayTitleIndicatorDotsView journalDayTitleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (journalDayTitleIndicator == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new JournalDayTitleItemBinding((LinearLayout) rootView, dayDate, dayOfWeek,
          dayTitleViewForBackground, journalDayTitleIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
