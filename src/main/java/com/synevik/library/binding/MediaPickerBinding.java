/*
 * Binds the fragment_hc_media_picker layout, whose RelativeLayout root holds a TabLayout and a
 * ViewPager. inflate creates the tree unattached and passes it to bind. bind finds both views by
 * id or throws NullPointerException that names the first one missing.
 */
package com.synevik.library.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.synevik.library.R;

public final class MediaPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  private MediaPickerBinding(@NonNull RelativeLayout rootView, @NonNull TabLayout tabs,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root correct LayoutParams while still
    // returning the root itself for bind.
    View root = inflater.inflate(R.layout.fragment_hc_media_picker, parent, false);
    // addView on a null parent throws, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPickerBinding bind(@NonNull View rootView) {
    // Holds the last id tried, so after a break it is the id that was not found.
    int id;
    missingId: {
      // tabs is looked up before viewPager; with both absent, only tabs is reported.
      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException after the
      // lookups succeed.
      return new MediaPickerBinding((RelativeLayout) rootView, tabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
