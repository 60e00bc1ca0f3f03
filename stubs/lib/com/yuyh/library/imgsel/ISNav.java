// Stand-in for the image selector library com.yuyh.library.imgsel 2.x, which no registry serves: the
// entry point that opens the picker.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

/**
 * Opens ISListActivity for a result. The caller gets RESULT_OK with the chosen file paths as an
 * ArrayList&lt;String&gt; extra "result" in onActivityResult.
 */
public class ISNav {

    private static ISNav instance;

    public static ISNav getInstance() {
        if (instance == null) {
            instance = new ISNav();
        }
        return instance;
    }

    /** source is the Activity or support Fragment that receives the result. */
    public void toListActivity(Object source, ISListConfig config, int reqCode) {
        if (source instanceof Activity) {
            Activity activity = (Activity) source;
            activity.startActivityForResult(new Intent(activity, ISListActivity.class).putExtra(ISListActivity.EXTRA_CONFIG, config), reqCode);
        } else if (source instanceof Fragment) {
            Fragment fragment = (Fragment) source;
            fragment.startActivityForResult(new Intent(fragment.getActivity(), ISListActivity.class).putExtra(ISListActivity.EXTRA_CONFIG, config), reqCode);
        }
    }
}
