// Stand-in for Minecraft 1.21.1: what a game test gets: its level, mock players and assertions.
package net.minecraft.gametest.framework;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class GameTestHelper {
    private final ServerLevel level;
    private boolean succeeded;

    public GameTestHelper(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    /** A player in the test's level that is not in the server's player list. */
    public Player makeMockPlayer(GameType gameType) {
        return new Player(level, UUID.randomUUID(), "test-mock-player") {
            @Override
            public boolean isCreative() {
                return gameType == GameType.CREATIVE;
            }
        };
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new GameTestAssertException(message);
        }
    }

    public <N> void assertValueEqual(N actual, N expected, String name) {
        if (!Objects.equals(actual, expected)) {
            throw new GameTestAssertException("Expected " + name + " to be " + expected + ", but was " + actual);
        }
    }

    public void fail(String message) {
        throw new GameTestAssertException(message);
    }

    /**
     * Only sets a flag that hasSucceeded reads; Minecraft's succeed marks the running test as
     * passed.
     */
    public void succeed() {
        succeeded = true;
    }

    public boolean hasSucceeded() {
        return succeeded;
    }
}
