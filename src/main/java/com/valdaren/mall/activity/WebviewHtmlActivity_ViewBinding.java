/*
 * Binds the webView WebView onto a WebviewHtmlActivity and clears it on unbind. The one-argument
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

public class WebviewHtmlActivity_ViewBinding implements Unbinder {
  private WebviewHtmlActivity target;

  @UiThread
  public WebviewHtmlActivity_ViewBinding(WebviewHtmlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebviewHtmlActivity_ViewBinding(WebviewHtmlActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebviewHtmlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
