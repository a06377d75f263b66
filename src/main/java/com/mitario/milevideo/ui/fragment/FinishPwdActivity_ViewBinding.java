/*
 * Connects FinishPwdActivity's two view fields to its layout and routes button clicks to
 * onViewClicked, and unbind undoes both. The one-argument constructor looks the views up in the
 * activity's whole decor view.
 */
package com.mitario.milevideo.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitario.milevideo.R;

public class FinishPwdActivity_ViewBinding implements Unbinder {
  private FinishPwdActivity target;

  private View finishPwdView;

  public FinishPwdActivity_ViewBinding(FinishPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FinishPwdActivity_ViewBinding(final FinishPwdActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw, using the quoted description, if the id is missing from
    // source, so a layout without these views fails at bind time.
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.finish_pwd, "field 'finishPwd' and method 'onViewClicked'");
    target.finishPwd = Utils.castView(view, R.id.finish_pwd, "field 'finishPwd'", Button.class);
    finishPwdView = view;
    // The debouncing listener drops clicks that arrive while an earlier one is still pending, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FinishPwdActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPwd = null;
    target.finishPwd = null;

    finishPwdView.setOnClickListener(null);
    finishPwdView = null;
  }
}
