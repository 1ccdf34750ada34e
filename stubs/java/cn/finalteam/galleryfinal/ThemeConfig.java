/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, served by no registry reachable here).
 * Written from the app's callers: the colours and icons of the picker.
 */
package cn.finalteam.galleryfinal;

import android.graphics.Color;

import java.io.Serializable;

public class ThemeConfig implements Serializable {
    private int checkNornalColor = Color.rgb(0xd2, 0xd2, 0xd7);
    private int checkSelectedColor = Color.rgb(0x3F, 0x51, 0xB5);
    private int iconCheck = android.R.drawable.checkbox_on_background;
    private int iconDelete = android.R.drawable.ic_menu_delete;

    private ThemeConfig() {
    }

    public int getCheckNornalColor() {
        return checkNornalColor;
    }

    public int getCheckSelectedColor() {
        return checkSelectedColor;
    }

    public int getIconCheck() {
        return iconCheck;
    }

    public int getIconDelete() {
        return iconDelete;
    }

    public static class Builder {
        private final ThemeConfig theme = new ThemeConfig();

        /**
         * The title bar and floating button colours given here and in the four setters like it are
         * ignored, unlike GalleryFinal, whose theme keeps them.
         */
        public Builder setTitleBarTextColor(int color) {
            return this;
        }

        public Builder setTitleBarBgColor(int color) {
            return this;
        }

        public Builder setTitleBarIconColor(int color) {
            return this;
        }

        public Builder setCheckNornalColor(int color) {
            theme.checkNornalColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            theme.checkSelectedColor = color;
            return this;
        }

        public Builder setFabNornalColor(int color) {
            return this;
        }

        public Builder setFabPressedColor(int color) {
            return this;
        }

        public ThemeConfig build() {
            return theme;
        }
    }
}
