/*
 * Shows ListItem entries as rows of item_image, each with a text and an optional icon, and
 * recycles rows through a ViewHolder kept in each view's tag.
 */
package by.quavovio.chess.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import by.quavovio.chess.R;
import by.quavovio.chess.model.ListItem;

import java.util.List;

public class ImageAdapter extends ArrayAdapter<ListItem> {

	private final Context context;
	private final List<ListItem> list;

	public ImageAdapter(Context context, List<ListItem> list) {
		super(context, R.layout.item_image, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			// The context passed to the constructor must be an Activity, or this cast throws
			// ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			view = inflater.inflate(R.layout.item_image, null);

			holder = new ViewHolder();
			holder.name = view.findViewById(R.id.text1);
			holder.image = view.findViewById(R.id.icon);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A nonzero getText value is used as a string resource id; zero falls back to the plain
		// getTextStr string.
		if (list.get(position).getText() != 0) {
			holder.name.setText(list.get(position).getText());
		} else {
			holder.name.setText(list.get(position).getTextStr());
		}

		int image = list.get(position).getImage();
		// A positive image is used as a drawable resource id. Otherwise a transparent color is
		// set, which also clears an icon a recycled row showed before.
		if (image > 0)
			holder.image.setImageResource(image);
		else
			holder.image.setImageResource(android.R.color.transparent);

		return view;
	}

	static class ViewHolder {
		protected TextView name;
		protected ImageView image;
	}
}
