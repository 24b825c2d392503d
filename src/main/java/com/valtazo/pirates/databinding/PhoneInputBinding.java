/*
 * Binds the phone_input layout: a ConstraintLayout root holding a CountryCodePicker, an EditText,
 * a LinearLayout and a Button. Either inflate method builds the tree and calls bind, which looks
 * up ccp, editTextCarrierNumber, linearLayout and registerButton in that order. The first id that
 * is missing stops the lookups and is named in a NullPointerException, so a binding always has all
 * four views. Callers read the public fields and getRoot afterwards.
 */
package com.valtazo.pirates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valtazo.pirates.R;
import com.hbb20.CountryCodePicker;

public final class PhoneInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Widget from the com.hbb20 library; bind casts the view found under R.id.ccp to this class.
   */
  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final EditText editTextCarrierNumber;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Button registerButton;

  private PhoneInputBinding(@NonNull ConstraintLayout rootView, @NonNull CountryCodePicker ccp,
      @NonNull EditText editTextCarrierNumber, @NonNull LinearLayout linearLayout,
      @NonNull Button registerButton) {
    this.rootView = rootView;
    this.ccp = ccp;
    this.editTextCarrierNumber = editTextCarrierNumber;
    this.linearLayout = linearLayout;
    this.registerButton = registerButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent, but attaching is done only by the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.phone_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneInputBinding bind(@NonNull View rootView) {
    // A missing view leaves this block with its id, reported below.
    int id;
    // For example, if ccp and editTextCarrierNumber exist but linearLayout does not, id holds
    // R.id.linearLayout, registerButton is never searched, and the message names linearLayout.
    missingId: {
      id = R.id.ccp;
      // The result is cast to CountryCodePicker, so if the ccp id sits on a different view class,
      // ClassCastException is thrown here.
      CountryCodePicker ccp = rootView.findViewById(id);
      if (ccp == null) {
        break missingId;
      }

      id = R.id.editTextCarrierNumber;
      EditText editTextCarrierNumber = rootView.findViewById(id);
      if (editTextCarrierNumber == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.registerButton;
      Button registerButton = rootView.findViewById(id);
      if (registerButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four lookups succeed.
      return new PhoneInputBinding((ConstraintLayout) rootView, ccp, editTextCarrierNumber,
          linearLayout, registerButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
