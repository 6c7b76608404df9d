/*
 * Shows chosen images, each with a delete icon, and turns deletions into onItemRemove calls on
 * ShowDataListener. A delete tap only reports the item and refreshes. onOptionDelete, by contrast,
 * removes a matching item from the list by path before reporting it, so outside code can keep this
 * list in step with another selection.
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

import modulebase.utils.image.ImageLoader;
import dranodor.R;

public class MDocPhotoShowAdapter extends AbstractRecyclerAdapter<ImageItem, MDocPhotoShowAdapter.ShowHolder> {
    private Context context;
    private ShowDataListener onShowDataListener;

    public MDocPhotoShowAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected ShowHolder onCreateHolder(ViewGroup parent, int viewType) {
        ShowHolder vh = new ShowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_photo_show, null));
        return vh;
    }

    @Override
    protected void onCreateData(ShowHolder holder, int position) {
        ImageItem item = list.get(position);
        // Both listeners are rebound on every bind so recycled holders report their current
        // position.
        holder.photoView.setOnClickListener(new ClickRecyclerAdapter.ViewClickListener(position));
        holder.deleteView.setOnClickListener(new ClickRecyclerAdapter.ViewClickListener(position));
        ImageLoader.loadImage(context, item.path, holder.photoView);
    }

    @Override
    public void onViewClick(View view, int position, int parent) {
        int viewId = view.getId();
        // Clicks on photo_option_iv return at once, and a tap on the photo itself matches neither
        // branch, so only the delete icon has an effect.
        if (R.id.photo_option_iv == viewId) {
            return;
        } else if (R.id.photo_delete_iv == viewId) {
            ImageItem item = list.get(position);
            // The tapped item is not removed from list here; the grid changes only if the
            // listener's handling alters list, which the full refresh then picks up. The listener
            // must be set first, as there is no null check.
            onShowDataListener.onItemRemove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike the click path, this removes the first item whose path equals deletePath from list
     * itself, then reports it; if nothing matches, the listener is not called but the view still
     * refreshes.
     */
    public void onOptionDelete(String deletePath) {
        int k = 0;
        for (; k < list.size(); k++) {
            ImageItem item = list.get(k);
            String imagePath = item.path;
            if (deletePath.equals(imagePath)) {
                list.remove(k);
                onShowDataListener.onItemRemove(item);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setOnShowDataListener(ShowDataListener onShowDataListener) {
        this.onShowDataListener = onShowDataListener;
    }

    class ShowHolder extends BaseHolder {
        private ImageView deleteView;

        private ImageView photoView;

        public ShowHolder(View v) {
            super(v);
            photoView = (ImageView) v.findViewById(R.id.photo_iv);
            deleteView = (ImageView) v.findViewById(R.id.photo_delete_iv);
        }
    }

    public interface ShowDataListener {

        void onItemRemove(ImageItem item);
    }
}
