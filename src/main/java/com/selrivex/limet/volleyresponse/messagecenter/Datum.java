/*
 * Maps one message-center entry with every field kept as text; isImageAvailable tells whether the
 * entry has an image URL.
 */
package com.selrivex.limet.volleyresponse.messagecenter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message of the message center.
 */
public class Datum {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isImageAvailable() {
        // Null and "" give false, but a blank string such as " " gives true, since only emptiness
        // is checked.
        return imageUrl != null && !imageUrl.isEmpty();
    }
}
