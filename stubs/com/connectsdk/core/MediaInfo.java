// Stand-in for Connect SDK's com.connectsdk.core.MediaInfo: what a media player is handed.
package com.connectsdk.core;

public class MediaInfo {
    private final String url;
    private final String mimeType;
    private final String title;
    /**
     * Kept but never read: this stub has no getDescription, unlike Connect SDK, and DeviceService
     * never sends it to the TV.
     */
    private final String description;
    private final SubtitleInfo subtitleInfo;

    private MediaInfo(Builder builder) {
        url = builder.url;
        mimeType = builder.mimeType;
        title = builder.title;
        description = builder.description;
        subtitleInfo = builder.subtitleInfo;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getTitle() {
        return title;
    }

    public SubtitleInfo getSubtitleInfo() {
        return subtitleInfo;
    }

    public static class Builder {
        private final String url;
        private final String mimeType;
        private String title;
        private String description;
        private SubtitleInfo subtitleInfo;

        public Builder(String url, String mimeType) {
            this.url = url;
            this.mimeType = mimeType;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setSubtitleInfo(SubtitleInfo subtitleInfo) {
            this.subtitleInfo = subtitleInfo;
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(this);
        }
    }
}
