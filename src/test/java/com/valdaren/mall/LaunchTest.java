package com.valdaren.mall;

import android.app.Activity;

import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.activity.login.LaunchActivity;
import com.valdaren.mall.activity.login.LoginActivity;
import com.valdaren.mall.db.DBSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The splash: routes by the stored sign-in and caches the server's start image. */
public class LaunchTest extends AppTestBase {

    @Test
    public void signedOutStartLeadsToLoginAndCachesStartImage() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Activity next = follow(launch);
        assertEquals(LoginActivity.class, next.getClass());
        assertTrue(launch.isFinishing());
        // The empty default means nothing was cached. Only the ending is checked, the server's
        // start_img file under /img/, so the host part may vary; the value is the assertion
        // message.
        String cached = DBSharedPreferences.getPreferences().getResultString("lancun", "");
        assertTrue(cached, cached.endsWith("/img/" + server.state().system().getString("start_img")));
    }

    @Test
    public void storedSignInLeadsToMainScreen() {
        assertEquals(MainActivity.class, startSignedIn().getClass());
    }
}
