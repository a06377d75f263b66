/*
 * Connects LoginActivity's annotated fields and click handler to its layout views. The constructor
 * looks up each required view in the given root, casts it to the field's type and assigns it to
 * the activity. Six of the views also get a debouncing click listener that forwards to
 * onViewClicked. The view references kept here let unbind clear both the activity fields and the
 * listeners.
 */
package com.mitario.milevideo.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitario.milevideo.R;

/**
 * Holds the bound activity and the clickable views until unbind is called once.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each clickable view is kept only so unbind can detach its listener.
   */
  private View iconDeleteView;

  private View btLoginRegistView;

  private View textAgreementView;

  private View textVCodeView;

  private View textRegistView;

  private View textForgetPwdView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Using the decor view as the root searches the whole window, including content views.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A view missing from the layout, or of the wrong type, fails here with the given field
    // description rather than later as a null field.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.icon_delete, "field 'iconDelete' and method 'onViewClicked'");
    target.iconDelete = Utils.castView(view, R.id.icon_delete, "field 'iconDelete'", ImageView.class);
    iconDeleteView = view;
    // The debouncing listener filters rapid repeat clicks and then calls onViewClicked, where the
    // switch on view ID picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linPhone = Utils.findRequiredViewAsType(source, R.id.lin_phone, "field 'linPhone'", LinearLayout.class);
    target.editVcode = Utils.findRequiredViewAsType(source, R.id.edit_vcode, "field 'editVcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_login_regist, "field 'bt_login_regist' and method 'onViewClicked'");
    target.bt_login_regist = Utils.castView(view, R.id.bt_login_regist, "field 'bt_login_regist'", Button.class);
    btLoginRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // textLogin is bound as a field only and gets no click listener.
    target.textLogin = Utils.findRequiredViewAsType(source, R.id.text_login, "field 'textLogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_agreement, "field 'textAgreement' and method 'onViewClicked'");
    target.textAgreement = Utils.castView(view, R.id.text_agreement, "field 'textAgreement'", TextView.class);
    textAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_v_code, "field 'text_v_code' and method 'onViewClicked'");
    target.text_v_code = Utils.castView(view, R.id.text_v_code, "field 'text_v_code'", TextView.class);
    textVCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_regist, "field 'textRegist' and method 'onViewClicked'");
    target.textRegist = Utils.castView(view, R.id.text_regist, "field 'textRegist'", TextView.class);
    textRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_forget_pwd, "field 'textForgetPwd' and method 'onViewClicked'");
    target.textForgetPwd = Utils.castView(view, R.id.text_forget_pwd, "field 'textForgetPwd'", TextView.class);
    textForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so this binder holds no activity reference after
    // unbind.
    this.target = null;

    target.editPhone = null;
    target.iconDelete = null;
    target.linPhone = null;
    target.editVcode = null;
    target.bt_login_regist = null;
    target.textLogin = null;
    target.textAgreement = null;
    target.text_v_code = null;
    target.textRegist = null;
    target.textForgetPwd = null;

    // Removing the listeners stops the views from keeping references back to the activity.
    iconDeleteView.setOnClickListener(null);
    iconDeleteView = null;
    btLoginRegistView.setOnClickListener(null);
    btLoginRegistView = null;
    textAgreementView.setOnClickListener(null);
    textAgreementView = null;
    textVCodeView.setOnClickListener(null);
    textVCodeView = null;
    textRegistView.setOnClickListener(null);
    textRegistView = null;
    textForgetPwdView.setOnClickListener(null);
    textForgetPwdView = null;
  }
}
