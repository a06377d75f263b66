/*
 * Connects MIBiActivity's annotated fields to views found under a root view, and routes clicks on
 * the withdraw button and the right toolbar title to onViewClicked. The one-argument constructor
 * uses the window's decor view as that root. unbind reverses all of this and may run only once.
 */
package com.mitario.milevideo.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitario.milevideo.R;

public class MIBiActivity_ViewBinding implements Unbinder {
  private MIBiActivity target;

  private View cashClickView;

  private View rightTitleClickView;

  public MIBiActivity_ViewBinding(MIBiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is missing or the view has another type, so the layout must
   * contain every id bound here.
   */
  public MIBiActivity_ViewBinding(final MIBiActivity target, View source) {
    this.target = target;

    View view;
    target.mibiIcon = Utils.findRequiredViewAsType(source, R.id.mibi_icon, "field 'mibiIcon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_get_cash, "field 'btGetCash' and method 'onViewClicked'");
    target.btGetCash = Utils.castView(view, R.id.bt_get_cash, "field 'btGetCash'", Button.class);
    cashClickView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textYidongjie = Utils.findRequiredViewAsType(source, R.id.text_yidongjie, "field 'textYidongjie'", TextView.class);
    target.rewardsToday = Utils.findRequiredViewAsType(source, R.id.rewards_today, "field 'rewardsToday'", TextView.class);
    target.recycMibiViplevelList = Utils.findRequiredViewAsType(source, R.id.recyc_mibi_viplevel_list, "field 'recycMibiViplevelList'", RecyclerView.class);
    // text_right_title gets only a click listener here; the view is not stored in a field by this
    // binding.
    view = Utils.findRequiredView(source, R.id.text_right_title, "method 'onViewClicked'");
    rightTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the five bound fields and detaches both listeners. A second call throws
   * IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    MIBiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mibiIcon = null;
    target.btGetCash = null;
    target.textYidongjie = null;
    target.rewardsToday = null;
    target.recycMibiViplevelList = null;

    cashClickView.setOnClickListener(null);
    cashClickView = null;
    rightTitleClickView.setOnClickListener(null);
    rightTitleClickView = null;
  }
}
