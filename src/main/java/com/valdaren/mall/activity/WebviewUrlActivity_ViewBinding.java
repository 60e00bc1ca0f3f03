/*
 * Binds the webView WebView onto a WebviewUrlActivity and clears it on unbind. The one-argument
 * constructor searches the window's decor view. unbind nulls the target on its first call, so a
 * second call throws.
 */
package com.valdaren.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class WebviewUrlActivity_ViewBinding implements Unbinder {
  private WebviewUrlActivity target;

  @UiThread
  public WebviewUrlActivity_ViewBinding(WebviewUrlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebviewUrlActivity_ViewBinding(WebviewUrlActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebviewUrlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
