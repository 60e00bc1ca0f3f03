/*
 * Binds RegisterActivity's view fields to the views in its layout by id, and clears them again.
 * The one-argument constructor uses the window's decor view as the search root and hands off to
 * the two-argument constructor, which fills each field. unbind sets the same fields back to null
 * and can run only once per instance.
 */
package com.valdaren.mall.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // The decor view holds the whole window, so views added by setContentView are found;
        // calling this before the layout is set makes the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is not under source or the
        // view is not of the given class. A layout change that removes or retypes one of these
        // views therefore fails here.
        target.layout_top = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layout_top'", LinearLayout.class);
        target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageButton.class);
        target.et_moile = Utils.findRequiredViewAsType(source, R.id.et_moile, "field 'et_moile'", EditText.class);
        target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
        target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
        target.btn_code = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'btn_code'", Button.class);
        target.btn_register = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btn_register'", Button.class);
        target.layout_back = Utils.findRequiredViewAsType(source, R.id.layout_back, "field 'layout_back'", LinearLayout.class);
        target.iv_choose_agreement = Utils.findRequiredViewAsType(source, R.id.iv_choose_agreement, "field 'iv_choose_agreement'", ImageView.class);
        target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // target also serves as the bound flag: it is nulled before the fields are cleared, so a
        // second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These are the same fields the constructor filled; a newly bound field needs a line in
        // both places.
        target.layout_top = null;
        target.btn_back = null;
        target.et_moile = null;
        target.et_code = null;
        target.et_pwd = null;
        target.btn_code = null;
        target.btn_register = null;
        target.layout_back = null;
        target.iv_choose_agreement = null;
        target.tv_agreement = null;
    }
}
