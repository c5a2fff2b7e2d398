// Stand-in for Mojang's brigadier command library (com.mojang.brigadier): a text message carried by command errors.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
