/*
 * Static helpers that build and show AlertDialogs in AppCompatAlertDialogStyle and report the
 * user's choice through small callback interfaces or a passed OnClickListener. The helpers that
 * inflate layouts cast the Context to Activity, so a non-Activity Context makes that cast throw
 * ClassCastException. Most dialogs use the title_dialog layout as a custom title, with text1 set
 * from a string resource. The game-end dialog also reads the stored user and Settings and
 * navigates to MainFragment when it is dismissed. The rating dialog writes the flag that this
 * navigation checks.
 */
package by.quavovio.chess.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import by.quavovio.chess.R;
import by.quavovio.chess.adapter.ImageAdapter;
import by.quavovio.chess.base.NavigationHandler;
import by.quavovio.chess.dao.model.User;
import by.quavovio.chess.db.DaoServiceFactory;
import by.quavovio.chess.db.UserDBService;
import by.quavovio.chess.fragments.MainFragment;
import by.quavovio.chess.fragments.presenter.MainPresenter;
import by.quavovio.chess.model.ListItem;

import com.bumptech.glide.Glide;
import com.github.ornolfr.ratingview.RatingView;
import com.thebluealliance.spectrum.SpectrumDialog;

import java.util.List;

public class DialogUtil {

    /**
     * position is whatever the calling helper passes: the row index from showListLangDialog, but
     * the item's getImage() value from showListDialog.
     */
    public interface ListenerDialogList {
        void onSelectItem(int position, DialogInterface dialogInterface);
    }

    /**
     * figure receives the resource id of the clicked view, such as R.id.btnQueen, not a piece
     * code.
     */
    public interface ListenerFigure {
        void onSelectFigure(int figure);
    }

    public interface ListenerRaiting {
        void onSelectRaiting(int raiting, String message);
    }

    /**
     * The positive button hands the click to the caller's listener; the negative button, labelled
     * with R.string.yes, only dismisses.
     */
    public static void showErrorPayment(Context context, String msg, DialogInterface.OnClickListener listener) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogTitle = inflater.inflate(R.layout.title_dialog, null);
        TextView title = dialogTitle.findViewById(R.id.text1);
        title.setText(R.string.payment_error);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setMessage(msg);
        builder.setCustomTitle(dialogTitle);

        builder.setPositiveButton(R.string.payment_complain, listener);
        builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }


    public static void showRaitingDialog(Context context, ListenerRaiting listenerRaiting) {
        Activity activity = (Activity) context;
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogTitle = inflater.inflate(R.layout.title_dialog, null);
        TextView title = dialogTitle.findViewById(R.id.text1);
        title.setText(R.string.rate_app);
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_raiting, null);
        RatingView rvRaiting = contentView.findViewById(R.id.rvRaiting);
        EditText edtContent = contentView.findViewById(R.id.edtContent);
        // The comment box is shown only for low ratings: a new rating above 3, such as 3.5 or 4,
        // hides it, and 3 or below shows it. INVISIBLE keeps its space, so the dialog does not
        // resize.
        rvRaiting.setOnRatingChangedListener(new RatingView.OnRatingChangedListener() {
            @Override
            public void onRatingChange(float oldRating, float newRating) {
                edtContent.setVisibility(newRating > 3 ? View.INVISIBLE : View.VISIBLE);
            }
        });
        // The box starts hidden; only a rating change can show it.
        edtContent.setVisibility(View.INVISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        builder.setView(contentView);
        builder.setCustomTitle(dialogTitle);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The rating is truncated to int, so 3.5 becomes 3. The comment text is passed
                // even if the box was hidden after being filled.
                listenerRaiting.onSelectRaiting((int) rvRaiting.getRating(), edtContent.getText().toString());
                // Only OK sets and saves the raiting flag. Cancelling leaves it unset, so the flag
                // that showCheckAndMAteDialog passes on after a win stays true.
                Settings.getInstance().setRaiting(true);
                Settings.getInstance().save();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();

    }

    public static void showSelectedFigureDialog(Context context, ListenerFigure listenerFigure) {
        View contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_selected_figure, null);
        ImageView btnRock = contentView.findViewById(R.id.btnRock);
        ImageView btnBishop = contentView.findViewById(R.id.btnBishop);
        ImageView btnQueen = contentView.findViewById(R.id.btnQueen);
        ImageView btnKnight = contentView.findViewById(R.id.btnKnight);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(contentView);
        // The dialog has no buttons. The click listeners below are attached after show, and each
        // image click reports its id and closes the dialog. Closing it with back or an outside
        // touch calls nothing.
        final AlertDialog alertDialog = builder.show();
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listenerFigure.onSelectFigure(view.getId());
                alertDialog.dismiss();
            }
        };
        btnRock.setOnClickListener(l);
        btnBishop.setOnClickListener(l);
        btnQueen.setOnClickListener(l);
        btnKnight.setOnClickListener(l);
    }

    public static void showCheckAndMAteDialog(final Activity activity, String win,
                                              boolean check, final boolean isWin, final NavigationHandler mNavigationHandler) {
        // Looks up the local User whose key is the uuid stored in Settings; if there is no such
        // user, the statistics block is hidden.
        final UserDBService service = DaoServiceFactory.getInstance().getService(UserDBService.class);
        User user = service.getItem(Settings.getInstance().getUuid());

        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_check_and_mate, null);
        TextView txtWin = contentView.findViewById(R.id.txtWin);
        TextView txtTitle = contentView.findViewById(R.id.txtTitle);
        LinearLayout backToHome = contentView.findViewById(R.id.backToHome);
        LinearLayout llMainBlock = contentView.findViewById(R.id.llMainBlock);
        ImageView avatarImageView = contentView.findViewById(R.id.avatarImageView);
        ImageView imgLevel = contentView.findViewById(R.id.imgLevel);
        TextView txName = contentView.findViewById(R.id.txName);
        TextView txtGameTotal = contentView.findViewById(R.id.txtGameTotal);
        TextView txtGameOnly = contentView.findViewById(R.id.txtGameOnly);
        TextView txtGameWL = contentView.findViewById(R.id.txtGameWL);
        TextView txtGameWin = contentView.findViewById(R.id.txtGameWin);
        txtWin.setText(win);
        txtTitle.setVisibility(check ? View.VISIBLE : View.GONE);
        // The statistics block is filled only when that user exists and isPlayerTwo() is false;
        // otherwise llMainBlock is hidden.
        if (user != null && !Settings.getInstance().isPlayerTwo()) {
            txName.setText(user.getName());
            txtGameTotal.setText(String.valueOf(user.getTotal()));
            // Each pair is shown as the white count then the black count, in white and black font,
            // so counts 3 and 5 render as 3/5 with the 3 in white and the 5 in black.
            txtGameOnly.setText(Html.fromHtml("<font color='#ffffff'>" + user.getGame_only_white() + "</font>/" + "<font color='#000000'>" + user.getGame_only_black() + "</font>"));
            txtGameWin.setText(Html.fromHtml("<font color='#ffffff'>" + user.getGame_win_white() + "</font>/" + "<font color='#000000'>" + user.getGame_win_black() + "</font>"));
            txtGameWL.setText(Html.fromHtml("<font color='#ffffff'>" + user.getGame_lose_win_white() + "</font>/" + "<font color='#000000'>" + user.getGame_lose_win_black() + "</font>"));
            final Settings settings = Settings.getInstance();
            // Settings is restored before the avatar URL and level are read from it; a null URL
            // falls back to the empty_user image.
            settings.restore();
            if (settings.getAvatarUrl() != null) {

                Glide.with(activity)
                        .load(settings.getAvatarUrl())
                        .into(avatarImageView);
            } else {
                avatarImageView.setImageResource(R.drawable.empty_user);
            }
            // getLevel is used directly as a drawable resource id.
            imgLevel.setImageResource(settings.getLevel());
        } else {
            llMainBlock.setVisibility(View.GONE);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setView(contentView);

        // Any dismissal, whether by backToHome, back or an outside touch, opens MainFragment as
        // root. The bundle flag is true only for a win while the rating flag is still unset.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Bundle bndl = new Bundle();
                bndl.putBoolean(MainPresenter.REAITING_SHOW, isWin && !Settings.getInstance().getRaiting());
                mNavigationHandler.openRootFragment(MainFragment.class, bndl);
            }
        });

        final AlertDialog alertDialog = builder.show();
        // backToHome only dismisses. The navigation happens in the dismiss listener above, so it
        // runs once whichever way the dialog closes.
        backToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * OK passes the click to the caller's listener; Cancel only dismisses.
     */
    public static void showExitDialog(Context context, final DialogInterface.OnClickListener listener) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogTitle = inflater.inflate(R.layout.title_dialog, null);
        TextView title = dialogTitle.findViewById(R.id.text1);
        title.setText(R.string.exit);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setCustomTitle(dialogTitle);
        builder.setPositiveButton(android.R.string.ok, listener);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * A row click reports to the listener, and AlertDialog then closes the dialog by itself.
     */
    public static void showListDialog(final Context context, List<ListItem> list, int titleRes,
                                      final ListenerDialogList listener) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogTitle = inflater.inflate(R.layout.title_dialog, null);
        TextView title = dialogTitle.findViewById(R.id.text1);
        title.setText(titleRes);
        final ImageAdapter adapter = new ImageAdapter(context, list);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setCustomTitle(dialogTitle);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Reports adapter.getItem(item).getImage() rather than the row index, so the
                // listener receives the item's image value.
                listener.onSelectItem(adapter.getItem(item).getImage(), dialog);
            }
        });
        builder.show();
    }

    public static void showListLangDialog(final Context context, List<ListItem> list, int titleRes,
                                          final ListenerDialogList listener) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogTitle = inflater.inflate(R.layout.title_dialog, null);
        TextView title = dialogTitle.findViewById(R.id.text1);
        title.setText(titleRes);
        final ImageAdapter adapter = new ImageAdapter(context, list);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setCustomTitle(dialogTitle);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Unlike showListDialog, this reports the clicked row index itself.
                listener.onSelectItem(item, dialog);
            }
        });
        builder.show();
    }


    public static void showDialogColor(final Context context, int selectColor, FragmentManager mFragmentManager,
                                       SpectrumDialog.OnColorSelectedListener listener) {
        // Shows the colour picker as a DialogFragment with the colours of R.array.rainbow in four
        // columns, closing on the first pick; its fragment tag is the color_hints string.
        new SpectrumDialog.Builder(context)
                .setColors(R.array.rainbow)
                .setSelectedColorRes(R.color.primary)
                .setDismissOnColorSelected(true)
                .setFixedColumnCount(4)
                .setTitle(R.string.color_hints)
                .setSelectedColor(selectColor)
                .setOnColorSelectedListener(listener)
                .build().show(mFragmentManager, context.getString(R.string.color_hints));
    }
}
