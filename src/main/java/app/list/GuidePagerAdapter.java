/*
 * Supplies ViewPager2 with GuideFragment pages, each made from a drawable id and a flag, and
 * createFragment picks those arguments by page index.
 */
package app.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.jm.tools.smarttvcast.R;

import app.ui.fragment.GuideFragment;

/**
 * Four fixed guide pages, each built anew whenever the pager asks for it.
 */
public class GuidePagerAdapter extends FragmentStateAdapter {
    public GuidePagerAdapter(FragmentManager fragmentActivity, Lifecycle lifecycle) {
        super(fragmentActivity, lifecycle);
    }

    @Override
    public Fragment createFragment(int i) {
        // Pages 0, 1 and 3 show an image with the flag false. Page 2 passes no drawable (0) and
        // the flag true.
        if (i == 0) {
            return GuideFragment.newInstance(R.drawable.ic_guide_sm_1, false);
        }
        if (i == 1) {
            return GuideFragment.newInstance(R.drawable.ic_guide_sm_2, false);
        }
        if (i == 2) {
            return GuideFragment.newInstance(0, true);
        }
        if (i == 3) {
            return GuideFragment.newInstance(R.drawable.ic_guide_sm_4, false);
        }
        // Any other index falls back to the first page's content. The pager only asks for indexes
        // below getItemCount.
        return GuideFragment.newInstance(R.drawable.ic_guide_sm_1, false);
    }

    @Override
    public int getItemCount() {
        // Must stay in step with the branches in createFragment.
        return 4;
    }
}
