/*
 * Walks each folder argument for class files and passes every file's bytes through rewrite. A file
 * is written back only when rewrite returns bytes, so classes that name none of the mapped types
 * are left as they are. rewrite copies the header and the constant pool entry by entry, swaps the
 * names inside UTF-8 entries, then copies the rest of the class unchanged.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Build step, what Gradle's Jetifier does: libraries built against the old support library
 * (cn.jzvd 6.2.x) name android.support.v7 classes, which AndroidX replaced. Rewrites those names
 * in the constant pool of every unpacked class file under the given folders.
 * Usage: java tools/Jetify.java DIR...
 */
public class Jetify {
    /**
     * Keys are internal names with slashes, as class files store them, so the substring replace
     * also reaches descriptors such as "Landroid/support/v7/app/ActionBar;".
     */
    private static final Map<String, String> NAMES = Map.of(
            "android/support/v7/app/AppCompatActivity", "androidx/appcompat/app/AppCompatActivity",
            "android/support/v7/app/ActionBar", "androidx/appcompat/app/ActionBar",
            "android/support/v7/view/ContextThemeWrapper", "androidx/appcompat/view/ContextThemeWrapper");

    public static void main(String[] args) throws IOException {
        for (String dir : args) {
            List<Path> classes;
            // Files.walk must be closed, so the matching paths are collected into a list first and
            // files are rewritten only after the stream is closed.
            try (Stream<Path> files = Files.walk(Path.of(dir))) {
                classes = files.filter(p -> p.toString().endsWith(".class")).toList();
            }
            for (Path file : classes) {
                byte[] old = Files.readAllBytes(file);
                byte[] rewritten = rewrite(old);
                if (rewritten != null) Files.write(file, rewritten);
            }
        }
    }

    /** The class with the names replaced, or null when it names none of them. */
    static byte[] rewrite(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(bytes));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeInt(in.readInt());        // magic
        out.writeInt(in.readInt());        // minor, major version
        // The count is one more than the number of entries because pool indices start at 1, which
        // is why the loop starts there.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            int size;
            switch (tag) {
                case 1 -> {
                    byte[] utf = new byte[in.readUnsignedShort()];
                    in.readFully(utf);
                    // ISO_8859_1 maps each byte to one char and back, so non-ASCII modified UTF-8
                    // bytes survive unchanged while the ASCII names are replaced.
                    String text = new String(utf, StandardCharsets.ISO_8859_1), to = text;
                    for (Map.Entry<String, String> name : NAMES.entrySet())
                        to = to.replace(name.getKey(), name.getValue());
                    changed |= !to.equals(text);
                    byte[] now = to.getBytes(StandardCharsets.ISO_8859_1);
                    // The length is taken from the rewritten bytes, not the old prefix.
                    out.writeShort(now.length);
                    out.write(now);
                    continue;
                }
                // Class, String, MethodType, Module and Package hold one u2 index; MethodHandle is
                // a u1 kind plus a u2 index; the eight 4-byte tags are numbers, member references,
                // NameAndType and dynamic entries.
                case 7, 8, 16, 19, 20 -> size = 2;
                case 15 -> size = 3;
                case 3, 4, 9, 10, 11, 12, 17, 18 -> size = 4;
                // Long and Double occupy two pool slots, so the unusable next index is skipped.
                case 5, 6 -> { size = 8; i++; }
                // An unknown tag has no known size, so the rest of the pool cannot be parsed.
                default -> throw new IOException("constant pool tag " + tag);
            }
            byte[] entry = new byte[size];
            in.readFully(entry);
            out.write(entry);
        }
        if (!changed) return null;
        // Entry count and order are unchanged, so every pool index in the remaining fields,
        // methods and attributes is still valid and is copied verbatim.
        in.transferTo(out);
        return buffer.toByteArray();
    }
}
