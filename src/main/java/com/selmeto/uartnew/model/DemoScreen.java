/*
 * Describes one demo screen by its position index, its display text and an image location, through
 * plain getters and setters.
 */
package com.selmeto.uartnew.model;

public class DemoScreen {

    /**
     * These fields are package-private, so classes in this package can read and write them without
     * the accessors.
     */
    int screenIndex;
    String screenText;
    String imageUrl;

    public int getScreenIndex() {
        return screenIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    public String getScreenText() {
        return screenText;
    }

    public void setScreenText(String screenText) {
        this.screenText = screenText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
