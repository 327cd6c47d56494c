/*
 * Tests how flashlight toggles are relayed between players in the shared test game. Remotes
 * connect and send FlashlightPayload toggles, and after Game.tick the tests read what the other
 * remotes received and what the local client's FlashlightRenderer has synced. The cases cover
 * relay to other players, state pushed to a newcomer, reset on disconnect, a per-player rate
 * limit, and the relay putting in the sender's own UUID. Every test disconnects its remotes at the
 * end, because all tests share one booted game.
 */
package drarator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import drarator.DraraTor.FlashlightPayload;
import drarator.client.FlashlightRenderer;
import host.Game;
import host.Game.Remote;

class DraraTorTest {
    @BeforeAll
    static void boot() { Play.boot(); }

    /**
     * The UUID that the remote's server-side object reports; every expected payload is built from
     * it rather than from a UUID the test chose.
     */
    private static UUID id(Remote remote) { return remote.server().method_5667(); }

    @Test
    void aToggleReachesTheOtherPlayersAsTheSendersUuidAndState() {
        Remote ann = Game.connect("Ann", true);
        Remote ben = Game.connect("Ben", true);
        // Ben's join can already have delivered state packets, so the list is cleared and then
        // holds only what this toggle produces.
        ben.received().clear();
        ann.send(new FlashlightPayload(id(ann), true));
        Game.tick();
        // Exactly one payload arrives, carrying Ann's UUID and true.
        assertEquals(List.of(new FlashlightPayload(id(ann), true)), ben.received());
        // The local client in the same game also takes the toggle into its synced set.
        assertTrue(FlashlightRenderer.getInstance().syncedFlashlights.contains(id(ann)));
        Game.disconnect(ann);
        Game.disconnect(ben);
    }

    @Test
    void aPlayerWhoStartsTrackingGetsTheTrackedPlayersState() {
        Remote cid = Game.connect("Cid", true);
        cid.send(new FlashlightPayload(id(cid), true));
        Game.tick();
        Remote dan = Game.connect("Dan", true);
        // Dan never sends anything, so this payload can only come from the server pushing Cid's
        // stored state when Dan starts tracking Cid.
        assertTrue(dan.received().contains(new FlashlightPayload(id(cid), true)));
        Game.disconnect(cid);
        Game.disconnect(dan);
    }

    @Test
    void aDisconnectClearsTheStateAndTheCooldown() {
        Remote eve = Game.connect("Eve", true);
        eve.send(new FlashlightPayload(id(eve), true));
        Game.tick();
        Game.disconnect(eve);
        Remote back = Game.connect("Eve", true);
        Remote fay = Game.connect("Fay", true);
        // Fay sees the returning player as off, which shows that the earlier on state was dropped
        // at disconnect.
        assertTrue(fay.received().contains(new FlashlightPayload(id(back), false)));
        // Sent right after the reconnect with no 100 ms wait, so it is relayed only if the
        // cooldown was cleared along with the state.
        back.send(new FlashlightPayload(id(back), true));
        Game.tick();
        assertTrue(fay.received().contains(new FlashlightPayload(id(back), true)), "no cooldown left after the reconnect");
        Game.disconnect(back);
        Game.disconnect(fay);
    }

    @Test
    void oneToggleIsAcceptedPer100Milliseconds() throws InterruptedException {
        Remote gil = Game.connect("Gil", true);
        Remote hal = Game.connect("Hal", true);
        hal.received().clear();
        gil.send(new FlashlightPayload(id(gil), true));
        // A second toggle before the tick falls inside the 100 ms window, so only the first
        // reaches Hal.
        gil.send(new FlashlightPayload(id(gil), false));
        Game.tick();
        assertEquals(List.of(new FlashlightPayload(id(gil), true)), hal.received());
        // 110 ms clears the 100 ms window, so the next toggle becomes Hal's second received item.
        Thread.sleep(110);
        gil.send(new FlashlightPayload(id(gil), false));
        Game.tick();
        assertEquals(new FlashlightPayload(id(gil), false), hal.received().get(1));
        Game.disconnect(gil);
        Game.disconnect(hal);
    }

    @Test
    void theRelayCarriesTheSendersOwnUuidToOtherTrackersWithTheChannelOnly() {
        Remote ivy = Game.connect("Ivy", true);
        Remote jon = Game.connect("Jon", true);
        // Kim joins without the channel, so the relay must leave it out.
        Remote kim = Game.connect("Kim", false);
        ivy.received().clear();
        jon.received().clear();
        // The payload carries a random UUID; the relay has to replace it with the sender's own
        // UUID.
        ivy.send(new FlashlightPayload(UUID.randomUUID(), true));
        Game.tick();
        assertEquals(List.of(new FlashlightPayload(id(ivy), true)), jon.received());
        assertEquals(List.of(), ivy.received(), "no echo to the sender");
        assertEquals(List.of(), kim.received(), "a client without the channel is skipped");
        Game.disconnect(ivy);
        Game.disconnect(jon);
        Game.disconnect(kim);
    }
}
