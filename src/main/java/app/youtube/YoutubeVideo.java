package app.youtube;

/**
 * Holder for one video entry; fields are public, mutable and unchecked.
 */
public class YoutubeVideo {

    public String videoId;
    public String title;
    public String thumbnailUrl;
    public String author;
    public String description;
    public long timestamp;

    public YoutubeVideo(String videoId, String title, String thumbnailUrl, String author,
                        String description, long timestamp) {
        this.videoId = videoId;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.author = author;
        this.description = description;
        this.timestamp = timestamp;
    }
}
