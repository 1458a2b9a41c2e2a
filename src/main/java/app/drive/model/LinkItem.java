/*
 * A plain holder for a title, URL and summary; all fields start null.
 */
package app.drive.model;

public class LinkItem {
    public String title;
    public String url;
    public String summary;

    public LinkItem() {
    }
}
