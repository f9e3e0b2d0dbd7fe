/*
 * Binds LinkItem entries into a grid. Each bind sets the name, hands the icon URL to ImageLoader
 * for the cell's ImageView and installs a click listener that opens the item's URL with an
 * ACTION_VIEW intent. updateList replaces the list reference wholesale and redraws every cell.
 * ExitAdapter reuses all of this.
 */
package adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import just.caller.OneS10Camera.R;
import loader.ImageLoader;
import model.LinkItem;

/**
 * Grid of promoted links: each cell shows the link's icon and name; a click opens its URL.
 */
public class SplashAdapter extends RecyclerView.Adapter<SplashAdapter.LinkHolder> {
    private final Activity activity;
    /**
     * Not final because updateList swaps it; the adapter keeps the caller's list object itself, so
     * a change made to that list shows on the next redraw.
     */
    private ArrayList<LinkItem> links;

    public SplashAdapter(Activity activity, ArrayList<LinkItem> links) {
        this.activity = activity;
        this.links = links;
    }

    public void updateList(ArrayList<LinkItem> links) {
        this.links = links;
        notifyDataSetChanged();
    }

    @Override
    public LinkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LinkHolder(LayoutInflater.from(activity).inflate(R.layout.item_link, parent, false));
    }

    @Override
    public void onBindViewHolder(LinkHolder holder, int position) {
        final LinkItem item = links.get(position);
        holder.name.setText(item.getName());
        ImageLoader.with(activity).load(item.getIconUrl()).into(holder.icon);
        // A fresh listener is set on every bind, so a recycled cell always opens the item it
        // currently shows, not the one it was created for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    static class LinkHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        LinkHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.link_icon);
            name = view.findViewById(R.id.link_name);
        }
    }
}
