package app.cast.tv.channels;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter {


    public ArrayList<Fragment> fragments = new ArrayList<>();


    public MainPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
        // Page order is fixed: index 0 is the remote control and index 1 is the channel list.
        // getCount() reports this list's size.
        fragments.clear();
        fragments.add(new RemoteControlCallbacks());
        fragments.add(new ChannelFragment());
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
