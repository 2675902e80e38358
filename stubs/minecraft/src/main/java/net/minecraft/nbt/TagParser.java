// Stand-in for Minecraft's TagParser: reads SNBT such as {Tags:["pet"]} into compounds, lists and strings. Numbers
// stay text (the stand-in's entities save no numbers).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class TagParser {
    private final String s;
    private int i;

    private TagParser(String s) { this.s = s; }

    public static CompoundTag m_129359_(String snbt) {
        TagParser p = new TagParser(snbt);
        Object value = p.value();
        p.skip();
        // Bad input throws IllegalArgumentException in this stub, whereas Minecraft's parser
        // throws CommandSyntaxException.
        if (!(value instanceof CompoundTag tag) || p.i != snbt.length()) throw p.error();
        return tag;
    }

    private Object value() {
        if (next('{')) {
            CompoundTag tag = new CompoundTag();
            while (!next('}')) { String key = word(); if (!next(':')) throw error(); tag.m_128365_(key, value()); next(','); }
            return tag;
        }
        if (next('[')) {
            List<Object> list = new ArrayList<>();
            while (!next(']')) { list.add(value()); next(','); }
            return list;
        }
        return word();
    }

    /** A quoted string, or a run of letters, digits and _-.+ */
    private String word() {
        skip();
        int start = i;
        if (i < s.length() && (s.charAt(i) == '"' || s.charAt(i) == '\'')) {
            // Backslash escapes aren't read here: a string ends at the next matching quote, unlike
            // in Minecraft's parser.
            i = s.indexOf(s.charAt(i), i + 1) + 1;
            if (i == 0) throw error();
            return s.substring(start + 1, i - 1);
        }
        while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "_-.+".indexOf(s.charAt(i)) >= 0)) i++;
        if (start == i) throw error();
        return s.substring(start, i);
    }

    private boolean next(char c) { skip(); if (i < s.length() && s.charAt(i) == c) { i++; return true; } return false; }
    private void skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
    private IllegalArgumentException error() { return new IllegalArgumentException("Invalid SNBT at " + i + ": " + s); }
}
