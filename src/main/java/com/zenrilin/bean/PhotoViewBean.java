/*
 * Keeps a picture's local path and network address as two separate strings; either may be null,
 * and nothing here checks them.
 */
package com.zenrilin.bean;

/**
 * A chosen picture: local file path and/or network address.
 */
public class PhotoViewBean {

    private String imagePath;
    private String imageAdress;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageAdress() {
        return imageAdress;
    }

    public void setImageAdress(String imageAdress) {
        this.imageAdress = imageAdress;
    }
}
