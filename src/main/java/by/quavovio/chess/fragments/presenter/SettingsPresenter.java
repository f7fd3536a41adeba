/*
 * Backs the settings screen. initData builds the language table from a string-array resource and
 * asks the view to draw itself. Three colour pickers write the chosen board, player-hint and
 * enemy-hint values into the shared settings and redraw the screen. The language picker stores the
 * picked position and passes the matching locale string to the view. langList and mLanguages are
 * filled only by initData, so initData has to run before showLangDialog; every view call is
 * guarded by isViewAttached, so a callback that arrives while detached still changes settings but
 * leaves the screen alone.
 */
package by.quavovio.chess.fragments.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import by.quavovio.chess.R;
import by.quavovio.chess.fragments.views.SettingsView;
import by.quavovio.chess.model.ListItem;
import by.quavovio.chess.util.DialogUtil;
import by.quavovio.chess.util.Settings;

import com.thebluealliance.spectrum.SpectrumDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsPresenter extends BasePresenter<SettingsView> {

    /**
     * Loop index in list_languages of the entry whose locale string equals the saved language, or
     * 0 when none matches; it is one less than that entry's position in langList, which starts
     * with the default entry.
     */
    private int selections = 0;

    /**
     * Maps each display label to its locale string, with the default label mapped to
     * Settings.Default.DEF; a repeated label keeps only the last locale put for it.
     */
    private Map<String, String> mLanguages;
    /**
     * Display labels in picker order: index 0 is the default entry and index i+1 is array entry i.
     */
    private List<String> langList;

    public SettingsPresenter(Context context) {
        super(context);
    }

    public void initData() {
        langList = getLanguages();
        updScreen();
    }

    /**
     * Redraws from the current settings, and does nothing while no view is attached.
     */
    private void updScreen() {
        if (isViewAttached()) {
            getView().initView();
        }
    }

    /**
     * Each array entry is split on ';': part 0 is the label, part 1 the locale, and a non-empty
     * part 2 is appended after a ';'. For example 'Label;xx;YY' maps to 'xx;YY', while 'Label;xx'
     * and 'Label;xx;' both map to 'xx' because split drops trailing empty parts. An entry with no
     * ';' throws ArrayIndexOutOfBoundsException at item[1].
     */
    private List<String> getLanguages() {
        // Rebuilt on every call, so labels from an earlier run do not linger.
        mLanguages = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add(mContext.getString(R.string.default_list));
        mLanguages.put(mContext.getString(R.string.default_list), Settings.Default.DEF);
        String[] listLocales = mContext.getResources().getStringArray(R.array.list_languages);
        String local;
        for (int i = 0; i < listLocales.length; i++) {
            String[] item = listLocales[i].split(";");
            local = item[1];
            if (item.length > 2 && !item[2].isEmpty()) {
                local += ";" + item[2];
            }
            mLanguages.put(item[0], local);
            list.add(item[0]);

            // Exact string match, so a saved language with a suffix only matches an entry with the
            // same part 2.
            if(local.equals(mSettings.getLanguage())){
                selections = i;
            }
        }
        return list;
    }

    /**
     * Opens a colour picker preset to the stored board value. A confirmed pick is converted with
     * mSettings.getPosition, saved, and the screen redrawn; a cancel leaves the settings
     * untouched.
     */
    public void showBoardDialog(FragmentManager fm) {
        DialogUtil.showDialogColor(mContext, mSettings.getBoard(), fm, new SpectrumDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(boolean positiveResult, int color) {
                if (!positiveResult) {
                    return;
                }
                mSettings.setBoard(mSettings.getPosition(color));
                mSettings.save();
                updScreen();
            }
        });
    }

    /**
     * Same flow as showBoardDialog, applied to the player hint colour.
     */
    public void showHintPlayerDialog(FragmentManager fm) {
        DialogUtil.showDialogColor(mContext, mSettings.getPlayerColor(), fm, new SpectrumDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(boolean positiveResult, int color) {
                if (!positiveResult) {
                    return;
                }
                mSettings.setPlayerColor(mSettings.getPosition(color));
                mSettings.save();
                updScreen();
            }
        });
    }

    /**
     * Same flow as showBoardDialog, applied to the enemy hint colour.
     */
    public void showHintEnemyDialog(FragmentManager fm) {
        DialogUtil.showDialogColor(mContext, mSettings.getEnemyColor(), fm, new SpectrumDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(boolean positiveResult, int color) {
                if (!positiveResult) {
                    return;
                }
                mSettings.setEnemyColor(mSettings.getPosition(color));
                mSettings.save();
                updScreen();
            }
        });
    }

    /**
     * Pairs langList positions 0 to 40 with one icon each, where 0 means no icon for the default
     * entry. list_languages must therefore hold at least 40 entries in this order, or langList.get
     * throws IndexOutOfBoundsException; entries past the fortieth are not offered.
     */
    public void showLangDialog() {
        List<ListItem> list = new ArrayList<>();

        list.add(new ListItem(0, langList.get(0)));//defolt

        list.add(new ListItem(R.drawable.usa, langList.get(1)));
        list.add(new ListItem(R.drawable.russian_federation, langList.get(2)));
        list.add(new ListItem(R.drawable.united_arab_emirates, langList.get(3)));
        list.add(new ListItem(R.drawable.south_africa, langList.get(4)));
        list.add(new ListItem(R.drawable.belarus, langList.get(5)));
        list.add(new ListItem(R.drawable.bulgaria, langList.get(6)));
        list.add(new ListItem(R.drawable.cambodia, langList.get(7)));
        list.add(new ListItem(R.drawable.china, langList.get(8)));
        list.add(new ListItem(R.drawable.czech_republic, langList.get(9)));
        list.add(new ListItem(R.drawable.danish, langList.get(10)));
        list.add(new ListItem(R.drawable.georgia, langList.get(11)));
        list.add(new ListItem(R.drawable.germany, langList.get(12)));
        list.add(new ListItem(R.drawable.spain, langList.get(13)));
        list.add(new ListItem(R.drawable.estonia, langList.get(14)));
        list.add(new ListItem(R.drawable.finland, langList.get(15)));
        list.add(new ListItem(R.drawable.france, langList.get(16)));
        list.add(new ListItem(R.drawable.india, langList.get(17)));
        list.add(new ListItem(R.drawable.hungaria, langList.get(18)));
        list.add(new ListItem(R.drawable.iceland, langList.get(19)));
        list.add(new ListItem(R.drawable.indonezia, langList.get(20)));
        list.add(new ListItem(R.drawable.iran, langList.get(21)));
        list.add(new ListItem(R.drawable.ireland, langList.get(22)));
        list.add(new ListItem(R.drawable.italy, langList.get(23)));
        list.add(new ListItem(R.drawable.israel, langList.get(24)));
        list.add(new ListItem(R.drawable.kazakhstan, langList.get(25)));
        list.add(new ListItem(R.drawable.korea, langList.get(26)));
        list.add(new ListItem(R.drawable.kyrgyzstan, langList.get(27)));
        list.add(new ListItem(R.drawable.japan, langList.get(28)));
        list.add(new ListItem(R.drawable.lithuania, langList.get(29)));
        list.add(new ListItem(R.drawable.latvia, langList.get(30)));
        list.add(new ListItem(R.drawable.netherlands, langList.get(31)));
        list.add(new ListItem(R.drawable.norway, langList.get(32)));
        list.add(new ListItem(R.drawable.poland, langList.get(33)));
        list.add(new ListItem(R.drawable.portugal, langList.get(34)));
        list.add(new ListItem(R.drawable.scottish, langList.get(35)));
        list.add(new ListItem(R.drawable.sweden, langList.get(36)));
        list.add(new ListItem(R.drawable.tajikistan, langList.get(37)));
        list.add(new ListItem(R.drawable.turkey, langList.get(38)));
        list.add(new ListItem(R.drawable.ukraine, langList.get(39)));
        list.add(new ListItem(R.drawable.vietnam, langList.get(40)));

        DialogUtil.showListLangDialog(mContext, list, R.string.language, new DialogUtil.ListenerDialogList() {
            @Override
            public void onSelectItem(int item, DialogInterface dialog) {
                // item is the tapped position, which lines up with langList because both lists
                // were built in the same order; the number is saved before the view is told to
                // switch.
                mSettings.setLanguageNumber(item);
                mSettings.save();

                if (isViewAttached()) {
                    try {
                        getView().setSettingsLocale(mLanguages.get(langList.get(item)));
                    } catch (Exception ex) {
                        Log.e(this.getClass().getSimpleName(), ex.getMessage(), ex);
                        getView().setSettingsLocale(mLanguages.get(langList.get(0)));
                    }
                }
            }
        });
    }

}
