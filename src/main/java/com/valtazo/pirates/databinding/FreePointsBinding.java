/*
 * Binds the free points screen, exposing its points text, progress bar and watch button under a
 * ConstraintLayout root. inflate builds the view tree and passes its root to bind, and bind can
 * also wrap a view that already exists. The lookups run in a fixed order, so when several views
 * are missing the error names the first one: howManyPoints, then progressBar, then watch.
 */
package com.valtazo.pirates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valtazo.pirates.R;

public final class FreePointsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView howManyPoints;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button watch;

  private FreePointsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView howManyPoints,
      @NonNull ProgressBar progressBar, @NonNull Button watch) {
    this.rootView = rootView;
    this.howManyPoints = howManyPoints;
    this.progressBar = progressBar;
    this.watch = watch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreePointsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreePointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.free_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreePointsBinding bind(@NonNull View rootView) {
    // Set before each lookup so that the exception after the block can report which ID failed.
    int id;
    missingId: {
      id = R.id.howManyPoints;
      TextView howManyPoints = rootView.findViewById(id);
      if (howManyPoints == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.watch;
      Button watch = rootView.findViewById(id);
      if (watch == null) {
        break missingId;
      }

      // All three lookups succeeded here; the root must be a ConstraintLayout, or the cast throws.
      return new FreePointsBinding((ConstraintLayout) rootView, howManyPoints, progressBar, watch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
