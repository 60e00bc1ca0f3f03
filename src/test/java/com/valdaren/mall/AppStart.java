package com.valdaren.mall;

import android.app.Activity;

import com.valdaren.mall.activity.login.LaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): the app from its launcher screen against the shop
 * stand-in server, under Robolectric; prints the screen it reached and its visible texts.
 */
public class AppStart extends AppTestBase {
    @Test
    public void start() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Activity screen = follow(launch);
        pass(500);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + texts(screen.getWindow().getDecorView()));
    }
}
