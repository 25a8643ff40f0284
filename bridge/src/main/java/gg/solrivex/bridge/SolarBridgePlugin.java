/*
 * Links the server to clients that announce themselves with a JSON "hello" plugin message,
 * registering a BridgePlayer for each and then pushing a welcome, the disabled mods, staff
 * permissions and any API nametags to it. Later "event" messages from registered players become
 * SolarClientEvent calls. Two repeating tasks keep team state and staff permissions current and,
 * when enabled, fill config-driven nametags for nearby players. The players and nametags maps back
 * the public API, the /solar command and the quit and world-change handlers, and entries are
 * dropped on quit.
 */
package gg.solrivex.bridge;

import gg.solrivex.bridge.api.Nametag;
import gg.solrivex.bridge.api.NametagModule;
import gg.solrivex.bridge.api.Recipients;
import gg.solrivex.bridge.api.SolarBridge;
import gg.solrivex.bridge.api.SolarClientEvent;
import gg.solrivex.bridge.api.SolarPlayer;
import gg.solrivex.bridge.api.SolarPlayerJoinEvent;
import gg.solrivex.bridge.api.Waypoint;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.bukkit.scheduler.BukkitRunnable;

/** The Solar Bridge plugin: keeps the handshake, answers client events, enforces staff mods, etc. */
@SuppressWarnings("deprecation")
public final class SolarBridgePlugin extends JavaPlugin implements Listener, PluginMessageListener,
        SolarBridge.Provider {

    /**
     * Preferred channel: once a player says hello here, onPluginMessageReceived ignores everything
     * they send on the legacy channel.
     */
    public static final String CHANNEL = "solar:bridge";
    /** Legacy plugin message channel. It stays accepted, but a player who says hello
     * on the Solar channel is listened to only there, so one who runs both mods
     * isn't handled twice. */
    public static final String LEGACY_CHANNEL = "ember:bridge";

    /**
     * One entry per player who has sent a hello; a repeated hello replaces the entry, and quit or
     * disable removes it. Iterating a ConcurrentHashMap is weakly consistent, so the loops here
     * never throw while entries change.
     */
    private final Map<UUID, BridgePlayer> players = new ConcurrentHashMap<UUID, BridgePlayer>();
    /**
     * API-set nametag lines per target; a key here blocks configNametags for that target, and the
     * lists are used to catch up players who say hello later.
     */
    private final Map<UUID, List<String>> nametags = new ConcurrentHashMap<UUID, List<String>>();

    @Override
    public void onEnable() {
        // The legacy folder is moved only when the new folder doesn't exist yet, so existing
        // settings are never overwritten; a failed rename just leaves both folders as they are.
        File legacyFolder = new File(getDataFolder().getParentFile(), "EmberBridge");
        if (legacyFolder.isDirectory() && !getDataFolder().exists()
                && legacyFolder.renameTo(getDataFolder())) {
            getLogger().info("Moved your settings from plugins/EmberBridge to plugins/"
                    + getDataFolder().getName());
        }
        // Runs after the move because saveDefaultConfig writes config.yml only when none exists,
        // so a moved config is kept instead of being shadowed by the default.
        saveDefaultConfig();
        // Both channels are registered in both directions so a legacy client can say hello and be
        // answered on the channel it used, which BridgePlayer keeps.
        for (String channel : new String[]{CHANNEL, LEGACY_CHANNEL}) {
            getServer().getMessenger().registerOutgoingPluginChannel(this, channel);
            getServer().getMessenger().registerIncomingPluginChannel(this, channel, this);
        }
        getServer().getPluginManager().registerEvents(this, this);
        // Makes static SolarBridge lookups reach this instance; onDisable clears it again.
        SolarBridge.setProvider(this);

        // Every 10 ticks, starting 10 ticks after enable.
        getServer().getScheduler().runTaskTimer(this, new Runnable() {
            public void run() {
                for (BridgePlayer bp : players.values()) bp.tickTeam();
            }
        }, 10L, 10L);
        // Once a second; config is read on every run, so a reload takes effect without restarting.
        // Staff mods default to on, config nametags to off.
        getServer().getScheduler().runTaskTimer(this, new Runnable() {
            public void run() {
                boolean staffOn = getConfig().getBoolean("staff-mods.enabled", true);
                for (BridgePlayer bp : players.values()) bp.syncStaffPermissions(staffOn);
                if (getConfig().getBoolean("nametags.enabled")) configNametags();
            }
        }, 20L, 20L);

        getLogger().info("Solar Bridge ready on channel " + CHANNEL);
    }

    @Override
    public void onDisable() {
        SolarBridge.setProvider(null);
        players.clear();
    }

    // --- Incoming plugin messages ------------------------------------------

    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        // Other channels and messages over 4096 bytes are dropped before any decoding.
        if ((!CHANNEL.equals(channel) && !LEGACY_CHANNEL.equals(channel)) || message.length > 4096) return;
        BridgePlayer known = players.get(player.getUniqueId());
        // A player registered on the legacy channel still passes here, so a later hello on the
        // Solar channel replaces their entry.
        if (LEGACY_CHANNEL.equals(channel)
                && known != null && CHANNEL.equals(known.channel)) {
            return; // already talking to this player on the Solar channel
        }
        String json = new String(message, StandardCharsets.UTF_8);
        if ("event".equals(Json.readString(json, "type"))) {
            String ev = Json.readString(json, "event");
            // Events count only from players who said hello, and only for these five names;
            // matches needs the whole string, so "attack2" is rejected.
            if (known != null && ev != null && ev.matches("chat_open|chat_close|inventory_open|inventory_close|attack")) {
                getServer().getPluginManager().callEvent(new SolarClientEvent(known, ev));
            }
            return;
        }
        // Any other message type is ignored.
        if (!"hello".equals(Json.readString(json, "type"))) return;

        // protocol defaults to 1 when absent.
        BridgePlayer bp = new BridgePlayer(this, player,
                channel,
                Json.readString(json, "version"),
                Json.readString(json, "mc"),
                Json.readInt(json, "protocol", 1));
        players.put(player.getUniqueId(), bp);
        if (getConfig().getBoolean("debug")) {
            getLogger().info(player.getName() + " joined with Solar " + bp.getSolarVersion()
                    + " (" + bp.getMinecraftVersion() + ")");
        }

        bp.send(Json.of("welcome")
                .put("server", getConfig().getString("server-name", "This server"))
                .put("protocol", 1d));

        List<String> disabled = getConfig().getStringList("disabled-mods");
        // An empty list sends nothing at join, whereas reload sends the list even when empty.
        if (!disabled.isEmpty()) bp.setDisabledMods(disabled);

        if (getConfig().getBoolean("welcome.enabled")) {
            bp.notify(getConfig().getString("welcome.title", "Welcome!"),
                    getConfig().getString("welcome.body", ""));
        }
        // Synced now rather than waiting up to a second for the repeating task.
        bp.syncStaffPermissions(getConfig().getBoolean("staff-mods.enabled", true));

        // Catch the new arrival up on nametags already set through the API.
        for (Map.Entry<UUID, List<String>> e : nametags.entrySet()) {
            // Targets no longer online are skipped.
            Player t = getServer().getPlayer(e.getKey());
            if (t != null) bp.setNametag(t, e.getValue());
        }
        // Fired last, so listeners see a player that is already welcomed and configured.
        getServer().getPluginManager().callEvent(new SolarPlayerJoinEvent(bp));
    }

    // --- Players come and go -----------------------------------------------

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        UUID id = e.getPlayer().getUniqueId();
        // The quitter leaves both maps first, then every remaining bridge player forgets their id.
        players.remove(id);
        nametags.remove(id);
        for (BridgePlayer bp : players.values()) bp.forget(id);
    }

    @EventHandler
    public void onWorld(PlayerChangedWorldEvent e) {
        BridgePlayer bp = players.get(e.getPlayer().getUniqueId());
        // Waypoints are sent again after every world change.
        if (bp != null) bp.resendWaypoints();
    }

    // --- API ----------------------------------------------------------------

    @Override
    public SolarPlayer get(Player player) {
        // Null both for a null player and for one who never said hello.
        return player == null ? null : players.get(player.getUniqueId());
    }

    @Override
    public Collection<SolarPlayer> all() {
        // A snapshot copy: later joins and quits don't change what the caller holds.
        return new ArrayList<SolarPlayer>(players.values());
    }

    @Override
    public void setNametag(Player target, List<String> lines) {
        if (target == null) return;
        // Null or empty means reset for every viewer; otherwise a copy is stored, so later changes
        // to the caller's list don't reach the catch-up data.
        if (lines == null || lines.isEmpty()) nametags.remove(target.getUniqueId());
        else nametags.put(target.getUniqueId(), new ArrayList<String>(lines));
        for (BridgePlayer bp : players.values()) {
            if (lines == null || lines.isEmpty()) bp.resetNametag(target);
            else bp.setNametag(target, lines);
        }
    }

    // --- Config-driven nametags --------------------------------------------

    private void configNametags() {
        // An empty template turns the feature off even when enabled.
        List<String> template = getConfig().getStringList("nametags.lines");
        if (template.isEmpty()) return;
        double range = getConfig().getDouble("nametags.range", 64);
        for (BridgePlayer bp : players.values()) {
            Player viewer = bp.getPlayer();
            // Only the viewer's own world is scanned, which also keeps distanceSquared from being
            // called across worlds; the viewer counts as a target at distance 0.
            for (Player t : viewer.getWorld().getPlayers()) {
                if (nametags.containsKey(t.getUniqueId())) continue; // an API nametag owns this player
                // Compared squared: with the default range 64 the limit is 4096, so a target 70
                // blocks away (4900) is skipped; skipped targets aren't reset and keep whatever
                // lines they last got.
                if (t.getLocation().distanceSquared(viewer.getLocation()) > range * range) continue;
                List<String> lines = new ArrayList<String>();
                for (String l : template) lines.add(placeholders(l, t));
                bp.setNametag(t, lines);
            }
        }
    }

    private static String placeholders(String line, Player t) {
        // Replacements run in order; health is rounded up, so 7.2 shows as 8.
        return line
                .replace("{name}", t.getName())
                .replace("{displayname}", t.getDisplayName())
                .replace("{health}", String.valueOf((int) Math.ceil(t.getHealth())))
                .replace("{world}", t.getWorld().getName())
                .replace("{ping}", String.valueOf(ping(t)));
    }

    /** Reads the handle's ping field, falling back to Player.getPing(), else 0. */
    private static int ping(Player p) {
        // Any exception, such as no getHandle method or no ping field, falls through to getPing,
        // and if that fails as well the result is 0.
        try {
            Object handle = p.getClass().getMethod("getHandle").invoke(p);
            return handle.getClass().getField("ping").getInt(handle);
        } catch (Exception ignored) { }
        try {
            return (Integer) p.getClass().getMethod("getPing").invoke(p);
        } catch (Exception ignored) { }
        return 0;
    }

    // --- /solar -------------------------------------------------------------

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // No arguments means list; unknown subcommands also fall through to the list at the end.
        String sub = args.length == 0 ? "list" : args[0].toLowerCase();
        if (sub.equals("reload")) {
            reloadConfig();
            // After a reload everyone gets the disabled-mods list again, even when it is empty.
            for (BridgePlayer bp : players.values()) bp.setDisabledMods(getConfig().getStringList("disabled-mods"));
            sender.sendMessage(ChatColor.GOLD + "[Solar] " + ChatColor.GRAY + "Config reloaded.");
            return true;
        }
        if (sub.equals("nametag")) {
            Player target = args.length > 1 ? getServer().getPlayerExact(args[1]) : null;
            if (target == null || args.length < 3) {
                sender.sendMessage(ChatColor.RED + "Usage: /" + label + " nametag <player> <line 1> | <line 2> ...  (or reset)");
                return true;
            }
            StringBuilder sb = new StringBuilder();
            // Arguments from index 2 are rejoined with single spaces, so "/solar nametag Steve Top
            // line | Second" yields "Top line | Second".
            for (int i = 2; i < args.length; i++) sb.append(i > 2 ? " " : "").append(args[i]);
            // Only when the whole text is "reset", in any case.
            if (sb.toString().equalsIgnoreCase("reset")) {
                SolarBridge.module(NametagModule.class).resetNametag(Recipients.everyone(), target);
                sender.sendMessage(ChatColor.GOLD + "[Solar] " + ChatColor.GRAY + target.getName() + "'s nametag is back to normal.");
                return true;
            }
            List<String> lines = new ArrayList<String>();
            // The pipe is escaped because split takes a regex; blank parts are skipped and only
            // the first four non-empty lines are kept, so "a | | b" gives [a, b].
            for (String l : sb.toString().split("\\|")) {
                if (!l.trim().isEmpty() && lines.size() < 4) lines.add(l.trim());
            }
            SolarBridge.module(NametagModule.class).overrideNametag(Recipients.everyone(), target,
                    Nametag.builder().lines(lines).build());
            sender.sendMessage(ChatColor.GOLD + "[Solar] " + ChatColor.GRAY + "Set a "
                    + lines.size() + "-line nametag on " + target.getName() + " for Solar players.");
            return true;
        }
        if (sub.equals("staff")) {
            // Shows which staff mods a player holds permissions for.
            Player target = args.length > 1 ? getServer().getPlayerExact(args[1])
                    : sender instanceof Player ? (Player) sender : null;
            BridgePlayer bp = target == null ? null : players.get(target.getUniqueId());
            if (bp == null) {
                sender.sendMessage(ChatColor.RED + "Usage: /" + label + " staff <player on Solar>");
                return true;
            }
            // Refreshed first so the reply shows current permissions.
            bp.syncStaffPermissions(getConfig().getBoolean("staff-mods.enabled", true));
            sender.sendMessage(ChatColor.GOLD + "[Solar] " + ChatColor.GRAY + target.getName()
                    + "'s staff mods: "
                    + (bp.getStaffMods().isEmpty() ? "none (give emberbridge.staff.<xray|nametags|bunnyhop|freecam|esp|storageesp|inspect|radar>)"
                    : String.join(", ", bp.getStaffMods())));
            return true;
        }
        if (sub.equals("demo")) {
            Player target = args.length > 1 ? getServer().getPlayerExact(args[1])
                    : sender instanceof Player ? (Player) sender : null;
            if (target == null) {
                sender.sendMessage(ChatColor.RED + "Usage: /" + label + " demo <player>");
                return true;
            }
            BridgePlayer bp = players.get(target.getUniqueId());
            if (bp == null) {
                sender.sendMessage(ChatColor.RED + target.getName() + " isn't using Solar.");
                return true;
            }
            demo(bp);
            sender.sendMessage(ChatColor.GOLD + "[Solar] " + ChatColor.GRAY
                    + "Sent a title, a notification, a waypoint, two cooldowns, a vignette"
                    + " and team markers to " + target.getName() + ".");
            return true;
        }
        // Default: list Solar users.
        Collection<BridgePlayer> list = players.values();
        // players.values() is a live view, so the count matches the lines printed below.
        sender.sendMessage(ChatColor.GOLD + "[Solar] " + ChatColor.GRAY
                + list.size() + " of " + getServer().getOnlinePlayers().size() + " players are on Solar.");
        for (BridgePlayer bp : list) {
            sender.sendMessage(ChatColor.GRAY + " - " + ChatColor.WHITE + bp.getPlayer().getName()
                    + ChatColor.GRAY + " · Solar " + bp.getSolarVersion() + " · " + bp.getMinecraftVersion());
        }
        return true;
    }

    /** Sends one of each feature in one go, so an admin can see it work. */
    private void demo(final BridgePlayer bp) {
        Player p = bp.getPlayer();
        bp.notify("Solar Bridge", "This server can talk to your client.");
        // A point 8 blocks ahead on the horizontal plane: Y is zeroed and the vector normalized
        // before scaling.
        Location l = p.getLocation().clone().add(p.getLocation().getDirection().setY(0).normalize().multiply(8));
        bp.addWaypoint(Waypoint.builder("demo").name("Bridge demo").location(l).color("#60A5FA").build());
        bp.cooldown("demo-pearl", "Ender pearl", 15000L, "#C084FC");
        bp.cooldown("demo-gapple", "Gapple", 8000L, "#FBBF24");
        bp.vignette("#E11D2E", 0.45F);
        bp.sendTitle("Solar Bridge", "Titles work on 1.7 and 1.8", 300L, 5000L, 600L);
        // Team markers: other players if any, otherwise a decoy circling you.
        List<Player> others = new ArrayList<Player>();
        // Everyone online except the target is shown as a team member.
        for (Player o : getServer().getOnlinePlayers()) if (!o.equals(p)) others.add(o);
        if (!others.isEmpty()) bp.setTeam(others, "#4ADE80");
        else {
            final Location center = l.clone();
            // Runs every 10 ticks; after 20 updates, or as soon as the player is offline, it sends
            // an empty member list to clear the markers and cancels itself.
            new BukkitRunnable() {
                int t;
                public void run() {
                    if (!bp.getPlayer().isOnline() || ++t > 20) {
                        bp.send(Json.of("team").putArray("members", Collections.emptyList()));
                        cancel();
                        return;
                    }
                    // Each step adds 0.35 radians on a 3-block circle around the waypoint, so 20
                    // steps reach 7.0 radians, a little over one full turn.
                    double a = t * 0.35;
                    Json buddy = new Json()
                            .put("uuid", "demo-buddy").put("name", "Bridge buddy")
                            .put("x", center.getX() + Math.cos(a) * 3)
                            .put("y", center.getY())
                            .put("z", center.getZ() + Math.sin(a) * 3);
                    bp.send(Json.of("team").put("color", "#4ADE80")
                            .putArray("members", Collections.singletonList(buddy)));
                }
            }.runTaskTimer(this, 0L, 10L);
        }
        // The vignette is cleared after 60 ticks.
        getServer().getScheduler().runTaskLater(this, new Runnable() {
            public void run() { bp.clearVignette(); }
        }, 60L);
    }
}
