package com.brivovia.invitemaker.model;

/**
 * One folder of backgrounds: its thumbnail path under the assets root and the folder's name.
 */
public class ImageItem2 {
    private String image;
    private String title;

    public ImageItem2(String image, String title) {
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
