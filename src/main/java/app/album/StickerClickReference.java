/*
 * Turns a row click into that row's data. Given an adapter position, it looks up the map at that
 * index in the bound AlbumAdapter's items and passes it to the adapter's selectListener.
 */
package app.album;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class StickerClickReference extends FunctionReference implements Function1 {
    @Override
    public Object invoke(Object o) {
        int position = ((Number) o).intValue();
        AlbumAdapter adapter = (AlbumAdapter) this.receiver;
        Function1 listener = adapter.selectListener;
        // The position is used unchecked, so it must be between 0 and items.size() - 1, or get
        // throws IndexOutOfBoundsException.
        Object item = adapter.items.get(position);
        Intrinsics.checkExpressionValueIsNotNull(item, "data[position]");
        listener.invoke(item);
        return Unit.INSTANCE;
    }

    public StickerClickReference(AlbumAdapter adapter) {
        super(1, adapter);
    }

    @Override
    public final String getName() {
        return "onStickerClicked";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AlbumAdapter.class);
    }

    @Override
    public final String getSignature() {
        return "onStickerClicked(I)V";
    }
}
