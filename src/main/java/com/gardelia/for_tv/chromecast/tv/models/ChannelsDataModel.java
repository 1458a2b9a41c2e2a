/*
 * Gson mapping for a JSON object whose "data" key holds a list of channel entries. The list starts
 * empty, so a missing key leaves an empty list rather than null.
 */
package com.gardelia.for_tv.chromecast.tv.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class ChannelsDataModel {

    @SerializedName("data")
    private ArrayList<ChannelsModel> dataChannels = new ArrayList<>();

    public ArrayList<ChannelsModel> getDataChannels() {
        return dataChannels;
    }

    public void setDataChannels(ArrayList<ChannelsModel> dataChannels) {
        this.dataChannels = dataChannels;
    }
}
