/*
 * Shows a grid of images where position 0 is a camera tile and every other tile shows a thumbnail
 * with a toggle marker. Tapping a marker adds that image to, or removes it from, a selection of at
 * most nine. The selection is kept both as items and as paths, and each change is reported through
 * OptionDataListener. Tapping the camera tile calls onAddClick instead. The onOptionDelete methods
 * let outside code drop entries from the selection and redraw the grid.
 */
package dranodor.ui.adapter.photos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.images.config.entity.ImageItem;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.ClickRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.utils.image.ImageLoader;
import modulebase.util.other.ToastUtil;
import dranodor.R;

public class MDocPhotoOptionAdapter extends AbstractRecyclerAdapter<ImageItem, MDocPhotoOptionAdapter.OptionHolder> {
    /**
     * images and imagePaths hold the same selection in parallel, once as items and once as paths;
     * the paths list is what tiles check to draw their selected state and what the limit of nine
     * counts.
     */
    private List<ImageItem> images = new ArrayList<>();
    private List<String> imagePaths = new ArrayList<>();

    private OptionDataListener onOptionDataListener;
    private Context context;

    public MDocPhotoOptionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Drops the item from both selection lists and redraws every tile so its marker clears; the
     * displayed list itself is not changed.
     */
    public void onOptionDelete(ImageItem item) {
        images.remove(item);
        imagePaths.remove(item.path);
        notifyDataSetChanged();
    }

    /**
     * Only the first selected item whose path equals deletePath is removed, then the first equal
     * entry in imagePaths; deletePath must be non-null because equals is called on it.
     */
    public void onOptionDelete(String deletePath) {
        for (int k = 0; k < images.size(); k++) {
            ImageItem item = images.get(k);
            String imagePath = item.path;
            if (deletePath.equals(imagePath)) {
                images.remove(k);
                break;
            }
        }
        imagePaths.remove(deletePath);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own selection list rather than a copy, so later toggles show up in it
     * and changes by the caller alter the selection.
     */
    public List<ImageItem> getOptionData() {
        return images;
    }

    @Override
    protected OptionHolder onCreateHolder(ViewGroup parent, int viewType) {
        OptionHolder vh = new OptionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_photo_option, null));
        return vh;
    }

    @Override
    protected void onCreateData(OptionHolder holder, int position) {
        ImageItem item = list.get(position);
        // Listeners are set again on every bind because a recycled holder may now show a different
        // position.
        holder.optionView.setOnClickListener(new ClickRecyclerAdapter.ViewClickListener(position));
        holder.photoView.setOnClickListener(new ClickRecyclerAdapter.ViewClickListener(position));

        if (0 == position) {//拍照图标
            holder.photoView.setImageResource(R.drawable.mdoc_photo_camera);
            // The entry at position 0 is never drawn or selectable; with its marker hidden, only
            // its photo view reacts to taps.
            holder.optionView.setVisibility(View.INVISIBLE);
            return;
        } else {
            holder.optionView.setVisibility(View.VISIBLE);
            String imagePath = item.path;
            // Selection is matched by path, so two items with the same path always show the same
            // state.
            boolean isContain = imagePaths.contains(imagePath);
            holder.optionView.setSelected(isContain);
            ImageLoader.loadImage(context, imagePath, holder.photoView);
        }
    }

    @Override
    public void onViewClick(View view, int position, int parent) {
        int viewId = view.getId();
        // A photo tap at any position other than 0 matches no branch and is ignored; the listener
        // must be set before clicks arrive, as it is used without a null check.
        if (R.id.photo_iv == viewId && 0 == position) {
            onOptionDataListener.onAddClick();
        } else if (R.id.photo_option_iv == viewId) {
            ImageItem item = list.get(position);
            String imagePath = item.path;

            boolean isContain = imagePaths.contains(imagePath);
            // The cap only blocks adding: with 9 paths selected, tapping an unselected tile shows
            // a toast and returns, while tapping a selected one still removes it, leaving 8.
            if (!isContain && imagePaths.size() == 9) {
                ToastUtil.show("最多可选9张哦~");
                return;
            }

            if (isContain) {
                imagePaths.remove(imagePath);
                images.remove(item);
            } else {
                imagePaths.add(imagePath);
                images.add(item);
            }
            // The listener receives the live selection list, and notifyItemChanged then redraws
            // just the tapped tile.
            onOptionDataListener.onSelectionChanged(images);
            notifyItemChanged(position);
        }
    }

    public void setOnOptionDataListener(OptionDataListener onOptionDataListener) {
        this.onOptionDataListener = onOptionDataListener;
    }

    class OptionHolder extends BaseHolder {
        private ImageView photoView;

        private ImageView optionView;

        public OptionHolder(View v) {
            super(v);
            photoView = (ImageView) v.findViewById(R.id.photo_iv);
            optionView = (ImageView) v.findViewById(R.id.photo_option_iv);
        }
    }

    public interface OptionDataListener {

        void onSelectionChanged(List<ImageItem> images);

        void onAddClick();
    }
}
