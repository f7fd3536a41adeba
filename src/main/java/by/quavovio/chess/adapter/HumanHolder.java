/*
 * Fills one leaderboard row from a UserPos: rank, name, total, three white/black count pairs, an
 * avatar, and a rank badge chosen from the number of wins. The views are looked up once in the
 * constructor. updateView rewrites every one of them on each bind, so nothing from a row the
 * holder showed before carries over.
 */
package by.quavovio.chess.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.quavovio.chess.R;
import by.quavovio.chess.net.response.UserPos;

import com.bumptech.glide.Glide;

public class HumanHolder extends RecyclerView.ViewHolder {
    // region Vars
    private ImageView imgIcon;
    private ImageView imgLevel;
    private TextView txNumber;
    private TextView txName;

    private TextView txtGameTotal;
    private TextView txtGameOnly;
    private TextView txTotal;
    private TextView txtGameWL;
    private TextView txtGameWin;

    /**
     * Taken from the item view and used for Glide requests and resource lookups.
     */
    protected Context mContext;
    // endregion

    // region Constructors
    public HumanHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mapView(itemView);
    }

    private void mapView(View itemView) {
        imgIcon = itemView.findViewById(R.id.avatarImageView);
        imgLevel = itemView.findViewById(R.id.imgLevel);
        txNumber = itemView.findViewById(R.id.txNumber);
        txName = itemView.findViewById(R.id.txName);
        txtGameTotal = itemView.findViewById(R.id.txtGameTotal);
        txTotal = itemView.findViewById(R.id.txTotal);
        txtGameOnly = itemView.findViewById(R.id.txtGameOnly);
        txtGameWL = itemView.findViewById(R.id.txtGameWL);
        txtGameWin = itemView.findViewById(R.id.txtGameWin);
    }
    // endregion

    public void updateView(UserPos userPos, int position) {
        txNumber.setText(String.valueOf(userPos.getPosition()));
        txName.setText(userPos.getName());
        txtGameTotal.setText(String.valueOf(userPos.getTotal()));
        txTotal.setText(String.valueOf(userPos.getTotal()));

        // Each pair is drawn as the white count, a slash, then the black count, with the white
        // side in white text and the black side in blue; for example, 3 and 5 give a white 3, a
        // slash and a blue 5.
        txtGameOnly.setText((Html.fromHtml(
                "<font color='#ffffff'>" + userPos.getGameOnlyWhite() + "</font>" +
                        "/" +
                        "<font color='#2196F3'>" + userPos.getGameOnlyBlack() + "</font>")));

        txtGameWin.setText((Html.fromHtml(
                "<font color='#ffffff'>" + userPos.getGameWinWhite() + "</font>" +
                        "/" +
                        "<font color='#2196F3'>" + userPos.getGameWinBlack() + "</font>")));


        txtGameWL.setText((Html.fromHtml(
                "<font color='#ffffff'>" + userPos.getGameLoseWinWhite() + "</font>" +
                        "/" +
                        "<font color='#2196F3'>" + userPos.getGameLoseWinBlack() + "</font>")));

        String avatarUrl = userPos.getAvatarUrl();
        // A null URL shows the placeholder, which also replaces an avatar a reused holder showed
        // or was still loading for an earlier row.
        if (avatarUrl != null) {
            Glide.with(mContext).load(avatarUrl).into(imgIcon);
        } else {
            Glide.with(mContext).clear(imgIcon);
            imgIcon.setImageResource(R.drawable.empty_user);
        }

        // The rank badge follows the sum of wins with white and black: 500 or more gives the king,
        // 100 to 499 the queen, 50 to 99 the bishop, 10 to 49 the knight, and anything lower the
        // pawn. For example, 30 white and 25 black wins make 55, which picks the bishop.
        int winTotal = userPos.getGameWinBlack() + userPos.getGameWinWhite();

        if (winTotal >= 500) {
            imgLevel.setImageResource(R.drawable.king_rang);
        } else if (winTotal >= 100 && winTotal < 500) {
            imgLevel.setImageResource(R.drawable.queen_rang);
        } else if (winTotal >= 50 && winTotal < 100) {
            imgLevel.setImageResource(R.drawable.bishop_rang);
        } else if (winTotal >= 10 && winTotal < 50) {
            imgLevel.setImageResource(R.drawable.knight_rang);
        } else {
            imgLevel.setImageResource(R.drawable.ic_pawn_black);

        }
    }

    // region Getters

    protected android.content.res.Resources getResources() {
        return mContext.getResources();
    }
    // endregion
}
