// Stand-in for Minecraft 1.21.1: a chat text made of its contents.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final ComponentContents contents;

    public MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    public ComponentContents getContents() {
        return contents;
    }

    @Override
    public String getString() {
        return contents.getString();
    }
}
