/*
 * Shows a list of file paths as image thumbnails in a RecyclerView and reports a tap as the tapped
 * path. Each row inflates item_home, and binding loads the path's file into the row's ImageView
 * through Glide. Clicks travel from ItemHolder's view listener, as an adapter position, to an
 * ItemClickReference bound to this adapter. That reference looks the position up in data and hands
 * the path to mSelectListener. Data is the caller's list object itself, so changes made to it
 * elsewhere are what the adapter reads on the next bind or count.
 */
package app.home;

import app.ui.ViewIds;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valsavio.slowmotion.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.android.extensions.LayoutContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class HomeAdapter extends RecyclerView.Adapter {
    public final ArrayList<String> data;
    public final Function1<String, Unit> mSelectListener;

    /**
     * Throws a NullPointerException when either the list or the listener is null. The listener
     * cast only narrows the wildcard type.
     */
    public HomeAdapter(ArrayList<String> arrayList, Function1<? super String, Unit> selectListener) {
        if (arrayList == null) {
            Intrinsics.throwNpe("data");
            throw null;
        } else if (selectListener != null) {
            this.data = arrayList;
            this.mSelectListener = (Function1<String, Unit>) selectListener;
        } else {
            Intrinsics.throwNpe("mSelectListener");
            throw null;
        }
    }

    // Only full binds are handled; partial payload updates are ignored.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List list) {
        // A null holder or null payload list throws. Otherwise the row is rebound in full only
        // when the payload list is empty.
        ItemHolder itemHolder = (ItemHolder) holder;
        if (itemHolder == null) {
            Intrinsics.throwNpe("holder");
            throw null;
        } else if (list == null) {
            Intrinsics.throwNpe("payloads");
            throw null;
        } else if (list.isEmpty()) {
            onBindViewHolder(itemHolder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup != null) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home, viewGroup, false);
            // Each new holder gets its own ItemClickReference on this adapter, so a click resolves
            // its position against the adapter's current data.
            return new ItemHolder(view, new ItemClickReference(this));
        }
        Intrinsics.throwNpe("parent");
        throw null;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        if (itemHolder != null) {
            // The position must index data. An index outside the list throws from ArrayList.get.
            Object item = this.data.get(position);
            Intrinsics.checkExpressionValueIsNotNull(item, "data[position]");
            String path = (String) item;
            // Rows are center-cropped and show ic_no_image both while loading and when the file
            // cannot be decoded. All disk caching is on, so revisited rows come from cache.
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.ic_no_image).error(R.drawable.ic_no_image).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
            Intrinsics.checkExpressionValueIsNotNull(options, "RequestOptions()\n       \u2026).priority(Priority.HIGH)");
            View itemView = itemHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            // The load goes by absolute path string, so a relative entry in data is resolved
            // against the process's working directory.
            RequestBuilder<Drawable> requestBuilder = Glide.with(itemView.getContext()).load(new File(path).getAbsolutePath());
            requestBuilder.apply(options);
            requestBuilder.into((ImageView) itemView.findViewById(ViewIds.home_item_background));
            return;
        }
        Intrinsics.throwNpe("holder");
        throw null;
    }

    public static final class ItemHolder extends RecyclerView.ViewHolder implements LayoutContainer {
        public final Function1<Integer, Unit> listener;

        public ItemHolder(View view, Function1<? super Integer, Unit> clickListener) {
            super(view);
            if (clickListener == null) {
                Intrinsics.throwNpe("listener");
                throw null;
            } else if (view != null) {
                this.listener = (Function1<Integer, Unit>) clickListener;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ItemHolder itemHolder = ItemHolder.this;
                        // Passes the holder's current adapter position rather than the position it
                        // was created for, so the click matches the row as it is now laid out.
                        itemHolder.listener.invoke(itemHolder.getAdapterPosition());
                    }
                });
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }

        @Override
        public View getContainerView() {
            // Returning itemView makes the LayoutContainer view lookups search inside this row.
            return itemView;
        }
    }
}
