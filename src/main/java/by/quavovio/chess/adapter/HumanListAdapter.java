/*
 * Shows a list of UserPos entries in a RecyclerView, inflating item_human rows and passing each
 * entry and its position to HumanHolder.updateView. The list is kept by reference, so the count
 * and the bound rows follow the caller's list.
 */
package by.quavovio.chess.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import by.quavovio.chess.R;
import by.quavovio.chess.net.response.UserPos;

import java.util.ArrayList;
import java.util.List;

public class HumanListAdapter extends RecyclerView.Adapter<HumanHolder> {
    // region Vars
    private List<UserPos> objects = new ArrayList<UserPos>();
    private Context context;
    // endregion

    // region Constructors
    public HumanListAdapter(Context _context, List<UserPos> _objects) {
        context = _context;
        objects = _objects;
    }
    // endregion

    // region Override methods

    @Override
    public HumanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's, and uses
        // the parent only for layout parameters without attaching to it.
        View v = LayoutInflater.from(context).inflate(R.layout.item_human, parent, false);
        return new HumanHolder(v);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(HumanHolder holder, int position) {
        holder.updateView(objects.get(position), position);
    }

    // endregion
}
