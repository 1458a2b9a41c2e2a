/*
 * Gson mapping for a message envelope with event and from strings and a data object parsed as a
 * ChannelsDataModel, so the channel list is reached through getData().getDataChannels(). The data
 * field stays null when its key is absent.
 */
package com.gardelia.for_tv.chromecast.tv.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ModelChannelsSamsungModel {

    @SerializedName("event")
    private String event;

    @SerializedName("data")
    private ChannelsDataModel data;

    @SerializedName("from")
    private String from;

    public ChannelsDataModel getData() {
        return data;
    }

    public String getEvent() {
        return event;
    }

    public String getFrom() {
        return from;
    }

    public void setData(ChannelsDataModel data) {
        this.data = data;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
