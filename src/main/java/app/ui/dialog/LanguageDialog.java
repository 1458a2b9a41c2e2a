/*
 * Lists eight fixed languages in a RecyclerView and marks the one whose code matches the saved
 * preference. The dialog is its own LanguageSelectListener, so the adapter's row taps come back to
 * selectLanguage. There the code is saved through AppPreferences, the dialog closes and the host
 * activity is recreated.
 */
package app.ui.dialog;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jm.tools.smarttvcast.R;

import java.util.ArrayList;
import java.util.List;

import app.tv.prefs.AppPreferences;
import app.ui.activities.language.LanguageSelectListener;
import app.ui.activities.language.adapter.LanguageAdapter;
import app.ui.activities.language.model.LanguageItem;

/**
 * The settings' language choice: a tap saves the language and recreates the screen, which then
 * shows in it (each screen applies the saved language as it is created).
 */
public class LanguageDialog extends BaseDialog implements LanguageSelectListener {

    public interface OnLanguageSelectedListener {
    }

    public OnLanguageSelectedListener onLanguageSelectedListener;
    public final Activity activity;
    public LanguageAdapter adapter;

    public LanguageDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_language;
    }

    @Override
    public void setupViews() {
        String saved = AppPreferences.getSavedLanguage(activity);
        List<LanguageItem> items = new ArrayList<>();
        items.add(new LanguageItem("English", "en", false, R.drawable.ic_english));
        items.add(new LanguageItem("Hindi", "hi", false, R.drawable.ic_hindi));
        items.add(new LanguageItem("Spanish", "es", false, R.drawable.ic_spanish));
        items.add(new LanguageItem("French", "fr", false, R.drawable.ic_france));
        items.add(new LanguageItem("Portuguese", "pt", false, R.drawable.ic_portugal));
        items.add(new LanguageItem("Korean", "ko", false, R.drawable.ic_korean));
        items.add(new LanguageItem("Russian", "ru", false, R.drawable.ic_russian));
        items.add(new LanguageItem("Turkish", "tr", false, R.drawable.ic_turkish));
        // Selection is worked out again from the saved code each time the views are set up. If
        // nothing is saved, or the saved code is not one of these eight, String.equals returns
        // false for every item and no row is selected.
        for (LanguageItem item : items) {
            item.isSelect = item.code.equals(saved);
        }
        RecyclerView list = findViewById(R.id.rcv_language_dialog);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets this same list, so the isSelect values set just above are what the rows
        // show.
        adapter = new LanguageAdapter(activity, items, this);
        list.setAdapter(adapter);
    }

    @Override
    public void selectLanguage(LanguageItem languageItem) {
        // The code is saved before recreate, so the recreated activity already reads the new
        // language; the dialog is dismissed first so its window does not outlive the activity
        // being torn down.
        AppPreferences.saveLanguage(activity, languageItem.code);
        dismiss();
        activity.recreate();
    }
}
