/*
 * Gson mapping for one channel entry: the four string fields take their values from the JSON keys
 * name, app_type, icon and appId, and the getters and setters only read and write those fields.
 * @Keep stops code shrinking from removing the class, which Gson builds by reflection.
 */
package com.gardelia.for_tv.chromecast.tv.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ChannelsModel {

    @SerializedName("name")
    private String name;

    @SerializedName("app_type")
    private String app_type;

    @SerializedName("icon")
    private String icon;

    @SerializedName("appId")
    private String appId;

    public String getAppId() {
        return appId;
    }

    public String getApp_type() {
        return app_type;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
