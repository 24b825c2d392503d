/*
 * Binds the missions layout: a LinearLayout root with a GreenRobotAdView and a WebView. Either
 * inflate method builds the tree and passes it to bind, which looks up gr_adview, then webview,
 * and returns a binding only when both exist.
 */
package com.valtazo.pirates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtazo.GreenRobotAdView;
import com.valtazo.pirates.R;

public final class MissionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GreenRobotAdView grAdview;

  @NonNull
  public final WebView webview;

  private MissionsBinding(@NonNull LinearLayout rootView, @NonNull GreenRobotAdView grAdview,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.grAdview = grAdview;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is then called on it
    // directly.
    View root = inflater.inflate(R.layout.missions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MissionsBinding bind(@NonNull View rootView) {
    // A missing view leaves this block with its id, reported below.
    int id;
    // If gr_adview is found but webview is not, the block exits with id equal to R.id.webview, and
    // the exception names that view.
    missingId: {
      id = R.id.gr_adview;
      GreenRobotAdView grAdview = rootView.findViewById(id);
      if (grAdview == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed, so a root of another
      // class throws ClassCastException here.
      return new MissionsBinding((LinearLayout) rootView, grAdview, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
