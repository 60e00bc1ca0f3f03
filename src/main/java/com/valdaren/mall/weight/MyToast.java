/*
 * Short toast shown in the middle of the screen.
 */
package com.valdaren.mall.weight;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class MyToast {

    public static void showCenterShort(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
