package gg.solrivex.bridge;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import gg.solrivex.bridge.api.Recipients;
import gg.solrivex.bridge.api.SolarBridge;
import gg.solrivex.bridge.api.SolarClientEvent;
import gg.solrivex.bridge.api.SolarPlayer;
import gg.solrivex.bridge.api.SolarPlayerJoinEvent;
import gg.solrivex.bridge.api.StaffMod;
import gg.solrivex.bridge.api.StaffModModule;
import gg.solrivex.bridge.api.Waypoint;
import gg.solrivex.bridge.api.WaypointModule;
import org.bukkit.Location;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plug-in, as server admins and Solar clients use it. */
class SolarBridgePluginTest extends ServerTestBase {

    static final String WELCOME = "{'type':'welcome','server':'This server','protocol':1.0}";

    @Test
    void startWritesTheConfigAndStopTakesTheProviderAway() {
        assertTrue(new File(dir, "plugins/SolarBridge/config.yml").isFile());
        assertEquals("[SolarBridge] INFO: Solar Bridge ready on channel solar:bridge", out.get(0));
        hello("Steve", 3);
        assertTrue(SolarBridge.isSolar(player("Steve")));
        server.stop();
        assertFalse(SolarBridge.isSolar(player("Steve")));
    }

    @Test
    void startMovesTheLegacyFolderButKeepsAnExistingOne(@TempDir File other) throws Exception {
        File legacy = new File(other, "plugins/EmberBridge");
        legacy.mkdirs();
        Files.write(new File(legacy, "config.yml").toPath(), asList("server-name: Old"));
        server.stop();
        server = new Server(other, out::add);
        plugin = server.load(getClass().getClassLoader());
        assertTrue(out.contains("[SolarBridge] INFO: Moved your settings from plugins/EmberBridge to plugins/SolarBridge"));
        hello("Steve", 3);
        assertReceived("Steve", "{'type':'welcome','server':'Old','protocol':1.0}");

        legacy.mkdirs();
        server.stop();
        server = new Server(other, out::add);
        plugin = server.load(getClass().getClassLoader());
        assertTrue(legacy.isDirectory());
    }

    @Test
    void helloIsWelcomedThenConfiguredThenAnnounced() throws Exception {
        config("server-name: Test", "debug: true", "disabled-mods: [' MiniMap ', bogus]",
                "welcome: {enabled: true, title: Hi, body: Have fun}");
        List<SolarPlayerJoinEvent> joins = listen(SolarPlayerJoinEvent.class);
        run("join Alex", "join Steve", "perm Steve solarbridge.staff.esp true");
        SolarBridge.setNametag(player("Alex"), asList("Boss"));
        send("Steve", "{'type':'hello','version':'2.1','mc':'1.8.9','protocol':3}");
        assertReceived("Steve", "{'type':'welcome','server':'Test','protocol':1.0}",
                "{'type':'rules','disabled':['minimap']}",
                "{'type':'notification','title':'Hi','body':'Have fun'}",
                "{'type':'staff','mods':['esp']}",
                "{'type':'nametag','uuid':'" + uuid("Alex") + "','lines':['Boss']}");
        assertTrue(out.contains("[SolarBridge] WARNING: Unknown Solar mod id 'bogus'. Known: " + asList(
                "zoom", "fullbright", "togglesprint", "togglesneak", "timechanger", "nofog", "clearweather",
                "waypoints", "pings", "crosshair3rd", "minimap", "flyboost", "itemtags", "buttons", "beams",
                "limbs", "coloredfire", "heightlimit")));
        assertTrue(out.contains("[SolarBridge] INFO: Steve joined with Solar 2.1 (1.8.9)"));
        assertEquals("event SolarPlayerJoinEvent", out.get(out.size() - 1));
        assertEquals(player("Steve"), joins.get(0).getSolarPlayer().getPlayer());
    }

    @Test
    void aLegacyHelloIsAnsweredThereUntilTheSolarChannelIsUsed() {
        run("join Steve", "send Steve ember:bridge {\"type\":\"hello\"}");
        assertEquals("Steve <- ember:bridge " + j(WELCOME), out.get(out.size() - 2));
        SolarPlayer legacy = SolarBridge.player(player("Steve")).get();
        assertEquals(asList(1, "unknown", "unknown"),
                asList(legacy.getProtocol(), legacy.getSolarVersion(), legacy.getMinecraftVersion()));
        send("Steve", "{'type':'hello'}");
        out.clear();
        run("send Steve ember:bridge {\"type\":\"hello\"}");
        assertTrue(out.isEmpty());
    }

    @Test
    void oversizedAndUnknownMessagesAreDropped() {
        run("join Steve");
        String hello = "{'type':'hello','pad':'";
        StringBuilder pad = new StringBuilder();
        while (pad.length() < 4096 - hello.length() - 2) pad.append('x');
        send("Steve", hello + pad + "x'}");
        send("Steve", "{'type':'bye'}");
        send("Steve", "hello");
        assertReceived("Steve");
        send("Steve", hello + pad + "'}");
        assertReceived("Steve", WELCOME);
    }

    @Test
    void clientEventsCountOnlyFromPlayersWhoSaidHelloAndForKnownNames() {
        List<SolarClientEvent> events = listen(SolarClientEvent.class);
        run("join Steve");
        send("Steve", "{'type':'event','event':'attack'}");
        hello("Alex", 3);
        send("Alex", "{'type':'event','event':'attack2'}");
        send("Alex", "{'type':'event'}");
        send("Alex", "{'type':'event','event':'attack'");
        send("Alex", "{'type':'event','event':'attack'}");
        assertEquals(1, events.size());
        assertTrue(events.get(0).isAttack());
        assertEquals(player("Alex"), events.get(0).getSolarPlayer().getPlayer());
    }

    @Test
    void quitForgetsThePlayerAndTheirNametag() {
        hello("Steve", 3);
        run("join Alex");
        SolarBridge.setNametag(player("Alex"), asList("Boss"));
        run("quit Alex", "join Alex");
        hello("Bob", 3);
        assertReceived("Bob", WELCOME);
        SolarBridge.setNametag(player("Alex"), asList("Boss"));
        String tag = "{'type':'nametag','uuid':'" + uuid("Alex") + "','lines':['Boss']}";
        assertReceived("Steve", WELCOME, tag, tag);
        run("quit Bob");
        assertEquals(1, SolarBridge.players().size());
    }

    @Test
    void aWorldChangeResendsTheWaypointsOfTheNewWorld() {
        hello("Steve", 3);
        run("move Steve nether 1 2 3");
        Location nether = player("Steve").getLocation();
        run("move Steve world 0 64 0");
        WaypointModule waypoints = SolarBridge.module(WaypointModule.class);
        waypoints.displayWaypoint(Recipients.of(player("Steve")), Waypoint.builder("n").location(nether).build());
        waypoints.displayWaypoint(Recipients.of(player("Steve")),
                Waypoint.builder("w").location(player("Steve").getLocation()).build());
        out.clear();
        run("move Steve nether 0 64 0");
        assertReceived("Steve", "{'type':'waypoint.clear'}",
                "{'type':'waypoint.add','id':'n','name':'n','x':1.0,'y':2.0,'z':3.0,'color':null}");
    }

    @Test
    void teamMarkersFollowOnlineTeammatesInTheSameWorldEveryTenTicks() {
        hello("Steve", 3);
        run("join Alex", "move Alex world 1.234 64 -2.006", "solar demo Steve");
        String alex = "{'type':'team','color':'#4ADE80','members':[{'uuid':'" + uuid("Alex")
                + "','name':'Alex','x':1.23,'y':64.0,'z':-2.01}]}";
        out.clear();
        run("tick 9");
        assertReceived("Steve");
        run("tick 1", "move Alex nether 0 0 0", "tick 10", "quit Alex", "tick 10");
        String none = "{'type':'team','color':'#4ADE80','members':[]}";
        assertReceived("Steve", alex, none, none);
    }

    @Test
    void staffModsFollowPermissionsEverySecondAndOnlyOnChange() throws Exception {
        hello("Steve", 3);
        hello("Old", 2);
        run("perm Steve solarbridge.staff.xray true", "perm Steve emberbridge.staff.esp true",
                "perm Old solarbridge.staff.xray true", "tick 19");
        assertReceived("Steve", WELCOME);
        run("tick 1", "tick 20", "perm Steve solarbridge.staff.xray false", "tick 20");
        SolarBridge.module(StaffModModule.class).enableStaffMods(Recipients.of(player("Steve")), StaffMod.RADAR);
        config("staff-mods: {enabled: false}");
        run("tick 20");
        assertReceived("Steve", WELCOME, "{'type':'staff','mods':['xray','esp']}", "{'type':'staff','mods':['esp']}",
                "{'type':'staff','mods':['esp','radar']}", "{'type':'rules','disabled':[]}",
                "{'type':'staff','mods':['radar']}");
        assertReceived("Old", WELCOME, "{'type':'rules','disabled':[]}");
    }

    @Test
    void configNametagsFillThePlaceholdersForPlayersInRangeOnce() throws Exception {
        config("nametags: {enabled: true, range: 10, lines: ['{name} {displayname}', '&c{health} {world} {ping}']}");
        hello("Steve", 3);
        run("join Alex", "move Alex world 3 64 4", "set Alex health 7.2", "set Alex ping 42",
                "join Far", "move Far world 0 64 11", "join Other nether", "join Boss");
        SolarBridge.setNametag(player("Boss"), asList("API"));
        out.clear();
        run("tick 20", "tick 20");
        assertReceived("Steve",
                "{'type':'nametag','uuid':'" + uuid("Steve") + "','lines':['Steve Steve','\u00a7c20 world 0']}",
                "{'type':'nametag','uuid':'" + uuid("Alex") + "','lines':['Alex Alex','\u00a7c8 world 42']}");
    }

    @Test
    void solarListsThePlayersOnSolarAlsoForUnknownSubcommands() {
        hello("Steve", 3);
        run("join Alex", "solar", "solar whatever");
        String count = "[Solar] 1 of 2 players are on Solar.";
        String steve = " - Steve \u00b7 Solar 1.0 \u00b7 1.8.9";
        assertEquals(asList(count, steve, count, steve), chat("console"));
    }

    @Test
    void reloadRereadsTheConfigAndResendsTheDisabledModsEvenWhenEmpty() throws Exception {
        hello("Steve", 3);
        hello("Old", 1);
        config("disabled-mods: [zoom]");
        config("server-name: New");
        assertEquals(asList("[Solar] Config reloaded.", "[Solar] Config reloaded."), chat("console"));
        hello("Bob", 3);
        for (String name : asList("Steve", "Old")) {
            assertReceived(name, WELCOME, "{'type':'rules','disabled':['zoom']}", "{'type':'rules','disabled':[]}");
        }
        assertReceived("Bob", "{'type':'welcome','server':'New','protocol':1.0}");
    }

    @Test
    void nametagCommandSetsUpToFourLinesForEveryoneAndResets() {
        hello("Steve", 3);
        run("join Alex", "solar nametag Alex &6Top  line | | b|c|d|e", "solar nametag Alex ReSeT");
        assertReceived("Steve",
                WELCOME, "{'type':'nametag','uuid':'" + uuid("Alex") + "','lines':['\u00a76Top line','b','c','d']}",
                "{'type':'nametag.reset','uuid':'" + uuid("Alex") + "'}");
        assertEquals(asList("[Solar] Set a 4-line nametag on Alex for Solar players.",
                "[Solar] Alex's nametag is back to normal."), chat("console"));
    }

    @Test
    void staffCommandRefreshesAndShowsTheStaffMods() {
        hello("Steve", 3);
        run("perm Steve solarbridge.staff.freecam true", "as Steve solar staff", "solar staff Steve");
        run("perm Steve solarbridge.staff.freecam false", "solar staff Steve");
        assertReceived("Steve", WELCOME, "{'type':'staff','mods':['freecam']}", "{'type':'staff','mods':[]}");
        assertEquals(asList("[Solar] Steve's staff mods: freecam"), chat("Steve"));
        assertEquals(asList("[Solar] Steve's staff mods: freecam", "[Solar] Steve's staff mods: none (give "
                + "emberbridge.staff.<xray|nametags|bunnyhop|freecam|esp|storageesp|inspect|radar>)"), chat("console"));
    }

    @Test
    void demoShowsEachFeatureThenClearsTheVignetteAndTheCirclingDecoy() {
        hello("Steve", 3);
        run("move Steve world 1 64 2 0 30", "as Steve solar demo");
        assertReceived("Steve", WELCOME,
                "{'type':'notification','title':'Solar Bridge','body':'This server can talk to your client.'}",
                "{'type':'waypoint.add','id':'demo','name':'Bridge demo','x':1.0,'y':64.0,'z':10.0,'color':'#60A5FA'}",
                "{'type':'cooldown.add','id':'demo-pearl','name':'Ender pearl','millis':15000.0,'color':'#C084FC'}",
                "{'type':'cooldown.add','id':'demo-gapple','name':'Gapple','millis':8000.0,'color':'#FBBF24'}",
                "{'type':'vignette','color':'#E11D2E','opacity':0.44999998807907104}",
                "{'type':'title','title':'Solar Bridge','subtitle':'Titles work on 1.7 and 1.8',"
                        + "'fadeIn':300.0,'stay':5000.0,'fadeOut':600.0}");
        out.clear();
        run("tick 300");
        List<String> sent = received("Steve");
        assertEquals(22, sent.size());
        assertEquals(20, sent.stream().filter(m -> m.contains("\"name\":\"Bridge buddy\"")).count());
        assertTrue(sent.contains(j("{'type':'vignette','opacity':0.0}")));
        assertEquals(j("{'type':'team','members':[]}"), sent.get(21));
    }

    @Test
    void solarAnswersWithUsageOrAnError() {
        run("join Alex", "solar nametag", "solar nametag Nobody Top", "solar nametag Alex",
                "solar staff", "solar staff Alex", "solar demo", "solar demo Nobody", "solar demo Alex");
        String nametag = "Usage: /solar nametag <player> <line 1> | <line 2> ...  (or reset)";
        String staff = "Usage: /solar staff <player on Solar>";
        String demo = "Usage: /solar demo <player>";
        assertEquals(asList(nametag, nametag, nametag, staff, staff, demo, demo, "Alex isn't using Solar."),
                chat("console"));
    }
}
