/*
 * Wraps the camera_activity layout and exposes its capture button, CameraX PreviewView viewfinder
 * and gallery RecyclerView as typed, non-null fields. inflate inflates the layout and hands the
 * root to bind. bind finds the three views in order and stops at the first missing one; getRoot
 * returns the ConstraintLayout root.
 */
package com.alrenex.fiveminutejournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.FrameLayout;

import com.alrenex.fiveminutejournal.R;

public final class CameraActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout cameraCaptureButton;

  @NonNull
  public final PreviewView cameraViewfinder;

  @NonNull
  public final RecyclerView galleryRecyclerView;

  private CameraActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout cameraCaptureButton, @NonNull PreviewView cameraViewfinder,
      @NonNull RecyclerView galleryRecyclerView) {
    this.rootView = rootView;
    this.cameraCaptureButton = cameraCaptureButton;
    this.cameraViewfinder = cameraViewfinder;
    this.galleryRecyclerView = galleryRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; attaching happens through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.camera_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each lookup sets id first. If only gallery_recycler_view is missing, the capture button and
    // viewfinder are found, id ends as R.id.gallery_recycler_view, and that name goes into the
    // exception.
    missingId: {
      id = R.id.camera_capture_button;
      FrameLayout cameraCaptureButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraCaptureButton == null) {
        break missingId;
      }

      id = R.id.camera_viewfinder;
      PreviewView cameraViewfinder = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewfinder == null) {
        break missingId;
      }

      id = R.id.gallery_recycler_view;
      RecyclerView galleryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (galleryRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new CameraActivityBinding((ConstraintLayout) rootView, cameraCaptureButton,
          cameraViewfinder, galleryRecyclerView);
    }
    // The resource name makes the failure message readable instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
