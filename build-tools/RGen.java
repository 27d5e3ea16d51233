// Build step: writes each library's R class from its AAR's R.txt, with the ids of the app's R.txt (aapt1 links all resources once).
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

public class RGen {
    public static void main(String[] args) throws IOException {
        Map<String, String> app = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) app.put(p[1] + " " + p[2], line);
        }
        // Package, then resource type, then field text are all sorted, so output order is stable,
        // and identical declarations from two library folders with the same package collapse into
        // one.
        Map<String, Map<String, Set<String>>> packages = new TreeMap<>();
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(Paths.get(args[1]))) {
            for (Path dir : dirs) {
                Path rtxt = dir.resolve("R.txt"), manifest = dir.resolve("AndroidManifest.xml");
                // Folders without a non-empty R.txt or a manifest are skipped.
                if (!Files.isRegularFile(rtxt) || Files.size(rtxt) == 0 || !Files.isRegularFile(manifest)) continue;
                Matcher m = pkg.matcher(Files.readString(manifest));
                // Only the first package attribute counts; a manifest without one skips the
                // folder.
                if (!m.find()) continue;
                Map<String, Set<String>> types = packages.computeIfAbsent(m.group(1), k -> new TreeMap<>());
                for (String line : Files.readAllLines(rtxt)) {
                    String[] p = line.split(" ", 4);
                    if (p.length < 4) continue;
                    // When the app has the same type and name, its line replaces the library's, so
                    // the Java type and value come from the app's R.txt; otherwise the library
                    // line is used as is.
                    String known = app.getOrDefault(p[1] + " " + p[2], line);
                    String[] k = known.split(" ", 4);
                    types.computeIfAbsent(p[1], t -> new TreeSet<>())
                            .add("public static final " + k[0] + " " + k[2] + " = " + k[3] + ";");
                }
            }
        }
        for (Map.Entry<String, Map<String, Set<String>>> e : packages.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Set<String>> t : e.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String f : t.getValue()) sb.append("    ").append(f).append('\n');
                sb.append("  }\n");
            }
            // Dots become folders, so package a.b is written to a/b/R.java under the third
            // argument.
            Path out = Paths.get(args[2], e.getKey().replace('.', '/'), "R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n").toString());
        }
    }
}
