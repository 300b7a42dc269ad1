/*
 * Inflates or wraps the test_widget_default_2_1 layout and requires its root to be a
 * RelativeLayout. bind performs no child lookups. It stores the root both as rootView and as
 * contentLayout, so the two refer to the same object.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class TestWidgetDefault21Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  private TestWidgetDefault21Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestWidgetDefault21Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestWidgetDefault21Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root picks up layout parameters. Attaching is the separate
    // addView step, which fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.test_widget_default_2_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestWidgetDefault21Binding bind(@NonNull View rootView) {
    // A null view is rejected with a NullPointerException before the cast. A non-RelativeLayout
    // view fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decode(""));
    }

    // The same root object fills contentLayout, so no separate content child exists in this
    // binding.
    RelativeLayout contentLayout = (RelativeLayout) rootView;
    return new TestWidgetDefault21Binding((RelativeLayout) rootView, contentLayout);
  }
}
