package app.drive.model;

public class Contact {

    public String nickname;
    public String fullName;
    // An IPTV channel's logo link and group title.
    public String logo;
    public String group;
    // An IPTV channel's stream URL.
    public String link;

    public Contact() {
    }

    @Override
    public String toString() {
        return getDisplayName() + " " + group;
    }

    /**
     * Uses the nickname unless it is null or empty, otherwise falls back to fullName, which may
     * itself be null.
     */
    public String getDisplayName() {
        return (nickname != null && !nickname.isEmpty()) ? nickname : fullName;
    }
}
