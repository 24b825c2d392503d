/*
 * Binds the settings layout: a LinearLayout root with two TextViews and two ToggleButtons. Either
 * inflate method builds the tree from R.layout.settings and passes it to bind. bind looks up
 * textView2, textView3, toggleButton and toggleButton2 in that order and returns a binding only
 * when all four exist. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.valtazo.pirates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtazo.pirates.R;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final ToggleButton toggleButton;

  @NonNull
  public final ToggleButton toggleButton2;

  private SettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull ToggleButton toggleButton,
      @NonNull ToggleButton toggleButton2) {
    this.rootView = rootView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.toggleButton = toggleButton;
    this.toggleButton2 = toggleButton2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens in the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // A missing view leaves this block with its id, reported below.
    int id;
    // For example, with both TextViews and toggleButton present but toggleButton2 missing, id ends
    // as R.id.toggleButton2 and the message names it.
    missingId: {
      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.toggleButton;
      // The found view is cast to ToggleButton, so a view of another class under this id throws
      // ClassCastException.
      ToggleButton toggleButton = rootView.findViewById(id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.toggleButton2;
      ToggleButton toggleButton2 = rootView.findViewById(id);
      if (toggleButton2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups succeed, so a root of another
      // class throws ClassCastException here.
      return new SettingsBinding((LinearLayout) rootView, textView2, textView3, toggleButton,
          toggleButton2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
