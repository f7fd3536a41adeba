/*
 * A settings row as a LinearLayout: after XML inflation ends it inflates item_settings into itself
 * and binds the title, summary and image views through ButterKnife, so setModel and tintSwatch
 * work only after onFinishInflate. The setModel overloads take resource ids or text; the colour
 * versions tint a circle behind the image.
 */
package by.quavovio.chess.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import by.quavovio.chess.R;

public class SettingItemView extends LinearLayout {

    @BindView(R.id.txtTitle)
    protected TextView txtTitle;

    @BindView(R.id.txtSummary)
    protected TextView txtSummary;

    @BindView(R.id.imgLogo)
    protected ImageView imgLogo;

    public SettingItemView(Context context) {
        super(context);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // getContext must be an Activity, or this cast throws ClassCastException.
        View view = ((Activity) getContext()).getLayoutInflater().
                inflate(R.layout.item_settings, this);

        ButterKnife.bind(this, view);
    }

    public void setModel(int txtTitle, String txtSummary, int imgLogo) {
        this.txtTitle.setText(txtTitle);
        this.txtSummary.setText(txtSummary);
        this.imgLogo.setImageResource(imgLogo);
    }

    public void setModel(String txtSummary) {
        this.txtSummary.setText(txtSummary);
    }

    public void setModel(int txtTitle, int txtSummary, int color) {
        this.txtTitle.setText(txtTitle);
        this.txtSummary.setText(txtSummary);

        tintSwatch(color);
    }

    /**
     * Hides the summary; none of the other setModel overloads shows it again.
     */
    public void setModel(int txtTitle, int color) {
        this.txtTitle.setText(txtTitle);
        this.txtSummary.setVisibility(GONE);

        tintSwatch(color);
    }

    public void setModel(int logoImage) {
        this.imgLogo.setImageResource(logoImage);
    }


    public void tintSwatch(int color) {
        // mutate gives this view its own copy of the drawable, so the colour filter does not tint
        // other users of bg_setting_circle.
        Drawable res = getResources().getDrawable(R.drawable.bg_setting_circle).mutate();
        res.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        imgLogo.setBackgroundDrawable(res);
    }
}
