/*
 * Pairs a token string with an expiry value; the one-argument constructor leaves expiry at 0.
 */
package app.drive.model;

public class TimedToken {
    public String token;
    public long expiry;

    public TimedToken(String token) {
        this.token = token;
    }

    public TimedToken(String token, long expiry) {
        this.token = token;
        this.expiry = expiry;
    }
}
