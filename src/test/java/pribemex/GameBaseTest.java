/*
 * Tests GameBase through a subclass whose playGame runs whatever action a test assigns, and a
 * control that records every prompt, message and game object it is handed. Each test builds a game
 * with gameWith, which adds players in argument order, then drives joining, seeding, play, input
 * requests or broadcasts and checks what the controls recorded. The broadcast tests rely on a
 * shared barrier: handlers record nothing until all three are inside handleGameEvent together, so
 * broadcasting one player at a time would end in recorded nothing after the five-second wait.
 */
package pribemex;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

class GameBaseTest {

    /** A game whose playGame() runs the action a test gives it, for at most three players. */
    static class TestGame extends GameBase {
        /**
         * The default does nothing, so a test that only calls play just bumps the counter.
         */
        Runnable action = () -> {};
        int plays = 0;
        /**
         * Keeps each player in creation order so tests can use assertSame to check that getPlayer
         * returns these very objects.
         */
        final List<GamePlayerBase> created = new ArrayList<>();

        @Override
        protected void playGame() {
            plays++;
            action.run();
        }

        @Override
        public int getMaxPlayerCount() { return 3; }

        @Override
        protected GamePlayerBase createNewPlayer(String pn, GameControl gc) {
            GamePlayerBase player = new GamePlayerBase(pn, gc);
            created.add(player);
            return player;
        }
    }

    /** Records what it is handed and replies with text derived from the prompt. */
    static class RecordingControl implements GameControl<Object> {
        final String name;
        final List<Object> games = Collections.synchronizedList(new ArrayList<>());
        /**
         * Synchronized because the broadcast test expects handlers to run at the same time on
         * different threads.
         */
        final List<String> received = Collections.synchronizedList(new ArrayList<>());
        /**
         * Stays null except in the concurrency test, so other tests record events without waiting.
         */
        CyclicBarrier barrier;

        RecordingControl(String name) { this.name = name; }

        @Override
        public String getPlayerName() { return name; }

        @Override
        public String handleInputRequest(Object gm, String prompt) {
            games.add(gm);
            received.add(prompt);
            // The reply names the answering control, e.g. Ann asked "guess?" returns "Ann answers
            // guess?", so a test can tell whose control replied.
            return name + " answers " + prompt;
        }

        @Override
        public void handleGameEvent(Object gm, String message) {
            try {
                // Every handler must be running at once for the barrier to open.
                if (barrier != null) barrier.await(5, TimeUnit.SECONDS);
                // Delays the recording, so the assertions only pass if broadcastEvent waits for
                // every handler to finish before returning.
                Thread.sleep(50);
            } catch (Exception ex) {
                // On a barrier timeout, a broken barrier or an interrupt, the handler records
                // nothing, which makes the assertions fail rather than hang.
                return;
            }
            games.add(gm);
            received.add(message);
        }
    }

    /**
     * Adds players without calling initialize, so the seed is left as the game sets it by default.
     */
    private static TestGame gameWith(RecordingControl... controls) {
        TestGame game = new TestGame();
        for (RecordingControl c : controls) game.addPlayer(c.name, c);
        return game;
    }

    @Test
    void playersAreFoundByNameAndIndexInJoinOrder() {
        RecordingControl ann = new RecordingControl("Ann"), bob = new RecordingControl("Bob");
        TestGame game = gameWith(ann, bob);

        assertEquals(2, game.getNumPlayers());
        assertEquals(List.of("Ann", "Bob"), game.getPlayerNameList());
        assertEquals("Bob", game.getPlayerName(1));
        assertSame(game.created.get(0), game.getPlayer(0));
        assertSame(game.created.get(1), game.getPlayer("Bob"));
        assertSame(bob, game.getPlayer("Bob").getControl());
    }

    @Test
    void joinsBeyondTheMaximumOrAfterPlayAreDropped() {
        TestGame game = gameWith(new RecordingControl("A"), new RecordingControl("B"),
                new RecordingControl("C"), new RecordingControl("D"));
        // The maximum of three drops D, and getPlayer then finds no one by that name.
        assertEquals(List.of("A", "B", "C"), game.getPlayerNameList());
        assertNull(game.getPlayer("D"));

        TestGame played = gameWith(new RecordingControl("A"));
        // Plays with one player, below the two that readyOnceTheMinimumHasJoined shows are needed,
        // and a later join is still dropped.
        played.play();
        played.addPlayer("B", new RecordingControl("B"));
        assertEquals(1, played.getNumPlayers());
    }

    @Test
    void readyOnceTheMinimumHasJoined() {
        TestGame game = gameWith(new RecordingControl("Ann"));
        assertFalse(game.isReady());
        game.addPlayer("Bob", new RecordingControl("Bob"));
        assertTrue(game.isReady());
    }

    @Test
    void sameSeedDrawsTheSameNumbers() {
        TestGame first = new TestGame(), second = new TestGame();
        first.initialize(42L);
        // Draws from the generator before seeding; initialize must reset it so both games then
        // draw the same sequence.
        second.getRNG().nextInt(); // ...a draw before seeding must not shift what follows.
        second.initialize(42L);
        for (int i = 0; i < 5; i++) assertEquals(first.getRNG().nextInt(), second.getRNG().nextInt());
        assertEquals(42L, second.getRandomSeed());
    }

    @Test
    void playRunsPlayGameOnceAndThenTheGameIsOver() {
        TestGame game = gameWith(new RecordingControl("Ann"), new RecordingControl("Bob"));
        List<Boolean> overDuringPlay = new ArrayList<>();
        game.action = () -> {
            overDuringPlay.add(game.isGameOver());
            // A join made while playGame runs must also be dropped, as the final name list checks.
            game.addPlayer("Cy", new RecordingControl("Cy"));
        };

        assertFalse(game.isGameOver());
        game.play();
        assertEquals(1, game.plays);
        assertEquals(List.of(false), overDuringPlay);
        assertTrue(game.isGameOver());
        assertEquals(List.of("Ann", "Bob"), game.getPlayerNameList());
    }

    @Test
    void requestInputReturnsThePlayersReply() {
        RecordingControl ann = new RecordingControl("Ann"), bob = new RecordingControl("Bob");
        TestGame game = gameWith(ann, bob);

        assertEquals("Ann answers guess?", game.requestInputFromPlayer("Ann", "guess?"));
        assertEquals("Bob answers again?", game.requestInputFromPlayer(1, "again?"));
        assertEquals(List.of("guess?"), ann.received);
        // The control receives the game object itself as its game argument.
        assertEquals(List.of(game), bob.games);
        assertEquals(List.of("again?"), bob.received);
    }

    @Test
    void requestInputFromAnUnknownPlayer() {
        TestGame game = gameWith(new RecordingControl("Ann"));
        // An unknown name yields a message string rather than an exception, while an index past
        // the players throws.
        assertEquals("No Such Player: Zed", game.requestInputFromPlayer("Zed", "guess?"));
        assertThrows(IndexOutOfBoundsException.class, () -> game.requestInputFromPlayer(1, "guess?"));
    }

    @Test
    void broadcastReachesEveryPlayerConcurrentlyAndWaitsForAll() {
        RecordingControl[] controls = {
            new RecordingControl("Ann"), new RecordingControl("Bob"), new RecordingControl("Cy")
        };
        // One party per control, so the barrier opens only when all three handlers are waiting at
        // once.
        CyclicBarrier barrier = new CyclicBarrier(controls.length);
        for (RecordingControl c : controls) c.barrier = barrier;
        TestGame game = gameWith(controls);

        game.broadcastEvent("round 1");
        for (RecordingControl c : controls) {
            assertEquals(List.of("round 1"), c.received, c.name);
            assertEquals(List.of(game), c.games, c.name);
        }
    }

    @Test
    void broadcastReturnsWhenAHandlerThrows() {
        RecordingControl ann = new RecordingControl("Ann");
        RecordingControl bob = new RecordingControl("Bob") {
            @Override
            public void handleGameEvent(Object gm, String message) {
                throw new IllegalStateException("Bob's console is closed");
            }
        };
        TestGame game = gameWith(ann, bob);

        // Bob's handler throws, yet the broadcast must still return within five seconds and Ann
        // must still get the event.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> game.broadcastEvent("round 1"));
        assertEquals(List.of("round 1"), ann.received);
    }
}
