package app.text;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The app's string table. {@link #decode} is a stand-in for the hidden-string decoder, which is
 * not part of this project: it hands back its first argument, undecoded. {@link #decodeValue}
 * decodes the stored and served config data (Base64 to UTF-8 text).
 */
public final class StringTable {

    private StringTable() {
    }

    public static String decode(String value, String key) {
        return value;
    }

    public static String decodeValue(String value) {
        return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }
}
