/*
 * Connects InviteActivity's code text and copy button to views found by id, and routes button
 * clicks to onViewClicked. unbind undoes both.
 */
package com.mitario.milevideo.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitario.milevideo.R;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  private View btCopyLinkView;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    // Uses the activity's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming this field and method if the id is absent.
    view = Utils.findRequiredView(source, R.id.bt_copy_link, "field 'btCopyLink' and method 'onViewClicked'");
    target.btCopyLink = Utils.castView(view, R.id.bt_copy_link, "field 'btCopyLink'", Button.class);
    btCopyLinkView = view;
    // Debounced, so rapid repeat taps do not call onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'inviteCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteActivity target = this.target;
    // Guards against a second unbind, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btCopyLink = null;
    target.inviteCode = null;

    // Detaching the listener means the button no longer reaches the activity through it.
    btCopyLinkView.setOnClickListener(null);
    btCopyLinkView = null;
  }
}
