/*
 * Plain data holder for one video entry in the list; every field is public and mutable, and the
 * constructor sets each field without checks.
 */
package app.youtube;

public class YoutubeVideo {

    public String videoId;
    public String title;
    public String thumbnailUrl;
    public String quality;
    public String format;
    public long duration;

    public YoutubeVideo(String videoId, String title, String thumbnailUrl, String quality,
                        String format, long duration) {
        this.videoId = videoId;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.quality = quality;
        this.format = format;
        this.duration = duration;
    }
}
