/*
 * Backs a grid with one image cell per entry of the images array. getItem returns the link at the
 * same position, so a click handler can look up where that cell leads. Both arrays are indexed
 * together, so links needs at least as many entries as images.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tps.R;

/**
 * A grid cell with its image per entry; the links go with the images by position.
 */
public class CustomGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private int[] images;
    private String[] links;

    public CustomGridViewAdapter(Context context, int[] images, String[] links) {
        mContext = context;
        this.images = images;
        this.links = links;
    }

    @Override
    public int getCount() {
        // The cell count comes from images alone. If links is shorter, getItem past its end would
        // throw.
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return links[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; only its image is replaced.
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_single_item, parent, false);
        ((ImageView) convertView.findViewById(R.id.grid_image_id)).setImageResource(images[position]);
        return convertView;
    }
}
