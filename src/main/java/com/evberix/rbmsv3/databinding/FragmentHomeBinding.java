/*
 * Binds the fragment_home tree to typed references for its tabs and pager. Only the three-argument
 * inflate is offered: it inflates unattached, attaches only on request, and passes the root to
 * bind. bind finds both views or throws naming the missing one.
 */
package com.evberix.rbmsv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.evberix.rbmsv3.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for fragment_home: the tabs above the pager, under a LinearLayout root.
 */
public final class FragmentHomeBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TabLayout tabs;

  /**
   * Found under the id view_pager, unlike the viewPager id that the other bindings use.
   */
  @NonNull
  public final ViewPager viewPager;

  public FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabs,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the throw below names the missing view; tabs is
    // checked before view_pager.
    int id;
    missingId: {
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // A binding kept after its view tree is discarded still references these views, keeping them
      // reachable.
      return new FragmentHomeBinding((LinearLayout) rootView, tabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
