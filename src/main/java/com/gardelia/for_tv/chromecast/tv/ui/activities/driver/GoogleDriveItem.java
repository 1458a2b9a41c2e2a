/*
 * Copies the few fields the screens use out of a Drive API File, so the UI needs no API model; the
 * empty constructor leaves every field null or false.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.driver;

import com.google.api.services.drive.model.File;

/**
 * One Drive file or folder as the grids and the cast screen show it.
 */
public class GoogleDriveItem {
    public String id;
    public String name;
    public String mimeType;
    public String thumbnailLink;
    /**
     * Boxed, as File.getSize returns it, and may be null, so unbox with care.
     */
    public Long size;
    // Marks the thumbnail drawn with the main-colour border on the cast screen.
    public boolean isSelected;

    public GoogleDriveItem() {
    }

    public GoogleDriveItem(File file) {
        id = file.getId();
        name = file.getName();
        mimeType = file.getMimeType();
        thumbnailLink = file.getThumbnailLink();
        size = file.getSize();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailLink() {
        return thumbnailLink;
    }

    public Long getSize() {
        return size;
    }

    public boolean isImage() {
        // Only the MIME prefix decides: "image/png" is an image, and a null type is not.
        return mimeType != null && mimeType.startsWith("image/");
    }
}
