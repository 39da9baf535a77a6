/*
 * Lists the device's videos in a two-column grid and opens the chosen one in either a cut screen
 * or a share screen, depending on a boolean "key_mode" argument. onCreateView reads that mode and
 * sets loading. onViewCreated then wires the back button and the banner ad; while loading, it also
 * creates the adapter and, 200 ms later, runs a LoadVideosTask. That task queries the external and
 * internal MediaStore video tables off the main thread, keeps rows by bucket name according to the
 * mode, and sorts them. Its onPostExecute refills the adapter's list, toggles an empty-state image
 * and clears loading. A selected row's map reaches ItemSelectedReference, which hands the map's
 * path to MainActivity.loadFragment.
 */
package app.album;

import app.ui.ViewIds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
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
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.valsavio.slowmotion.App;
import com.valsavio.slowmotion.MainActivity;
import com.valsavio.slowmotion.R;

import app.editor.CutVideoFragment;
import app.review.ShareVideoFragment;
import app.media.MapFieldComparator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class AlbumFragment extends Fragment {
    /**
     * Created in onViewCreated; onPostExecute fills it only when it is non-null.
     */
    public AlbumAdapter adapter;
    /**
     * Set true in onCreateView and cleared at the end of onPostExecute; onViewCreated builds the
     * grid and starts the query only while it is true.
     */
    public boolean loading;
    /**
     * Holds the last list returned by LoadVideosTask, which is the list the adapter's items were
     * copied from.
     */
    public ArrayList<HashMap<String, String>> videoList;
    /**
     * Maps view ids to views found under getView(). It is filled lazily by findViewCached and
     * emptied in onDestroyView.
     */
    public HashMap viewCache;
    /**
     * Created up front so onDestroy always has an instance to cancel. The posted runnable replaces
     * it with a new instance before executing, because an AsyncTask can be executed only once.
     */
    public LoadVideosTask loadTask = new LoadVideosTask();
    /**
     * When true, the "Video" bucket is hidden and a tap opens CutVideoFragment; when false, only
     * that bucket is listed and a tap opens ShareVideoFragment.
     */
    public boolean isCutMode = true;

    @Override
    public void onDestroy() {
        // cancel(true) may interrupt a running background query. A cancelled AsyncTask gets
        // onCancelled instead of onPostExecute, so no result reaches the adapter or views.
        loadTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            // The cached views belong to the view hierarchy being torn down. Clearing the cache
            // keeps findViewCached from returning them once a new view is inflated.
            viewCache.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.throwNpe("inflater");
            throw null;
        }
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        Bundle arguments = getArguments();
        // With no arguments bundle the mode defaults to true. A bundle that lacks the key gives
        // false, because getBoolean defaults to false.
        isCutMode = arguments != null ? arguments.getBoolean("key_mode") : true;
        // Set on every inflation, so the loading branch in onViewCreated runs for each newly
        // created view.
        loading = true;
        return view;
    }

    /**
     * Returns null when the fragment has no view. A lookup that finds nothing stores null, and the
     * next call treats that null as a miss and searches again.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.throwNpe("view");
            throw null;
        }
        ArrayList<ImageView> list = new ArrayList<>();
        // A one-element list; the loop below gives the back icon a ripple.
        list.add((ImageView) findViewCached(ViewIds.album_back));
        for (ImageView imageview : list) {
            Intrinsics.checkExpressionValueIsNotNull(imageview, "imageview");
            Drawable old = imageview.getDrawable();
            // The icon's current drawable becomes the ripple's content, so the icon still shows
            // while touches draw a ripple in the fixed #fff200 colour.
            imageview.setImageDrawable(new RippleDrawable(
                    ColorStateList.valueOf(Color.parseColor("#fff200")),
                    old,
                    null
            ));
        }
        Activity activity = getActivity();
        Application application;
        if (activity != null) {
            application = activity.getApplication();
        } else {
            application = null;
        }
        // When there is no activity, or its Application is not an App, myApp stays null and the ad
        // is asked to load with a null request.
        final App myApp = application instanceof App ? (App) application : null;

        ((AdView) findViewCached(ViewIds.album_adView)).loadAd(myApp != null ? myApp.getAdRequest() : null);

        AdView album_adView = (AdView) findViewCached(ViewIds.album_adView);
        Intrinsics.checkExpressionValueIsNotNull(album_adView, "album_adView");
        // Every callback only logs, except onAdFailedToLoad, which also requests again.
        album_adView.setAdListener(new AdListener() {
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
                // The view is looked up when the callback fires and can be null once the
                // fragment's view is gone, hence the check. Each failure requests again at once
                // with the same request, with no delay or count.
                BaseAdView adView = (AdView) AlbumFragment.this.findViewCached(ViewIds.album_adView);
                if (adView != null) {
                    adView.loadAd(myApp != null ? myApp.getAdRequest() : null);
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

        if (loading) {
            // Kotlin function reference bound to this fragment, which is passed to super as the
            // receiver. The adapter invokes it with the selected row's map. getName, getOwner and
            // getSignature only describe the target for Kotlin reflection.
            final class ItemSelectedReference extends FunctionReference implements Function1 {
                @Override
                public Object invoke(Object o) {
                    HashMap map = (HashMap) o;
                    if (map == null) {
                        Intrinsics.throwNpe("p1");
                        throw null;
                    }
                    AlbumFragment fragment = (AlbumFragment) receiver;
                    // The mode is read when the row is tapped, not when the grid was built.
                    boolean cutMode = fragment.isCutMode;
                    FragmentActivity fragmentActivity = fragment.getActivity();
                    if (cutMode) {
                        // Nothing opens if the host activity is not a MainActivity.
                        MainActivity mainActivity = fragmentActivity instanceof MainActivity ? (MainActivity) fragmentActivity : null;
                        if (mainActivity != null) {
                            CutVideoFragment cutVideoFragment = new CutVideoFragment();
                            String path = (String) map.get("path");
                            // A missing "path" is passed as an empty string rather than null.
                            Fragment fr = cutVideoFragment.newInstance(path == null ? "" : path);
                            String name = CutVideoFragment.class.getName();
                            Intrinsics.checkExpressionValueIsNotNull(name, "CutVideoFragment::class.java.name");
                            mainActivity.loadFragment(fr, name);
                        }
                    } else {
                        MainActivity mainActivity = fragmentActivity instanceof MainActivity ? (MainActivity) fragmentActivity : null;
                        if (mainActivity != null) {
                            ShareVideoFragment shareVideoFragment = new ShareVideoFragment();
                            String path = (String) map.get("path");
                            // The share screen also receives a true flag alongside the path; the
                            // cut screen receives only the path.
                            Fragment fr = shareVideoFragment.newInstance(path == null ? "" : path, true);
                            String name = ShareVideoFragment.class.getName();
                            Intrinsics.checkExpressionValueIsNotNull(name, "ShareVideoFragment::class.java.name");
                            mainActivity.loadFragment(fr, name);
                        }
                    }
                    return Unit.INSTANCE;
                }

                public ItemSelectedReference(AlbumFragment fragment) {
                    super(1, fragment);
                }

                @Override
                public final String getName() {
                    return "onItemSelected";
                }

                @Override
                public final KDeclarationContainer getOwner() {
                    return Reflection.getOrCreateKotlinClass(AlbumFragment.class);
                }

                @Override
                public final String getSignature() {
                    return "onItemSelected(Ljava/util/HashMap;)V";
                }
            }
            // The adapter starts with an empty list, which onPostExecute refills in place.
            adapter = new AlbumAdapter(new ArrayList<>(), new ItemSelectedReference(this));
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            RecyclerView galleryGridView = (RecyclerView) findViewCached(ViewIds.galleryGridView);
            Intrinsics.checkExpressionValueIsNotNull(galleryGridView, "galleryGridView");
            galleryGridView.setLayoutManager(layoutManager);
            ((RecyclerView) findViewCached(ViewIds.galleryGridView)).setHasFixedSize(true);
            RecyclerView gridView = (RecyclerView) findViewCached(ViewIds.galleryGridView);
            Intrinsics.checkExpressionValueIsNotNull(gridView, "galleryGridView");
            gridView.setAdapter(adapter);
            // new Handler() binds to the calling thread's looper, which is the main thread here,
            // so the task is created and executed on the main thread 200 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    AlbumFragment fragment = AlbumFragment.this;
                    // Replacing the field also means onDestroy cancels this running instance
                    // rather than the unused one created with the fragment.
                    fragment.loadTask = fragment.new LoadVideosTask();
                    // An empty argument array: doInBackground only checks that the array is
                    // non-null.
                    AlbumFragment.this.loadTask.execute(new String[0]);
                }
            }, 200L);
        }

        ((ImageView) findViewCached(ViewIds.album_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ComponentActivity activity = AlbumFragment.this.getActivity();
                if (activity != null) {
                    // The back icon hands off to the activity's own back handling.
                    activity.onBackPressed();
                }
            }
        });
        // A View's key listener only receives key events while that view holds focus.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (v == null) {
                    Intrinsics.throwNpe("v");
                    throw null;
                }
                if (event == null) {
                    Intrinsics.throwNpe("event");
                    throw null;
                }
                Log.i(AlbumFragment.this.getTag(), "keyCode: " + keyCode);
                // Back and Home act only on key release, and both call onBackPressed. Their
                // key-down events and any other key return false, so they are not consumed here.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        Log.i(AlbumFragment.this.getTag(), "onKey Back listener is working!!!");
                        ComponentActivity activity = AlbumFragment.this.getActivity();
                        if (activity != null) {
                            activity.onBackPressed();
                        }

                        // Returning true consumes the release so it is not handled again further
                        // up.
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        Log.i(AlbumFragment.this.getTag(), "onKey Back listener is working!!!");
                        ComponentActivity activity = AlbumFragment.this.getActivity();
                        if (activity != null) {
                            activity.onBackPressed();
                        }

                        return true;
                    }
                }

                return false;
            }
        });
    }

    public AlbumFragment() {
        new ArrayList<>();
    }

    /**
     * An inner class, so each instance keeps a reference to the fragment in order to reach
     * getActivity, isCutMode and adapter; the lint warning about that reference is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public final class LoadVideosTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] args) {
            if (args == null) {
                Intrinsics.throwNpe("args");
                throw null;
            }
            // Both video tables are queried with the same projection and no selection or sort
            // order; filtering and sorting happen afterwards in memory.
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Uri internalUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;

            String[] PROJECTION = {
                    MediaStore.MediaColumns.DATA,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.DISPLAY_NAME
            };
            Activity activity = AlbumFragment.this.getActivity();
            ContentResolver contentResolver;
            Cursor externalCursor;
            // If the fragment has lost its activity, the query is skipped and that cursor stays
            // null.
            if (activity != null && (contentResolver = activity.getContentResolver()) != null) {
                externalCursor = contentResolver.query(uri, PROJECTION, null, null, null);
            } else {
                externalCursor = null;
            }
            Activity internalActivity = AlbumFragment.this.getActivity();
            ContentResolver internalResolver;
            Cursor internalCursor;
            if (internalActivity != null && (internalResolver = internalActivity.getContentResolver()) != null) {
                internalCursor = internalResolver.query(internalUri, PROJECTION, null, null, null);
            } else {
                internalCursor = null;
            }

            // Rows are read in one pass, external rows first and then internal rows.
            MergeCursor cursor = new MergeCursor(new Cursor[]{externalCursor, internalCursor});

            ArrayList<HashMap<String, String>> imageList = new ArrayList<>();
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException for a column outside the
                // projection; every column read here is listed in PROJECTION.
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                String timestamp = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
                String duration = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));

                HashMap<String, String> map;
                // Both branches build the same keys and differ only in which bucket passes and
                // which rows are skipped. Rows missing a path or a timestamp are dropped in both
                // modes.
                if (isCutMode) {
                    // cut mode skips the "Video" bucket
                    if (Intrinsics.areEqual(album, "Video") || album == null || data == null || timestamp == null) {
                        continue;
                    }
                    Intrinsics.checkExpressionValueIsNotNull(album, "album");
                    Intrinsics.checkExpressionValueIsNotNull(data, "path");
                    Intrinsics.checkExpressionValueIsNotNull(timestamp, "timestamp");
                    // DATE_ADDED counts seconds, so it is scaled to milliseconds; for example
                    // "120" becomes 120000 ms. A non-numeric value makes parseLong throw
                    // NumberFormatException. The formatter uses the device's default time zone and
                    // locale.
                    Date date = new Date(Long.parseLong(timestamp) * 1000L);
                    String day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                    Intrinsics.checkExpressionValueIsNotNull(day, "formatter.format(date)");
                    if (name == null) {
                        name = "";
                    }
                    map = new HashMap<>();
                    map.put("album_name", album);
                    map.put("path", data);
                    map.put("timestamp", timestamp);
                    map.put("date", day);
                    map.put("date", "");
                    // A missing duration becomes "0", which the adapter's parseInt reads as 0.
                    if (duration == null) {
                        duration = "0";
                    }
                } else {
                    // otherwise only the "Video" bucket is listed
                    if (!Intrinsics.areEqual(album, "Video") || data == null || timestamp == null) {
                        continue;
                    }
                    Intrinsics.checkExpressionValueIsNotNull(data, "path");
                    Intrinsics.checkExpressionValueIsNotNull(timestamp, "timestamp");
                    Date date = new Date(Long.parseLong(timestamp) * 1000L);
                    String day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                    Intrinsics.checkExpressionValueIsNotNull(day, "formatter.format(date)");
                    if (name == null) {
                        name = "";
                    }
                    // Reaching this point means album equalled "Video", so this null check does
                    // not throw.
                    if (album == null) {
                        Intrinsics.throwNpe("album");
                        throw null;
                    }
                    map = new HashMap<>();
                    map.put("album_name", album);
                    map.put("path", data);
                    map.put("timestamp", timestamp);
                    map.put("date", day);
                    map.put("date", "");
                    if (duration == null) {
                        duration = "0";
                    }
                }
                // the "date" entry finally holds the duration
                map.put("date", duration);
                // A null display name was replaced with "" above, so every map holds a non-null
                // "name".
                map.put("name", name);
                imageList.add(map);
            }
            // Closing the MergeCursor also closes each cursor it wraps.
            cursor.close();

            // Sorts in place by each map's "timestamp" string, using MapFieldComparator with the
            // "dsc" and false settings.
            Collections.sort(imageList, new MapFieldComparator("timestamp", "dsc", false));

            // With two or more entries, the second entry in sorted order gets an "ads" value of
            // "true"; shorter lists carry no such key.
            if (imageList.size() > 1) {
                Object second = imageList.get(1);
                Intrinsics.checkExpressionValueIsNotNull(second, "imageList[1]");
                ((Map) second).put("ads", "true");
            }

            // The returned list becomes onPostExecute's argument on the main thread.
            return imageList;
        }

        @Override
        public void onPostExecute(Object result) {
            ArrayList list = (ArrayList) result;
            if (list == null) {
                Intrinsics.throwNpe("list");
                throw null;
            }
            AlbumAdapter albumAdapter = AlbumFragment.this.adapter;
            if (albumAdapter != null) {
                // The adapter's items field is final, so the list is refilled in place;
                // notifyDataSetChanged then rebinds every visible row.
                albumAdapter.items.clear();
                albumAdapter.items.addAll(list);
                albumAdapter.notifyDataSetChanged();
            }
            // Keeps the task's own list, which is a separate object from the adapter's items.
            AlbumFragment.this.videoList = list;
            // An empty result shows the album_background image. Any entries hide it with GONE, so
            // it takes no layout space.
            if (list.size() == 0) {
                ImageView album_background = (ImageView) AlbumFragment.this.findViewCached(ViewIds.album_background);
                if (album_background != null) {
                    album_background.setVisibility(View.VISIBLE);
                }
            } else {
                ImageView album_background = (ImageView) AlbumFragment.this.findViewCached(ViewIds.album_background);
                if (album_background != null) {
                    album_background.setVisibility(View.GONE);
                }
            }

            // Marks loading as finished; onCreateView sets it true again for the next view.
            AlbumFragment.this.loading = false;
        }
    }
}
