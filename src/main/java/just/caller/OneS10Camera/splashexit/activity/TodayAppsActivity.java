/*
 * Lists AppConfig.splashLinks in a grid. LinkGridAdapter fills item_link cells with each
 * LinkItem's name and icon, and AppItemClickListener gets the same list for clicks. Because both
 * hold that same list, a clicked position points at the item the cell shows.
 */
package just.caller.OneS10Camera.splashexit.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import config.AppConfig;
import just.caller.OneS10Camera.R;
import just.caller.OneS10Camera.splashexit.view.MyGridView;
import loader.ImageLoader;
import model.LinkItem;

/**
 * Today's apps: the splash links in a grid; a click opens the link.
 */
public class TodayAppsActivity extends AppCompatActivity {
    MyGridView gridView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_today_apps);
        ArrayList<LinkItem> links = AppConfig.splashLinks;
        this.gridView = findViewById(R.id.today_apps_grid);
        this.gridView.setAdapter(new LinkGridAdapter(links));
        this.gridView.setOnItemClickListener(new AppItemClickListener(this, links));
    }

    /** Cells as in the splash grid: the link's icon and name. */
    class LinkGridAdapter extends BaseAdapter {
        /**
         * Holds the caller's list by reference; no copy is made here.
         */
        final ArrayList<LinkItem> links;

        LinkGridAdapter(ArrayList<LinkItem> links) {
            this.links = links;
        }

        @Override
        public int getCount() {
            return links.size();
        }

        @Override
        public Object getItem(int position) {
            return links.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when one is given; every field below is rebound, so nothing
            // from the old item stays.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(TodayAppsActivity.this).inflate(R.layout.item_link, parent, false);
            LinkItem item = links.get(position);
            ((TextView) view.findViewById(R.id.link_name)).setText(item.getName());
            // ImageLoader keeps only the latest request per ImageView, so a recycled cell ends up
            // showing only its newest icon.
            ImageLoader.with(TodayAppsActivity.this).load(item.getIconUrl())
                    .into(view.findViewById(R.id.link_icon));
            return view;
        }
    }
}
