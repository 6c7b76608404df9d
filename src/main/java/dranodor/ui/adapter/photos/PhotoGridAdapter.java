/*
 * Draws photos as list rows of up to four cells, each row being one inner list of MDocPhotosRes.
 * Cells flagged isAdd show an add icon. Other cells show the image from its url and, in edit mode,
 * a marker whose taps toggle the photo id in selectedIds. Tapping a photo opens
 * MDocPhotoOptionActivity for the first cell of the first row, or else asks the hosting
 * MDocPhotosActivity to preview the flat position. setData replaces rows and resets edit mode and
 * marks, and updateDescription copies a changed description onto entries with the same id.
 */
package dranodor.ui.adapter.photos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.list.library.adapter.list.AbstractListAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.ActivityJumper;

import dranodor.R;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.activity.photos.MDocPhotoOptionActivity;
import dranodor.ui.activity.photos.MDocPhotosActivity;

public class PhotoGridAdapter extends AbstractListAdapter<ArrayList<MDocPhotosRes>> {
    /**
     * Ids of photos marked in edit mode; setData swaps in a new empty list, so a reference taken
     * earlier from getSelectedIds stops tracking the marks.
     */
    List<String> selectedIds = new ArrayList<>();
    private Context context;
    private boolean editMode;

    public PhotoGridAdapter(Context context) {
        this.context = context;
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Marks already made are kept when edit mode is switched; only setData clears them.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Each element of data is one grid row of up to four cells; loading new rows leaves edit mode
     * and clears every mark.
     */
    public void setData(List<ArrayList<MDocPhotosRes>> data) {
        this.dataList = data;
        editMode = false;
        selectedIds = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void updateDescription(MDocPhotosRes res) {
        String id = res.id;
        // The break ends only the inner loop, so the first matching entry of each row gets the
        // description and the scan goes on through every row; res.id must be non-null since equals
        // is called on it.
        for (int j = 0; j < dataList.size(); j++) {
            ArrayList<MDocPhotosRes> results = dataList.get(j);
            for (int k = 0; k < results.size(); k++) {
                MDocPhotosRes item = results.get(k);
                if (id.equals(item.id)) {
                    item.description = res.description;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, final View convertView, ViewGroup parent) {
        View view = null;
        RowHolder holder = null;
        // New rows store their RowHolder as the view tag so a recycled convertView reuses the
        // views already looked up.
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mdoc_item_photo, null);
            holder = new RowHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RowHolder) view.getTag();
        }
        List<MDocPhotosRes> results = dataList.get(position);
        int size = results.size();
        // There are always four slots: a row holding 2 entries shows slots 0 and 1 and hides slots
        // 2 and 3, and entries past the fourth are never drawn.
        for (int k = 0; k < 4; k++) {
            if (k >= size) {//无图片
                holder.photoLayouts[k].setVisibility(View.INVISIBLE);
                continue;
            }
            holder.photoLayouts[k].setVisibility(View.VISIBLE);
            MDocPhotosRes res = results.get(k);
            // Every visible cell gets a photo listener, including the add tile, which needs it to
            // open the option screen.
            holder.photoViews[k].setOnClickListener(new PhotoClickListener(position, k));
            if (res.isAdd) {//添加图标
                holder.photoViews[k].setImageResource(R.drawable.mdoc_photo_add);
                holder.deleteViews[k].setVisibility(View.INVISIBLE);
                continue;
            }
            // Markers appear only in edit mode, and their selected state tells whether the photo
            // id is in selectedIds.
            holder.deleteViews[k].setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
            holder.deleteViews[k].setSelected(selectedIds.contains(res.id));
            ImageLoader.loadImage(parent.getContext(), res.url, R.drawable.default_image, holder.photoViews[k]);
            holder.deleteViews[k].setOnClickListener(new PhotoClickListener(position, k));

            final boolean selected = selectedIds.contains(res.id);
            holder.deleteViews[k].setSelected(selected);
        }
        return view;
    }

    /**
     * Slot k of all three arrays belongs to the same cell, index 0 holding the views numbered 1
     * through index 3 holding those numbered 4.
     */
    class RowHolder {
        private RelativeLayout[] photoLayouts = new RelativeLayout[4];
        private ImageView[] photoViews = new ImageView[4];
        private ImageView[] deleteViews = new ImageView[4];

        public RowHolder(View v) {
            photoLayouts[0] = (RelativeLayout) v.findViewById(R.id.mdoc_photo_1_rl);
            photoViews[0] = (ImageView) v.findViewById(R.id.photo_1_iv);
            deleteViews[0] = (ImageView) v.findViewById(R.id.photo_delete_1_iv);

            photoLayouts[1] = (RelativeLayout) v.findViewById(R.id.mdoc_photo_2_rl);
            photoViews[1] = (ImageView) v.findViewById(R.id.photo_2_iv);
            deleteViews[1] = (ImageView) v.findViewById(R.id.photo_delete_2_iv);

            photoLayouts[2] = (RelativeLayout) v.findViewById(R.id.mdoc_photo_3_rl);
            photoViews[2] = (ImageView) v.findViewById(R.id.photo_3_iv);
            deleteViews[2] = (ImageView) v.findViewById(R.id.photo_delete_3_iv);

            photoLayouts[3] = (RelativeLayout) v.findViewById(R.id.mdoc_photo_4_rl);
            photoViews[3] = (ImageView) v.findViewById(R.id.photo_4_iv);
            deleteViews[3] = (ImageView) v.findViewById(R.id.photo_delete_4_iv);
        }
    }

    /**
     * Holds the row and column captured at bind time; each bind creates fresh listeners, so they
     * match the row now shown.
     */
    class PhotoClickListener implements View.OnClickListener {
        private int row;
        private int column;

        public PhotoClickListener(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Photo taps turn the cell into a flat index, row * 4 + column (row 2, column 1 gives
            // 9), and pass it to onOptionPreview; this needs context to be an MDocPhotosActivity,
            // or the cast throws.
            if (R.id.photo_1_iv == viewId
                    || R.id.photo_2_iv == viewId
                    || R.id.photo_3_iv == viewId
                    || R.id.photo_4_iv == viewId) {
                // The check looks only at the cell's place, not at isAdd, so the first cell of the
                // first row always opens the option screen.
                if (0 == row && 0 == column) {//添加
                    ActivityJumper.startActivity(MDocPhotoOptionActivity.class);
                    return;
                }
                //每行4张,换算成整体位置预览
                int position = row * 4 + column;
                ((MDocPhotosActivity) context).onOptionPreview(position);
            } else if (R.id.photo_delete_1_iv == viewId
                    || R.id.photo_delete_2_iv == viewId
                    || R.id.photo_delete_3_iv == viewId
                    || R.id.photo_delete_4_iv == viewId) {
                // Toggling adds the id only when it is absent, so selectedIds never holds
                // duplicates; the full refresh then redraws every marker.
                ArrayList<MDocPhotosRes> resList = dataList.get(row);
                MDocPhotosRes res = resList.get(column);
                String id = res.id;
                if (selectedIds.contains(id)) {
                    selectedIds.remove(id);
                } else {
                    selectedIds.add(id);
                }
                notifyDataSetChanged();
            }
        }
    }
}
