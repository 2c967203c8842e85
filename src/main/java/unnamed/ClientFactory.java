/*
 * Builds a Client from a Context with the builder's default settings.
 */
package unnamed;

import android.content.Context;

public abstract class ClientFactory {
    public static final Client createClient(Context context) {
        return new Client.Builder(context).build();
    }
}
