/*
 * Wraps the item_report_detail layout in a holder of a LinearLayout root, a charting library
 * BarChart and two TextViews. inflate builds the tree unattached, attaches it if requested, and
 * delegates to bind. bind resolves the three children in order and either returns all of them or
 * throws naming the first one missing.
 */
package com.evberix.rbmsv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.evberix.rbmsv3.R;
import com.github.mikephil.charting.charts.BarChart;

public final class ItemReportDetailBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BarChart barChartDetailStats;

  @NonNull
  public final TextView textViewDetailLabelValue;

  @NonNull
  public final TextView textViewDetailStats;

  public ItemReportDetailBinding(@NonNull LinearLayout rootView,
      @NonNull BarChart barChartDetailStats, @NonNull TextView textViewDetailLabelValue,
      @NonNull TextView textViewDetailStats) {
    this.rootView = rootView;
    this.barChartDetailStats = barChartDetailStats;
    this.textViewDetailLabelValue = textViewDetailLabelValue;
    this.textViewDetailStats = textViewDetailStats;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent supply layout params only; addView below is the one place
    // attachment happens and needs parent non-null.
    View root = inflater.inflate(R.layout.item_report_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The chart is checked first, so a layout missing both the chart and a text view reports
      // barChart_detail_stats.
      id = R.id.barChart_detail_stats;
      BarChart barChartDetailStats = ViewBindings.findChildViewById(rootView, id);
      if (barChartDetailStats == null) {
        break missingId;
      }

      id = R.id.textView_detail_label_value;
      TextView textViewDetailLabelValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetailLabelValue == null) {
        break missingId;
      }

      id = R.id.textView_detail_stats;
      TextView textViewDetailStats = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetailStats == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException once
      // all three lookups have passed.
      return new ItemReportDetailBinding((LinearLayout) rootView, barChartDetailStats,
          textViewDetailLabelValue, textViewDetailStats);
    }
    // id holds the value set just before the failed lookup, and getResourceName converts it into a
    // package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
