/*
 * Shows a list of BannerTable entries as rows of the item_banner layout, each with the entry's
 * name and an image that Glide loads from its avatar URL. Rows are recycled through a ViewHolder
 * kept in each view's tag.
 */
package by.quavovio.chess.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import by.quavovio.chess.R;
import by.quavovio.chess.net.response.BannerTable;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AboutAdapter extends ArrayAdapter<BannerTable> {
	/**
	 * getView reads rows from this list, but the row count comes from the list given to the
	 * superclass, so the two agree only while they are the same list.
	 */
	private List<BannerTable> objects = new ArrayList<BannerTable>();

	public AboutAdapter(Context context, List<BannerTable> _objects) {
		super(context, R.layout.item_banner, _objects);
		setObjects(_objects);
	}

	public void setObjects(List<BannerTable> objects) {
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.item_banner, parent, false);

			holder = new ViewHolder();
			holder.imgBack = convertView.findViewById(R.id.imgBack);
			holder.txtName = convertView.findViewById(R.id.txtName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BannerTable model = objects.get(position);
		holder.txtName.setText(model.getName());
		
		Glide.with(getContext()).load(model.getAvatarUrl()).into(holder.imgBack);
		
		return convertView;
	}

	static class ViewHolder {
		protected ImageView imgBack;
		protected TextView txtName;
	}
}
