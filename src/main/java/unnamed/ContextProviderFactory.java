/*
 * On each create, reads the Context from the wrapped provider, which must be a ContextHolder, and
 * returns a new ContextHandler for it.
 */
package unnamed;

import android.content.Context;

public final class ContextProviderFactory implements Provider {
    public final Provider provider;

    public ContextProviderFactory(Provider provider2) {
        this.provider = provider2;
    }

    @Override
    public final Object create() {
        Context context = ((ContextHolder) this.provider).getContext();
        return new ContextHandler(context);
    }
}
