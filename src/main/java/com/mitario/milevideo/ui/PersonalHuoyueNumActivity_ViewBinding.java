/*
 * Binds PersonalHuoyueNumActivity's annotated fields to views found by id and sends clicks on
 * finish_back and text_level to its onViewClicked. The constructor fills every field and attaches
 * the click listeners. unbind reverses this by nulling the fields and detaching the listeners, and
 * may run once per binding.
 */
package com.mitario.milevideo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.mitario.milevideo.R;

public class PersonalHuoyueNumActivity_ViewBinding implements Unbinder {
  private PersonalHuoyueNumActivity target;

  /**
   * The views that were given click listeners are kept so unbind can detach those listeners later.
   */
  private View finishBackClickView;

  private View textLevelClickView;

  public PersonalHuoyueNumActivity_ViewBinding(PersonalHuoyueNumActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalHuoyueNumActivity_ViewBinding(final PersonalHuoyueNumActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.finish_back, "field 'finishBack' and method 'onViewClicked'");
    target.finishBack = Utils.castView(view, R.id.finish_back, "field 'finishBack'", ImageView.class);
    finishBackClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before it calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_level, "field 'textLevel' and method 'onViewClicked'");
    target.textLevel = Utils.castView(view, R.id.text_level, "field 'textLevel'", TextView.class);
    textLevelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textNums = Utils.findRequiredViewAsType(source, R.id.text_nums, "field 'textNums'", TextView.class);
    target.renzhengTablayout = Utils.findRequiredViewAsType(source, R.id.renzheng_tablayout, "field 'renzhengTablayout'", SlidingTabLayout.class);
    target.renzhengViewpager = Utils.findRequiredViewAsType(source, R.id.renzheng_viewpager, "field 'renzhengViewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PersonalHuoyueNumActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishBack = null;
    target.textLevel = null;
    target.textNums = null;
    target.renzhengTablayout = null;
    target.renzhengViewpager = null;

    finishBackClickView.setOnClickListener(null);
    finishBackClickView = null;
    textLevelClickView.setOnClickListener(null);
    textLevelClickView = null;
  }
}
