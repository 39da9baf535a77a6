/*
 * Backs a two-column grid of video entries, each a map of string fields, and shows a thumbnail, a
 * formatted value from the "date" entry and a selection checkbox for each. Each row's view holder
 * handles taps. Outside select mode a tap opens a share screen for that entry's path; inside
 * select mode it toggles the entry in the listener's selectedVideos list and refreshes the header
 * count. A long press flips select mode on both the adapter and the listener, reloads rows from
 * the listener's allVideos and swaps the header. The listener is cast to GalleryFragment
 * throughout, so the adapter shares that fragment's selection list, header views and mode flag.
 */
package app.gallery;

import app.ui.ViewIds;
import app.media.MediaUtils;
import app.review.ShareVideoFragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valsavio.slowmotion.MainActivity;
import com.valsavio.slowmotion.R;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.android.extensions.LayoutContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows shown by the grid. setItems replaces the contents in place and GalleryFragment also
     * fills it directly, so getItemCount and binding always read this same list object.
     */
    public final ArrayList<HashMap<String, String>> items;

    public final SelectListener selectListener;

    /**
     * Only toggleAllSelected sets or returns this. Binding never reads it, so checkbox states come
     * from the listener's selectedVideos alone.
     */
    public boolean allSelected;

    /**
     * When true, binding shows checkboxes and taps toggle selection instead of opening the share
     * screen.
     */
    public boolean selectMode;

    public final class ItemViewHolder extends RecyclerView.ViewHolder implements LayoutContainer {

        /**
         * Both listeners are attached once per holder and look up their entry through
         * getAdapterPosition on each event, so a recycled holder acts on whatever entry is
         * currently bound to it.
         */
        public ItemViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            this.itemView.setOnClickListener(new View.OnClickListener(){

                @Override
                public final void onClick(View clickedView) {
                    ItemViewHolder holder = ItemViewHolder.this;
                    if (!holder.getAdapter().selectMode) {

                        SelectListener selectListener = holder.getAdapter().selectListener;
                        Object entry = holder.getAdapter().items.get(holder.getAdapterPosition());
                        Intrinsics.checkExpressionValueIsNotNull(entry, "data[adapterPosition]");
                        HashMap item = (HashMap)entry;
                        // Throws ClassCastException unless the listener is a GalleryFragment. The
                        // share screen opens only when the host activity is a MainActivity;
                        // otherwise the tap does nothing.
                        GalleryFragment galleryFragment = (GalleryFragment) selectListener;
                        Activity hostActivity = galleryFragment.getActivity();
                        MainActivity mainActivity = (MainActivity) (!(hostActivity instanceof MainActivity) ? null : hostActivity);
                        if (mainActivity != null) {
                            ShareVideoFragment shareFragment = new ShareVideoFragment();
                            String path = (String) item.get("path");
                            // A missing "path" entry becomes an empty string before it is passed
                            // on. The second argument is always true here.
                            ShareVideoFragment instance = shareFragment.newInstance(path == null ? "" : path, true);
                            String name = ShareVideoFragment.class.getName();
                            Intrinsics.checkExpressionValueIsNotNull(name, "ShareVideoFragment::class.java.name");
                            // The fragment's class name is passed as the second argument to
                            // loadFragment.
                            mainActivity.loadFragment(instance, name);
                        }
                    } else {
                        SelectListener selectListener2 = holder.getAdapter().selectListener;
                        Object selectedEntry = holder.getAdapter().items.get(holder.getAdapterPosition());
                        Intrinsics.checkExpressionValueIsNotNull(selectedEntry, "data[adapterPosition]");
                        HashMap item = (HashMap)selectedEntry;

                        // HashMap equality compares field contents, not identity, so a second tap
                        // on the same row finds the entry and removes it again.
                        if (((GalleryFragment)selectListener2).selectedVideos.contains(item)) {
                            ((GalleryFragment)selectListener2).selectedVideos.remove(item);
                        }else {
                            ((GalleryFragment)selectListener2).selectedVideos.add(item);
                        }

                        // The header shows the select title plus the count, so three selected
                        // entries give "<title> (3)".
                        TextView textView = (TextView) ((GalleryFragment)selectListener2).getCachedView(ViewIds.gallery_header_tittle);
                        Intrinsics.checkExpressionValueIsNotNull(textView, "gallery_header_tittle");

                        StringBuilder sb = new StringBuilder();
                        sb.append(((GalleryFragment)selectListener2).getString(R.string.gallery_title_select));
                        sb.append(" (");
                        sb.append(((GalleryFragment)selectListener2).selectedVideos.size());
                        sb.append(")");
                        textView.setText(sb.toString());

                        View itemView = ItemViewHolder.this.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                        // Flips the checkbox directly instead of rebinding the row. Both lookups
                        // return the same view, so setChecked receives the inverse of the box's
                        // current state.
                        final CheckBox checkBox = itemView.findViewById(ViewIds.gallery_check_box);
                        if (checkBox != null) {
                            View checkedItemView = ItemViewHolder.this.itemView;
                            Intrinsics.checkExpressionValueIsNotNull(checkedItemView, "itemView");
                            CheckBox checkBox2 = checkedItemView.findViewById(ViewIds.gallery_check_box);
                            checkBox.setChecked(!(checkBox2 != null ? checkBox2.isChecked() : true));
                        }
                    }
                }
            });

            // A long press toggles select mode from whichever state it is in. The fragment's flag
            // is copied from the adapter's, so the two stay equal.
            this.itemView.setOnLongClickListener(new View.OnLongClickListener(){

                @Override
                public final boolean onLongClick(View clickedView) {
                    GalleryAdapter adapter = ItemViewHolder.this.getAdapter();
                    adapter.selectMode = !adapter.selectMode;
                    SelectListener selectListener = ItemViewHolder.this.getAdapter().selectListener;
                    boolean selectMode = ItemViewHolder.this.getAdapter().selectMode;
                    GalleryFragment galleryFragment = (GalleryFragment) selectListener;
                    galleryFragment.selectMode = selectMode;

                    GalleryAdapter adapter2 = galleryFragment.adapter;
                    if (adapter2 != null) {
                        // setItems copies allVideos into items and notifies, which rebinds rows
                        // with checkboxes shown or hidden for the new mode.
                        adapter2.setItems(galleryFragment.allVideos, galleryFragment.selectMode);
                    }
                    GalleryAdapter adapter3 = galleryFragment.adapter;
                    if (adapter3 != null) {
                        // Resets the all-selected flag so the next select-all press flips it from
                        // false.
                        adapter3.toggleAllSelected(false);
                    }

                    // showNormalHeader also clears selectedVideos, so leaving select mode this way
                    // drops any selection made in it.
                    if (galleryFragment.selectMode) {
                        galleryFragment.showSelectionHeader();
                    }else{
                        galleryFragment.showNormalHeader();
                    }
                    // Returning true consumes the event, so no ordinary click follows the long
                    // press.
                    return true;
                }
            });
        }

        @Override
        public View getContainerView() {
            return itemView;
        }

        /**
         * Lets the listeners reach the outer adapter whose fields they read and write.
         */
        final GalleryAdapter getAdapter() {
            return GalleryAdapter.this;
        }
    }


    /**
     * A non-null argument sets the flag outright, while null flips it (false becomes true).
     * Returns the new value after requesting a full rebind.
     */
    public final boolean toggleAllSelected(Boolean selected) {
        boolean selectAll;
        if(selected != null){
            selectAll = selected.booleanValue();
        }else{
            selectAll = !allSelected;
        }
        this.allSelected = selectAll;
        notifyDataSetChanged();
        return allSelected;
    }

    /**
     * A null list keeps the current rows but still updates the mode and rebinds. The argument must
     * not be items itself, because clear would empty it before addAll runs.
     */
    public final void setItems(ArrayList<HashMap<String, String>> videos, boolean selectMode) {
        if(videos != null){
            items.clear();
            items.addAll(videos);
        }
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if(viewGroup == null){
            Intrinsics.throwNpe("parent");
            throw null;
        }
        // Inflated with attachToRoot false because the RecyclerView attaches each row itself.
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_album_gallery, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder)holder;
        if(viewHolder == null) {
            Intrinsics.throwNpe("holder");
            throw null;
        }

        // The checkbox state set at the end of this method is matched against selectedVideos using
        // this same map.
        HashMap video = (HashMap)items.get(position);
        // Thumbnails are center-cropped and use the same image as placeholder and on error. Both
        // original and transformed data are cached on disk, and loads run at high priority.
        RequestOptions placeholder = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_no_image)
                .error(R.drawable.ic_no_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        Intrinsics.checkExpressionValueIsNotNull(placeholder, "RequestOptions()\n       …).priority(Priority.HIGH)");

        // Glide loads from the file's absolute path. An entry with no "path" makes new File throw
        // NullPointerException.
        RequestBuilder<Drawable> requestBuilder = Glide.with(viewHolder.itemView.getContext()).load(new File((String)video.get("path")).getAbsolutePath());
        requestBuilder.apply(placeholder);

        View view = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        requestBuilder.into((ImageView) view.findViewById(ViewIds.galleryImage));

        view = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        TextView textView = view.findViewById(ViewIds.album_item_tv_time);
        if (textView != null) {
            MediaUtils mediaUtils = MediaUtils.INSTANCE;
            String duration = (String) video.get("date");
            // The "date" entry is parsed as an int and formatted by MediaUtils.formatTime. A
            // missing entry gives 0; a non-numeric value throws NumberFormatException.
            CharSequence formatTime = mediaUtils.formatTime(duration != null ? Integer.parseInt(duration) : 0);
            textView.setText(formatTime);
        }

        // In normal mode the box is INVISIBLE rather than GONE, so it keeps its space and the row
        // layout is the same in both modes.
        if (viewHolder.getAdapter().selectMode) {
            view = viewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            CheckBox checkBox = view.findViewById(ViewIds.gallery_check_box);
            if (checkBox != null) {
                checkBox.setVisibility(View.VISIBLE);
            }
        }else{
            view = viewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            CheckBox checkBox2 = view.findViewById(ViewIds.gallery_check_box);
            if (checkBox2 != null) {
                checkBox2.setVisibility(View.INVISIBLE);
            }
        }
        view = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        // Set on every bind because holders are recycled and would otherwise keep the previous
        // entry's checked state.
        CheckBox checkBox = view.findViewById(ViewIds.gallery_check_box);
        if (checkBox != null) {
            checkBox.setChecked(((GalleryFragment) viewHolder.getAdapter().selectListener).selectedVideos.contains(video));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List list) {
        ItemViewHolder viewHolder = (ItemViewHolder)holder;
        if(viewHolder == null) {
            Intrinsics.throwNpe("holder");
            throw null;
        }
        if(list == null){
            Intrinsics.throwNpe("payloads");
            throw null;
        }
        if (list.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The fields are assigned before the null checks, but a null argument still ends in an
     * exception, so no adapter is returned.
     */
    public GalleryAdapter(ArrayList<HashMap<String, String>> items, SelectListener selectListener, boolean selectMode) {
        this.items = items;
        this.selectListener = selectListener;
        this.selectMode = selectMode;
        if(items == null){
            Intrinsics.throwNpe("data");
            throw null;
        }
        if(selectListener == null){
            Intrinsics.throwNpe("mSelectListener");
            throw null;
        }
    }

    /**
     * Declares no methods. Every use in the adapter casts it to GalleryFragment.
     */
    public interface SelectListener {
    }
}
