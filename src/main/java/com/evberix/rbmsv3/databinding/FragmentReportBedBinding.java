package com.evberix.rbmsv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.evberix.rbmsv3.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * Binding for fragment_report_bed. swipeRefreshLayout is the root view itself, so both fields
 * point to the same object.
 */
public final class FragmentReportBedBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final PieChart chartBuildings;

  @NonNull
  public final BarChart chartFloors;

  @NonNull
  public final BarChart chartRoomClasses;

  @NonNull
  public final Chip chipAvailable;

  @NonNull
  public final ChipGroup chipGroupFloors;

  @NonNull
  public final ChipGroup chipGroupRoomClasses;

  @NonNull
  public final Chip chipOccupied;

  @NonNull
  public final Chip chipTotal;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  public FragmentReportBedBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull PieChart chartBuildings, @NonNull BarChart chartFloors,
      @NonNull BarChart chartRoomClasses, @NonNull Chip chipAvailable,
      @NonNull ChipGroup chipGroupFloors, @NonNull ChipGroup chipGroupRoomClasses,
      @NonNull Chip chipOccupied, @NonNull Chip chipTotal,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.chartBuildings = chartBuildings;
    this.chartFloors = chartFloors;
    this.chartRoomClasses = chartRoomClasses;
    this.chipAvailable = chipAvailable;
    this.chipGroupFloors = chipGroupFloors;
    this.chipGroupRoomClasses = chipGroupRoomClasses;
    this.chipOccupied = chipOccupied;
    this.chipTotal = chipTotal;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportBedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_report_bed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportBedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chartBuildings;
      PieChart chartBuildings = ViewBindings.findChildViewById(rootView, id);
      if (chartBuildings == null) {
        break missingId;
      }

      id = R.id.chartFloors;
      BarChart chartFloors = ViewBindings.findChildViewById(rootView, id);
      if (chartFloors == null) {
        break missingId;
      }

      id = R.id.chartRoomClasses;
      BarChart chartRoomClasses = ViewBindings.findChildViewById(rootView, id);
      if (chartRoomClasses == null) {
        break missingId;
      }

      id = R.id.chipAvailable;
      Chip chipAvailable = ViewBindings.findChildViewById(rootView, id);
      if (chipAvailable == null) {
        break missingId;
      }

      id = R.id.chipGroupFloors;
      ChipGroup chipGroupFloors = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupFloors == null) {
        break missingId;
      }

      id = R.id.chipGroupRoomClasses;
      ChipGroup chipGroupRoomClasses = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupRoomClasses == null) {
        break missingId;
      }

      id = R.id.chipOccupied;
      Chip chipOccupied = ViewBindings.findChildViewById(rootView, id);
      if (chipOccupied == null) {
        break missingId;
      }

      id = R.id.chipTotal;
      Chip chipTotal = ViewBindings.findChildViewById(rootView, id);
      if (chipTotal == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a SwipeRefreshLayout.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new FragmentReportBedBinding((SwipeRefreshLayout) rootView, chartBuildings,
          chartFloors, chartRoomClasses, chipAvailable, chipGroupFloors, chipGroupRoomClasses,
          chipOccupied, chipTotal, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
