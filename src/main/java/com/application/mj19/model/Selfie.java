/*
 * One pager entry that holds only an image URL, which Gson sets directly.
 */
package com.application.mj19.model;

public class Selfie {
    private String bigImage;

    public String getBigImage() {
        return bigImage;
    }
}
