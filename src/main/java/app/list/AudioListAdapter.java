/*
 * Shows a list of LinkItem entries as audio rows and reports taps by position. The list passed to
 * the constructor is kept by reference, so the caller's later edits appear once the adapter is
 * notified. Each bind puts the item's summary in the name view and its title in the artist view,
 * and attaches an AudioClickListener that carries the bound position to the caller's
 * IndexCallback.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardelia.for_tv.chromecast.tv.ui.view.TextViewCGT;
import com.jm.tools.smarttvcast.R;

import java.util.ArrayList;

import app.drive.callbacks.IndexCallback;
import app.drive.model.LinkItem;

public class AudioListAdapter extends RecyclerView.Adapter {
    public ArrayList<LinkItem> songs = new ArrayList<>();
    public Context context;
    public IndexCallback listener;

    public AudioListAdapter(Context context, ArrayList<LinkItem> songs, IndexCallback listener) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.songs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AudioViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_item_audio, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder b0Var, int i) {
        // The cast holds because onCreateViewHolder only returns AudioViewHolder.
        AudioViewHolder audioViewHolder = (AudioViewHolder) b0Var;
        audioViewHolder.nameView.setText(this.songs.get(i).summary);
        audioViewHolder.artistView.setText(this.songs.get(i).title);
        // The listener keeps the position from this bind, and a recycled row gets a new listener
        // on its next bind.
        audioViewHolder.itemView.setOnClickListener(new AudioClickListener(this, i));
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public TextViewCGT artistView;
        public TextViewCGT nameView;

        public AudioViewHolder(View view) {
            super(view);
            this.nameView = (TextViewCGT) view.findViewById(R.id.tv_song_name);
            this.artistView = (TextViewCGT) view.findViewById(R.id.tv_artist);
        }
    }
}
