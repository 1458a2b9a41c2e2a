package app.cast.tv.channels;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import d.q.b.e0;
import d.q.b.z;

import java.util.ArrayList;

public class MainPagerAdapter extends e0 {


    public ArrayList<Fragment> fragments = new ArrayList<>();


    public MainPagerAdapter(@NonNull z fm) {
        super(fm);
        ChannelFragment channelFragment;
        channelFragment = new ChannelFragment();
        // Page order is fixed: index 0 is the remote control and index 1 is the channel list. c()
        // reports this list's size.
        fragments.clear();
        fragments.add(new RemoteControlCallbacks());
        fragments.add(new ChannelFragment());
    }

    @Override
    public int c() {
        return fragments.size();
    }
}
