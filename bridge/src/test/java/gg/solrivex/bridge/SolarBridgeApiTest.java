package gg.solrivex.bridge;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import gg.solrivex.bridge.api.BeamModule;
import gg.solrivex.bridge.api.BridgeModule;
import gg.solrivex.bridge.api.ButtonModule;
import gg.solrivex.bridge.api.ColoredFireModule;
import gg.solrivex.bridge.api.Cooldown;
import gg.solrivex.bridge.api.CooldownModule;
import gg.solrivex.bridge.api.EventsModule;
import gg.solrivex.bridge.api.HeightLimitModule;
import gg.solrivex.bridge.api.LimbModule;
import gg.solrivex.bridge.api.ModSettingModule;
import gg.solrivex.bridge.api.Nametag;
import gg.solrivex.bridge.api.NametagModule;
import gg.solrivex.bridge.api.NickModule;
import gg.solrivex.bridge.api.Notification;
import gg.solrivex.bridge.api.NotificationModule;
import gg.solrivex.bridge.api.PresenceModule;
import gg.solrivex.bridge.api.Recipients;
import gg.solrivex.bridge.api.RulesModule;
import gg.solrivex.bridge.api.SolarBridge;
import gg.solrivex.bridge.api.SolarClientEvent;
import gg.solrivex.bridge.api.SolarPlayer;
import gg.solrivex.bridge.api.SolarPlayerJoinEvent;
import gg.solrivex.bridge.api.StaffMod;
import gg.solrivex.bridge.api.StaffModModule;
import gg.solrivex.bridge.api.TeamModule;
import gg.solrivex.bridge.api.TimerModule;
import gg.solrivex.bridge.api.TitleModule;
import gg.solrivex.bridge.api.VignetteModule;
import gg.solrivex.bridge.api.Waypoint;
import gg.solrivex.bridge.api.WaypointModule;
import org.bukkit.Location;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The API's modules, called as another plug-in calls them, for Steve, who said hello with protocol 3. */
class SolarBridgeApiTest extends ServerTestBase {

    String steveId;

    @BeforeEach
    void steveSaysHello() {
        hello("Steve", 3);
        steveId = uuid("Steve");
        out.clear();
    }

    Recipients steve() {
        return Recipients.of(player("Steve"));
    }

    @Test
    void solarBridgeResolvesSolarPlayersAndModules() {
        run("join Alex");
        assertTrue(SolarBridge.isSolar(player("Steve")));
        assertFalse(SolarBridge.isSolar(player("Alex")));
        assertEquals(player("Steve"), SolarBridge.player(player("Steve")).get().getPlayer());
        assertFalse(SolarBridge.player(player("Alex")).isPresent());
        assertEquals(1, SolarBridge.players().size());
        SolarBridge.setNametag(player("Alex"), asList("A"));
        SolarBridge.resetNametag(player("Alex"));
        assertReceived("Steve", "{'type':'nametag','uuid':'" + uuid("Alex") + "','lines':['A']}",
                "{'type':'nametag.reset','uuid':'" + uuid("Alex") + "'}");
        assertEquals(19, SolarBridge.modules().size());
        assertThrows(IllegalArgumentException.class, () -> SolarBridge.module(BridgeModule.class));
    }

    @Test
    void joinAndClientEventsReachAnotherPluginsListener() {
        List<SolarPlayerJoinEvent> joins = listen(SolarPlayerJoinEvent.class);
        List<SolarClientEvent> events = listen(SolarClientEvent.class);
        hello("Alex", 3);
        send("Alex", "{'type':'event','event':'chat_open'}");
        assertEquals(player("Alex"), joins.get(0).getSolarPlayer().getPlayer());
        assertTrue(events.get(0).isChatOpen());
        assertFalse(events.get(0).isChatClose() || events.get(0).isAttack());
    }

    @Test
    void nametagsGoOnlyToProtocol3ClientsAndAreNotResentUnchanged() {
        hello("Old", 2);
        run("join Alex");
        NametagModule nametags = SolarBridge.module(NametagModule.class);
        Nametag tag = Nametag.builder().line("&aHi").line(null).build();
        nametags.overrideNametag(steve(), player("Alex"), tag);
        nametags.overrideNametag(steve(), player("Alex"), tag);
        nametags.resetNametag(steve(), player("Alex"));
        nametags.overrideNametag(Recipients.everyone(), player("Alex"), tag);
        nametags.resetNametag(Recipients.everyone(), player("Alex"));
        nametags.resetNametags(Recipients.everyone());
        String set = "{'type':'nametag','uuid':'" + uuid("Alex") + "','lines':['\u00a7aHi','']}";
        String reset = "{'type':'nametag.reset','uuid':'" + uuid("Alex") + "'}";
        assertReceived("Steve", set, reset, set, reset, "{'type':'nametag.clear'}");
        assertReceived("Old", SolarBridgePluginTest.WELCOME);
    }

    @Test
    void nametagLinesAreLimitedToFourOfAtMost64Characters() {
        assertThrows(IllegalStateException.class, () -> Nametag.builder().build());
        assertThrows(IllegalStateException.class,
                () -> Nametag.builder().lines(asList("1", "2", "3", "4", "5")));
        run("join Alex");
        String long70 = "&l" + new String(new char[68]).replace('\0', 'x');
        SolarBridge.setNametag(player("Alex"), asList("1", "2", "3", long70, "5"));
        assertReceived("Steve", "{'type':'nametag','uuid':'" + uuid("Alex") + "','lines':['1','2','3','\u00a7l"
                + long70.substring(2, 64) + "']}");
    }

    @Test
    void staffModsAreEnabledAndDisabledForProtocol3Clients() {
        hello("Old", 2);
        StaffModModule staff = SolarBridge.module(StaffModModule.class);
        staff.enableStaffMods(Recipients.everyone(), StaffMod.XRAY, StaffMod.ESP);
        staff.disableStaffMods(steve(), StaffMod.XRAY);
        SolarPlayer solar = SolarBridge.player(player("Steve")).get();
        assertEquals(asList("esp"), asList(staff.getStaffMods(solar).toArray()));
        staff.disableAllStaffMods(steve());
        assertReceived("Steve", "{'type':'staff','mods':['xray','esp']}", "{'type':'staff','mods':['esp']}",
                "{'type':'staff','mods':[]}");
        assertReceived("Old", SolarBridgePluginTest.WELCOME);
        assertEquals(8, staff.all().size());
    }

    @Test
    void notificationShowsItsTitleAndBody() {
        SolarBridge.module(NotificationModule.class).displayNotification(steve(),
                Notification.builder().body("Say \"hi\"\n").build());
        assertReceived("Steve", "{'type':'notification','title':'','body':'Say \\'hi\\'\\n'}");
    }

    @Test
    void waypointsShowOnlyInTheirWorldAndCanBeRemovedAndReset() {
        Location here = player("Steve").getLocation();
        run("move Steve nether 0 0 0");
        Location nether = player("Steve").getLocation();
        run("move Steve world 0 64 0");
        out.clear();
        WaypointModule waypoints = SolarBridge.module(WaypointModule.class);
        waypoints.displayWaypoint(steve(), Waypoint.builder("home").name("Home").location(here).color("#fff").build());
        waypoints.displayWaypoint(steve(), Waypoint.builder("n").location(nether).build());
        waypoints.displayWaypoint(steve(), Waypoint.builder("home").location(nether).build());
        waypoints.removeWaypoint(steve(), "n");
        waypoints.removeWaypoint(steve(), "n");
        waypoints.resetWaypoints(steve());
        assertReceived("Steve",
                "{'type':'waypoint.add','id':'home','name':'Home','x':0.0,'y':64.0,'z':0.0,'color':'#fff'}",
                "{'type':'waypoint.remove','id':'home'}", "{'type':'waypoint.remove','id':'n'}",
                "{'type':'waypoint.clear'}");
    }

    @Test
    void aPlayerHoldsAtMost64Waypoints() {
        SolarPlayer solar = SolarBridge.player(player("Steve")).get();
        for (int i = 0; i < 64; i++) solar.addWaypoint(Waypoint.builder("w" + i).build());
        solar.addWaypoint(Waypoint.builder("w0").name("again").build());
        assertThrows(IllegalStateException.class, () -> solar.addWaypoint(Waypoint.builder("w64").build()));
        assertEquals(64, solar.getWaypoints().size());
    }

    @Test
    void cooldownsLastAtLeast100MsAndAreNamedByTheirId() {
        CooldownModule cooldowns = SolarBridge.module(CooldownModule.class);
        cooldowns.displayCooldown(steve(), Cooldown.builder("pearl").duration(40).build());
        cooldowns.removeCooldown(steve(), "pearl");
        assertReceived("Steve", "{'type':'cooldown.add','id':'pearl','name':'pearl','millis':100.0}",
                "{'type':'cooldown.remove','id':'pearl'}");
    }

    @Test
    void titleIsShownWithItsFadeTimes() {
        SolarBridge.module(TitleModule.class).displayTitle(steve(), "Go", "now", 1, 2, 3);
        assertReceived("Steve", "{'type':'title','title':'Go','subtitle':'now','fadeIn':1.0,'stay':2.0,'fadeOut':3.0}");
    }

    @Test
    void teamLeavesOutThePlayerAndIsClearedOnce() {
        run("join Alex");
        TeamModule team = SolarBridge.module(TeamModule.class);
        team.updateTeamMembers(steve(), asList(player("Steve"), null, player("Alex")), "#f00");
        team.resetTeamMembers(steve());
        run("tick 20");
        team.resetTeamMembers(steve());
        assertReceived("Steve", "{'type':'team','color':'#f00','members':[{'uuid':'" + uuid("Alex")
                + "','name':'Alex','x':0.0,'y':64.0,'z':0.0}]}", "{'type':'team','members':[]}");
    }

    @Test
    void vignetteOpacityIsClampedAndResetClearsIt() {
        VignetteModule vignette = SolarBridge.module(VignetteModule.class);
        vignette.displayVignette(steve(), null, 1.4f);
        vignette.resetVignette(steve());
        assertReceived("Steve", "{'type':'vignette','color':'#E11D2E','opacity':1.0}", "{'type':'vignette','opacity':0.0}");
    }

    @Test
    void modSettingsDisableKnownModsAndReset() {
        ModSettingModule mods = SolarBridge.module(ModSettingModule.class);
        mods.disableMods(steve(), asList(" ZOOM ", "nope"));
        mods.resetMods(steve());
        assertReceived("Steve", "{'type':'rules','disabled':['zoom']}", "{'type':'rules','disabled':[]}");
        assertTrue(out.get(0).startsWith("[SolarBridge] WARNING: Unknown Solar mod id 'nope'."));
    }

    @Test
    void timersAndStopwatchesAreAddedControlledAndCleared() {
        TimerModule timers = SolarBridge.module(TimerModule.class);
        timers.addStopwatch(steve(), "s", "Run", null, true, false);
        timers.addTimer(steve(), "t", "Boom", 250, true, "#f00", null, false, true);
        timers.start(steve(), "t");
        timers.stop(steve(), "t");
        timers.reset(steve(), "t");
        timers.remove(steve(), "t");
        timers.clear(steve());
        assertReceived("Steve", "{'type':'stopwatch.add','id':'s','name':'Run','hideWhenStopped':true,'start':false}",
                "{'type':'timer.add','id':'t','name':'Boom','millis':1000.0,'loop':true,'color':'#f00','notify':false,"
                        + "'start':true}",
                "{'type':'timer.start','id':'t'}", "{'type':'timer.stop','id':'t'}", "{'type':'timer.reset','id':'t'}",
                "{'type':'timer.remove','id':'t'}", "{'type':'timer.clear','id':''}");
    }

    @Test
    void presenceSendsOnlyTheGivenPartsAndResets() {
        PresenceModule presence = SolarBridge.module(PresenceModule.class);
        presence.overridePresence(steve(), "Bedwars", null, "Playing", null, 2, 0);
        presence.overridePresence(steve(), null, "Duos", null, "Lighthouse", 2, 4);
        presence.resetPresence(steve());
        assertReceived("Steve", "{'type':'presence','game':'Bedwars','state':'Playing'}",
                "{'type':'presence','variant':'Duos','map':'Lighthouse','team':2.0,'teamMax':4.0}",
                "{'type':'presence.reset'}");
    }

    @Test
    void nickIsOverriddenAndReset() {
        SolarBridge.module(NickModule.class).overrideNick(steve(), "Hidden");
        SolarBridge.module(NickModule.class).resetNick(steve());
        assertReceived("Steve", "{'type':'nick','nick':'Hidden'}", "{'type':'nick.reset'}");
    }

    @Test
    void eventsListensForTheChosenKinds() {
        SolarBridge.module(EventsModule.class).listen(steve(), true, false, true);
        assertReceived("Steve", "{'type':'events','events':['chat','attack']}");
    }

    @Test
    void buttonsKeepOneClickActionAndAreRemovedAndReset() {
        ButtonModule buttons = SolarBridge.module(ButtonModule.class);
        buttons.displayButtons(steve(), asList(new ButtonModule.Button("shop", ButtonModule.Area.CHAT)
                .position(1, 2).runCommand("/shop").openUrl("https://example.org")));
        buttons.removeButton(steve(), "shop");
        buttons.resetButtons(steve(), null);
        buttons.resetButtons(steve(), ButtonModule.Area.INVENTORY_LEFT);
        assertReceived("Steve",
                "{'type':'button.add','id':'shop','area':'chat','x':1.0,'y':2.0,'openUrl':'https://example.org'}",
                "{'type':'button.remove','id':'shop'}", "{'type':'button.clear'}",
                "{'type':'button.clear','area':'inventory_left'}");
    }

    @Test
    void beamIsShownAndRemoved() {
        BeamModule beams = SolarBridge.module(BeamModule.class);
        beams.displayBeam(steve(), "b", player("Steve").getLocation(), "#0f0");
        beams.removeBeam(steve(), "b");
        assertReceived("Steve", "{'type':'beam.add','id':'b','x':0.0,'y':64.0,'z':0.0,'color':'#0f0'}",
                "{'type':'beam.remove','id':'b'}");
    }

    @Test
    void limbsAreHiddenShownAndReset() {
        LimbModule limbs = SolarBridge.module(LimbModule.class);
        limbs.hide(steve(), player("Steve"), LimbModule.Part.HEAD, LimbModule.Part.LEFT_ARM);
        limbs.show(steve(), player("Steve"), LimbModule.Part.HEAD);
        limbs.reset(steve(), player("Steve"));
        assertReceived("Steve", "{'type':'limb.hide','uuid':'" + steveId + "','parts':['head','left_arm']}",
                "{'type':'limb.show','uuid':'" + steveId + "','parts':['head']}",
                "{'type':'limb.reset','uuid':'" + steveId + "'}");
    }

    @Test
    void rulesSetCompetitiveAndFlyBoost() {
        SolarBridge.module(RulesModule.class).setCompetitive(steve(), true, "/leave");
        SolarBridge.module(RulesModule.class).setFlyBoostCreativeOnly(steve(), false);
        assertReceived("Steve", "{'type':'rules','competitive':true,'competitiveCommands':['/leave']}",
                "{'type':'rules','flyBoostCreativeOnly':false}");
    }

    @Test
    void fireIsRecolouredAndReset() {
        ColoredFireModule fire = SolarBridge.module(ColoredFireModule.class);
        fire.overrideFire(steve(), player("Steve"), "#00f");
        fire.resetFire(steve(), player("Steve"));
        fire.resetAll(steve());
        assertReceived("Steve", "{'type':'fire.set','uuid':'" + steveId + "','color':'#00f'}",
                "{'type':'fire.reset','uuid':'" + steveId + "'}", "{'type':'fire.clear'}");
    }

    @Test
    void heightLimitIsSetAndReset() {
        SolarBridge.module(HeightLimitModule.class).setHeightLimit(steve(), 128);
        SolarBridge.module(HeightLimitModule.class).resetHeightLimit(steve());
        assertReceived("Steve", "{'type':'heightlimit','height':128.0}", "{'type':'heightlimit.reset'}");
    }
}
