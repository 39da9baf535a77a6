package app.gallery;

import app.ui.ViewIds;
import app.media.MediaUtils;
import app.review.ShareVideoFragment;

import a.c.a.c_2;
import a.c.a.o.n.j;
import a.c.a.s.e_2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsavio.slowmotion.MainActivity;
import com.valsavio.slowmotion.R;

import e.i.b.h;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<HashMap<String, String>> items;

    public final SelectListener selectListener;

    public boolean allSelected;

    public boolean selectMode;

    public final class ItemViewHolder extends RecyclerView.ViewHolder implements f.a.a.a_2 {

        public ItemViewHolder(View view) {
            super(view);
            if (view == null) {
                h.a();
                throw null;
            }
            this.itemView.setOnClickListener(new View.OnClickListener(){

                @Override
                public final void onClick(View clickedView) {
                    ItemViewHolder holder = ItemViewHolder.this;
                    if (!holder.getAdapter().selectMode) {

                        SelectListener selectListener = holder.getAdapter().selectListener;
                        Object entry = holder.getAdapter().items.get(holder.getAdapterPosition());
                        h.a(entry, "data[adapterPosition]");
                        HashMap item = (HashMap)entry;
                        GalleryFragment galleryFragment = (GalleryFragment) selectListener;
                        Activity hostActivity = galleryFragment.h();
                        MainActivity mainActivity = (MainActivity) (!(hostActivity instanceof MainActivity) ? null : hostActivity);
                        if (mainActivity != null) {
                            ShareVideoFragment shareFragment = new ShareVideoFragment();
                            String path = (String) item.get("path");
                            ShareVideoFragment instance = shareFragment.newInstance(path == null ? "" : path, true);
                            String name = ShareVideoFragment.class.getName();
                            h.a(name, "ShareVideoFragment::class.java.name");
                            MainActivity.openFragment(mainActivity, instance, name, 0, 4);
                        }
                    } else {
                        SelectListener selectListener2 = holder.getAdapter().selectListener;
                        Object selectedEntry = holder.getAdapter().items.get(holder.getAdapterPosition());
                        h.a(selectedEntry, "data[adapterPosition]");
                        HashMap item = (HashMap)selectedEntry;

                        if (((GalleryFragment)selectListener2).selectedVideos.contains(item)) {
                            ((GalleryFragment)selectListener2).selectedVideos.remove(item);
                        }else {
                            ((GalleryFragment)selectListener2).selectedVideos.add(item);
                        }

                        TextView textView = (TextView) ((GalleryFragment)selectListener2).getCachedView(ViewIds.gallery_header_tittle);
                        h.a(textView, "gallery_header_tittle");

                        StringBuilder sb = new StringBuilder();
                        sb.append(((GalleryFragment)selectListener2).c(R.string.gallery_title_select));
                        sb.append(" (");
                        sb.append(((GalleryFragment)selectListener2).selectedVideos.size());
                        sb.append(")");
                        textView.setText(sb.toString());

                        View itemView = ItemViewHolder.this.itemView;
                        h.a(itemView, "itemView");
                        final CheckBox checkBox = (CheckBox) itemView.findViewById(ViewIds.gallery_check_box);
                        if (checkBox != null) {
                            View checkedItemView = ItemViewHolder.this.itemView;
                            h.a((Object)checkedItemView, "itemView");
                            CheckBox checkBox2 = (CheckBox) checkedItemView.findViewById(ViewIds.gallery_check_box);
                            checkBox.setChecked(!(checkBox2 != null ? checkBox2.isChecked() : true));
                        }
                    }
                }
            });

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
                        adapter2.setItems(galleryFragment.allVideos, galleryFragment.selectMode);
                    }
                    GalleryAdapter adapter3 = galleryFragment.adapter;
                    if (adapter3 != null) {
                        adapter3.toggleAllSelected(false);
                    }

                    if (galleryFragment.selectMode) {
                        galleryFragment.showSelectionHeader();
                    }else{
                        galleryFragment.showNormalHeader();
                    }
                    return true;
                }
            });
        }

        final GalleryAdapter getAdapter() {
            return GalleryAdapter.this;
        }
    }


    public final boolean toggleAllSelected(Boolean selected) {
        boolean bool;
        if(selected != null){
            bool = selected.booleanValue();
        }else{
            bool = !allSelected;
        }
        this.allSelected = bool;
        a_5.a();
        return allSelected;
    }

    public final void setItems(ArrayList<HashMap<String, String>> arrayList, boolean selectMode) {
        if(arrayList != null){
            items.clear();
            items.addAll(arrayList);
        }
        this.selectMode = selectMode;
        a_5.a();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if(viewGroup == null){
            h.a("parent");
            throw null;
        }
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_album_gallery, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder)holder;
        if(viewHolder == null) {
            h.a("holder");
            throw null;
        }

        HashMap video = (HashMap)items.get(position);
        e_2 placeholder = new e_2()
                .d()
                .b(R.drawable.ic_no_image)
                .a(R.drawable.ic_no_image)
                .a(j.a_5)
                .a(a.c.a.h.HIGH);

        h.a((Object)placeholder, "RequestOptions()\n       …).priority(Priority.HIGH)");

        a.c.a.j<Drawable> requestBuilder = c_2.c(viewHolder.itemView.getContext()).a(new File((String)video.get("path")).getAbsolutePath());
        requestBuilder.a(placeholder);

        View view = viewHolder.itemView;
        h.a(view, "itemView");
        requestBuilder.a((ImageView) view.findViewById(ViewIds.galleryImage));

        view = viewHolder.itemView;
        h.a(view, "itemView");
        TextView textView = (TextView) view.findViewById(ViewIds.album_item_tv_time);
        if (textView != null) {
            MediaUtils mediaUtils = MediaUtils.instance;
            String duration = (String) video.get("date");
            CharSequence formatTime = mediaUtils.formatTime(duration != null ? Integer.parseInt(duration) : 0);
            textView.setText(formatTime);
        }

        if (viewHolder.getAdapter().selectMode) {
            view = viewHolder.itemView;
            h.a(view, "itemView");
            CheckBox checkBox = (CheckBox) view.findViewById(ViewIds.gallery_check_box);
            if (checkBox != null) {
                checkBox.setVisibility(View.VISIBLE);
            }
        }else{
            view = viewHolder.itemView;
            h.a(view, "itemView");
            CheckBox checkBox2 = (CheckBox) view.findViewById(ViewIds.gallery_check_box);
            if (checkBox2 != null) {
                checkBox2.setVisibility(View.INVISIBLE);
            }
        }
        view = viewHolder.itemView;
        h.a(view, "itemView");
        CheckBox checkBox = (CheckBox) view.findViewById(ViewIds.gallery_check_box);
        if (checkBox != null) {
            checkBox.setChecked(viewHolder.getAdapter().allSelected);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List list) {
        ItemViewHolder holder2 = (ItemViewHolder)holder;
        if(holder2 == null) {
            h.a("holder");
            throw null;
        }
        if(list == null){
            h.a("payloads");
            throw null;
        }
        if (list.isEmpty()) {
            onBindViewHolder(holder2, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public GalleryAdapter(ArrayList<HashMap<String, String>> arrayList, SelectListener mSelectListener, boolean selectMode) {
        this.items = arrayList;
        this.selectListener = mSelectListener;
        this.selectMode = selectMode;
        if(arrayList == null){
            h.a("data");
            throw null;
        }
        if(mSelectListener == null){
            h.a("mSelectListener");
            throw null;
        }
    }

    public interface SelectListener {
    }
}
