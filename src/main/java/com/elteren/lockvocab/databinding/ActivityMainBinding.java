/*
 * Builds and holds typed references to a fixed set of views, all found by id beneath a
 * NestedScrollView root inflated from R.layout.activity_main. Callers either use one of the two
 * inflate methods, which create the view tree and hand its root to bind, or call bind directly on
 * a tree they already have. bind resolves each id in a fixed order and passes every view to the
 * private constructor, which only stores them in final fields. One missing id stops the lookup and
 * raises a NullPointerException naming that id, so a binding object is never returned with a null
 * view field.
 */
package com.elteren.lockvocab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.elteren.lockvocab.R;

/**
 * Implements ViewBinding for that tree: getRoot exposes the root, and every other view is a public
 * final field that callers read directly. Instances come only from bind, because the constructor
 * is private and both inflate methods end in bind.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind sets it by casting the same view it
   * searched, so it is the very object also held in rootScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each button field is filled from the id of the same name in bind. This class attaches no
   * listeners, so click handling lives with whatever code reads these fields.
   */
  @NonNull
  public final MaterialButton btnCheckUpdate;

  @NonNull
  public final MaterialButton btnDownloadA1;

  @NonNull
  public final MaterialButton btnDownloadA2;

  @NonNull
  public final MaterialButton btnDownloadB1;

  @NonNull
  public final MaterialButton btnDownloadB2;

  @NonNull
  public final MaterialButton btnDownloadC1;

  @NonNull
  public final MaterialButton btnDownloadC2;

  @NonNull
  public final MaterialButton btnDownloadUpdate;

  @NonNull
  public final MaterialButton btnGrantBattery;

  @NonNull
  public final MaterialButton btnGrantNotification;

  @NonNull
  public final MaterialButton btnGrantOverlay;

  @NonNull
  public final MaterialButton btnPresetAll;

  @NonNull
  public final MaterialButton btnPresetEasy;

  @NonNull
  public final MaterialButton btnPresetHard;

  @NonNull
  public final MaterialButton btnPresetMedium;

  @NonNull
  public final MaterialButton btnSaveUrl;

  @NonNull
  public final MaterialButton btnSyncNow;

  @NonNull
  public final MaterialButton btnTestLockScreen;

  @NonNull
  public final MaterialButton btnToggleService;

  /**
   * The six chips, the six download buttons and the six count text views share one suffix pattern
   * from A1 to C2. bind checks each of the eighteen ids separately, so removing any one of them
   * from the layout makes the whole bind fail.
   */
  @NonNull
  public final Chip chipA1;

  @NonNull
  public final Chip chipA2;

  @NonNull
  public final Chip chipB1;

  @NonNull
  public final Chip chipB2;

  @NonNull
  public final Chip chipC1;

  @NonNull
  public final Chip chipC2;

  /**
   * Text entry field. tilServerUrl below holds the TextInputLayout found under its own id; bind
   * looks the two up independently and does not derive one from the other.
   */
  @NonNull
  public final TextInputEditText etServerUrl;

  @NonNull
  public final LinearLayout layoutUpdateAvailable;

  @NonNull
  public final LinearProgressIndicator progressSync;

  @NonNull
  public final LinearProgressIndicator progressUpdateCheck;

  /**
   * Same object as rootView, not a child of it. bind fills this field by casting the root rather
   * than by searching for an id, so it can never trigger the missing-id path.
   */
  @NonNull
  public final NestedScrollView rootScrollView;

  @NonNull
  public final TextInputLayout tilServerUrl;

  @NonNull
  public final TextView tvAppVersionBadge;

  @NonNull
  public final TextView tvBatteryStatus;

  /**
   * These count views pair with the chips and download buttons only by name. Nothing in this class
   * links one to another, so keeping them consistent is up to the code that reads them.
   */
  @NonNull
  public final TextView tvCountA1;

  @NonNull
  public final TextView tvCountA2;

  @NonNull
  public final TextView tvCountB1;

  @NonNull
  public final TextView tvCountB2;

  @NonNull
  public final TextView tvCountC1;

  @NonNull
  public final TextView tvCountC2;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvDueCount;

  @NonNull
  public final TextView tvFilteredSummary;

  @NonNull
  public final TextView tvNotificationStatus;

  @NonNull
  public final TextView tvOverlayStatus;

  @NonNull
  public final TextView tvServiceStatusBadge;

  @NonNull
  public final TextView tvSyncStatus;

  @NonNull
  public final TextView tvTotalCount;

  @NonNull
  public final TextView tvUpdateReleaseNotes;

  @NonNull
  public final TextView tvUpdateStatus;

  /**
   * Takes every view already resolved by bind, in the same order as the fields, and stores them.
   * It does no null checks of its own; it relies on bind having left before this call whenever a
   * view was missing.
   */
  private ActivityMainBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnCheckUpdate, @NonNull MaterialButton btnDownloadA1,
      @NonNull MaterialButton btnDownloadA2, @NonNull MaterialButton btnDownloadB1,
      @NonNull MaterialButton btnDownloadB2, @NonNull MaterialButton btnDownloadC1,
      @NonNull MaterialButton btnDownloadC2, @NonNull MaterialButton btnDownloadUpdate,
      @NonNull MaterialButton btnGrantBattery, @NonNull MaterialButton btnGrantNotification,
      @NonNull MaterialButton btnGrantOverlay, @NonNull MaterialButton btnPresetAll,
      @NonNull MaterialButton btnPresetEasy, @NonNull MaterialButton btnPresetHard,
      @NonNull MaterialButton btnPresetMedium, @NonNull MaterialButton btnSaveUrl,
      @NonNull MaterialButton btnSyncNow, @NonNull MaterialButton btnTestLockScreen,
      @NonNull MaterialButton btnToggleService, @NonNull Chip chipA1, @NonNull Chip chipA2,
      @NonNull Chip chipB1, @NonNull Chip chipB2, @NonNull Chip chipC1, @NonNull Chip chipC2,
      @NonNull TextInputEditText etServerUrl, @NonNull LinearLayout layoutUpdateAvailable,
      @NonNull LinearProgressIndicator progressSync,
      @NonNull LinearProgressIndicator progressUpdateCheck,
      @NonNull NestedScrollView rootScrollView, @NonNull TextInputLayout tilServerUrl,
      @NonNull TextView tvAppVersionBadge, @NonNull TextView tvBatteryStatus,
      @NonNull TextView tvCountA1, @NonNull TextView tvCountA2, @NonNull TextView tvCountB1,
      @NonNull TextView tvCountB2, @NonNull TextView tvCountC1, @NonNull TextView tvCountC2,
      @NonNull TextView tvCurrentVersion, @NonNull TextView tvDueCount,
      @NonNull TextView tvFilteredSummary, @NonNull TextView tvNotificationStatus,
      @NonNull TextView tvOverlayStatus, @NonNull TextView tvServiceStatusBadge,
      @NonNull TextView tvSyncStatus, @NonNull TextView tvTotalCount,
      @NonNull TextView tvUpdateReleaseNotes, @NonNull TextView tvUpdateStatus) {
    this.rootView = rootView;
    this.btnCheckUpdate = btnCheckUpdate;
    this.btnDownloadA1 = btnDownloadA1;
    this.btnDownloadA2 = btnDownloadA2;
    this.btnDownloadB1 = btnDownloadB1;
    this.btnDownloadB2 = btnDownloadB2;
    this.btnDownloadC1 = btnDownloadC1;
    this.btnDownloadC2 = btnDownloadC2;
    this.btnDownloadUpdate = btnDownloadUpdate;
    this.btnGrantBattery = btnGrantBattery;
    this.btnGrantNotification = btnGrantNotification;
    this.btnGrantOverlay = btnGrantOverlay;
    this.btnPresetAll = btnPresetAll;
    this.btnPresetEasy = btnPresetEasy;
    this.btnPresetHard = btnPresetHard;
    this.btnPresetMedium = btnPresetMedium;
    this.btnSaveUrl = btnSaveUrl;
    this.btnSyncNow = btnSyncNow;
    this.btnTestLockScreen = btnTestLockScreen;
    this.btnToggleService = btnToggleService;
    this.chipA1 = chipA1;
    this.chipA2 = chipA2;
    this.chipB1 = chipB1;
    this.chipB2 = chipB2;
    this.chipC1 = chipC1;
    this.chipC2 = chipC2;
    this.etServerUrl = etServerUrl;
    this.layoutUpdateAvailable = layoutUpdateAvailable;
    this.progressSync = progressSync;
    this.progressUpdateCheck = progressUpdateCheck;
    this.rootScrollView = rootScrollView;
    this.tilServerUrl = tilServerUrl;
    this.tvAppVersionBadge = tvAppVersionBadge;
    this.tvBatteryStatus = tvBatteryStatus;
    this.tvCountA1 = tvCountA1;
    this.tvCountA2 = tvCountA2;
    this.tvCountB1 = tvCountB1;
    this.tvCountB2 = tvCountB2;
    this.tvCountC1 = tvCountC1;
    this.tvCountC2 = tvCountC2;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvDueCount = tvDueCount;
    this.tvFilteredSummary = tvFilteredSummary;
    this.tvNotificationStatus = tvNotificationStatus;
    this.tvOverlayStatus = tvOverlayStatus;
    this.tvServiceStatusBadge = tvServiceStatusBadge;
    this.tvSyncStatus = tvSyncStatus;
    this.tvTotalCount = tvTotalCount;
    this.tvUpdateReleaseNotes = tvUpdateReleaseNotes;
    this.tvUpdateStatus = tvUpdateStatus;
  }

  /**
   * Declared to return NestedScrollView rather than plain View, which narrows the ViewBinding
   * return type. Callers can then use scroll-specific methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attachment. The returned root
   * therefore has no parent, and the caller must attach getRoot itself.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.activity_main and binds it. When attachToParent is true, parent must be
   * non-null, because addView is then called on it.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching. Passing parent still lets the inflater build
    // layout params suited to it. With false, the inflater returns the layout's own root rather
    // than parent, so bind receives the tree it must search.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // The view is added before bind runs. A missing id therefore still throws after the view has
    // already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required id under rootView in a fixed order and builds the binding. rootView
   * must be the NestedScrollView at the top of this layout, because it is cast to that type.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step. It is written before each lookup, so after a
    // break it still names the view that was not found.
    int id;
    // Labeled block: any null result breaks straight past it and skips the constructor call. The
    // return inside is reached only when every lookup has succeeded.
    missingId: {
      id = R.id.btnCheckUpdate;
      // The result is typed to the declared variable. If the element carrying this id has another
      // type, the assignment fails with a ClassCastException rather than with the missing-id
      // message.
      MaterialButton btnCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      // Checks run one after another, so when several ids are absent only the first in this order
      // is reported. For example, if btnCheckUpdate is found but btnDownloadA1 is not, id equals
      // R.id.btnDownloadA1 at the break and that name appears in the message.
      if (btnCheckUpdate == null) {
        break missingId;
      }

      id = R.id.btnDownloadA1;
      MaterialButton btnDownloadA1 = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadA1 == null) {
        break missingId;
      }

      id = R.id.btnDownloadA2;
      MaterialButton btnDownloadA2 = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadA2 == null) {
        break missingId;
      }

      id = R.id.btnDownloadB1;
      MaterialButton btnDownloadB1 = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadB1 == null) {
        break missingId;
      }

      id = R.id.btnDownloadB2;
      MaterialButton btnDownloadB2 = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadB2 == null) {
        break missingId;
      }

      id = R.id.btnDownloadC1;
      MaterialButton btnDownloadC1 = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadC1 == null) {
        break missingId;
      }

      id = R.id.btnDownloadC2;
      MaterialButton btnDownloadC2 = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadC2 == null) {
        break missingId;
      }

      id = R.id.btnDownloadUpdate;
      MaterialButton btnDownloadUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadUpdate == null) {
        break missingId;
      }

      id = R.id.btnGrantBattery;
      MaterialButton btnGrantBattery = ViewBindings.findChildViewById(rootView, id);
      if (btnGrantBattery == null) {
        break missingId;
      }

      id = R.id.btnGrantNotification;
      MaterialButton btnGrantNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnGrantNotification == null) {
        break missingId;
      }

      id = R.id.btnGrantOverlay;
      MaterialButton btnGrantOverlay = ViewBindings.findChildViewById(rootView, id);
      if (btnGrantOverlay == null) {
        break missingId;
      }

      id = R.id.btnPresetAll;
      MaterialButton btnPresetAll = ViewBindings.findChildViewById(rootView, id);
      if (btnPresetAll == null) {
        break missingId;
      }

      id = R.id.btnPresetEasy;
      MaterialButton btnPresetEasy = ViewBindings.findChildViewById(rootView, id);
      if (btnPresetEasy == null) {
        break missingId;
      }

      id = R.id.btnPresetHard;
      MaterialButton btnPresetHard = ViewBindings.findChildViewById(rootView, id);
      if (btnPresetHard == null) {
        break missingId;
      }

      id = R.id.btnPresetMedium;
      MaterialButton btnPresetMedium = ViewBindings.findChildViewById(rootView, id);
      if (btnPresetMedium == null) {
        break missingId;
      }

      id = R.id.btnSaveUrl;
      MaterialButton btnSaveUrl = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveUrl == null) {
        break missingId;
      }

      id = R.id.btnSyncNow;
      MaterialButton btnSyncNow = ViewBindings.findChildViewById(rootView, id);
      if (btnSyncNow == null) {
        break missingId;
      }

      id = R.id.btnTestLockScreen;
      MaterialButton btnTestLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnTestLockScreen == null) {
        break missingId;
      }

      id = R.id.btnToggleService;
      MaterialButton btnToggleService = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleService == null) {
        break missingId;
      }

      id = R.id.chipA1;
      Chip chipA1 = ViewBindings.findChildViewById(rootView, id);
      if (chipA1 == null) {
        break missingId;
      }

      id = R.id.chipA2;
      Chip chipA2 = ViewBindings.findChildViewById(rootView, id);
      if (chipA2 == null) {
        break missingId;
      }

      id = R.id.chipB1;
      Chip chipB1 = ViewBindings.findChildViewById(rootView, id);
      if (chipB1 == null) {
        break missingId;
      }

      id = R.id.chipB2;
      Chip chipB2 = ViewBindings.findChildViewById(rootView, id);
      if (chipB2 == null) {
        break missingId;
      }

      id = R.id.chipC1;
      Chip chipC1 = ViewBindings.findChildViewById(rootView, id);
      if (chipC1 == null) {
        break missingId;
      }

      id = R.id.chipC2;
      Chip chipC2 = ViewBindings.findChildViewById(rootView, id);
      if (chipC2 == null) {
        break missingId;
      }

      id = R.id.etServerUrl;
      TextInputEditText etServerUrl = ViewBindings.findChildViewById(rootView, id);
      if (etServerUrl == null) {
        break missingId;
      }

      id = R.id.layoutUpdateAvailable;
      LinearLayout layoutUpdateAvailable = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdateAvailable == null) {
        break missingId;
      }

      id = R.id.progressSync;
      LinearProgressIndicator progressSync = ViewBindings.findChildViewById(rootView, id);
      if (progressSync == null) {
        break missingId;
      }

      id = R.id.progressUpdateCheck;
      LinearProgressIndicator progressUpdateCheck = ViewBindings.findChildViewById(rootView, id);
      if (progressUpdateCheck == null) {
        break missingId;
      }

      // No lookup is needed here, because rootScrollView is the root itself. The cast comes after
      // progressUpdateCheck, so a root of another type throws ClassCastException here only if
      // every earlier lookup succeeded; otherwise the missing-id exception comes first.
      NestedScrollView rootScrollView = (NestedScrollView) rootView;

      // Lookups resume after the cast. Ids are visited sorted by name, which matches both the
      // field order and the constructor parameter order.
      id = R.id.tilServerUrl;
      TextInputLayout tilServerUrl = ViewBindings.findChildViewById(rootView, id);
      if (tilServerUrl == null) {
        break missingId;
      }

      id = R.id.tvAppVersionBadge;
      TextView tvAppVersionBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersionBadge == null) {
        break missingId;
      }

      id = R.id.tvBatteryStatus;
      TextView tvBatteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryStatus == null) {
        break missingId;
      }

      id = R.id.tvCountA1;
      TextView tvCountA1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCountA1 == null) {
        break missingId;
      }

      id = R.id.tvCountA2;
      TextView tvCountA2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCountA2 == null) {
        break missingId;
      }

      id = R.id.tvCountB1;
      TextView tvCountB1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCountB1 == null) {
        break missingId;
      }

      id = R.id.tvCountB2;
      TextView tvCountB2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCountB2 == null) {
        break missingId;
      }

      id = R.id.tvCountC1;
      TextView tvCountC1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCountC1 == null) {
        break missingId;
      }

      id = R.id.tvCountC2;
      TextView tvCountC2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCountC2 == null) {
        break missingId;
      }

      id = R.id.tvCurrentVersion;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tvDueCount;
      TextView tvDueCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDueCount == null) {
        break missingId;
      }

      id = R.id.tvFilteredSummary;
      TextView tvFilteredSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvFilteredSummary == null) {
        break missingId;
      }

      id = R.id.tvNotificationStatus;
      TextView tvNotificationStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationStatus == null) {
        break missingId;
      }

      id = R.id.tvOverlayStatus;
      TextView tvOverlayStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlayStatus == null) {
        break missingId;
      }

      id = R.id.tvServiceStatusBadge;
      TextView tvServiceStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceStatusBadge == null) {
        break missingId;
      }

      id = R.id.tvSyncStatus;
      TextView tvSyncStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncStatus == null) {
        break missingId;
      }

      id = R.id.tvTotalCount;
      TextView tvTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCount == null) {
        break missingId;
      }

      id = R.id.tvUpdateReleaseNotes;
      TextView tvUpdateReleaseNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateReleaseNotes == null) {
        break missingId;
      }

      // Last lookup. Getting past it means every id resolved and the root cast held.
      id = R.id.tvUpdateStatus;
      TextView tvUpdateStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateStatus == null) {
        break missingId;
      }

      // Arguments are positional and many share a type. When adding or reordering a view, the
      // fields, the constructor parameters and this call must stay aligned: swapping two TextView
      // arguments would still compile but bind the wrong views. rootView is cast here the same way
      // as for rootScrollView.
      return new ActivityMainBinding((NestedScrollView) rootView, btnCheckUpdate, btnDownloadA1,
          btnDownloadA2, btnDownloadB1, btnDownloadB2, btnDownloadC1, btnDownloadC2,
          btnDownloadUpdate, btnGrantBattery, btnGrantNotification, btnGrantOverlay, btnPresetAll,
          btnPresetEasy, btnPresetHard, btnPresetMedium, btnSaveUrl, btnSyncNow, btnTestLockScreen,
          btnToggleService, chipA1, chipA2, chipB1, chipB2, chipC1, chipC2, etServerUrl,
          layoutUpdateAvailable, progressSync, progressUpdateCheck, rootScrollView, tilServerUrl,
          tvAppVersionBadge, tvBatteryStatus, tvCountA1, tvCountA2, tvCountB1, tvCountB2, tvCountC1,
          tvCountC2, tvCurrentVersion, tvDueCount, tvFilteredSummary, tvNotificationStatus,
          tvOverlayStatus, tvServiceStatusBadge, tvSyncStatus, tvTotalCount, tvUpdateReleaseNotes,
          tvUpdateStatus);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, of the form package:type/entry, so the message shows a readable id instead of an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required view fails here, at bind time, with the id named in the message.
    // No binding holding a null field is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
