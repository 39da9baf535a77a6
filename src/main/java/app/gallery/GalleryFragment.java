/*
 * Shows videos from the media store's "Video" bucket as a selectable grid, with a banner ad and a
 * header that switches between browsing and selection controls. When the view is created it builds
 * an empty adapter and, after a short delay, runs a background task that queries the media store,
 * keeps matching rows, sorts them and hands them to allVideos and the adapter on the main thread.
 * allVideos, selectedVideos and selectMode are shared with GalleryAdapter, which edits them on
 * taps and long presses. GalleryClickListener maps each header button to back, cancel, delete,
 * select-all or select actions. Views are found through a per-view cache that is reset when the
 * view is destroyed.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.valsavio.slowmotion.App;
import com.valsavio.slowmotion.MainActivity;
import com.valsavio.slowmotion.R;

import app.ui.ViewIds;
import app.media.MapFieldComparator;

import kotlin.jvm.internal.Intrinsics;

import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public final class GalleryFragment extends Fragment implements GalleryAdapter.SelectListener {

    /**
     * Maps a view id to its View. It is created lazily and cleared in onDestroyView, so a
     * recreated view never gets views from the old hierarchy.
     */
    public HashMap viewCache;

    /**
     * Set in onCreateView and cleared once loaded rows are delivered. It gates building the
     * adapter and starting the load in onViewCreated.
     */
    public boolean needsLoad;

    /**
     * Null until onViewCreated builds it, so the click actions check it before use.
     */
    public GalleryAdapter adapter;
    /**
     * This first task is never executed; it only gives onDestroy something to cancel. The delayed
     * runnable replaces it before starting a load.
     */
    public LoadVideosTask loadTask = new LoadVideosTask();
    /**
     * Every entry the load found, minus deleted ones. Adapter rows are reloaded from this list
     * whenever the mode changes.
     */
    public ArrayList<HashMap<String, String>> allVideos = new ArrayList<>();
    /**
     * Entries chosen in select mode, matched by map equality. Both the adapter and the click
     * actions change it; showNormalHeader empties it.
     */
    public ArrayList<HashMap<String, String>> selectedVideos = new ArrayList<>();

    /**
     * Mirrors the adapter's own flag. The click actions and the adapter's long press keep the two
     * in step.
     */
    public boolean selectMode;

    @Override
    public void onDestroy() {
        // cancel(true) may interrupt the background query. A cancelled AsyncTask does not deliver
        // onPostExecute, so no rows are written after destruction.
        this.loadTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if(layoutInflater == null){
            Intrinsics.throwNpe("inflater");
            throw null;
        }
        // This runs before every onViewCreated, so each new view builds a fresh adapter and loads
        // the videos again.
        needsLoad = true;
        return layoutInflater.inflate(R.layout.fragment_galery, viewGroup, false);
    }

    // Looks views up by id once and keeps them until the view is destroyed.
    public View getCachedView(int id) {
        // The map is built on first use.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A miss covers both ids never looked up and ids whose earlier lookup stored null, so a
        // view added later is still found.
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                // Without a root view nothing is cached, so a later call after the view exists
                // looks the id up properly.
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if(view == null){
            Intrinsics.throwNpe("view");
            throw null;
        }
        Activity activity = getActivity();
        Application application = activity != null ? activity.getApplication() : null;
        // app is null when the application is not an App; the ad request passed to loadAd is then
        // null as well.
        final App app = (App) (!(application instanceof App) ? null : application);

        Activity hostActivity = getActivity();
        MainActivity mainActivity = (MainActivity) (!(hostActivity instanceof MainActivity) ? null : hostActivity);
        // Stops any FFmpeg process the activity's helper still has running before the gallery is
        // shown.
        if (mainActivity != null) {
            FFtask helper = mainActivity.getHelper();
            if (helper != null) {
                FFmpeg.getInstance(getContext()).killRunningProcesses(helper);
            }
        }

        ((AdView) getCachedView(ViewIds.gallery_adView)).loadAd(app != null ? app.getAdRequest() : null);

        AdView adView = (AdView) getCachedView(ViewIds.gallery_adView);
        Intrinsics.checkExpressionValueIsNotNull(adView, "gallery_adView");
        // Only a failed load does more than log: it requests another ad with the same request.
        adView.setAdListener(new AdListener(){

            @Override
            public void onAdClicked() {
                Log.d("LoadAd", "Banner onAdClicked");
            }

            @Override
            public void onAdClosed() {
                Log.d("LoadAd", "Banner onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdView adView = (AdView) GalleryFragment.this.getCachedView(ViewIds.gallery_adView);
                if (adView != null) {
                    adView.loadAd(app != null ? app.getAdRequest() : null);
                }
                Log.d("LoadAd", "Banner onAdFailedToLoad");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("LoadAd", "Banner onAdLeftApplication");
            }

            @Override
            public void onAdLoaded() {
                Log.d("LoadAd", "Banner onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                Log.d("LoadAd", "Banner onAdOpened");
            }
        });

        // Each of the five header buttons gets a ripple over its current image. A button missing
        // from the layout fails the null check before anything is wrapped.
        final ArrayList<ImageView> buttons = new ArrayList<>();
        buttons.add((ImageView) getCachedView(ViewIds.gallery_back));
        buttons.add((ImageView) getCachedView(ViewIds.gallery_delete));
        buttons.add((ImageView) getCachedView(ViewIds.gallery_select_all));
        buttons.add((ImageView) getCachedView(ViewIds.gallery_cancel));
        buttons.add((ImageView) getCachedView(ViewIds.gallery_select_btn));
        for (ImageView imageView : buttons) {
            Intrinsics.checkExpressionValueIsNotNull(imageView, "imageview");
            Drawable drawable = imageView.getDrawable();
            // There is no mask layer, so the ripple is bounded by the button's own image, which
            // stays as the content layer.
            RippleDrawable rippleDrawable = new RippleDrawable(ColorStateList.valueOf(Color.parseColor("#fff200")), drawable, null);
            imageView.setImageDrawable(rippleDrawable);
        }

        if (this.needsLoad){
            // The adapter starts with an empty list of its own; rows arrive later from
            // LoadVideosTask.onPostExecute, which copies them into that list.
            adapter = new GalleryAdapter(new ArrayList<HashMap<String, String>>(), this, selectMode);
            // Two columns per row.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            RecyclerView recyclerView = (RecyclerView) getCachedView(ViewIds.gallery_galleryGridView);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "gallery_galleryGridView");
            recyclerView.setLayoutManager(gridLayoutManager);
            ((RecyclerView) getCachedView(ViewIds.gallery_galleryGridView)).setHasFixedSize(true);
            RecyclerView recyclerView2 = (RecyclerView) getCachedView(ViewIds.gallery_galleryGridView);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "gallery_galleryGridView");
            recyclerView2.setAdapter(adapter);

            // Starts the load after 200 ms on this thread's handler. A new task is built first
            // because an AsyncTask can be executed only once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    GalleryFragment galleryFragment = GalleryFragment.this;
                    galleryFragment.loadTask = GalleryFragment.this.new LoadVideosTask();
                    galleryFragment.loadTask.execute(new String[0]);
                }
            }, 200);

        }
        Activity windowActivity = getActivity();
        if (windowActivity != null) {
            Window window = windowActivity.getWindow();
            if (window != null) {
                // Clearing FLAG_LAYOUT_NO_LIMITS keeps the window's layout inside the screen
                // bounds for this screen.
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }

        ((ImageView) getCachedView(ViewIds.gallery_back)).setOnClickListener(new GalleryClickListener(0, this));
        ((ImageView) getCachedView(ViewIds.gallery_cancel)).setOnClickListener(new GalleryClickListener(1, this));
        ((ImageView) getCachedView(ViewIds.gallery_delete)).setOnClickListener(new GalleryClickListener(2, this));
        ((ImageView) getCachedView(ViewIds.gallery_select_all)).setOnClickListener(new GalleryClickListener(3, this));
        ((ImageView) getCachedView(ViewIds.gallery_select_btn)).setOnClickListener(new GalleryClickListener(4, this));
    }

    /**
     * One listener class serves all header buttons. action picks the branch in onClick, and owner
     * is cast to GalleryFragment on each use.
     */
    public static final class GalleryClickListener implements View.OnClickListener {
        public final int action;

        public final Object owner;

        public GalleryClickListener(int action, Object owner) {
            this.action = action;
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            // Codes match the buttons wired in onViewCreated: 0 back, 1 cancel, 2 delete, 3 select
            // all, 4 select. Any other value reaches the default branch and throws
            // NullPointerException.
            switch (this.action) {
                case 0:
                    ComponentActivity activity = ((GalleryFragment)this.owner).getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                    return;
                // Cancel: showNormalHeader clears the selection first. Rows are then rebound with
                // checkboxes hidden, and the all-selected flag is reset.
                case 1:
                    GalleryFragment.exitSelectMode((GalleryFragment)this.owner);
                    ((GalleryFragment) this.owner).selectMode = false;
                    GalleryAdapter adapter = ((GalleryFragment) this.owner).adapter;
                    if (adapter != null) {
                        adapter.setItems(((GalleryFragment) this.owner).allVideos, ((GalleryFragment) this.owner).selectMode);
                    }
                    GalleryAdapter adapter1 = ((GalleryFragment) this.owner).adapter;
                    if (adapter1 != null) {
                        adapter1.toggleAllSelected(false);
                    }
                    return;
                // Delete: each selected entry is removed from allVideos by map equality, and its
                // file is deleted if it exists. A missing path becomes an empty string before the
                // File is built.
                case 2:
                    Activity hostActivity = ((GalleryFragment) this.owner).getActivity();
                    for (HashMap<String, String> hashMap : ((GalleryFragment) this.owner).selectedVideos) {
                        ((GalleryFragment) this.owner).allVideos.remove(hashMap);
                        String path = hashMap.get("path");
                        if (path == null) {
                            path = "";
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                            if (hostActivity != null) {
                                // Sends a media-scanner request for the deleted file's URI so the
                                // media store can update its record of that path.
                                hostActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            }
                        }
                    }
                    ((GalleryFragment) this.owner).selectMode = false;
                    // Mode changes come only after the loop. showNormalHeader clears
                    // selectedVideos, so clearing it while the loop still iterates over it would
                    // throw ConcurrentModificationException.
                    GalleryAdapter adapter2 = ((GalleryFragment) this.owner).adapter;
                    if (adapter2 != null) {
                        adapter2.setItems(((GalleryFragment) this.owner).allVideos, ((GalleryFragment) this.owner).selectMode);
                    }
                    ((GalleryFragment) this.owner).showNormalHeader();
                    GalleryAdapter adapter3 = ((GalleryFragment) this.owner).adapter;
                    if (adapter3 != null) {
                        adapter3.toggleAllSelected(false);
                    }
                    return;
                // Select all: toggleAllSelected(null) flips the adapter's flag and returns the new
                // value. Without an adapter the result is null and nothing changes.
                case 3:
                    GalleryAdapter adapter4 = ((GalleryFragment) this.owner).adapter;
                    Boolean allSelected = (adapter4 != null ? adapter4.toggleAllSelected(null) : null);
                    if (allSelected != null) {
                        // With five videos, the first press copies all five and shows "(5)", and
                        // the next press clears them and shows "(0)". The rebind requested by
                        // toggleAllSelected runs in a later layout pass, after selectedVideos is
                        // updated, so the checkboxes match.
                        if (allSelected) {
                            ((GalleryFragment) this.owner).selectedVideos.clear();
                            ((GalleryFragment) this.owner).selectedVideos.addAll(((GalleryFragment) this.owner).allVideos);
                            TextView textView = (TextView) ((GalleryFragment) this.owner).getCachedView(ViewIds.gallery_header_tittle);
                            Intrinsics.checkExpressionValueIsNotNull(textView, "gallery_header_tittle");
                            StringBuilder sb = new StringBuilder();
                            sb.append(((GalleryFragment) this.owner).getString(R.string.gallery_title_select));
                            sb.append(" (");
                            sb.append(((GalleryFragment) this.owner).selectedVideos.size());
                            sb.append(")");
                            textView.setText(sb.toString());
                        }else{
                            ((GalleryFragment) this.owner).selectedVideos.clear();
                            TextView textView2 = (TextView) ((GalleryFragment) this.owner).getCachedView(ViewIds.gallery_header_tittle);
                            Intrinsics.checkExpressionValueIsNotNull(textView2, "gallery_header_tittle");
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(((GalleryFragment) this.owner).getString(R.string.gallery_title_select));
                            sb2.append(" (");
                            sb2.append(((GalleryFragment) this.owner).selectedVideos.size());
                            sb2.append(")");
                            textView2.setText(sb2.toString());
                        }
                    }
                    return;
                // Select: shows the selection header, then rebinds with checkboxes visible.
                // selectedVideos is left as it was, and the all-selected flag is not reset here.
                case 4:
                    GalleryFragment.enterSelectMode(((GalleryFragment) this.owner));
                    ((GalleryFragment) this.owner).selectMode = true;
                    GalleryAdapter adapter5 = ((GalleryFragment) this.owner).adapter;
                    if (adapter5 != null) {
                        adapter5.setItems(((GalleryFragment) this.owner).allVideos, ((GalleryFragment) this.owner).selectMode);
                    }
                    return;
                default:
                    throw null;
            }
        }

    }

    /**
     * Browsing header: back and select are visible, while cancel, delete and select-all are GONE,
     * and the title is the plain gallery string. It also empties selectedVideos, which every route
     * out of select mode relies on.
     */
    public final void showNormalHeader() {
        ImageView cancelButton = (ImageView) getCachedView(ViewIds.gallery_cancel);
        Intrinsics.checkExpressionValueIsNotNull(cancelButton, "gallery_cancel");
        cancelButton.setVisibility(View.GONE);
        ImageView deleteButton = (ImageView) getCachedView(ViewIds.gallery_delete);
        Intrinsics.checkExpressionValueIsNotNull(deleteButton, "gallery_delete");
        deleteButton.setVisibility(View.GONE);
        ImageView selectAllButton = (ImageView) getCachedView(ViewIds.gallery_select_all);
        Intrinsics.checkExpressionValueIsNotNull(selectAllButton, "gallery_select_all");
        selectAllButton.setVisibility(View.GONE);
        ImageView backButton = (ImageView) getCachedView(ViewIds.gallery_back);
        Intrinsics.checkExpressionValueIsNotNull(backButton, "gallery_back");
        backButton.setVisibility(View.VISIBLE);
        ImageView selectButton = (ImageView) getCachedView(ViewIds.gallery_select_btn);
        Intrinsics.checkExpressionValueIsNotNull(selectButton, "gallery_select_btn");
        selectButton.setVisibility(View.VISIBLE);
        TextView textView = (TextView) getCachedView(ViewIds.gallery_header_tittle);
        Intrinsics.checkExpressionValueIsNotNull(textView, "gallery_header_tittle");
        textView.setText(getString(R.string.gallery));
        this.selectedVideos.clear();
    }

    /**
     * Shows the opposite set of buttons. The title carries the current selection count, for
     * example "(0)" when select mode starts with nothing chosen.
     */
    public final void showSelectionHeader() {
        ImageView cancelButton = (ImageView) getCachedView(ViewIds.gallery_cancel);
        Intrinsics.checkExpressionValueIsNotNull(cancelButton, "gallery_cancel");
        cancelButton.setVisibility(View.VISIBLE);
        ImageView deleteButton = (ImageView) getCachedView(ViewIds.gallery_delete);
        Intrinsics.checkExpressionValueIsNotNull(deleteButton, "gallery_delete");
        deleteButton.setVisibility(View.VISIBLE);
        ImageView selectAllButton = (ImageView) getCachedView(ViewIds.gallery_select_all);
        Intrinsics.checkExpressionValueIsNotNull(selectAllButton, "gallery_select_all");
        selectAllButton.setVisibility(View.VISIBLE);
        ImageView backButton = (ImageView) getCachedView(ViewIds.gallery_back);
        Intrinsics.checkExpressionValueIsNotNull(backButton, "gallery_back");
        backButton.setVisibility(View.GONE);
        ImageView selectButton = (ImageView) getCachedView(ViewIds.gallery_select_btn);
        Intrinsics.checkExpressionValueIsNotNull(selectButton, "gallery_select_btn");
        selectButton.setVisibility(View.GONE);
        TextView textView = (TextView) getCachedView(ViewIds.gallery_header_tittle);
        Intrinsics.checkExpressionValueIsNotNull(textView, "gallery_header_tittle");
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.gallery_title_select));
        sb.append(" (");
        sb.append(this.selectedVideos.size());
        sb.append(")");
        textView.setText(sb.toString());
    }

    /**
     * Static entry point used by the cancel action; it only delegates to showNormalHeader.
     */
    public static final void exitSelectMode(GalleryFragment galleryFragment) {
        galleryFragment.showNormalHeader();
    }


    /**
     * Static entry point used by the select action; it only delegates to showSelectionHeader.
     */
    public static final void enterSelectMode(GalleryFragment galleryFragment) {
        galleryFragment.showSelectionHeader();
    }

    /**
     * doInBackground runs off the main thread and only builds a new list; onPostExecute runs on
     * the main thread and is the only place the shared lists are written.
     */
    @SuppressLint("StaticFieldLeak")
    public final class LoadVideosTask extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {
        @Override
        public ArrayList<HashMap<String, String>> doInBackground(String[] args) {
            if(args == null){
                Intrinsics.throwNpe("args");
                throw null;
            }
            final String albumColumn = "bucket_display_name";
            final String pathColumn = "_data";
            final String durationColumn = "duration";
            final String dateColumn = "date_modified";
            // External and internal video stores are queried with the same five columns. A missing
            // activity or resolver leaves that cursor null, and MergeCursor skips null cursors.
            final Uri externalUri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            final Uri internalUri = android.provider.MediaStore.Video.Media.INTERNAL_CONTENT_URI;
            final String[] projection = {pathColumn, albumColumn, dateColumn, durationColumn, "_display_name"};
            Cursor externalCursor = null;
            Activity activity = GalleryFragment.this.getActivity();
            if (activity != null) {
                ContentResolver contentResolver = activity.getContentResolver();
                externalCursor = contentResolver != null ? contentResolver.query(externalUri, projection, null, null, null) : null;
            }
            final Activity internalActivity = GalleryFragment.this.getActivity();
            Cursor internalCursor = null;
            if (internalActivity != null) {
                ContentResolver contentResolver2 = internalActivity.getContentResolver();
                internalCursor = contentResolver2 != null ? contentResolver2.query(internalUri, projection, null, null, null) : null;
            }
            // Rows are read from both stores in turn, external first, as one sequence.
            final MergeCursor mergeCursor = new MergeCursor(new Cursor[] { externalCursor, internalCursor });
            ArrayList videos = new ArrayList();
            while (mergeCursor.moveToNext()) {
                final String path = mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(pathColumn));
                final String album = mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(albumColumn));
                final String timestamp = mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(dateColumn));
                final String duration = mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(durationColumn));
                final String name = mergeCursor.getString(mergeCursor.getColumnIndexOrThrow("_display_name"));
                // Only rows whose bucket name equals "Video" are kept; a null bucket fails this
                // test.
                if (Intrinsics.areEqual(album, "Video")) {
                    Intrinsics.checkExpressionValueIsNotNull(path, "path");
                    Intrinsics.checkExpressionValueIsNotNull(timestamp, "timestamp");
                    // date_modified is in seconds, and Date needs milliseconds, so 60 becomes
                    // 60000. A non-numeric value throws NumberFormatException and aborts the load.
                    final long seconds = Long.parseLong(timestamp);
                    final Date date = new Date(1000L * seconds);
                    // Formatted with SimpleDateFormat in the default locale and time zone.
                    final String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                    Intrinsics.checkExpressionValueIsNotNull(formattedDate, "formatter.format(date)");
                    Intrinsics.checkExpressionValueIsNotNull(name, "name");

                    if(album == null ){
                        Intrinsics.throwNpe("album");
                        throw null ;
                    }

                    // The "date" entry is overwritten and finally holds the duration.
                    final HashMap video = new HashMap();
                    // Each entry holds album_name, path, timestamp (the raw seconds string used
                    // for sorting), date and name. The adapter reads path and date.
                    video.put("album_name", album);
                    video.put("path", path);
                    video.put("timestamp", timestamp);
                    video.put("date", formattedDate);
                    video.put("date", "");
                    if (duration == null) {
                        // A missing duration is stored as "0" so the adapter's int parse yields 0.
                        video.put("date", "0");
                    }
                    else {
                        video.put("date", duration);
                    }
                    video.put("name", name);
                    videos.add(video);
                }
            }
            // Closing the MergeCursor also closes both underlying cursors.
            mergeCursor.close();
            // The list is sorted on the "timestamp" field with MapFieldComparator and the
            // arguments shown.
            Collections.sort(videos, new MapFieldComparator("timestamp", "dsc", false));
            return videos;
        }

        @Override
        public void onPostExecute(ArrayList<HashMap<String, String>> list) {
            if(list == null){
                Intrinsics.throwNpe("list");
                throw null;
            }
            GalleryFragment.this.allVideos.clear();
            GalleryFragment.this.allVideos.addAll(list);
            GalleryAdapter galleryAdapter = GalleryFragment.this.adapter;
            if (galleryAdapter != null) {
                // Writes items directly rather than calling setItems, so the adapter's selectMode
                // is left unchanged.
                galleryAdapter.items.clear();
                galleryAdapter.items.addAll(list);
                galleryAdapter.notifyDataSetChanged();
            }
            // Cleared only after rows are delivered. A task cancelled before this point never
            // clears it.
            GalleryFragment.this.needsLoad = false;
        }
    }
}
