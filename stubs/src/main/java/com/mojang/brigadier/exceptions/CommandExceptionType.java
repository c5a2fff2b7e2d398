// Stand-in for Mojang's brigadier command library (com.mojang.brigadier): marker for a kind of command error.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
