/*
 * A plain holder filled by RemoteClient.getApps; iconUrl can be empty, because the icon is read
 * with optString.
 */
package app.remote.sony;

/**
 * One app of a Sony TV, from its application list: the name and icon a row shows, and the uri that
 * starts it.
 */
public class ChannelItem {
    public String name;
    public String iconUrl;
    public String uri;

    public ChannelItem(String name, String iconUrl, String uri) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.uri = uri;
    }
}
