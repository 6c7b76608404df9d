/*
 * Displays a list of image paths as thumbnail rows and opens a preview of all the images when one
 * is tapped. The constructor builds one PhotoManager from the activity. Each bind gives the row's
 * image a fresh click listener holding that row's position, and the listener hands the whole list
 * and that position to the manager's preview.
 */
package mivolia.ui.adapter.prescribe;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import java.util.ArrayList;

import mivolia.R;
import modulebase.utils.image.ImageLoader;
import modulebase.util.photo.PhotoManager;

public class ApplyDrugsChineseAdapter extends AbstractRecyclerAdapter<String, ApplyDrugsChineseAdapter.ImageItemHolder> {
    private Activity activity;
    /**
     * Created once per adapter and shared by every row's click listener.
     */
    private PhotoManager imageSelectManager;

    public ApplyDrugsChineseAdapter(Activity activity) {
        this.activity =activity;
        imageSelectManager = new PhotoManager(activity);
    }

    @Override
    protected ImageItemHolder onCreateHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mivolia_item_look_application, null);
        return new ImageItemHolder(view);
    }

    @Override
    protected void onCreateData(ImageItemHolder holder, int position) {
        String path = list.get(position);
        ImageLoader.loadImage(activity,path, R.mipmap.default_image, holder.image);
        // A new listener is set on every bind so that a recycled holder previews from its current
        // position, not from the one it was first bound to.
        holder.image.setOnClickListener(new ImageClickListener(position));
    }

    public class ImageClickListener implements View.OnClickListener {
        private int position;

        public ImageClickListener(int position) {
            this.position =position;
        }

        @Override
        public void onClick(View v) {
            // The whole list is passed with the tapped index, so the preview can start at that
            // image. The cast requires the adapter's backing list to be an ArrayList; any other
            // List type throws ClassCastException here.
            imageSelectManager.previewImages((ArrayList<String>) list,position);
        }

    }

    class ImageItemHolder extends BaseHolder {

        private ImageView image;

        public ImageItemHolder(View itemView) {
            super(itemView);
            image=  (ImageView) itemView.findViewById(R.id.record_item_iv);
        }
    }
}
