/*
 * Binds the pickclass layout: a ConstraintLayout root with a TextView label, a Button ok and a
 * Spinner. inflate builds the tree from R.layout.pickclass, and bind looks up label, ok and
 * spinner in that order. It returns a binding only when all three are found and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package com.valtazo.pirates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valtazo.pirates.R;

public final class PickclassBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final Button ok;

  @NonNull
  public final Spinner spinner;

  private PickclassBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label,
      @NonNull Button ok, @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.label = label;
    this.ok = ok;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickclassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickclassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because it is attached to by the
    // explicit addView below.
    View root = inflater.inflate(R.layout.pickclass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickclassBinding bind(@NonNull View rootView) {
    // A missing view leaves this block with its id, reported below.
    int id;
    // For example, with label and ok present but spinner missing, id ends as R.id.spinner and the
    // message names spinner.
    missingId: {
      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.spinner;
      // The found view is cast to Spinner, so a different class under R.id.spinner throws
      // ClassCastException.
      Spinner spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all three lookups succeed.
      return new PickclassBinding((ConstraintLayout) rootView, label, ok, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
