/*
 * One dated entry with a name, a day-month date and an image URL. The grid splits the date at the
 * dash into a day and a month.
 */
package com.application.mj19.model;

/**
 * One cell of the dates grid; date looks like "12-Mar".
 */
public class SelfieDates {
    private String name;
    private String date;
    private String bigImage;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getBigImage() {
        return bigImage;
    }
}
