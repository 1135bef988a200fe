/*
 * Holds typed references to the views of the main_activity layout, so callers reach them as fields
 * instead of repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind finds each required descendant by id, casts the root to DrawerLayout and passes all
 * the views to the private constructor. A layout lacking any looked-up id makes bind throw a
 * NullPointerException naming that id, so a returned binding has every field set. Nothing here
 * reads or changes view state; the binding only carries references.
 */
package com.alrenex.fiveminutejournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import carbon.widget.DrawerLayout;
import carbon.widget.FrameLayout;
import carbon.widget.LinearLayout;
import carbon.widget.RelativeLayout;

import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.etils.eui.DisallowParentTouchRecyclerView;
import com.alrenex.etils.eui.FontTextView;
import com.alrenex.fiveminutejournal.R;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.navigation.NavigationView;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * Meets the ViewBinding contract by returning the DrawerLayout root from getRoot. The fields are
 * final and public, so they are set once through bind and then read directly.
 */
public final class MainActivityBinding implements ViewBinding {
  /**
   * The inflated or bound root view, kept private and exposed through getRoot. It is the same
   * object as drawerLayout, because bind casts the root for both.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The theme fields form one group per theme. Color, noir and pastel each have a label,
   * thumbnail, lock component and lock text, while normal has only a label and thumbnail, so code
   * that treats all themes alike must allow for normal's missing lock views.
   */
  @NonNull
  public final FontTextView colorThemeLabel;

  @NonNull
  public final FrameLayout colorThemeLockComponent;

  @NonNull
  public final FontTextView colorThemeLockText;

  @NonNull
  public final FrameLayout colorThemeThumbnail;

  @NonNull
  public final KonfettiView confettiView;

  /**
   * Not looked up by id: bind sets it to the root view itself, so the layout's top element must be
   * a DrawerLayout rather than a child holding that id.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final DisallowParentTouchRecyclerView gratitudeSelfieRecyclerView;

  @NonNull
  public final FontTextView headerAppName;

  @NonNull
  public final LinearLayout headerBar;

  @NonNull
  public final ColorImageView headerMenuButton;

  @NonNull
  public final ColorImageView headerShareButton;

  @NonNull
  public final RecyclerView journalDayTitleRecyclerView;

  @NonNull
  public final ViewPager2 journalDayViewPager;

  @NonNull
  public final LinearLayout loggedInUserSection;

  @NonNull
  public final LinearLayout logoutButton;

  @NonNull
  public final NavigationView menuSidebar;

  @NonNull
  public final FontTextView noirThemeLabel;

  @NonNull
  public final FrameLayout noirThemeLockComponent;

  @NonNull
  public final FontTextView noirThemeLockText;

  @NonNull
  public final FrameLayout noirThemeThumbnail;

  @NonNull
  public final FontTextView normalThemeLabel;

  @NonNull
  public final FrameLayout normalThemeThumbnail;

  @NonNull
  public final FontTextView pastelThemeLabel;

  @NonNull
  public final FrameLayout pastelThemeLockComponent;

  @NonNull
  public final FontTextView pastelThemeLockText;

  @NonNull
  public final FrameLayout pastelThemeThumbnail;

  @NonNull
  public final LinearLayout reportAProblem;

  @NonNull
  public final LinearLayout reviewTheApp;

  @NonNull
  public final ColorImageView settingsThemeCheckmark;

  @NonNull
  public final SignInButton signInButton;

  /**
   * Typed as the platform android.widget.LinearLayout, unlike the other LinearLayout fields, which
   * use the carbon widget class. Carbon-specific methods are therefore not available through it.
   */
  @NonNull
  public final android.widget.LinearLayout signInContainer;

  @NonNull
  public final RelativeLayout themeOptionsContainer;

  @NonNull
  public final FontTextView userEmail;

  /**
   * A plain platform ImageView, not a ColorImageView like the header and share buttons.
   */
  @NonNull
  public final ImageView userProfilePicture;

  @NonNull
  public final ColorImageView youtubeShareButton;

  @NonNull
  public final FontTextView youtubeTitle;

  /**
   * Private, so instances come only from bind after every view has been found; it only stores the
   * references and does no checking of its own.
   */
  private MainActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull FontTextView colorThemeLabel, @NonNull FrameLayout colorThemeLockComponent,
      @NonNull FontTextView colorThemeLockText, @NonNull FrameLayout colorThemeThumbnail,
      @NonNull KonfettiView confettiView, @NonNull DrawerLayout drawerLayout,
      @NonNull DisallowParentTouchRecyclerView gratitudeSelfieRecyclerView,
      @NonNull FontTextView headerAppName, @NonNull LinearLayout headerBar,
      @NonNull ColorImageView headerMenuButton, @NonNull ColorImageView headerShareButton,
      @NonNull RecyclerView journalDayTitleRecyclerView, @NonNull ViewPager2 journalDayViewPager,
      @NonNull LinearLayout loggedInUserSection, @NonNull LinearLayout logoutButton,
      @NonNull NavigationView menuSidebar, @NonNull FontTextView noirThemeLabel,
      @NonNull FrameLayout noirThemeLockComponent, @NonNull FontTextView noirThemeLockText,
      @NonNull FrameLayout noirThemeThumbnail, @NonNull FontTextView normalThemeLabel,
      @NonNull FrameLayout normalThemeThumbnail, @NonNull FontTextView pastelThemeLabel,
      @NonNull FrameLayout pastelThemeLockComponent, @NonNull FontTextView pastelThemeLockText,
      @NonNull FrameLayout pastelThemeThumbnail, @NonNull LinearLayout reportAProblem,
      @NonNull LinearLayout reviewTheApp, @NonNull ColorImageView settingsThemeCheckmark,
      @NonNull SignInButton signInButton, @NonNull android.widget.LinearLayout signInContainer,
      @NonNull RelativeLayout themeOptionsContainer, @NonNull FontTextView userEmail,
      @NonNull ImageView userProfilePicture, @NonNull ColorImageView youtubeShareButton,
      @NonNull FontTextView youtubeTitle) {
    this.rootView = rootView;
    this.colorThemeLabel = colorThemeLabel;
    this.colorThemeLockComponent = colorThemeLockComponent;
    this.colorThemeLockText = colorThemeLockText;
    this.colorThemeThumbnail = colorThemeThumbnail;
    this.confettiView = confettiView;
    this.drawerLayout = drawerLayout;
    this.gratitudeSelfieRecyclerView = gratitudeSelfieRecyclerView;
    this.headerAppName = headerAppName;
    this.headerBar = headerBar;
    this.headerMenuButton = headerMenuButton;
    this.headerShareButton = headerShareButton;
    this.journalDayTitleRecyclerView = journalDayTitleRecyclerView;
    this.journalDayViewPager = journalDayViewPager;
    this.loggedInUserSection = loggedInUserSection;
    this.logoutButton = logoutButton;
    this.menuSidebar = menuSidebar;
    this.noirThemeLabel = noirThemeLabel;
    this.noirThemeLockComponent = noirThemeLockComponent;
    this.noirThemeLockText = noirThemeLockText;
    this.noirThemeThumbnail = noirThemeThumbnail;
    this.normalThemeLabel = normalThemeLabel;
    this.normalThemeThumbnail = normalThemeThumbnail;
    this.pastelThemeLabel = pastelThemeLabel;
    this.pastelThemeLockComponent = pastelThemeLockComponent;
    this.pastelThemeLockText = pastelThemeLockText;
    this.pastelThemeThumbnail = pastelThemeThumbnail;
    this.reportAProblem = reportAProblem;
    this.reviewTheApp = reviewTheApp;
    this.settingsThemeCheckmark = settingsThemeCheckmark;
    this.signInButton = signInButton;
    this.signInContainer = signInContainer;
    this.themeOptionsContainer = themeOptionsContainer;
    this.userEmail = userEmail;
    this.userProfilePicture = userProfilePicture;
    this.youtubeShareButton = youtubeShareButton;
    this.youtubeTitle = youtubeTitle;
  }

  /**
   * The return type is narrowed from View to DrawerLayout, so callers can use drawer methods on
   * the root without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root is not attached, and with no parent to build them from,
   * LayoutInflater does not turn the root element's layout_ attributes into layout params.
   */
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the new root rather than the
    // parent. The parent is still passed so that layout params matching its type are built from
    // the root's layout_ attributes.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    // Attaching by hand keeps the return value pointing at the root. When attachToParent is true,
    // the parent must not be null, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can throw after the root has already been added to the parent, which leaves it attached
    // while no binding is returned.
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout, not only one made by inflate. Each lookup
   * uses ViewBindings.findChildViewById, which searches the root's descendants but not the root
   * itself. Its generic result is cast on assignment, so a view with the right id but the wrong
   * class throws ClassCastException here rather than the missing-view error.
   */
  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Every successful lookup falls through to the return at the end of this labeled block. A
    // break skips that return with id still set to the view that was not found. The later String
    // of the same name does not clash, because labels and variables live in separate namespaces.
    missingId: {
      // Lookups run in field-name order, so only the first absent view in that order is reported,
      // even when several are missing.
      id = R.id.color_theme_label;
      FontTextView colorThemeLabel = ViewBindings.findChildViewById(rootView, id);
      if (colorThemeLabel == null) {
        break missingId;
      }

      id = R.id.color_theme_lock_component;
      FrameLayout colorThemeLockComponent = ViewBindings.findChildViewById(rootView, id);
      if (colorThemeLockComponent == null) {
        break missingId;
      }

      id = R.id.color_theme_lock_text;
      FontTextView colorThemeLockText = ViewBindings.findChildViewById(rootView, id);
      if (colorThemeLockText == null) {
        break missingId;
      }

      id = R.id.color_theme_thumbnail;
      FrameLayout colorThemeThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (colorThemeThumbnail == null) {
        break missingId;
      }

      id = R.id.confetti_view;
      KonfettiView confettiView = ViewBindings.findChildViewById(rootView, id);
      if (confettiView == null) {
        break missingId;
      }

      // If the first five lookups succeed but the root is not a DrawerLayout, this cast throws
      // ClassCastException before any later view is checked. A view missing among those first five
      // is reported first instead.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.gratitude_selfie_recycler_view;
      DisallowParentTouchRecyclerView gratitudeSelfieRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (gratitudeSelfieRecyclerView == null) {
        break missingId;
      }

      id = R.id.header_app_name;
      FontTextView headerAppName = ViewBindings.findChildViewById(rootView, id);
      if (headerAppName == null) {
        break missingId;
      }

      id = R.id.header_bar;
      LinearLayout headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.header_menu_button;
      ColorImageView headerMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (headerMenuButton == null) {
        break missingId;
      }

      id = R.id.header_share_button;
      ColorImageView headerShareButton = ViewBindings.findChildViewById(rootView, id);
      if (headerShareButton == null) {
        break missingId;
      }

      id = R.id.journal_day_title_recycler_view;
      RecyclerView journalDayTitleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (journalDayTitleRecyclerView == null) {
        break missingId;
      }

      id = R.id.journal_day_view_pager;
      ViewPager2 journalDayViewPager = ViewBindings.findChildViewById(rootView, id);
      if (journalDayViewPager == null) {
        break missingId;
      }

      id = R.id.logged_in_user_section;
      LinearLayout loggedInUserSection = ViewBindings.findChildViewById(rootView, id);
      if (loggedInUserSection == null) {
        break missingId;
      }

      id = R.id.logout_button;
      LinearLayout logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.menu_sidebar;
      NavigationView menuSidebar = ViewBindings.findChildViewById(rootView, id);
      if (menuSidebar == null) {
        break missingId;
      }

      id = R.id.noir_theme_label;
      FontTextView noirThemeLabel = ViewBindings.findChildViewById(rootView, id);
      if (noirThemeLabel == null) {
        break missingId;
      }

      id = R.id.noir_theme_lock_component;
      FrameLayout noirThemeLockComponent = ViewBindings.findChildViewById(rootView, id);
      if (noirThemeLockComponent == null) {
        break missingId;
      }

      id = R.id.noir_theme_lock_text;
      FontTextView noirThemeLockText = ViewBindings.findChildViewById(rootView, id);
      if (noirThemeLockText == null) {
        break missingId;
      }

      id = R.id.noir_theme_thumbnail;
      FrameLayout noirThemeThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (noirThemeThumbnail == null) {
        break missingId;
      }

      id = R.id.normal_theme_label;
      FontTextView normalThemeLabel = ViewBindings.findChildViewById(rootView, id);
      if (normalThemeLabel == null) {
        break missingId;
      }

      id = R.id.normal_theme_thumbnail;
      FrameLayout normalThemeThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (normalThemeThumbnail == null) {
        break missingId;
      }

      id = R.id.pastel_theme_label;
      FontTextView pastelThemeLabel = ViewBindings.findChildViewById(rootView, id);
      if (pastelThemeLabel == null) {
        break missingId;
      }

      id = R.id.pastel_theme_lock_component;
      FrameLayout pastelThemeLockComponent = ViewBindings.findChildViewById(rootView, id);
      if (pastelThemeLockComponent == null) {
        break missingId;
      }

      id = R.id.pastel_theme_lock_text;
      FontTextView pastelThemeLockText = ViewBindings.findChildViewById(rootView, id);
      if (pastelThemeLockText == null) {
        break missingId;
      }

      id = R.id.pastel_theme_thumbnail;
      FrameLayout pastelThemeThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (pastelThemeThumbnail == null) {
        break missingId;
      }

      id = R.id.report_a_problem;
      LinearLayout reportAProblem = ViewBindings.findChildViewById(rootView, id);
      if (reportAProblem == null) {
        break missingId;
      }

      id = R.id.review_the_app;
      LinearLayout reviewTheApp = ViewBindings.findChildViewById(rootView, id);
      if (reviewTheApp == null) {
        break missingId;
      }

      id = R.id.settings_theme_checkmark;
      ColorImageView settingsThemeCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (settingsThemeCheckmark == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      SignInButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.sign_in_container;
      android.widget.LinearLayout signInContainer = ViewBindings.findChildViewById(rootView, id);
      if (signInContainer == null) {
        break missingId;
      }

      id = R.id.theme_options_container;
      RelativeLayout themeOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (themeOptionsContainer == null) {
        break missingId;
      }

      id = R.id.user_email;
      FontTextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.user_profile_picture;
      ImageView userProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (userProfilePicture == null) {
        break missingId;
      }

      id = R.id.youtube_share_button;
      ColorImageView youtubeShareButton = ViewBindings.findChildViewById(rootView, id);
      if (youtubeShareButton == null) {
        break missingId;
      }

      id = R.id.youtube_title;
      FontTextView youtubeTitle = ViewBindings.findChildViewById(rootView, id);
      if (youtubeTitle == null) {
        break missingId;
      }

      // The root is cast again here for the rootView parameter, so rootView and drawerLayout
      // receive the same object.
      return new MainActivityBinding((DrawerLayout) rootView, colorThemeLabel,
          colorThemeLockComponent, colorThemeLockText, colorThemeThumbnail, confettiView,
          drawerLayout, gratitudeSelfieRecyclerView, headerAppName, headerBar, headerMenuButton,
          headerShareButton, journalDayTitleRecyclerView, journalDayViewPager, loggedInUserSection,
          logoutButton, menuSidebar, noirThemeLabel, noirThemeLockComponent, noirThemeLockText,
          noirThemeThumbnail, normalThemeLabel, normalThemeThumbnail, pastelThemeLabel,
          pastelThemeLockComponent, pastelThemeLockText, pastelThemeThumbnail, reportAProblem,
          reviewTheApp, settingsThemeCheckmark, signInButton, signInContainer,
          themeOptionsContainer, userEmail, userProfilePicture, youtubeShareButton, youtubeTitle);
    }
    // Worked case: if header_bar is the first absent view, id holds R.id.header_bar.
    // getResourceName turns it into its full package:type/entry name, and the exception message
    // ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only that first missing id; any further absent views show up only on later
    // calls, once it is present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
