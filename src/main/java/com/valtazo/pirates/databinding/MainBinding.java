/*
 * Looks up the views of the main layout and holds them as typed final fields: a ScrollView root,
 * one LinearLayout, 17 Buttons and 10 TextViews. Both inflate methods build the tree from
 * R.layout.main and pass its root to bind, which can also be called directly on a tree inflated
 * elsewhere. bind searches for each id in a fixed order and stops at the first one it cannot find,
 * so a binding is only built when all 28 views are present. Callers then read the public fields
 * and getRoot, and nothing in the binding changes after construction.
 */
package com.valtazo.pirates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtazo.pirates.R;

public final class MainBinding implements ViewBinding {
  /**
   * Root of the tree given to bind and returned by getRoot. bind casts it to ScrollView only after
   * all 28 lookups succeed, so a root of another class fails with ClassCastException rather than
   * with the missing-view error.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button achievements;

  @NonNull
  public final Button bank;

  @NonNull
  public final Button booty;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button crew;

  @NonNull
  public final Button doctor;

  @NonNull
  public final TextView energycountdown;

  @NonNull
  public final TextView energytext;

  @NonNull
  public final TextView experiencetext;

  @NonNull
  public final Button fight;

  @NonNull
  public final Button forum;

  @NonNull
  public final Button freePoints;

  @NonNull
  public final TextView healthcountdown;

  @NonNull
  public final TextView healthtext;

  @NonNull
  public final Button help;

  @NonNull
  public final Button leaderboard;

  @NonNull
  public final TextView leveltext;

  @NonNull
  public final Button levelupbutton;

  @NonNull
  public final Button market;

  @NonNull
  public final Button missions;

  @NonNull
  public final TextView moneycountdown;

  @NonNull
  public final TextView moneytext;

  @NonNull
  public final Button nearbyislands;

  @NonNull
  public final Button news;

  @NonNull
  public final Button profile;

  @NonNull
  public final Button settings;

  @NonNull
  public final TextView staminacountdown;

  @NonNull
  public final TextView staminatext;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor just stores them.
   */
  private MainBinding(@NonNull ScrollView rootView, @NonNull Button achievements,
      @NonNull Button bank, @NonNull Button booty, @NonNull LinearLayout container,
      @NonNull Button crew, @NonNull Button doctor, @NonNull TextView energycountdown,
      @NonNull TextView energytext, @NonNull TextView experiencetext, @NonNull Button fight,
      @NonNull Button forum, @NonNull Button freePoints, @NonNull TextView healthcountdown,
      @NonNull TextView healthtext, @NonNull Button help, @NonNull Button leaderboard,
      @NonNull TextView leveltext, @NonNull Button levelupbutton, @NonNull Button market,
      @NonNull Button missions, @NonNull TextView moneycountdown, @NonNull TextView moneytext,
      @NonNull Button nearbyislands, @NonNull Button news, @NonNull Button profile,
      @NonNull Button settings, @NonNull TextView staminacountdown, @NonNull TextView staminatext) {
    this.rootView = rootView;
    this.achievements = achievements;
    this.bank = bank;
    this.booty = booty;
    this.container = container;
    this.crew = crew;
    this.doctor = doctor;
    this.energycountdown = energycountdown;
    this.energytext = energytext;
    this.experiencetext = experiencetext;
    this.fight = fight;
    this.forum = forum;
    this.freePoints = freePoints;
    this.healthcountdown = healthcountdown;
    this.healthtext = healthtext;
    this.help = help;
    this.leaderboard = leaderboard;
    this.leveltext = leveltext;
    this.levelupbutton = levelupbutton;
    this.market = market;
    this.missions = missions;
    this.moneycountdown = moneycountdown;
    this.moneytext = moneytext;
    this.nearbyislands = nearbyislands;
    this.news = news;
    this.profile = profile;
    this.settings = settings;
    this.staminacountdown = staminacountdown;
    this.staminatext = staminatext;
  }

  /**
   * Returns the exact ScrollView passed to bind, typed narrower than the interface's View so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Without a parent the inflater has no container to take layout parameters from, and nothing is
   * attached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly and a null parent throws NullPointerException.
   */
  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater apply the parent's layout parameters while the
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the root and its descendants, and each result is cast to its declared
   * type, so an id that sits on a view of a different class throws ClassCastException at that
   * lookup.
   */
  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // A missing view leaves this block with its id, reported below.
    int id;
    // Each step sets id before searching and breaks out on null, so after the block id names the
    // first missing view in lookup order. For example, if achievements and bank exist but booty
    // does not, id holds R.id.booty and the later ids are never searched.
    missingId: {
      id = R.id.achievements;
      Button achievements = rootView.findViewById(id);
      if (achievements == null) {
        break missingId;
      }

      id = R.id.bank;
      Button bank = rootView.findViewById(id);
      if (bank == null) {
        break missingId;
      }

      id = R.id.booty;
      Button booty = rootView.findViewById(id);
      if (booty == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.crew;
      Button crew = rootView.findViewById(id);
      if (crew == null) {
        break missingId;
      }

      id = R.id.doctor;
      Button doctor = rootView.findViewById(id);
      if (doctor == null) {
        break missingId;
      }

      id = R.id.energycountdown;
      TextView energycountdown = rootView.findViewById(id);
      if (energycountdown == null) {
        break missingId;
      }

      id = R.id.energytext;
      TextView energytext = rootView.findViewById(id);
      if (energytext == null) {
        break missingId;
      }

      id = R.id.experiencetext;
      TextView experiencetext = rootView.findViewById(id);
      if (experiencetext == null) {
        break missingId;
      }

      id = R.id.fight;
      Button fight = rootView.findViewById(id);
      if (fight == null) {
        break missingId;
      }

      id = R.id.forum;
      Button forum = rootView.findViewById(id);
      if (forum == null) {
        break missingId;
      }

      // The layout id is free_points, while the field that receives it is freePoints.
      id = R.id.free_points;
      Button freePoints = rootView.findViewById(id);
      if (freePoints == null) {
        break missingId;
      }

      id = R.id.healthcountdown;
      TextView healthcountdown = rootView.findViewById(id);
      if (healthcountdown == null) {
        break missingId;
      }

      id = R.id.healthtext;
      TextView healthtext = rootView.findViewById(id);
      if (healthtext == null) {
        break missingId;
      }

      id = R.id.help;
      Button help = rootView.findViewById(id);
      if (help == null) {
        break missingId;
      }

      id = R.id.leaderboard;
      Button leaderboard = rootView.findViewById(id);
      if (leaderboard == null) {
        break missingId;
      }

      id = R.id.leveltext;
      TextView leveltext = rootView.findViewById(id);
      if (leveltext == null) {
        break missingId;
      }

      id = R.id.levelupbutton;
      Button levelupbutton = rootView.findViewById(id);
      if (levelupbutton == null) {
        break missingId;
      }

      id = R.id.market;
      Button market = rootView.findViewById(id);
      if (market == null) {
        break missingId;
      }

      id = R.id.missions;
      Button missions = rootView.findViewById(id);
      if (missions == null) {
        break missingId;
      }

      id = R.id.moneycountdown;
      TextView moneycountdown = rootView.findViewById(id);
      if (moneycountdown == null) {
        break missingId;
      }

      id = R.id.moneytext;
      TextView moneytext = rootView.findViewById(id);
      if (moneytext == null) {
        break missingId;
      }

      id = R.id.nearbyislands;
      Button nearbyislands = rootView.findViewById(id);
      if (nearbyislands == null) {
        break missingId;
      }

      id = R.id.news;
      Button news = rootView.findViewById(id);
      if (news == null) {
        break missingId;
      }

      id = R.id.profile;
      Button profile = rootView.findViewById(id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.settings;
      Button settings = rootView.findViewById(id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.staminacountdown;
      TextView staminacountdown = rootView.findViewById(id);
      if (staminacountdown == null) {
        break missingId;
      }

      id = R.id.staminatext;
      TextView staminatext = rootView.findViewById(id);
      if (staminatext == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, which is what makes the @NonNull fields
      // hold.
      return new MainBinding((ScrollView) rootView, achievements, bank, booty, container, crew,
          doctor, energycountdown, energytext, experiencetext, fight, forum, freePoints,
          healthcountdown, healthtext, help, leaderboard, leveltext, levelupbutton, market,
          missions, moneycountdown, moneytext, nearbyislands, news, profile, settings,
          staminacountdown, staminatext);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, so the
    // message names the view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly filled binding is ever returned; in the example above the message ends in
    // id/booty.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
