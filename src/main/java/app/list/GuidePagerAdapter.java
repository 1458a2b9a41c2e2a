package app.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.jm.tools.smarttvcast.R;

import app.ui.fragment.GuideFragment;

/**
 * Four fixed guide pages, built once and returned as the same instances on every call.
 */
public class GuidePagerAdapter extends FragmentStateAdapter {
    public GuideFragment firstPage,secondPage,thirdPage,fourthPage;
    public GuidePagerAdapter(FragmentManager fragmentActivity, Lifecycle lifecycle) {
        super(fragmentActivity, lifecycle);
        firstPage = GuideFragment.newInstance(R.drawable.ic_guide_sm_1, false);
        secondPage = GuideFragment.newInstance(R.drawable.ic_guide_sm_2, false);
        // Page three passes 0 for the image and true for the flag, unlike the other pages.
        thirdPage = GuideFragment.newInstance(0, true);
        fourthPage = GuideFragment.newInstance(R.drawable.ic_guide_sm_4, false);
    }

    @Override
    public Fragment createFragment(int i) {
        if (i == 0) {
            return this.firstPage;
        }
        if (i == 1) {
            return this.secondPage;
        }
        if (i == 2) {
            return this.thirdPage;
        }
        if (i == 3) {
            return this.fourthPage;
        }
        // Any index outside 0 to 3 falls back to the first page instead of failing.
        return this.firstPage;
    }

    @Override
    public int getItemCount() {
        // Must stay in step with the branches in createFragment.
        return 4;
    }
}
