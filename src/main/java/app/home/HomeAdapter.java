package app.home;

import app.ui.ViewIds;

import a.c.a.o.n.j;
import a.c.a.s.e_2;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsavio.slowmotion.R;

import e.i.b.h;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class HomeAdapter extends RecyclerView.f_2 {
    public final ArrayList<String> data;
    public final Function1<String, Unit> mSelectListener;

    public HomeAdapter(ArrayList<String> arrayList, Function1<? super String, Unit> selectListener) {
        if (arrayList == null) {
            h.a("data");
            throw null;
        } else if (selectListener != null) {
            this.data = arrayList;
            this.mSelectListener = (Function1<String, Unit>) selectListener;
        } else {
            h.a("mSelectListener");
            throw null;
        }
    }

    // Only full binds are handled; partial payload updates are ignored.
    @Override
    public void a(RecyclerView.c0 holder, int i, List list) {
        ItemHolder itemHolder = (ItemHolder) holder;
        if (itemHolder == null) {
            h.a("holder");
            throw null;
        } else if (list == null) {
            h.a("payloads");
            throw null;
        } else if (list.isEmpty()) {
            b(itemHolder, i);
        }
    }

    @Override
    public RecyclerView.c0 b(ViewGroup viewGroup, int i) {
        if (viewGroup != null) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home, viewGroup, false);
            return new ItemHolder(inflate, new ItemClickReference(this));
        }
        h.a("parent");
        throw null;
    }

    @Override
    public int a() {
        return this.data.size();
    }

    @Override
    public void b(RecyclerView.c0 holder, int i) {
        ItemHolder itemHolder = (ItemHolder) holder;
        if (itemHolder != null) {
            Object obj = this.data.get(i);
            h.a(obj, "data[position]");
            String str = (String) obj;
            e_2 options = new e_2().d().b(R.drawable.ic_no_image).a(R.drawable.ic_no_image).a(j.a_5).a(a.c.a.h.HIGH);
            h.a(options, "RequestOptions()\n       \u2026).priority(Priority.HIGH)");
            View itemView = itemHolder.a_5;
            h.a(itemView, "itemView");
            a.c.a.j<Drawable> requestBuilder = a.c.a.c_2.c(itemView.getContext()).a(new File(str).getAbsolutePath());
            requestBuilder.a(options);
            requestBuilder.a((ImageView) itemView.findViewById(ViewIds.home_item_background));
            return;
        }
        h.a("holder");
        throw null;
    }

    public static final class ItemHolder extends RecyclerView.c0 implements f.a.a.a_2 {
        public final Function1<Integer, Unit> listener;

        public ItemHolder(View view, Function1<? super Integer, Unit> clickListener) {
            super(view);
            if (clickListener == null) {
                h.a("listener");
                throw null;
            } else if (view != null) {
                this.listener = (Function1<Integer, Unit>) clickListener;
                a_5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ItemHolder itemHolder = ItemHolder.this;
                        itemHolder.listener.invoke(itemHolder.c());
                    }
                });
            } else {
                h.a();
                throw null;
            }
        }
    }
}
