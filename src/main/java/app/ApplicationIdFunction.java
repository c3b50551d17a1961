/*
 * Maps an included-app entry to its id string, used when collecting the ids of the apps the tunnel
 * covers.
 */
package app;

import java.util.function.Function;

public final class ApplicationIdFunction implements Function {
    public static final ApplicationIdFunction INSTANCE = new ApplicationIdFunction();

    @Override // java.util.function.Function
    public final Object apply(Object app) {
        return ((VpnConfig.IncludedApp) app).id;
    }
}
