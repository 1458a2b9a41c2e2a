/*
 * Supplies the two pages of the mirroring screen to a ViewPager2. Position 0 creates a
 * DirectCastFragment and position 1 creates a MirrorFragment.
 */
package app.cast.tv.mirror;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;


public class MirrorPagerAdapter extends FragmentStateAdapter {
    public MirrorPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity.getSupportFragmentManager(), fragmentActivity.getLifecycle());
    }

    @Override
    public int getItemCount() {
        // Fixed at two to match the cases in createFragment. Any other position would also yield a
        // DirectCastFragment.
        return 2;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Return a NEW fragment instance in createFragment(int)
        switch (position) {
            case 0: {
                return new DirectCastFragment();
            }
            case 1:{
                return new MirrorFragment();
            }
            default:
                return new DirectCastFragment();
        }

    }
}
