/*
 * Lists keyboard languages from labels of the form name, then a dot, then a numeric id. Each row
 * shows the part before the last dot, and the row matching `AppConstants.selectedLangIndex` is
 * highlighted. A tap parses the id into `AppConstants.currentLang` and starts loading that
 * language's dictionary file, if it exists. It then saves three preference values, reloads the
 * keyboard's language through `LotusSimpleIME.instance` and redraws the list.
 */
package adapters;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.AppConstants;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.LotusSimpleIME;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.R;
import com.manager.ad_preferences.AllPreferenceKeys;

import tasks.DictionaryLoadTask;

import java.io.File;
import java.util.ArrayList;

public class KeypadLanguageAdapter extends BaseAdapter {
    Context context = null;
    ArrayList<String> labels;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private LayoutInflater layInflater;

    public KeypadLanguageAdapter(final Context context,
            final ArrayList<String> labels) {
        this.context = context;
        this.labels = labels;
        prefs = context.getSharedPreferences(AllPreferenceKeys.PREF_KEY,
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        layInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Strips a "(...)" or extension suffix from the label and loads the matching dictionary file
    @TargetApi(11)
    private void loadDictionary(String name) {
        // For `"English.3"` there is no `"("`, so the name is cut at the first dot, giving
        // `"English"`. For `"English (US).3"` the name is cut at `"("`, giving `"English "` with
        // its trailing space. That name becomes the file `"English .txt"`.
        if (!name.contains("(")) {
            if (name.indexOf(".", 0) >= 0) {
                name = name.substring(0, name.indexOf(".", 0));
            }
        } else
            name = name.substring(0, name.indexOf("(", 0));
        AppConstants.selectedLangName = name;
        File path = new File(AppConstants.storagePath + "/dictionaries/" + name
                + ".txt");
        // If no file exists, no task starts, but `selectedLangName` has already been updated.
        if (path.exists()) {
            DictionaryLoadTask task = new DictionaryLoadTask(context);
            // Running on `THREAD_POOL_EXECUTOR` lets this load run alongside other AsyncTasks
            // instead of queuing on the serial default. `executeOnExecutor` needs API 11, which is
            // why the method carries `@TargetApi(11)`.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
        }
    }

    @Override
    public String getItem(int pos) {
        return labels.get(pos);
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LanguageViewHolder holder;
        if (convertView == null) {
            convertView = layInflater.inflate(
                    R.layout.keypad_langs_item_green, null);
            holder = new LanguageViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.textlang);

            convertView.setTag(holder);

        }
        holder = (LanguageViewHolder) convertView.getTag();

        String label = labels.get(position);
        // For `"Deutsch.5"` the row shows `"Deutsch"`. A label with no dot gives `lastIndexOf` -1,
        // and `substring(0, -1)` throws `StringIndexOutOfBoundsException`.
        holder.label.setText(label.substring(0, label.lastIndexOf(".")));

        if (AppConstants.selectedLangIndex == position) {
            convertView.setBackgroundResource(R.drawable.patti_bg_selected);
        } else {
            convertView.setBackgroundResource(R.drawable.patti_bg_unselected);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list index and the parsed id are stored separately. For `"Deutsch.5"` at row
                // 2, `selectedLangIndex` is 2 and `currentLang` is 5. A suffix that is not a
                // number makes `parseInt` throw `NumberFormatException`.
                AppConstants.selectedLangIndex = position;
                // The language id follows the last "." of the label
                AppConstants.currentLang = Integer.parseInt(labels
                        .get(position)
                        .substring(
                                labels.get(position).lastIndexOf(".") + 1,
                                labels.get(position).length()));
                // Sets selectedLangName, so the name saved below is the tapped one
                loadDictionary(labels.get(position));
                // The keys are `"CurrLang"`, `"SelectLang"` and `"SelectLangName"`.
                prefsEditor.putInt("CurrLang", AppConstants.currentLang);
                prefsEditor.putInt("SelectLang", AppConstants.selectedLangIndex);
                prefsEditor.putString("SelectLangName", AppConstants.selectedLangName);
                // commit writes synchronously, so all three values are on disk before the
                // keyboard reloads.
                prefsEditor.commit();

                // This calls the static `LotusSimpleIME.instance`, which must be set when the row
                // is tapped.
                LotusSimpleIME.instance.reloadLanguage();

                // Rebinding moves the `patti_bg_selected` background to the tapped row.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    static class LanguageViewHolder {
        protected TextView label;
    }
}
