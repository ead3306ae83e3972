/*
 * Lists the languages from the languages string array, each marked by whether its file exists, and
 * acts on row taps relayed through the static instance. An available language's file goes to
 * DictionaryLoadTask; a missing one is downloaded in the background to the same path, then its row
 * is marked available, or a toast reports the failure. dictionaryFile is the one mapping from a
 * language name to its file.
 */
package Lotus.Dictionary;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.AppConstants;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import adapters.DictionaryItem;
import adapters.DictionaryListAdapter;
import tasks.DictionaryLoadTask;

/**
 * The dictionaries screen: one row per language name. A missing dictionary is downloaded from the
 * theme server, an available one is loaded for the keyboard's hints.
 */
public class DictionaryLoad extends Activity {
    // DictionaryListAdapter passes its row taps here
    public static DictionaryLoad instance;

    /**
     * One entry per name of the languages array, in that order; the adapter gets these same
     * objects, so setting available on one changes its row after notifyDataSetChanged.
     */
    ArrayList<DictionaryItem> items = new ArrayList<>();
    DictionaryListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.dictionary_load);
        for (String name : getResources().getStringArray(R.array.languages)) {
            // Availability is decided here from whether the file exists at creation; afterwards
            // only a finished download changes it in this code.
            items.add(new DictionaryItem(name, dictionaryFile(name).exists()));
        }
        adapter = new DictionaryListAdapter(this, items);
        ((ListView) findViewById(R.id.dictionary_list)).setAdapter(adapter);
    }

    // Where KeypadLanguageAdapter.loadDictionary and the keyboard look for a language's words
    public static File dictionaryFile(String name) {
        // For example English gives storagePath + "/dictionaries/English.txt"; storagePath has to
        // be set first, which AppConstants.getStoragePath does.
        return new File(AppConstants.storagePath + "/dictionaries/" + name + ".txt");
    }

    public void onItemClick(DictionaryItem item, View view, int position) {
        if (item.available) {
            new DictionaryLoadTask(this).execute(dictionaryFile(item.name));
        } else {
            // THREAD_POOL_EXECUTOR lets downloads for several rows run side by side instead of
            // queuing on the default serial executor.
            new DictionaryDownloadTask(item).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Downloads into a temporary file and renames it when complete, so a failed download leaves
     * no dictionary behind.
     */
    class DictionaryDownloadTask extends AsyncTask<Void, Void, Boolean> {
        final DictionaryItem item;

        DictionaryDownloadTask(DictionaryItem item) {
            this.item = item;
        }

        @Override
        protected Boolean doInBackground(Void... unused) {
            File dest = dictionaryFile(item.name);
            File part = new File(dest.getPath() + ".part");
            try {
                dest.getParentFile().mkdirs();
                // Uri.encode escapes the name for the path, so a name with a space is requested
                // with %20 in its place; a reply other than 200 fails before the part file is
                // created.
                HttpURLConnection connection = (HttpURLConnection) new URL(AppConstants.themeServerUrl + "dictionaries/" + Uri.encode(item.name) + ".txt").openConnection();
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return false;
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        AppConstants.copyStream(in, out);
                    }
                } finally {
                    connection.disconnect();
                }
                // renameTo reports failure as false rather than throwing; once it succeeds the
                // part file is gone, so the delete below only clears what a failed or interrupted
                // copy left.
                return part.renameTo(dest);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                part.delete();
            }
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (ok) {
                item.available = true;
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(DictionaryLoad.this, "Dictionary download failed.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
