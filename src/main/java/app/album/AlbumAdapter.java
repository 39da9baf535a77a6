/*
 * Shows video entries as a grid of rows, where each entry is a map of string fields. Each row gets
 * a Glide-loaded thumbnail and a formatted time label. A row click goes from the ViewHolder's
 * click listener to a StickerClickReference bound to this adapter. That reference turns the
 * adapter position into the map at that index and passes the map to the select listener given at
 * construction. The item list is kept by reference, so its owner can refill it in place and then
 * call notifyDataSetChanged.
 */
package app.album;

import app.ui.ViewIds;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valsavio.slowmotion.R;

import app.media.MediaUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.android.extensions.LayoutContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows read only the "path" key, for the image, and the "date" key, for the label text; other keys
 * in an entry are ignored here.
 */
public final class AlbumAdapter extends RecyclerView.Adapter {

    public final ArrayList<HashMap<String, String>> items;
    public final Function1<HashMap<String, String>, Unit> selectListener;

    public AlbumAdapter(ArrayList<HashMap<String, String>> items, Function1<? super HashMap<String, String>, Unit> selectListener) {
        if (items == null) {
            Intrinsics.throwNpe("data");
            throw null;
        }
        if (selectListener == null) {
            Intrinsics.throwNpe("mSelectListener");
            throw null;
        }

        // Stored without copying, so a later clear and addAll on this same list object changes
        // what the grid shows.
        this.items = items;
        this.selectListener = (Function1<HashMap<String, String>, Unit>) selectListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        ViewHolder albumHolder = (ViewHolder) holder;
        if (albumHolder == null) {
            Intrinsics.throwNpe("holder");
            throw null;
        }
        if (payloads == null) {
            Intrinsics.throwNpe("payloads");
            throw null;
        }

        // A non-empty payload list asks for a partial update, which this adapter does not
        // implement, so such calls leave the row untouched; only an empty list leads to a full
        // rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(albumHolder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerView.ViewHolder viewHolder = (ViewHolder) holder;
        if (viewHolder == null) {
            Intrinsics.throwNpe("holder");
            throw null;
        }
        HashMap<String, String> item = items.get(position);
        Intrinsics.checkExpressionValueIsNotNull(item, "data[position]");

        // Placeholder and error use the same drawable, so a thumbnail still loading looks the same
        // as one that failed. DiskCacheStrategy.ALL keeps both source and transformed data on
        // disk.
        RequestOptions mRequestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_no_image)
                .error(R.drawable.ic_no_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        Intrinsics.checkExpressionValueIsNotNull(mRequestOptions, "RequestOptions()\n       \u2026).priority(Priority.HIGH)");

        View view = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        // Glide.with ties the request to the row's context. The "path" value is turned into an
        // absolute file path before it is loaded.
        RequestBuilder<Drawable> requestBuilder = Glide.with(view.getContext())
                .load(new File(item.get("path")).getAbsolutePath());
        requestBuilder.apply(mRequestOptions);

        View itemView = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        ImageView img = itemView.findViewById(ViewIds.galleryImage);
        // into() starts the load and, for a recycled row, replaces the earlier request aimed at
        // the same ImageView.
        requestBuilder.into(img);

        View view2 = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
        TextView album_item_tv_time = view2.findViewById(ViewIds.album_item_tv_time);
        if (album_item_tv_time != null) {
            MediaUtils mediaUtils = MediaUtils.INSTANCE;
            String date = item.get("date");
            // The "date" entry is parsed as an int and passed to MediaUtils.formatTime, so "65000"
            // becomes formatTime(65000) and a missing entry formats 0. A non-numeric value makes
            // parseInt throw NumberFormatException.
            album_item_tv_time.setText(mediaUtils.formatTime(date != null ? Integer.parseInt(date) : 0));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.throwNpe("parent");
            throw null;
        }

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only to supply layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_album_row, parent, false);
        return new ViewHolder(view, new StickerClickReference(this));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder implements LayoutContainer {
        public final Function1<Integer, Unit> listener;

        public ViewHolder(View view, Function1<? super Integer, Unit> listener) {
            super(checkArguments(view, listener));
            this.listener = (Function1<Integer, Unit>) listener;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Passes the holder's current adapter position on unchanged;
                    // StickerClickReference uses it directly as an index into the adapter's items.
                    ViewHolder.this.listener.invoke(getAdapterPosition());
                }
            });
        }

        // Runs the argument checks before the view is handed to the superclass
        private static View checkArguments(View view, Function1<? super Integer, Unit> listener) {
            if (listener == null) {
                Intrinsics.throwNpe("listener");
                throw null;
            }
            if (view == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return view;
        }

        @Override
        public View getContainerView() {
            // Lets LayoutContainer-based view lookups resolve against this row.
            return itemView;
        }
    }
}
