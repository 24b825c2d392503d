/*
 * Binds the fight layout, keeping references to its GreenRobotAdView and WebView under a
 * LinearLayout root. Inflation hands off to bind, which finds both children by ID and throws on
 * the first one that is absent.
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

public final class FightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GreenRobotAdView grAdview;

  @NonNull
  public final WebView webview;

  private FightBinding(@NonNull LinearLayout rootView, @NonNull GreenRobotAdView grAdview,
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
  public static FightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root passed to bind.
    // Attaching happens afterwards, and only when it is asked for.
    View root = inflater.inflate(R.layout.fight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FightBinding bind(@NonNull View rootView) {
    int id;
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

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FightBinding((LinearLayout) rootView, grAdview, webview);
    }
    // Reached only through a break, so id still holds the ID whose lookup returned null, for
    // example R.id.webview if only the web view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
