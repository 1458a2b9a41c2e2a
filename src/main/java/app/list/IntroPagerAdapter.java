/*
 * Builds three intro pages, each from a background drawable, a title string and a guide string
 * read through the given Context, and serves them to a ViewPager2. The constructor makes template
 * IntroFragments, and createFragment copies their arguments into a fresh fragment. The templates
 * themselves are never returned to the pager.
 */
package app.list;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.jm.tools.smarttvcast.R;

import java.util.ArrayList;

import app.ui.fragment.IntroFragment;

public class IntroPagerAdapter extends FragmentStateAdapter {
    public ArrayList<IntroFragment> pages = new ArrayList<>();
    /**
     * These templates are kept only for their arguments. They are also the three entries of pages,
     * in order.
     */
    public IntroFragment firstPage, secondPage, thirdPage;

    public IntroPagerAdapter(FragmentManager zVar, Lifecycle lifecycle, Context context) {
        super(zVar, lifecycle);
        // Strings are resolved once, here, in the Context's current locale, so pages built later
        // from these templates keep that text.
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
        // A new fragment with the page's arguments each time: the pager may not get one instance
        // twice. i must be 0 to 2, or get throws IndexOutOfBoundsException.
        IntroFragment page = new IntroFragment();
        // The Bundle is copied so the new fragment does not share one arguments object with its
        // template.
        page.setArguments(new Bundle(this.pages.get(i).requireArguments()));
        return page;
    }

    @Override
    public int getItemCount() {
        return this.pages.size();
    }
}
