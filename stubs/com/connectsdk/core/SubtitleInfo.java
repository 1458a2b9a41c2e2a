// Stand-in for Connect SDK's com.connectsdk.core.SubtitleInfo: a subtitle track for MediaInfo.
package com.connectsdk.core;

public class SubtitleInfo {
    private final String url;
    /**
     * Label and language have no getters here, unlike Connect SDK.
     */
    private final String label;
    private final String language;

    private SubtitleInfo(Builder builder) {
        url = builder.url;
        label = builder.label;
        language = builder.language;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        private final String url;
        private String label;
        private String language;

        public Builder(String url) {
            this.url = url;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public SubtitleInfo build() {
            return new SubtitleInfo(this);
        }
    }
}
