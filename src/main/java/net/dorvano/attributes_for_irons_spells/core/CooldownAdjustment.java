/*
 * Converts a cooldown change given in seconds into a tick count and clamps the result to 0 through
 * Integer.MAX_VALUE. SET and ADD convert seconds at 20 ticks per second, while MULTIPLY treats the
 * value as a plain factor on the current ticks.
 */
package net.dorvano.attributes_for_irons_spells.core;

public final class CooldownAdjustment {
    public static final double TICKS_PER_SECOND = 20.0;

    private CooldownAdjustment() {
    }

    public static int adjustTicks(int currentTicks, Operation operation, double seconds) {
        // Negative input counts as zero, so a null operation or non-finite seconds returns this
        // clamped value.
        int current = Math.max(0, currentTicks);
        if (operation == null || !Double.isFinite(seconds)) {
            return current;
        }

        double ticks = switch (operation) {
            case SET -> seconds * TICKS_PER_SECOND;
            case ADD -> current + (seconds * TICKS_PER_SECOND);
            // Example: current 40 with MULTIPLY 1.5 gives 60 ticks, while ADD 1.5 gives 40 + 30 =
            // 70.
            case MULTIPLY -> current * seconds;
        };
        if (Double.isNaN(ticks)) {
            return current;
        }
        if (ticks <= 0.0) {
            return 0;
        }
        // Values at or above the int range saturate here instead of wrapping when cast.
        if (ticks >= Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.round(ticks);
    }

    public enum Operation {
        SET("set"),
        ADD("add"),
        MULTIPLY("multiply");

        private final String commandName;

        Operation(String commandName) {
            this.commandName = commandName;
        }

        public String commandName() {
            return commandName;
        }
    }
}
