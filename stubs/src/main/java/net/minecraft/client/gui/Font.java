// Stand-in for Minecraft 1.21.1's client: the font text is drawn with (the renderer is not rebuilt).
package net.minecraft.client.gui;

public class Font {
}
