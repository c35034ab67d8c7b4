package com.brivovia.invitemaker.model;

/**
 * One picture of a folder: its path under the assets root and its label.
 */
public class ImageItem {
    private String image;
    private String title;

    public ImageItem(String image, String title) {
        this.image = image;
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
