/*
 * Connects HuoYueDuActivity's fields to views found by id under a root view, and routes
 * right-title clicks to onViewClicked. unbind clears the fields and that listener again.
 */
package com.mitario.milevideo.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitario.milevideo.R;

public class HuoYueDuActivity_ViewBinding implements Unbinder {
  private HuoYueDuActivity target;

  private View textRightTitleView;

  @UiThread
  public HuoYueDuActivity_ViewBinding(HuoYueDuActivity target) {
    // Uses the activity's decor view as the search root, so the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HuoYueDuActivity_ViewBinding(final HuoYueDuActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent; the quoted text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.text_right_title, "field 'textRightTitle' and method 'onViewClicked'");
    target.textRightTitle = Utils.castView(view, R.id.text_right_title, "field 'textRightTitle'", TextView.class);
    textRightTitleView = view;
    // The debouncing listener ignores rapid repeat clicks before it calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.textHuoyue = Utils.findRequiredViewAsType(source, R.id.text_huoyue, "field 'textHuoyue'", TextView.class);
    target.huoyueduType1 = Utils.findRequiredViewAsType(source, R.id.huoyuedu_type_1, "field 'huoyueduType1'", TextView.class);
    target.huoyueduType2 = Utils.findRequiredViewAsType(source, R.id.huoyuedu_type_2, "field 'huoyueduType2'", TextView.class);
    target.recycHuoyueduList = Utils.findRequiredViewAsType(source, R.id.recyc_huoyuedu_list, "field 'recycHuoyueduList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HuoYueDuActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textRightTitle = null;
    target.textHuoyue = null;
    target.huoyueduType1 = null;
    target.huoyueduType2 = null;
    target.recycHuoyueduList = null;

    // This clears whatever listener the title holds at this point, including one set on it after
    // binding.
    textRightTitleView.setOnClickListener(null);
    textRightTitleView = null;
  }
}
