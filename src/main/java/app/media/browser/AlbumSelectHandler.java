package app.media.browser;

// Keeps the fragment from which a clicked album is opened
public class AlbumSelectHandler implements AlbumAdapter.AlbumSelectListener {

    /**
     * AlbumClickListener reads it for the context, the mode and for starting activities.
     */
    final AlbumFragment fragment;

    public AlbumSelectHandler(AlbumFragment fragment) {
        this.fragment = fragment;
    }
}
