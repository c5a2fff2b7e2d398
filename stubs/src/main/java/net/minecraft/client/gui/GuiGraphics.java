// Stand-in for Minecraft 1.21.1's client: the screen drawing context. It draws nothing and keeps
// the strings it was given, in order (the renderer is not rebuilt).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final List<String> drawnStrings = new ArrayList<>();

    public int drawString(Font font, Component text, int x, int y, int color) {
        drawnStrings.add(text.getString());
        return x;
    }

    public List<String> getDrawnStrings() {
        return drawnStrings;
    }
}
