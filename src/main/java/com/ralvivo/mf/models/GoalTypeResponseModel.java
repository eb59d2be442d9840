/*
 * Gson-mapped holder for one goal type: an id, a display name and two image URLs, each read from
 * the JSON key named in its annotation. It implements Serializable and every field is a String, so
 * whole instances can go through Java serialization.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoalTypeResponseModel implements Serializable {
   @SerializedName("Id")
   public String Id;
   @SerializedName("GoalName")
    public String GoalName;
   @SerializedName("ImageURL")
    public String ImageURL;
   @SerializedName("LargeImageURL")
    public String LargeImageURL;

    /**
     * Fills only the name and the small image URL; Id and LargeImageURL stay null until a setter
     * or direct field write supplies them.
     */
    public GoalTypeResponseModel(String goalName,String imageURL) {
        GoalName = goalName;
        ImageURL = imageURL;
    }

    public String getGoalName() {
        return GoalName;
    }

    public String getId() {
        return Id;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public String getLargeImageURL() {
        return LargeImageURL;
    }

    public void setGoalName(String goalName) {
        GoalName = goalName;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public void setLargeImageURL(String largeImageURL) {
        LargeImageURL = largeImageURL;
    }
}
