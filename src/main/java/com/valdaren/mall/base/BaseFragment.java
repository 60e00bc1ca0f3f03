/*
 * Base of the app's fragments (tabs and pages); subclasses inflate and bind their own views.
 */
package com.valdaren.mall.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
