// Stand-in for Minecraft 1.21.1: a chat text.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component extends Message {
    static MutableComponent literal(String text) {
        // Uses lambda contents, not Minecraft's PlainTextContents.
        return new MutableComponent(() -> text);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, null, args));
    }
}
