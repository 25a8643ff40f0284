/*
 * Static entry point that holds one installed Provider and a fixed registry of module instances.
 * Every lookup of a Solar connection goes through the provider; with none installed, lookups come
 * back empty and nametag calls do nothing. The modules are created once in a static block, keyed
 * by their exact class, and handed out by module(), so all callers share the same instances.
 */
package gg.solrivex.bridge.api;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.entity.Player;

/**
 * Solar Bridge, the main plugin API. A platform plugin installs a {@link Provider}
 * that resolves a Bukkit player to their Solar connection; without a provider no
 * player counts as Solar-connected.
 */
public final class SolarBridge {

    private SolarBridge() {}

    /**
     * Null until a platform plugin installs one; setProvider(null) puts the bridge back into the
     * no-provider state.
     */
    private static Provider provider;

    /** Called by a platform plugin to map Bukkit players to Solar connections. */
    public static void setProvider(Provider p) {
        provider = p;
    }

    /** Whether this player has a Solar connection. */
    public static boolean isSolar(Player player) {
        // Same test as player(p).isPresent(), with one provider call.
        return provider != null && provider.get(player) != null;
    }

    /** Resolve a Bukkit player to their Solar connection, if present. */
    public static Optional<SolarPlayer> player(Player player) {
        // A provider that returns null for a player gives an empty Optional, the same as having no
        // provider.
        return Optional.ofNullable(provider == null ? null : provider.get(player));
    }

    /** Every player the provider reports as connected with Solar Client. */
    public static Collection<SolarPlayer> players() {
        // Returns the provider's collection as given; without a provider, an empty immutable list.
        return provider == null ? Collections.emptyList() : provider.all();
    }

    /**
     * Show the given nametag lines for the target to every connected player.
     * No-op without a provider.
     */
    public static void setNametag(Player target, List<String> lines) {
        if (provider != null) provider.setNametag(target, lines);
    }

    /** Restore the target's nametag on every connected player ({@code null} lines). */
    public static void resetNametag(Player target) {
        // Null lines tell the provider to reset rather than override.
        if (provider != null) provider.setNametag(target, null);
    }

    /**
     * Implemented by platform plugins. {@link #get} returns {@code null} for
     * players without a Solar connection.
     */
    public interface Provider {
        SolarPlayer get(Player player);
        Collection<SolarPlayer> all();
        /**
         * Receives null lines when called from resetNametag.
         */
        void setNametag(Player target, List<String> lines);
    }

    /** Every feature module, keyed by its class. */
    private static final Map<Class<?>, BridgeModule> MODULES = new LinkedHashMap<>();

    static {
        // Every module is built once here; a module missing from this array makes module() throw
        // for its class.
        for (BridgeModule m : new BridgeModule[] {
                new NametagModule(),
                new StaffModModule(),
                new NotificationModule(),
                new WaypointModule(),
                new CooldownModule(),
                new TitleModule(),
                new TeamModule(),
                new VignetteModule(),
                new ModSettingModule(),
                new TimerModule(),
                new PresenceModule(),
                new NickModule(),
                new EventsModule(),
                new ButtonModule(),
                new BeamModule(),
                new LimbModule(),
                new RulesModule(),
                new ColoredFireModule(),
                new HeightLimitModule(),
        }) MODULES.put(m.getClass(), m);
    }

    /** The shared module instance of this type. */
    @SuppressWarnings("unchecked")
    public static <T extends BridgeModule> T module(Class<T> type) {
        BridgeModule m = MODULES.get(type);
        // Lookup is by exact class, and an unregistered type throws instead of returning null.
        if (m == null) throw new IllegalArgumentException("No Solar Bridge module " + type.getSimpleName());
        // The unchecked cast holds because each key is the class of its own value.
        return (T) m;
    }

    /** All feature modules, for discovering what a server can do. */
    public static Collection<BridgeModule> modules() {
        // Read-only view in registration order, since the map is a LinkedHashMap.
        return Collections.unmodifiableCollection(MODULES.values());
    }
}
