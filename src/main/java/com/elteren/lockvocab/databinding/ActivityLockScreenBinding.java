/*
 * Gives typed, final references to the views of the lock-screen layout so callers don't have to
 * look each one up by id. A caller either inflates the layout with one of the two inflate methods
 * or passes an already inflated root to bind. Both routes end in bind, which looks up every
 * required child in a fixed order and builds the object only when all of them are found. The root
 * must be a ConstraintLayout, and it is used both as the value of getRoot and as rootContainer.
 * The fields are final, so the binding keeps the view references found at bind time even if the
 * tree changes later.
 */
package com.elteren.lockvocab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.elteren.lockvocab.R;

/**
 * Implementing ViewBinding only obliges getRoot; the public fields are how callers reach
 * individual views, and each one is guaranteed non-null because construction happens only after
 * bind has checked them.
 */
public final class ActivityLockScreenBinding implements ViewBinding {
  /**
   * Holds the same object as rootContainer, since bind passes the cast root for both parameters.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAgain;

  @NonNull
  public final MaterialButton btnChoice0;

  @NonNull
  public final MaterialButton btnChoice1;

  @NonNull
  public final MaterialButton btnChoice2;

  @NonNull
  public final MaterialButton btnChoice3;

  @NonNull
  public final MaterialButton btnSpeakSentence;

  @NonNull
  public final MaterialButton btnSpeakWord;

  @NonNull
  public final MaterialButton btnToggleDetails;

  @NonNull
  public final MaterialButton btnToggleSynonyms;

  @NonNull
  public final MaterialButton btnUnlock;

  @NonNull
  public final ChipGroup chipGroupSynonyms;

  @NonNull
  public final LinearLayout layoutDetailsContainer;

  @NonNull
  public final LinearLayout layoutSynonymsContainer;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView tvBoxBadge;

  @NonNull
  public final TextView tvExampleSentence;

  @NonNull
  public final TextView tvFeedbackBanner;

  @NonNull
  public final TextView tvNoSynonyms;

  @NonNull
  public final TextView tvPhonetic;

  @NonNull
  public final TextView tvWord;

  /**
   * Private, so instances exist only through bind, which has already rejected any null argument
   * before calling this.
   */
  private ActivityLockScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAgain, @NonNull MaterialButton btnChoice0,
      @NonNull MaterialButton btnChoice1, @NonNull MaterialButton btnChoice2,
      @NonNull MaterialButton btnChoice3, @NonNull MaterialButton btnSpeakSentence,
      @NonNull MaterialButton btnSpeakWord, @NonNull MaterialButton btnToggleDetails,
      @NonNull MaterialButton btnToggleSynonyms, @NonNull MaterialButton btnUnlock,
      @NonNull ChipGroup chipGroupSynonyms, @NonNull LinearLayout layoutDetailsContainer,
      @NonNull LinearLayout layoutSynonymsContainer, @NonNull ProgressBar progressLoading,
      @NonNull ConstraintLayout rootContainer, @NonNull TextView tvBoxBadge,
      @NonNull TextView tvExampleSentence, @NonNull TextView tvFeedbackBanner,
      @NonNull TextView tvNoSynonyms, @NonNull TextView tvPhonetic, @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.btnAgain = btnAgain;
    this.btnChoice0 = btnChoice0;
    this.btnChoice1 = btnChoice1;
    this.btnChoice2 = btnChoice2;
    this.btnChoice3 = btnChoice3;
    this.btnSpeakSentence = btnSpeakSentence;
    this.btnSpeakWord = btnSpeakWord;
    this.btnToggleDetails = btnToggleDetails;
    this.btnToggleSynonyms = btnToggleSynonyms;
    this.btnUnlock = btnUnlock;
    this.chipGroupSynonyms = chipGroupSynonyms;
    this.layoutDetailsContainer = layoutDetailsContainer;
    this.layoutSynonymsContainer = layoutSynonymsContainer;
    this.progressLoading = progressLoading;
    this.rootContainer = rootContainer;
    this.tvBoxBadge = tvBoxBadge;
    this.tvExampleSentence = tvExampleSentence;
    this.tvFeedbackBanner = tvFeedbackBanner;
    this.tvNoSynonyms = tvNoSynonyms;
    this.tvPhonetic = tvPhonetic;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is attached to nothing and the caller must
    // place getRoot() in a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by addView below, so the
    // view is added at most once; the parent is still handed over so the inflater can build layout
    // params for the root. When attachToParent is true, parent must be non-null, because addView
    // is called on it directly.
    View root = inflater.inflate(R.layout.activity_lock_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached or not, the fields come from the same lookup in bind.
    return bind(root);
  }

  @NonNull
  public static ActivityLockScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnAgain;
      // Each lookup searches under rootView for the id just stored in id. The order of these
      // checks decides which name appears in the exception when several views are absent: if
      // btnAgain and tvWord are both missing, the first check breaks out and only btnAgain is
      // reported.
      MaterialButton btnAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnAgain == null) {
        break missingId;
      }

      id = R.id.btnChoice0;
      MaterialButton btnChoice0 = ViewBindings.findChildViewById(rootView, id);
      if (btnChoice0 == null) {
        break missingId;
      }

      id = R.id.btnChoice1;
      MaterialButton btnChoice1 = ViewBindings.findChildViewById(rootView, id);
      if (btnChoice1 == null) {
        break missingId;
      }

      id = R.id.btnChoice2;
      MaterialButton btnChoice2 = ViewBindings.findChildViewById(rootView, id);
      if (btnChoice2 == null) {
        break missingId;
      }

      id = R.id.btnChoice3;
      MaterialButton btnChoice3 = ViewBindings.findChildViewById(rootView, id);
      if (btnChoice3 == null) {
        break missingId;
      }

      id = R.id.btnSpeakSentence;
      MaterialButton btnSpeakSentence = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeakSentence == null) {
        break missingId;
      }

      id = R.id.btnSpeakWord;
      MaterialButton btnSpeakWord = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeakWord == null) {
        break missingId;
      }

      id = R.id.btnToggleDetails;
      MaterialButton btnToggleDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleDetails == null) {
        break missingId;
      }

      id = R.id.btnToggleSynonyms;
      MaterialButton btnToggleSynonyms = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleSynonyms == null) {
        break missingId;
      }

      id = R.id.btnUnlock;
      MaterialButton btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      // ChipGroup and the LinearLayouts are checked exactly like the buttons: a wrong type is not
      // detected here, only absence.
      id = R.id.chipGroupSynonyms;
      ChipGroup chipGroupSynonyms = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupSynonyms == null) {
        break missingId;
      }

      id = R.id.layoutDetailsContainer;
      LinearLayout layoutDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailsContainer == null) {
        break missingId;
      }

      id = R.id.layoutSynonymsContainer;
      LinearLayout layoutSynonymsContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutSynonymsContainer == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      // rootContainer is not searched for, because it is the root itself; the cast means a root of
      // any other class fails here with ClassCastException rather than with the missing-view
      // message below.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      // Lookups resume after the root cast; a missing tvBoxBadge reports its own id, because id is
      // reassigned before the search.
      id = R.id.tvBoxBadge;
      TextView tvBoxBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBoxBadge == null) {
        break missingId;
      }

      id = R.id.tvExampleSentence;
      TextView tvExampleSentence = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleSentence == null) {
        break missingId;
      }

      id = R.id.tvFeedbackBanner;
      TextView tvFeedbackBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackBanner == null) {
        break missingId;
      }

      id = R.id.tvNoSynonyms;
      TextView tvNoSynonyms = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSynonyms == null) {
        break missingId;
      }

      id = R.id.tvPhonetic;
      TextView tvPhonetic = ViewBindings.findChildViewById(rootView, id);
      if (tvPhonetic == null) {
        break missingId;
      }

      // tvWord is the last check, so the labelled block can only fall through to the return after
      // all nineteen searched views are found.
      id = R.id.tvWord;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // The root is passed twice, once for getRoot and once as rootContainer, keeping the two
      // fields the same object.
      return new ActivityLockScreenBinding((ConstraintLayout) rootView, btnAgain, btnChoice0,
          btnChoice1, btnChoice2, btnChoice3, btnSpeakSentence, btnSpeakWord, btnToggleDetails,
          btnToggleSynonyms, btnUnlock, chipGroupSynonyms, layoutDetailsContainer,
          layoutSynonymsContainer, progressLoading, rootContainer, tvBoxBadge, tvExampleSentence,
          tvFeedbackBanner, tvNoSynonyms, tvPhonetic, tvWord);
    }
    // Reached only through a break, so id still holds the value assigned just before the failing
    // lookup. getResourceName turns that integer into its package:type/name form, and for an id
    // without a matching resource it throws a NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast with the resource name, e.g. "com.elteren.lockvocab:id/tvWord", instead of leaving
    // a null field that the caller would trip over later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
