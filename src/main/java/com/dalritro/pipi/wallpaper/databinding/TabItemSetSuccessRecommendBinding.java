/*
 * Inflates or wraps the tab_item_set_success_recommend layout and keeps typed references to its
 * RelativeLayout root, an ImageView, an inner RelativeLayout and a TextView. Both inflate
 * overloads pass the new root to bind. bind resolves the three children in a fixed order and
 * constructs the binding only when every one is found.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class TabItemSetSuccessRecommendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Filled from the rlTabItem id in bind, so the field name and the layout id differ; search the
   * layout for rlTabItem, not tabItemLayout.
   */
  @NonNull
  public final RelativeLayout tabItemLayout;

  @NonNull
  public final TextView textView;

  private TabItemSetSuccessRecommendBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull RelativeLayout tabItemLayout,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.tabItemLayout = tabItemLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemSetSuccessRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemSetSuccessRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to give the root layout parameters. Attaching happens in the next
    // step, which calls addView on parent and so needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.tab_item_set_success_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemSetSuccessRecommendBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Order matters for the message: if imageView is found but rlTabItem is missing, rlTabItem is
    // reported and textView is never checked.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.rlTabItem;
      RelativeLayout tabItemLayout = (RelativeLayout) rootView.findViewById(id);
      if (tabItemLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new TabItemSetSuccessRecommendBinding((RelativeLayout) rootView, imageView,
          tabItemLayout, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
