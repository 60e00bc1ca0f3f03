// Stand-in for the image selector library com.yuyh.library.imgsel 2.x, which no registry serves: the
// picker's settings.
package com.yuyh.library.imgsel.config;

import android.graphics.Color;

import java.io.Serializable;

/**
 * Settings of one picker run, made with the Builder and handed to ISListActivity in its intent.
 */
public class ISListConfig implements Serializable {

    public final boolean multiSelect;
    public final boolean rememberSelected;
    public final int btnBgColor;
    public final int btnTextColor;
    public final int statusBarColor;
    public final int backResId;
    public final String title;
    public final int titleColor;
    public final int titleBgColor;
    public final boolean needCrop;
    public final boolean needCamera;

    private ISListConfig(Builder builder) {
        multiSelect = builder.multiSelect;
        rememberSelected = builder.rememberSelected;
        btnBgColor = builder.btnBgColor;
        btnTextColor = builder.btnTextColor;
        statusBarColor = builder.statusBarColor;
        backResId = builder.backResId;
        title = builder.title;
        titleColor = builder.titleColor;
        titleBgColor = builder.titleBgColor;
        needCrop = builder.needCrop;
        needCamera = builder.needCamera;
    }

    public static class Builder {
        private boolean multiSelect = true;
        private boolean rememberSelected = true;
        private int btnBgColor = Color.BLACK;
        private int btnTextColor = Color.WHITE;
        private int statusBarColor = Color.BLACK;
        private int backResId;
        private String title = "图片";
        private int titleColor = Color.WHITE;
        private int titleBgColor = Color.BLACK;
        private boolean needCrop;
        private boolean needCamera = true;

        /** true: pick several images and confirm; false: a tap returns that image. */
        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        /** true: a multi-select run starts with the images returned by the previous one. */
        public Builder rememberSelected(boolean rememberSelected) {
            this.rememberSelected = rememberSelected;
            return this;
        }

        /** Background colour of the confirm button. */
        public Builder btnBgColor(int btnBgColor) {
            this.btnBgColor = btnBgColor;
            return this;
        }

        public Builder btnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
            return this;
        }

        /** Status bar colour (API 21+). */
        public Builder statusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        /** Drawable of the back button in the title bar. */
        public Builder backResId(int backResId) {
            this.backResId = backResId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        /** true: each chosen image is cut to a centred square before it is returned. */
        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        /** true: the first cell of the grid takes a photo with the camera. */
        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public ISListConfig build() {
            return new ISListConfig(this);
        }
    }
}
