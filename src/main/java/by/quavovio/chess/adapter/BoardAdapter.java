/*
 * Binds a list of BoardModel entries to RecyclerView rows built from item_board. Each row shows
 * the model's image resource and text on a background that marks whether the entry is selected.
 * The adapter keeps the caller's list itself, so the caller's changes appear once the RecyclerView
 * is notified.
 */
package by.quavovio.chess.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.quavovio.chess.R;
import by.quavovio.chess.model.BoardModel;

import java.util.List;

public class BoardAdapter extends RecyclerView.Adapter<BoardAdapter.ImageHolder> {

    // region Vars
    private List<BoardModel> mModels;
    // endregion

    // region Constructors
    public BoardAdapter(List<BoardModel> models) {
        mModels = models;
    }
    // endregion

    @Override
    public BoardAdapter.ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_board, parent, false);
        // Replaces the inflated root's layout parameters so that each row wraps its content in
        // both directions, whatever size the layout file gives it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);
        return new ImageHolder(v);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        holder.setModel(mModels.get(position));
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        // region Vars
        private final ImageView imgBoard;
        private final TextView txtBoard;
        private final LinearLayout llMain;
        // endregion

        public ImageHolder(View itemView) {
            super(itemView);
            imgBoard = itemView.findViewById(R.id.imgBoard);
            txtBoard = itemView.findViewById(R.id.txtBoard);
            llMain = itemView.findViewById(R.id.llMain);
        }

        public void setModel(BoardModel model) {
            imgBoard.setImageResource(model.getPath());
            txtBoard.setText(model.getText());
            // Both branches set a background, so a recycled row that was selected loses its
            // colored background when it is bound to an unselected model.
            int background = model.isSelected() ? R.drawable.background_button_color : R.drawable.background_button_trans;
            llMain.setBackgroundResource(background);
        }
    }
}
