/*
 * Plain holder of the signed-in account's details, all public strings set once by the constructor.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.driver;

/**
 * The signed-in Google profile, stored as JSON under "USER_CLOUD".
 */
public class CloudAccountDto {
    public String email;
    public String id;
    public String givenName;
    public String familyName;
    public String displayName;
    public String serverAuthCode;
    public String idToken;
    public String photoUrl;

    /**
     * Each argument goes to the field of the same name; nothing is checked, so any of them may be
     * null.
     */
    public CloudAccountDto(String email, String id, String givenName, String familyName, String displayName,
                           String serverAuthCode, String idToken, String photoUrl) {
        this.email = email;
        this.id = id;
        this.givenName = givenName;
        this.familyName = familyName;
        this.displayName = displayName;
        this.serverAuthCode = serverAuthCode;
        this.idToken = idToken;
        this.photoUrl = photoUrl;
    }
}
