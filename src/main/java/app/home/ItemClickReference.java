/*
 * Acts as a Kotlin function reference to HomeAdapter's onItemClicked(Int). Invoke takes a row
 * position, fetches that path from the adapter's data, passes it to mSelectListener, and returns
 * Unit. The name, owner and signature describe that target to Kotlin reflection.
 */
package app.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class ItemClickReference extends FunctionReference implements Function1 {
    public ItemClickReference(HomeAdapter homeAdapter) {
        // Arity 1 and the adapter bound as receiver, which invoke casts back to reach data and the
        // listener.
        super(1, homeAdapter);
    }

    @Override
    public Object invoke(Object obj) {
        ((HomeAdapter) this.receiver).mSelectListener.invoke(((HomeAdapter) this.receiver).data.get(((Number) obj).intValue()));
        return Unit.INSTANCE;
    }

    @Override
    public final String getName() {
        return "onItemClicked";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(HomeAdapter.class);
    }

    @Override
    public final String getSignature() {
        return "onItemClicked(I)V";
    }
}
