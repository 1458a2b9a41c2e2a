/*
 * Supplies the two pages of the media screen to a ViewPager2: page 0 is MediaAllFragment and page
 * 1 is AlbumFragment. Any other position also yields MediaAllFragment, though getItemCount limits
 * positions to 0 and 1.
 */
package app.media.browser;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class MediaPagerAdapter extends FragmentStateAdapter {

    public MediaPagerAdapter(@NonNull FragmentActivity fa) {
        // The pages are kept by the activity's fragment manager and follow its lifecycle.
        super(fa.getSupportFragmentManager(), fa.getLifecycle());
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            return new MediaAllFragment();
        } else if (position == 1) {
            return new AlbumFragment();
        }
        return new MediaAllFragment();
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
