/*
 * Binds the pickname layout: a RelativeLayout root with a TextView label, a Button newUserOk and
 * an EditText pickname. Either inflate method builds the tree and calls bind, which checks label,
 * newUserOk and pickname in that order. A binding is returned only when all three exist; otherwise
 * a NullPointerException names the first missing id.
 */
package com.valtazo.pirates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtazo.pirates.R;

public final class PicknameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final Button newUserOk;

  @NonNull
  public final EditText pickname;

  private PicknameBinding(@NonNull RelativeLayout rootView, @NonNull TextView label,
      @NonNull Button newUserOk, @NonNull EditText pickname) {
    this.rootView = rootView;
    this.label = label;
    this.newUserOk = newUserOk;
    this.pickname = pickname;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, because addView is then called on it
    // directly.
    View root = inflater.inflate(R.layout.pickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicknameBinding bind(@NonNull View rootView) {
    // A missing view leaves this block with its id, reported below.
    int id;
    // For example, if label exists but newUserOk does not, id holds R.id.newUserOk, pickname is
    // never searched, and the message names newUserOk.
    missingId: {
      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.newUserOk;
      Button newUserOk = rootView.findViewById(id);
      if (newUserOk == null) {
        break missingId;
      }

      id = R.id.pickname;
      // The result is cast to EditText, so a view of another class under R.id.pickname throws
      // ClassCastException.
      EditText pickname = rootView.findViewById(id);
      if (pickname == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every lookup succeeds, so a root of another
      // class fails here.
      return new PicknameBinding((RelativeLayout) rootView, label, newUserOk, pickname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
