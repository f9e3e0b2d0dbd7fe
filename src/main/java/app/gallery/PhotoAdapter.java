/*
 * Lists saved photos by URI string and wires three actions on each row to one PhotoActionListener.
 * A bind loads the thumbnail with setImageURI and attaches new listener objects that carry the
 * row's position: a tap on the thumbnail calls onThirdAction, and the two buttons call
 * onFirstAction and onSecondAction. Those listener classes read this adapter's actions field when
 * a click comes in.
 */
package app.gallery;

import android.content.Context;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import just.caller.OneS10Camera.R;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    private static DecimalFormat sizeFormat = new DecimalFormat("#.##");

    PhotoActionListener actions;
    Context context;
    ArrayList<String> photos;

    /**
     * Created in the constructor with the size of selection as its starting capacity, which is
     * zero because selection starts empty.
     */
    SparseBooleanArray checked;

    ArrayList<String> selection = new ArrayList<>();

    public interface PhotoActionListener {
        void onFirstAction(int position);

        void onSecondAction(int position);

        void onThirdAction(int position);
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView firstButton;
        ImageView secondButton;
        ImageView thumb;

        public PhotoHolder(View view) {
            super(view);
            this.thumb = (ImageView) view.findViewById(R.id.thumb);
            this.firstButton = (ImageView) view.findViewById(R.id.action_b);
            this.secondButton = (ImageView) view.findViewById(R.id.action_c);
        }
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    public PhotoAdapter(Context context, PhotoActionListener photoActionListener, ArrayList<String> photos) {
        this.context = context;
        this.actions = photoActionListener;
        this.photos = photos;
        this.checked = new SparseBooleanArray(this.selection.size());
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PhotoHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.saved_photo, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(PhotoHolder photoHolder, int position) {
        // Each entry is parsed with Uri.parse, and setImageURI decodes it while the row binds.
        photoHolder.thumb.setImageURI(Uri.parse(this.photos.get(position)));
        // Each bind replaces all three listeners on the holder, so a click always reports the
        // position from this holder's latest bind.
        photoHolder.thumb.setOnClickListener(new ThirdActionClickListener(this, position));
        photoHolder.firstButton.setOnClickListener(new FirstActionClickListener(this, position));
        photoHolder.secondButton.setOnClickListener(new SecondActionClickListener(this, position));
    }
}
