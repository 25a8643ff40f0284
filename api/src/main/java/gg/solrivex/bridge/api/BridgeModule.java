/*
 * Base for the feature modules: each gets a name from its class, plus a helper that resolves the
 * recipients once and applies an action to every Solar connection found.
 */
package gg.solrivex.bridge.api;

import java.util.function.Consumer;

/** Base of the one public class per Solar feature. */
public abstract class BridgeModule {

    protected BridgeModule() {}

    /** Name derived from the class, without the "Module" suffix. */
    public String getName() {
        // ButtonModule yields "Button"; replace removes every occurrence of "Module" in the name,
        // not only a trailing one.
        return getClass().getSimpleName().replace("Module", "");
    }

    /** Apply an action to every recipient that is running Solar. */
    protected static void each(Recipients recipients, Consumer<SolarPlayer> action) {
        // Null recipients send nothing, so module calls given null do no work.
        if (recipients == null) return;
        for (SolarPlayer p : recipients.resolve()) action.accept(p);
    }
}
