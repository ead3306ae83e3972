/*
 * Shows a two-column grid of downloadable themes from a server, then downloads, extracts and
 * records the one the user taps. onCreateView builds the grid and starts a request from a
 * background thread. The JSON reply goes to loadThemes, which lists only themes whose folder is
 * not installed yet. A thumbnail tap sets zipPath, extractPath, themeName and selectedPosition,
 * and then ThemeDownloadTask writes the zip; on success startUnzip runs ThemeUnzipTask, which
 * extracts into the themes directory, deletes the zip, saves the name set to preferences and
 * removes the row. The tasks share the path fields and one progressDialog field, and the adapter
 * holds the fragment's themes list by reference.
 */
package Lotus.online;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.AppConstants;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.ConnectivityChecker;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.R;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.ThemeNameStore;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.manager.ad_class.ADMOB_Manager;
import com.manager.ad_class.AdManager;
import com.manager.ad_preferences.AllPreferenceKeys;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

@TargetApi(11)
public class ThemeListFragment extends Fragment {
    /**
     * Both ad helpers are replaced with new instances each time ThemeDownloadTask.onPreExecute
     * runs.
     */
    public ADMOB_Manager admobManager;
    public AdManager adManager;
    /**
     * Set in onCreateView and set again by loadThemes; both adapters wrap the same themes list.
     */
    ThemeAdapter adapter;
    /**
     * Scratch field for the loadThemes loop; after it, this holds only the last theme parsed.
     */
    OnlineTheme currentTheme;
    /**
     * Target directory for extraction; a thumbnail tap resets it to THEMES_DIR before each
     * download.
     */
    String extractPath = AppConstants.THEMES_DIR;
    /**
     * Created once in onCreateView and reused for every save, so onCreateView must run before an
     * unzip can finish.
     */
    SharedPreferences.Editor prefsEditor;
    RecyclerView recyclerView;
    View rootView;
    /**
     * The tapped theme's folder value, added to ThemeNameStore.namesList after a successful unzip.
     */
    String themeName = "";
    /**
     * The adapter keeps a reference to this same list, so removing an item here and notifying the
     * adapter updates the grid.
     */
    ArrayList<OnlineTheme> themes = new ArrayList<>();
    /**
     * Field initializers run in order, so this copies extractPath, which is already set to
     * THEMES_DIR.
     */
    String zipPath = this.extractPath;
    /**
     * Index of the tapped row, or -1 when no row is pending removal.
     */
    int selectedPosition = -1;
    /**
     * One dialog slot shared by both tasks: the download task stores its bar here and startUnzip
     * replaces it with a spinner, so each dismiss acts on whichever was set last.
     */
    private ProgressDialog progressDialog;
    SharedPreferences prefs;

    /**
     * Runs extraction off the main thread and reports success as a Boolean; the UI work happens in
     * onPostExecute on the main thread.
     */
    private class ThemeUnzipTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            // Paths come from the fragment's fields. Any strings passed to execute() are not read.
            // The archive is closed on every way out of this pass
            try (ZipFile zipFile = new ZipFile(ThemeListFragment.this.zipPath)) {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    // An entry whose path leaves extractPath throws an IOException, and the outer
                    // catch ends the task with false before any content is written.
                    extractEntry(zipFile, entries.nextElement(), ThemeListFragment.this.extractPath);
                }
                try {
                    // The constructor creates the target directory if it is missing.
                    ThemeZipExtractor themeZipExtractor = new ThemeZipExtractor(ThemeListFragment.this.zipPath, ThemeListFragment.this.extractPath);
                    // The argument order differs from the constructor: unzip takes the target
                    // directory first and the zip path second. unzip throws its I/O errors, which
                    // end the task with false.
                    themeZipExtractor.unzip(ThemeListFragment.this.extractPath, ThemeListFragment.this.zipPath);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } catch (Exception e2) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Dismisses the spinner set by startUnzip.
            ThemeListFragment.getProgressDialog(ThemeListFragment.this).dismiss();
            // On false only the dialog is dismissed and the downloaded zip stays on disk.
            if (result) {
                try {
                    File zipFile = new File(ThemeListFragment.this.zipPath);
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }
                } catch (Exception e) {
                }
                // Keeps namesList free of duplicates before it is copied into the saved set.
                if (!ThemeNameStore.namesList.contains(ThemeListFragment.this.themeName)) {
                    ThemeNameStore.namesList.add(ThemeListFragment.this.themeName);
                }
                Toast.makeText(ThemeListFragment.this.getActivity(), "Successfully Download Theme.", Toast.LENGTH_LONG).show();
                // putStringSet needs a Set, so the list is copied; the set keeps no order.
                Set<String> set = new HashSet<>();
                set.addAll(ThemeNameStore.namesList);
                ThemeListFragment.this.prefsEditor.putStringSet("allthemeName", set);
                // apply writes to disk asynchronously and commit writes synchronously; both keep
                // the change in memory at once.
                if (AppConstants.SUPPORTS_NEW_APIS) {
                    ThemeListFragment.this.prefsEditor.apply();
                } else {
                    ThemeListFragment.this.prefsEditor.commit();
                }
                // Removes the tapped row so the installed theme leaves the grid.
                if (ThemeListFragment.this.selectedPosition != -1) {
                    ThemeListFragment.this.themes.remove(ThemeListFragment.this.themes.remove(ThemeListFragment.this.selectedPosition));
                }
                ThemeListFragment.this.selectedPosition = -1;
                ThemeListFragment.this.adapter.notifyDataSetChanged();
            }
        }

        // Creates the entry's file or directory without copying its contents; ThemeZipExtractor writes them afterwards.
        private void extractEntry(ZipFile zipFile, ZipEntry zipEntry, String defaultDirectory) throws IOException {
            // The entry name is resolved under defaultDirectory; names containing ".." are caught
            // by the check below.
            File outputFile = new File(defaultDirectory, zipEntry.getName());
            // Refuse entries whose path leaves the target directory
            if (!outputFile.getCanonicalPath().startsWith(new File(defaultDirectory).getCanonicalPath() + File.separator)) {
                throw new IOException("Zip entry outside target directory: " + zipEntry.getName());
            }
            if (zipEntry.isDirectory()) {
                ensureDirectory(outputFile);
                return;
            }
            if (!outputFile.getParentFile().exists()) {
                ensureDirectory(outputFile.getParentFile());
            }
            BufferedInputStream inputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            outputStream.flush();
            outputStream.close();
            inputStream.close();
        }

        /**
         * Throws a RuntimeException rather than an IOException; doInBackground's catch of
         * Exception turns it into false.
         */
        private void ensureDirectory(File f) {
            if (!f.exists() && !f.mkdirs()) {
                throw new RuntimeException("Can not create dir " + f);
            }
        }
    }

    /**
     * Android recreates fragments through a public no-argument constructor.
     */
    public ThemeListFragment() {
    }

    @SuppressLint("DefaultLocale")
    private boolean isThemeFolderPresent(String folderName) {
        String matchedName = folderName.toLowerCase();
        File themeFolder = new File(AppConstants.THEMES_DIR);
        try {
            File[] themeslist = themeFolder.listFiles();
            // If the themes directory is missing, listFiles returns null, the NullPointerException
            // is caught below and folderName is used as given.
            int n = themeslist.length;
            for (int i = 0; i < n; i++) {
                try {
                    // Directory names shorter than three characters are never matched.
                    if (themeslist[i].getName().length() >= 3 && themeslist[i].getName().toLowerCase().equals(matchedName)) {
                        matchedName = themeslist[i].getName();
                    }
                } catch (Exception e) {
                    matchedName = themeslist[i].getName();
                }
            }
            folderName = matchedName;
        } catch (Exception e2) {
        }
        // THEMES_DIR and the folder name are joined with no separator added.
        File destTheme = new File(AppConstants.THEMES_DIR + folderName);
        return destTheme.isDirectory() && destTheme.exists();
    }

    private boolean hasNetworkConnection() {
        // Uses the activity's static instance rather than getActivity().
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) LotusListThemeActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Parses the "DIY_background" array and appends each theme not yet installed to the shared
     * themes list; the thumb_url argument is not read.
     */
    public void loadThemes(String response, String thumb_url) {
        try {
            JSONArray themeArray = new JSONObject(response).getJSONArray("DIY_background");
            for (int p = 0; p < themeArray.length(); p++) {
                JSONObject theme = themeArray.getJSONObject(p);
                // The download URL is themeServerUrl plus ThemeFolder, and the thumbnail URL is
                // themeServerUrl plus "Thumb/" plus Themepreview.
                this.currentTheme = new OnlineTheme(theme.getString("Theme_Id"), theme.getString("ThemeName"), theme.getString("ThemeFolder"), AppConstants.themeServerUrl + theme.getString("ThemeFolder"), AppConstants.themeServerUrl + "Thumb/" + theme.getString("Themepreview"), theme.getString("Category"), theme.getString("Total_Count"), theme.getString("Top_Ribbon"));
                // Only themes whose folder is not installed yet are listed
                if (!isThemeFolderPresent(theme.getString("ThemeFolder").substring(0, theme.getString("ThemeFolder").lastIndexOf('.')))) {
                    this.themes.add(this.currentTheme);
                }
            }
        } catch (JSONException e) {
            // A JSONException stops the loop; themes added before it stay and are still shown.
            e.printStackTrace();
        }
        // A reply that comes after the screen has closed has no list to show it in
        if (getActivity() == null) {
            return;
        }
        // A new adapter over the same list, so rows added above appear.
        this.adapter = new ThemeAdapter(getActivity().getApplicationContext(), this.themes);
        this.recyclerView.setAdapter(this.adapter);
    }

    @SuppressLint("WrongConstant")
    public String fetchThemes() {
        final String[] tmp = new String[1];
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("PName", "Black");
        // The handler is bound to the main looper, so its callbacks run on the UI thread even
        // though this is called from a background thread.
        client.post(AppConstants.themeServerUrl + "GetData.php", params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                tmp[0] = String.valueOf(error.getMessage());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Themes could not be loaded.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The body is decoded with the platform's default charset.
                ThemeListFragment.this.loadThemes(new String(response), AppConstants.themeServerUrl);
            }
        });
        return "";
    }

    /**
     * Downloads the zip at url to zipPath with a progress bar and, when an ad is loaded, shows an
     * interstitial as it starts.
     */
    class ThemeDownloadTask extends AsyncTask<String, String, String> {
        /**
         * Outcome flag, "true" or "false", read by onPostExecute in place of the task's return
         * value.
         */
        String result = "";
        String url = null;

        public ThemeDownloadTask(String url) {
            this.url = url;
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL themeUrl = new URL(this.url);
                URLConnection connection = themeUrl.openConnection();
                connection.connect();
                // getContentLength returns -1 when the server sends no length.
                int lengthOfFile = connection.getContentLength();
                input = new BufferedInputStream(themeUrl.openStream());
                // zipPath was set by the thumbnail tap to THEMES_DIR plus the theme's folder
                // value.
                output = new FileOutputStream(ThemeListFragment.this.zipPath);
                byte[] data = new byte[1024];
                long total = 0;
                while (true) {
                    count = input.read(data);
                    if (count == -1) {
                        break;
                    }
                    total += count;
                    // Multiplying as long avoids int overflow once 100 * total passes 2^31, at
                    // about 21.4 MB. Example: 256000 of 512000 bytes gives 50. An unknown length
                    // (-1) publishes no progress.
                    if (lengthOfFile > 0) {
                        publishProgress("" + ((int) ((100 * total) / lengthOfFile)));
                    }
                    output.write(data, 0, count);
                    // Connectivity is checked after each chunk is written; on loss the dialog is
                    // dismissed and the zip file deleted.
                    if (!ConnectivityChecker.getInstance(LotusListThemeActivity.instance).isConnected(LotusListThemeActivity.instance)) {
                        ThemeListFragment.getProgressDialog(ThemeListFragment.this).dismiss();
                        try {
                            File zipFile = new File(ThemeListFragment.this.zipPath);
                            if (zipFile.exists()) {
                                zipFile.delete();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                output.close();
                input.close();
                // The return value is null on both paths; only result carries the outcome.
                this.result = "true";
                return null;
            } catch (Exception e2) {
                // Streams are closed on failure; errors while closing are ignored.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e3) {
                }
                this.result = "false";
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            // Turns the published string back into a number from 0 to 100 for the bar.
            ThemeListFragment.getProgressDialog(ThemeListFragment.this).setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String unused) {
            try {
                ThemeListFragment.getProgressDialog(ThemeListFragment.this).dismiss();
            } catch (Exception e) {
            }
            // Success goes on to extraction; failure deletes the partial zip.
            if (this.result.equalsIgnoreCase("true")) {
                try {
                    // startUnzip shows a new spinner dialog and starts ThemeUnzipTask; if it
                    // throws, the zip is deleted here.
                    ThemeListFragment.this.startUnzip();
                } catch (IOException e2) {
                    try {
                        File zipFile = new File(ThemeListFragment.this.zipPath);
                        if (zipFile.exists()) {
                            zipFile.delete();
                        }
                    } catch (Exception e3) {
                    }
                    e2.printStackTrace();
                }
            } else {
                try {
                    File zipFile = new File(ThemeListFragment.this.zipPath);
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }
                } catch (Exception e4) {
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ThemeListFragment.this.adManager = new AdManager();
            ThemeListFragment.this.admobManager = new ADMOB_Manager();
            // Stored through the static setter, so onProgressUpdate and onPostExecute reach this
            // same dialog.
            ThemeListFragment.setProgressDialog(ThemeListFragment.this, new ProgressDialog(ThemeListFragment.this.getActivity()));
            ThemeListFragment.getProgressDialog(ThemeListFragment.this).setMessage("Downloading Theme...");
            // A horizontal bar, so the percentage from onProgressUpdate is shown.
            ThemeListFragment.getProgressDialog(ThemeListFragment.this).setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            ThemeListFragment.getProgressDialog(ThemeListFragment.this).setCancelable(false);
            ThemeListFragment.getProgressDialog(ThemeListFragment.this).show();
            // The interstitial is shown only when all four checks pass; the download runs either
            // way.
            if (ThemeListFragment.this.adManager.Show_AD(ThemeListFragment.this.getActivity().getApplicationContext()) && ThemeListFragment.this.adManager.IS_CREATE(ThemeListFragment.this.getActivity()) && ADMOB_Manager.ADMOB_Interstitial != null && ADMOB_Manager.Is_Loaded) {
                try {
                    ADMOB_Manager.ADMOB_Interstitial.show(ThemeListFragment.this.getActivity());
                    // The callback is attached after show() is called.
                    ADMOB_Manager.ADMOB_Interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // After dismissal the loaded flag is cleared and a new interstitial is
                            // requested; a failed show only clears the flag.
                            ADMOB_Manager.Is_Loaded = false;
                            ThemeListFragment.this.admobManager.Interstitial_Initalize(ThemeListFragment.this.getActivity().getApplicationContext());
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            ADMOB_Manager.Is_Loaded = false;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Counts the shown ad through CAP_LIMIT_UPDATE.
                            ThemeListFragment.this.adManager.CAP_LIMIT_UPDATE(ThemeListFragment.this.getActivity().getApplicationContext());
                            super.onAdShowedFullScreenContent();
                        }
                    });
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Shows an extraction spinner and starts ThemeUnzipTask, which reads zipPath and extractPath
     * from the fields, so both must be set first.
     */
    public void startUnzip() throws IOException {
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setMessage("Please Wait...Extracting zip file ... ");
        // A spinner, since extraction reports no progress.
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        if (AppConstants.SUPPORTS_NEW_APIS) {
            // THREAD_POOL_EXECUTOR lets the task run in parallel with others; plain execute uses
            // AsyncTask's default executor.
            new ThemeUnzipTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            new ThemeUnzipTask().execute(this.zipPath, this.extractPath);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.online_freg_green, container, false);
        // Preferences come from the activity's static instance under PREF_KEY, the same store
        // ThemeUnzipTask writes the name set to.
        this.prefs = LotusListThemeActivity.instance.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recyclerview);
        this.recyclerView.setHasFixedSize(true);
        // Two columns per row.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 2));
        // An adapter over the still-empty list, so the grid has one before the server reply
        // arrives.
        this.adapter = new ThemeAdapter(getActivity().getApplicationContext(), this.themes);
        this.recyclerView.setAdapter(this.adapter);
        // The network check runs off the main thread, and fetchThemes only posts the request.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (ThemeListFragment.isOnline(ThemeListFragment.this)) {
                    ThemeListFragment.this.fetchThemes();
                }
            }
        }).start();
        return this.rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Binds each OnlineTheme to a grid cell with its thumbnail and a tag badge, reading the list
     * it was given.
     */
    public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
        RequestOptions options;
        ArrayList<OnlineTheme> themes;

        public ThemeAdapter(Context context, ArrayList<OnlineTheme> themes) {
            this.themes = themes;
            this.options = new RequestOptions();
            // The default image is shown until the thumbnail loads.
            this.options.placeholder(R.drawable.default_image);
        }

        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.onlinetheme_raw_item_green, parent, false));
        }

        @Override
        public void onBindViewHolder(ThemeViewHolder holder, int position) {
            OnlineTheme theme = this.themes.get(position);
            // Both outcomes hide the cell's spinner; returning false lets Glide still set the
            // image or the error as usual.
            Glide.with(ThemeListFragment.this.getActivity().getApplicationContext()).load(theme.thumbnailUrl).apply(this.options).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).thumbnail(Glide.with(ThemeListFragment.this.getActivity().getApplicationContext()).load(theme.thumbnailUrl)).into(holder.thumbnail);
            // The tag picks the badge: "New" and "Special" get their drawables, anything else a
            // transparent background.
            if (theme.tag.equals("New")) {
                holder.tagView.setBackground(ThemeListFragment.this.getActivity().getResources().getDrawable(R.drawable.new_tag_icon));
            } else if (theme.tag.equals("Special")) {
                holder.tagView.setBackground(ThemeListFragment.this.getActivity().getResources().getDrawable(R.drawable.special));
            } else {
                holder.tagView.setBackground(ThemeListFragment.this.getActivity().getResources().getDrawable(android.R.drawable.screen_background_light_transparent));
            }
        }

        @Override
        public int getItemCount() {
            return this.themes.size();
        }

        /**
         * Holds the views of one cell; a download starts from a tap on the thumbnail.
         */
        public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            FrameLayout frame;
            ImageView thumbnail;
            ProgressBar progressBar;
            ImageView tagView;

            public ThemeViewHolder(View view) {
                super(view);
                RelativeLayout themeLayout = (RelativeLayout) view.findViewById(R.id.themeIts);
                this.frame = (FrameLayout) view.findViewById(R.id.frame);
                this.thumbnail = (ImageView) view.findViewById(R.id.imageView1);
                ImageView imageView2 = (ImageView) view.findViewById(R.id.imageView2);
                ImageView imageView3 = (ImageView) view.findViewById(R.id.imageView3);
                this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                this.tagView = (ImageView) view.findViewById(R.id.tag);
                // Each tap sets the fragment's paths, name and position, then starts a
                // ThemeDownloadTask.
                this.thumbnail.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SuppressLint({"WrongConstant"})
                    public void onClick(View v) {
                        // Paths are reset before appending, so a second tap does not append twice:
                        // THEMES_DIR plus "rose.zip" each time, never "rose.ziplily.zip".
                        ThemeListFragment.this.zipPath = AppConstants.THEMES_DIR;
                        ThemeListFragment.this.extractPath = ThemeListFragment.this.zipPath;
                        String theme_name = ThemeViewHolder.this.getOuterAdapter().themes.get(ThemeViewHolder.this.getAdapterPosition()).themeFolder;
                        ThemeViewHolder.this.getOuterAdapter().getOuterFragment().themeName = theme_name;
                        String theme_url = ThemeViewHolder.this.getOuterAdapter().themes.get(ThemeViewHolder.this.getAdapterPosition()).downloadUrl;
                        ThemeListFragment.this.zipPath += theme_name;
                        // Recorded so ThemeUnzipTask can remove this row after a successful
                        // install.
                        ThemeListFragment.this.selectedPosition = ThemeViewHolder.this.getAdapterPosition();
                        ThemeDownloadTask postTask = new ThemeDownloadTask(theme_url);
                        // The download runs in parallel when SUPPORTS_NEW_APIS is set, on the
                        // default executor otherwise.
                        if (AppConstants.SUPPORTS_NEW_APIS) {
                            postTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        } else {
                            postTask.execute(new String[0]);
                        }
                    }
                });
            }

            /**
             * The holder is not set as a listener, so taps are handled by the thumbnail's own
             * listener.
             */
            @Override
            public void onClick(View v) {
            }

            final ThemeAdapter getOuterAdapter() {
                return ThemeAdapter.this;
            }
        }

        final ThemeListFragment getOuterFragment() {
            return ThemeListFragment.this;
        }
    }

    /**
     * Static accessors used by the inner tasks to reach the shared dialog field.
     */
    static ProgressDialog getProgressDialog(ThemeListFragment fragment) {
        return fragment.progressDialog;
    }

    static void setProgressDialog(ThemeListFragment fragment, ProgressDialog dialog) {
        fragment.progressDialog = dialog;
    }

    /**
     * Reports whether the activity's active network is connected.
     */
    static boolean isOnline(ThemeListFragment fragment) {
        return fragment.hasNetworkConnection();
    }
}
