/*
 * Drives the settings screen opened from the mine tab's setup icon. It checks the mobile number
 * and version shown, picks a picture as the new avatar and waits for the success toast and for the
 * uploaded file on the server. It then taps the version row for the up-to-date toast and opens the
 * about page, whose web view must load HTML that holds the server's image URL. Each step waits on
 * the screen or toast that the step before it produced.
 */
package com.valdaren.mall.mine;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.valdaren.mall.R;
import com.valdaren.mall.activity.WebviewHtmlActivity;
import com.valdaren.mall.activity.mine.SetupActivity;
import com.yuyh.library.imgsel.config.ISListConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the new avatar, the update check and the about page. */
public class SetupTest extends MineTestBase {

    @Test
    public void settingsChangeAvatarCheckForUpdatesAndShowAboutUs() {
        View mine = openMine();
        Intent[] started = new Intent[1];
        // Taps again on each poll until the main screen records a started activity; peek leaves
        // the intent queued, so follow can still take it.
        waitFor(() -> {
            click(mine.findViewById(R.id.iv_setup));
            return (started[0] = shadowOf(main).peekNextStartedActivity()) != null;
        });
        SetupActivity setup = follow(main);
        assertEquals(MOBILE, text(setup, R.id.tv_mobile));
        assertEquals("V1.2.0", text(setup, R.id.tv_version));

        Intent picker = pickPicture(setup, setup.findViewById(R.id.layout_head), picture("face.png", 300, 300));
        // The picture picker must have been asked to crop, as read from the serialized config it
        // was started with.
        assertTrue(((ISListConfig) picker.getSerializableExtra("config")).needCrop);
        waitForToast("修改成功");
        String avatar;
        // Reads under the same server.state() lock that the other tests take, so the read never
        // overlaps a change to the user record.
        synchronized (server.state()) {
            avatar = user().head_img;
        }
        assertTrue(uploaded(avatar).length > 0);

        click(setup.findViewById(R.id.layout_version));
        waitForToast("已是最新版本");

        click(setup.findViewById(R.id.tv_about));
        WebviewHtmlActivity about = follow(setup);
        assertTrue(texts(about.getWindow().getDecorView()).contains("关于我们"));
        WebView web = about.findViewById(R.id.webView);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("产地直采") && page.contains(server.rootUrl() + "img/about.png"));
    }
}
