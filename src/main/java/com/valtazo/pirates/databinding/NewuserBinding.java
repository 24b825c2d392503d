/*
 * Binds the newuser layout: a LinearLayout root with a TextView label and a Button phone. inflate
 * builds the tree from R.layout.newuser, and bind checks label, then phone, building a binding
 * only when both exist.
 */
package com.valtazo.pirates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtazo.pirates.R;

public final class NewuserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final Button phone;

  private NewuserBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull Button phone) {
    this.rootView = rootView;
    this.label = label;
    this.phone = phone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewuserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewuserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters but is not attached to here; when attachToParent is
    // true, a null parent makes the addView call below throw NullPointerException.
    View root = inflater.inflate(R.layout.newuser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewuserBinding bind(@NonNull View rootView) {
    // A missing view leaves this block with its id, reported below.
    int id;
    // For example, with label present and phone missing, id ends as R.id.phone and the thrown
    // message names phone.
    missingId: {
      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.phone;
      Button phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after both views are found, so a root of another class
      // throws ClassCastException.
      return new NewuserBinding((LinearLayout) rootView, label, phone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
