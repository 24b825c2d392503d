/*
 * Wraps the LinearLayout root of mopub_ad_layout and has no child fields. As a result bind has no
 * ids to look up and only checks and casts the root.
 */
package com.valtazo.pirates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtazo.pirates.R;

public final class MopubAdLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MopubAdLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MopubAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MopubAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because addView below is called on it
    // directly.
    View root = inflater.inflate(R.layout.mopub_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MopubAdLayoutBinding bind(@NonNull View rootView) {
    // With no lookups that could fail, this explicit null check is the only guard, and its message
    // is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    return new MopubAdLayoutBinding((LinearLayout) rootView);
  }
}
