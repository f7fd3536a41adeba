// Stand-in for the colour picker library's dialog (com.thebluealliance.spectrum.SpectrumDialog),
// on AndroidX's DialogFragment: a grid of the given palette with the selected colour ringed; the
// listener is told of the choice (positive) or of a cancel (not positive).
package com.thebluealliance.spectrum;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;

public class SpectrumDialog extends DialogFragment {

    public interface OnColorSelectedListener {
        void onColorSelected(boolean positiveResult, int color);
    }

    private static final String COLORS = "colors";
    private static final String SELECTED = "selected";
    private static final String TITLE = "title";
    private static final String DISMISS = "dismiss";
    private static final String COLUMNS = "columns";

    private OnColorSelectedListener listener;
    private int selected;
    private GridLayout grid;

    public static class Builder {
        private final Context context;
        private final Bundle args = new Bundle();
        private OnColorSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColors(int arrayRes) {
            args.putIntArray(COLORS, context.getResources().getIntArray(arrayRes));
            return this;
        }

        public Builder setSelectedColorRes(int colorRes) {
            return setSelectedColor(ContextCompat.getColor(context, colorRes));
        }

        public Builder setSelectedColor(int color) {
            args.putInt(SELECTED, color);
            return this;
        }

        /**
         * Without this call the flag reads false, so the dialog shows an OK button and a tap only
         * moves the check mark; the library's default is to dismiss on a pick.
         */
        public Builder setDismissOnColorSelected(boolean dismiss) {
            args.putBoolean(DISMISS, dismiss);
            return this;
        }

        public Builder setFixedColumnCount(int columns) {
            args.putInt(COLUMNS, columns);
            return this;
        }

        public Builder setTitle(int titleRes) {
            args.putCharSequence(TITLE, context.getText(titleRes));
            return this;
        }

        public Builder setOnColorSelectedListener(OnColorSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public SpectrumDialog build() {
            SpectrumDialog dialog = new SpectrumDialog();
            dialog.setArguments(args);
            dialog.listener = listener;
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        selected = (savedInstanceState != null ? savedInstanceState : args).getInt(SELECTED);
        final Context context = requireContext();
        final float density = context.getResources().getDisplayMetrics().density;
        grid = new GridLayout(context);
        // Without a fixed count this uses four columns, and a count below one gives one; the
        // library instead fits as many columns as the width allows.
        grid.setColumnCount(Math.max(1, args.getInt(COLUMNS, 4)));
        grid.setPadding((int) (16 * density), (int) (16 * density), (int) (16 * density), 0);
        for (final int color : args.getIntArray(COLORS)) {
            TextView swatch = new TextView(context);
            swatch.setGravity(Gravity.CENTER);
            swatch.setTextSize(24);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = params.height = (int) (48 * density);
            params.setMargins((int) (6 * density), (int) (6 * density), (int) (6 * density), (int) (6 * density));
            swatch.setLayoutParams(params);
            swatch.setTag(color);
            swatch.setContentDescription(String.format("#%06X", 0xFFFFFF & color));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = color;
                    if (args.getBoolean(DISMISS)) {
                        report(true);
                        dismiss();
                    } else {
                        mark();
                    }
                }
            });
            grid.addView(swatch);
        }
        mark();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(args.getCharSequence(TITLE))
                .setView(grid)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(false);
                    }
                });
        if (!args.getBoolean(DISMISS)) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    report(true);
                }
            });
        }
        return builder.create();
    }

    /** Each swatch is a disc of its colour; the selected one carries a check mark in a contrasting colour. */
    private void mark() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView swatch = (TextView) grid.getChildAt(i);
            int color = (Integer) swatch.getTag();
            boolean isSelected = color == selected;
            GradientDrawable disc = new GradientDrawable();
            disc.setShape(GradientDrawable.OVAL);
            disc.setColor(color);
            disc.setStroke((int) density, 0xFF9E9E9E);
            swatch.setBackground(disc);
            swatch.setText(isSelected ? "\u2713" : "");
            swatch.setTextColor(ColorUtils.calculateLuminance(color) > 0.5 ? 0xFF000000 : 0xFFFFFFFF);
            swatch.setSelected(isSelected);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED, selected);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        report(false);
    }

    private void report(boolean positive) {
        if (listener != null) {
            listener.onColorSelected(positive, selected);
        }
    }
}
