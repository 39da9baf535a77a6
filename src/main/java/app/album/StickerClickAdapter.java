package app.album;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class StickerClickAdapter extends FunctionReference implements Function1 {
    @Override
    public Object invoke(Object o) {
        int position = ((Number) o).intValue();
        AlbumAdapter adapter = (AlbumAdapter) this.c;
        Function1 listener = adapter.selectListener;
        Object item = adapter.items.get(position);
        Intrinsics.a(item, "data[position]");
        listener.invoke(item);
        return Unit.a;
    }

    public StickerClickAdapter(AlbumAdapter adapter) {
        super(1, adapter);
    }

    @Override
    public final String a() {
        return "onStickerClicked";
    }

    @Override
    public final KDeclarationContainer b() {
        return Reflection.a(AlbumAdapter.class);
    }

    @Override
    public final String c() {
        return "onStickerClicked(I)V";
    }
}
