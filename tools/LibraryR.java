/*
 * Reads the app's R.txt into a map from "type name" to the whole line. For each library folder, it
 * takes the package from the manifest and keeps the library's R.txt symbols that the app map also
 * holds. It then writes one R.java per package. TreeMaps order the output by package, type and
 * name, and each constant carries the app's value rather than the library's.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build step: writes one R class for each unpacked library package. It holds only the resources
 * that the library's own R.txt names, with the values that aapt gave them in the app's R.txt.
 * Usage: java tools/LibraryR.java APP_R_TXT OUT_DIR APP_PACKAGE LIBRARY_DIR...
 */
public class LibraryR {
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        Map<String, String> appValues = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            // The limit of 4 keeps a styleable array's value, which contains spaces, whole in the
            // last part.
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) appValues.put(parts[1] + " " + parts[2], line);
        }
        // package -> resource type -> name -> declaration
        Map<String, Map<String, Map<String, String>>> packages = new TreeMap<>();
        for (int i = 3; i < args.length; i++) {
            Path dir = Path.of(args[i]);
            Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            // A folder whose manifest has no package attribute, or whose package equals
            // APP_PACKAGE, adds nothing.
            if (!m.find() || m.group(1).equals(args[2])) continue;
            // Folders that share a package merge into one class.
            Map<String, Map<String, String>> types = packages.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String line : Files.readAllLines(dir.resolve("R.txt"))) {
                String[] parts = line.split(" ", 4);
                if (parts.length < 4) continue;
                String app = appValues.get(parts[1] + " " + parts[2]);
                // Library symbols missing from the app's R.txt are dropped.
                if (app == null) continue;
                String[] value = app.split(" ", 4);
                // A line like "int[] styleable Foo { a, b }" becomes "int[] Foo = { a, b }", with
                // the type taken from the app's line.
                String declaration = value[0].equals("int[]")
                        ? "int[] " + value[2] + " = " + value[3]
                        : "int " + value[2] + " = " + value[3];
                types.computeIfAbsent(parts[1], k -> new TreeMap<>()).put(parts[2], declaration);
            }
        }
        for (Map.Entry<String, Map<String, Map<String, String>>> pkg : packages.entrySet()) {
            StringBuilder out = new StringBuilder("package " + pkg.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Map<String, String>> type : pkg.getValue().entrySet()) {
                out.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (String declaration : type.getValue().values()) {
                    out.append("    public static final ").append(declaration).append(";\n");
                }
                out.append("  }\n");
            }
            out.append("}\n");
            // For example, package "com.example.lib" goes to OUT_DIR/com/example/lib/R.java.
            Path file = Path.of(args[1], pkg.getKey().replace('.', '/'), "R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, out);
        }
        System.out.println("LibraryR: " + packages.size() + " library R classes");
    }
}
