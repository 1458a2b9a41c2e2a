package app.list;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.jm.tools.smarttvcast.R;

import java.util.ArrayList;

import app.ui.fragment.IntroFragment;

/**
 * Three fixed intro pages, built once in the constructor. The order of the adds is the page order.
 */
public class IntroPagerAdapter extends FragmentStateAdapter {
    public ArrayList<IntroFragment> pages = new ArrayList<>();
    public IntroFragment firstPage, secondPage, thirdPage;

    public IntroPagerAdapter(FragmentManager zVar, Lifecycle lifecycle, Context context) {
        super(zVar, lifecycle);
        firstPage = IntroFragment.newInstance(R.drawable.bg_intro_1, context.getResources().getString(R.string.title_1), context.getResources().getString(R.string.guide_1)
        );
        secondPage = IntroFragment.newInstance(R.drawable.bg_intro_2, context.getResources().getString(R.string.title_2), context.getResources().getString(R.string.guide_2)
        );
        thirdPage = IntroFragment.newInstance(R.drawable.bg_intro_3, context.getResources().getString(R.string.title_3), context.getResources().getString(R.string.guide_3)
        );
        pages.add(firstPage);
        pages.add(secondPage);
        pages.add(thirdPage);
    }

    @Override
    public Fragment createFragment(int i) {
        // Returns the same fragment instance every time. i must be 0 to 2, or get throws
        // IndexOutOfBoundsException.
        return this.pages.get(i);
    }

    @Override
    public int getItemCount() {
        return this.pages.size();
    }
}
