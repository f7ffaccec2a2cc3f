// Stand-in for Minecraft's MutableComponent: text with its formatting and appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<ChatFormatting> style = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) {
        this.text = text;
    }

    /** withStyle(format) */
    public MutableComponent m_130940_(ChatFormatting format) {
        style.add(format);
        return this;
    }

    /** withStyle(formats...) */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        style.addAll(List.of(formats));
        return this;
    }

    /** append(text) */
    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    /** append(component) */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** The formatting of this part, without that of the appended parts. */
    public List<ChatFormatting> getStyle() {
        // Gives the formats in the order applied, with repeats kept; Minecraft's getStyle returns
        // one Style object instead.
        return style;
    }

    @Override
    public String getString() {
        StringBuilder all = new StringBuilder(text);
        siblings.forEach(sibling -> all.append(sibling.getString()));
        return all.toString();
    }
}
