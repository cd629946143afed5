/*
 * Gson maps the JSON keys category and filename onto these two public fields.
 */
package com.bravabex.photo.maskapppremium.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Emojicategory {
    @SerializedName("category")
    @Expose
    public String category;
    @SerializedName("filename")
    @Expose
    public String filename;
}
