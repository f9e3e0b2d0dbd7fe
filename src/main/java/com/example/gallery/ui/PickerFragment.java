/*
 * Lets the user pick photos from the device: it queries MediaStore for images, drops GIFs, missing
 * files and zero-size rows, and groups the rest into folders by bucket name. The folder list shows
 * first in a two-column grid, and updateImageGrid switches the same RecyclerView to a four-column
 * grid of one folder's images. In multi-select mode, a horizontal strip previews the current
 * picks. Back goes from the image grid to the folders, then clears picks, then finishes the
 * activity. deliverSelection returns the chosen paths once enough are picked.
 */
package com.example.gallery.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.gallery.R;

import gallery.adapters.FolderAdapter;
import gallery.adapters.ImageGridAdapter;
import gallery.adapters.PreviewAdapter;
import app.menu.SharedState;
import model.Bucket;
import model.ImageItem;

import java.io.File;
import java.util.ArrayList;

public class PickerFragment extends BaseMediaFragment {

  /**
   * loadData reads each column by its index in this array, and index 8 (BUCKET_ID) is the sort
   * order, so reordering entries changes what every field and the sort receive.
   */
  private final String[] projection = new String[] {
       MediaStore.Images.Media._ID,
       MediaStore.Images.Media.DISPLAY_NAME,
       MediaStore.Images.Media.DATE_TAKEN,
       MediaStore.Images.Media.DATA,
       MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
       MediaStore.Images.Media.SIZE,
       MediaStore.Images.Media.WIDTH,
       MediaStore.Images.Media.HEIGHT,
       MediaStore.Images.Media.BUCKET_ID,
  };

  /**
   * Copied from the activity's maxSelectImages in onCreate; a value of 1 turns off the
   * selected-images strip.
   */
  int selectionMode;
  boolean multiSelect;

  ImageGridAdapter imageAdapter;

  private PreviewAdapter selectedAdapter;

  public ArrayList<ImageItem> images;
  private ArrayList<Bucket> buckets;

  private GridLayoutManager twoColumnLayout;
  private GridLayoutManager fourColumnLayout;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
    ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    return super.onCreateView(inflater, container, state);
  }

  @Override
  public void onViewCreated(View view, Bundle state) {
    super.onViewCreated(view, state);
    twoColumnLayout = new GridLayoutManager(getActivity(), 2);
    fourColumnLayout = new GridLayoutManager(getActivity(), 4);
    // Sizes the strip to the screen width divided by 4.5, so a 1080 px wide screen gives a 240 px
    // strip.
    secondaryRecyclerView.getLayoutParams().height =
       (int) (dataLoader.getDisplayMetrics(getActivity()).widthPixels / 4.5f);
    secondaryRecyclerView.setLayoutManager(
       new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    secondaryRecyclerView.setVisibility(View.GONE);
    // The adapters are fields and outlive the view, so a recreated view gets them reattached here.
    if (adapter != null) {
      recyclerView.setAdapter(adapter);
    }
    if (selectedAdapter != null) {
      secondaryRecyclerView.setAdapter(selectedAdapter);
    }
  }

  void updateSelectedStrip() {
    if (!multiSelect || selectionMode == 1) {
      return;
    }
    // Hides the strip for a null or empty selection, but a non-null empty list still flows on so
    // the preview adapter is kept in step.
    ArrayList<ImageItem> selectedImages = imageAdapter.selectedItems;
    secondaryRecyclerView.setVisibility(
       (selectedImages == null || selectedImages.size() == 0) ? View.GONE : View.VISIBLE);
    if (selectedImages == null) {
      return;
    }
    if (selectedAdapter == null) {
      // The preview adapter is created lazily on the first selection and reused afterwards by
      // swapping its list and refreshing it.
      selectedAdapter = new PreviewAdapter(
         getActivity(), selectedImages, new PickerListener(this));
      secondaryRecyclerView.setAdapter(selectedAdapter);
    } else {
      selectedAdapter.items = selectedImages;
      selectedAdapter.notifyDataSetChanged();
    }
  }

  void updateImageGrid(ArrayList<ImageItem> selectedImages) {
    if (selectedImages != null && selectedImages.size() > 0) {
      emptyText.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
      recyclerView.setLayoutManager(fourColumnLayout);
      if (imageAdapter == null) {
        // The callback built here keeps the list passed on first creation; later calls only
        // replace the adapter's items.
        imageAdapter = new ImageGridAdapter(
           getActivity(),
           selectedImages,
           new SelectionResultCallback(this, selectedImages),
           multiSelect);
      } else {
        imageAdapter.items = selectedImages;
      }
      imageAdapter.skipAnimation = false;
      recyclerView.setAdapter(imageAdapter);
    } else {
      emptyText.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onLoadFinished() {
    // Checks the flat image list but shows the bucket list, which groupIntoBuckets fills from the
    // same images.
    if (images != null && images.size() > 0) {
      emptyText.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
      recyclerView.setLayoutManager(twoColumnLayout);

      if (adapter == null) {
        adapter = new FolderAdapter(getActivity(), buckets, new ItemSelectionListener(this));
      } else {
        adapter.items = buckets;
      }
      recyclerView.setAdapter(adapter);
    } else {
      emptyText.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    }
  }

  @Override
  protected void loadData() {
    Cursor cursor = getActivity().getContentResolver().query(
       MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
       projection, null, null, projection[8]);
    if (cursor != null) {
      ArrayList<ImageItem> temp = new ArrayList<>(cursor.getCount());
      try {
        while (cursor.moveToNext()) {
          long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
          String name = cursor.getString(cursor.getColumnIndex(projection[1]));
          long dateTime = cursor.getLong(cursor.getColumnIndex(projection[2]));
          String path = cursor.getString(cursor.getColumnIndex(projection[3]));
          String bucket = cursor.getString(cursor.getColumnIndex(projection[4]));
          long size = cursor.getLong(cursor.getColumnIndex(projection[5]));
          int w = cursor.getInt(cursor.getColumnIndex(projection[6]));
          int h = cursor.getInt(cursor.getColumnIndex(projection[7]));
          int bucketId = cursor.getInt(cursor.getColumnIndex(projection[8]));
          boolean valid = true;
          File file = new File(path);
          // GIF files are left out
          try {
            // With no dot, lastIndexOf gives -1, so the whole path is treated as the extension.
            String ext = path.substring(path.lastIndexOf(".") + 1, path.length());
            valid = !ext.equalsIgnoreCase("gif");
          } catch (Exception e) {
            e.printStackTrace();
          }
          // A row is kept only if it is not a GIF, its file exists on disk and its recorded size
          // is non-zero.
          if (valid && file.exists() && size != 0) {
            temp.add(new ImageItem("TYPE_PHOTO", id, name, dateTime, path, bucket, 0, size, w, h, bucketId));
          }
        }
      } finally {
        cursor.close();
      }
      if (images == null) {
        images = new ArrayList<>();
      }
      // The same list instance is refilled rather than replaced.
      images.clear();
      images.addAll(temp);
      // Rows arrive sorted by bucket id, so images of one folder are consecutive, as the grouping
      // needs.
      groupIntoBuckets(images);
    }
  }

  int indexOfImage(ArrayList<ImageItem> images, ImageItem image) {
    for (int i = 0; i < images.size(); i++) {
      if (images.get(i).uri.equals(image.uri)) {
        return i;
      }
    }
    // A missing image also returns 0, the same as a match at the first position.
    return 0;
  }

  public void handleBackPressed() {
    // With no image grid yet (no rows), back leaves rather than redrawing the empty folders.
    if (imageAdapter != null && recyclerView.getAdapter() == imageAdapter) {
      onLoadFinished();
    } else if (recyclerView.getAdapter() == adapter &&
       imageAdapter != null && imageAdapter.selectedItems != null &&
       imageAdapter.selectedItems.size() > 0) {
      // Each item's selected flag is reset before the list is emptied, so the grid no longer marks
      // them when reopened.
      for (int i = 0; i < imageAdapter.selectedItems.size(); i++) {
        imageAdapter.selectedItems.get(i).selected = false;
      }
      imageAdapter.selectedItems.clear();
      updateSelectedStrip();
      ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(R.string.gallery_title);
    } else {
      getActivity().finish();
    }
  }

  public void deliverSelection() {
    if (!multiSelect) {
      return;
    }
    if (imageAdapter != null && imageAdapter.selectedItems != null &&
       imageAdapter.selectedItems.size() != 0) {
      // The count must reach the activity's exactSelectImages; with 3 required and 2 picked, the
      // photos_limit message is shown with 3.
      if (imageAdapter != null && imageAdapter.selectedItems != null &&
         imageAdapter.selectedItems.size() >= ((GalleryActivity) getActivity()).exactSelectImages) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ArrayList<String> imagePaths = new ArrayList<>();
        for (int i = 0; i < imageAdapter.selectedItems.size(); i++) {
          imagePaths.add(imageAdapter.selectedItems.get(i).uri);
        }
        bundle.putStringArrayList("selected_images", imagePaths);
        // The same path list goes into the result bundle under "selected_images" and into the
        // shared state.
        SharedState.recentNames = imagePaths;
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
      } else {
        dataLoader.showMessage(recyclerView, String.format(
           getString(R.string.photos_limit), ((GalleryActivity) getActivity()).exactSelectImages));
      }
    } else {
      dataLoader.showMessage(recyclerView, getString(R.string.nothing_selected));
    }
  }

  // Splits the bucket-sorted image list into consecutive groups of the same bucket name
  public void groupIntoBuckets(ArrayList<ImageItem> images) {
    if (buckets == null) {
      buckets = new ArrayList<>();
    } else {
      buckets.clear();
    }
    String lastBucket = "";
    Bucket bucket = null;
    int count = 0;
    ArrayList<ImageItem> bucketImages = null;
    for (int i = 0; i < images.size(); i++) {
      String bucketName = images.get(i).bucketName;
      // A new bucket starts whenever the name differs from the previous item's; names A, A, B give
      // A with count 2 and B with count 1.
      if (!TextUtils.equals(lastBucket, bucketName)) {
        // Before a new bucket begins, the previous one receives its collected images and count.
        if (bucket != null) {
          bucket.images = bucketImages;
          bucket.count = count;
        }
        // Each bucket's cover is the uri of its first image.
        bucket = new Bucket(bucketName, images.get(i).uri);
        buckets.add(bucket);

        bucketImages = new ArrayList<>();
        lastBucket = bucketName;
        count = 0;
      }
      ++count;
      bucketImages.add(images.get(i));
    }
    // The last bucket is closed after the loop, since no later name change triggers it.
    if (bucket != null) {
      bucket.images = bucketImages;
      bucket.count = count;
    }
  }

  @Override
  public void onCreate(Bundle state) {
    super.onCreate(state);
    // Reads both settings from the host, which must be a GalleryActivity or the cast fails.
    multiSelect = ((GalleryActivity) getActivity()).multiSelect;
    selectionMode = ((GalleryActivity) getActivity()).maxSelectImages;
  }
}
