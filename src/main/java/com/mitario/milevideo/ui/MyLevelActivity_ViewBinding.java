/*
 * Binds MyLevelActivity's two text views, rule grid and back arrow from a root view, and sends
 * back-arrow clicks to onViewClicked. The one-argument constructor roots the lookups at the
 * window's decor view, and unbind undoes the binding once.
 */
package com.mitario.milevideo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitario.milevideo.R;

public class MyLevelActivity_ViewBinding implements Unbinder {
  private MyLevelActivity target;

  private View finishBackClickView;

  public MyLevelActivity_ViewBinding(MyLevelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws when its id is absent or the view has the wrong type, so the layout must
   * contain all four ids.
   */
  public MyLevelActivity_ViewBinding(final MyLevelActivity target, View source) {
    this.target = target;

    View view;
    target.textCurrentLevel = Utils.findRequiredViewAsType(source, R.id.text_current_level, "field 'textCurrentLevel'", TextView.class);
    target.textTuiguangNums = Utils.findRequiredViewAsType(source, R.id.text_tuiguang_nums, "field 'textTuiguangNums'", TextView.class);
    target.recycLevelRule = Utils.findRequiredViewAsType(source, R.id.recyc_level_rule, "field 'recycLevelRule'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.finish_back, "field 'finishBack' and method 'onViewClicked'");
    target.finishBack = Utils.castView(view, R.id.finish_back, "field 'finishBack'", ImageView.class);
    finishBackClickView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Nulls the four bound fields and removes the back-arrow listener. Calling it again throws
   * IllegalStateException because target has been cleared.
   */
  @Override
  public void unbind() {
    MyLevelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textCurrentLevel = null;
    target.textTuiguangNums = null;
    target.recycLevelRule = null;
    target.finishBack = null;

    finishBackClickView.setOnClickListener(null);
    finishBackClickView = null;
  }
}
