/*
 * Connects UpdatePwdActivity's fields to the views of its layout and sends finish-button clicks to
 * onViewClicked. unbind undoes both, so the activity's fields are null again afterwards.
 */
package com.mitario.milevideo.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitario.milevideo.R;

public class UpdatePwdActivity_ViewBinding implements Unbinder {
  private UpdatePwdActivity target;

  private View finishUppwdView;

  public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePwdActivity_ViewBinding(final UpdatePwdActivity target, View source) {
    this.target = target;

    View view;
    // The Required lookups fail with the quoted field description if the id is missing or the view
    // has another type.
    target.editOldPwd = Utils.findRequiredViewAsType(source, R.id.edit_old_pwd, "field 'editOldPwd'", EditText.class);
    target.editNewPwd = Utils.findRequiredViewAsType(source, R.id.edit_new_pwd, "field 'editNewPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.finish_uppwd, "field 'finishUppwd' and method 'onViewClicked'");
    target.finishUppwd = Utils.castView(view, R.id.finish_uppwd, "field 'finishUppwd'", Button.class);
    finishUppwdView = view;
    // The debouncing listener drops a click that follows another too quickly, which keeps
    // onViewClicked from sending the request twice on a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePwdActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editOldPwd = null;
    target.editNewPwd = null;
    target.finishUppwd = null;

    // Removing the listener and the view reference stops the view from keeping this binding and
    // its activity reachable.
    finishUppwdView.setOnClickListener(null);
    finishUppwdView = null;
  }
}
