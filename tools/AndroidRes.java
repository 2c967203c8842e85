import java.io.IOException;
import java.io.InputStream;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Android build step for a plain Maven build (run with the JDK's single-file source launcher):
 *
 *   java tools/AndroidRes.java AAPT FRAMEWORK_RES MANIFEST APP_RES AARS TEST_AARS CLASSES TEST_CLASSES GEN WORK
 *
 * 1. every AAR in AARS (copied there by maven-dependency-plugin:copy-dependencies): the entries of its
 *    classes.jar and libs/*.jar go into CLASSES (= target/classes, so they sit on every compile and test
 *    class path); res/, R.txt and AndroidManifest.xml go into WORK/aar/NAME/. AARs in TEST_AARS: classes
 *    into TEST_CLASSES.
 * 2. Debian's aapt (v1) compiles the app's res/ plus the res/ of every AAR into WORK/resources.ap_
 *    (resources.arsc + binary manifest + compiled XML, what Robolectric loads) and writes R.java into GEN
 *    for the app package and, with --extra-packages, for every library package that has an R.txt
 *    (same final ids: what androidx.compose.ui.R.id.*, androidx.core.R.* ... read at run time).
 *    Library res/ is first copied with every line dropped that names an android: attribute or resource
 *    missing from the API-29 framework-res.apk aapt links against (android:lStar, ...).
 * 3. every class that tools/r-aliases.txt lists: a table the code reads under another name than R, written into
 *    GEN from the final R.txt.
 * Skips everything when its stamp is newer than all inputs.
 */
public class AndroidRes {
    static final Pattern PKG = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"");
    // android:NAME used as an attribute name: <attr name="android:X"/>, <item name="android:X">, android:X="..."
    static final Pattern ATTR_USE = Pattern.compile("(?:name=\"android:([A-Za-z0-9_]+)\"|\\sandroid:([A-Za-z0-9_]+)\\s*=)");
    // references: @android:type/name, ?android:attr/name, ?android:name
    static final Pattern ID_TAG = Pattern.compile("<id\\s+(?=name=)");
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"android:([A-Za-z0-9_]+)\"");
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">([0-9.]+%p?)</dimen>");
    static final Pattern API_DIR = Pattern.compile("-v(\\d+)$");
    static final Pattern REF = Pattern.compile("[@?]android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)");

    public static void main(String[] args) throws Exception {
        String aapt = args[0];
        Path framework = Path.of(args[1]);
        Path manifest = Path.of(args[2]);
        Path appRes = Path.of(args[3]);
        Path aars = Path.of(args[4]);
        Path testAars = Path.of(args[5]);
        Path classes = Path.of(args[6]);
        Path testClasses = Path.of(args[7]);
        Path gen = Path.of(args[8]);
        Path work = Path.of(args[9]);
        Path apk = work.resolve("resources.ap_");
        Path stamp = work.resolve("android-res.stamp");

        List<Path> mainAars = list(aars, ".aar");
        List<Path> tAars = list(testAars, ".aar");
        List<Path> inputs = new ArrayList<>(mainAars);
        inputs.addAll(tAars);
        inputs.add(manifest);
        try (Stream<Path> s = Files.walk(appRes)) { s.filter(Files::isRegularFile).forEach(inputs::add); }
        // the project's tools/r-aliases.txt (MANIFEST is PROJECT/src/main/AndroidManifest.xml)
        Path aliases = manifest.toAbsolutePath().getParent().getParent().getParent().resolve("tools/r-aliases.txt");
        if (Files.exists(aliases)) inputs.add(aliases);
        if (Files.exists(stamp) && Files.exists(classes.resolve("androidx")) && newest(inputs) < Files.getLastModifiedTime(stamp).toMillis()) {
            System.out.println("[AndroidRes] up to date");
            return;
        }
        long t0 = System.currentTimeMillis();
        Path aarDir = work.resolve("aar");
        for (Path aar : mainAars) unpackAar(aar, classes, aarDir.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", "")));
        for (Path aar : tAars) unpackAar(aar, testClasses, null);
        long t1 = System.currentTimeMillis();

        Set<String> known = frameworkResources(aapt, framework, work.resolve("framework-res.names"));
        String appPkg = pkgOf(manifest);
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework.toString(), "-S", appRes.toString()));
        Map<String, List<Path>> libRTxt = new TreeMap<>();   // library package -> its R.txt files
        int dropped = 0;
        for (Path aar : mainAars) {
            Path lib = aarDir.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            Path m = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            String pkg = pkgOf(m);
            Path rTxt = lib.resolve("R.txt");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0 && !pkg.equals(appPkg)) {
                libRTxt.computeIfAbsent(pkg, k -> new ArrayList<>()).add(rTxt);
            }
            Path res = lib.resolve("res");
            if (!Files.isDirectory(res)) continue;
            Path out = work.resolve("aar-res").resolve(lib.getFileName()).resolve("res");
            dropped += sanitizeCopy(res, out, known);
            cmd.add("-S");
            cmd.add(out.toString());
        }
        Files.createDirectories(gen);
        cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString(), "--output-text-symbols", work.toString()));
        System.out.println("[AndroidRes] " + mainAars.size() + " AARs (+" + tAars.size() + " test) unpacked in "
                + (t1 - t0) + " ms; " + libRTxt.size() + " library R packages; " + dropped
                + " res lines dropped (names unknown to API 29)");
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println("[AndroidRes] aapt failed: " + String.join(" ", cmd));
            System.exit(rc);
        }
        System.out.println("[AndroidRes] aapt done in " + (System.currentTimeMillis() - t1) + " ms");
        int missing = writeLibraryRs(work.resolve("R.txt"), libRTxt, gen);
        System.out.println("[AndroidRes] library R classes written" + (missing > 0 ? ", " + missing + " names missing" : ""));
        if (Files.exists(aliases)) System.out.println("[AndroidRes] " + writeAliasRs(work.resolve("R.txt"), aliases, gen) + " R alias classes written");
        Files.writeString(stamp, "");
    }

    /**
     * Like the Android Gradle plugin: every library package gets an R class with the names of its own R.txt and
     * the final ids of the merged table (app R.txt written by aapt). Styleable arrays are rebuilt from their
     * index entries (android:* attrs keep the framework id from the library's R.txt, so android:lStar stays even
     * though aapt linked against API 29) and sorted by id, indices renumbered. Library bytecode reads these
     * fields with getstatic, so values and indices only have to agree with each other at run time.
     */
    static int writeLibraryRs(Path appRTxt, Map<String, List<Path>> libs, Path gen) throws IOException {
        Map<String, String> ids = new HashMap<>();   // "type/name" -> 0x7f......
        for (String l : Files.readAllLines(appRTxt)) {
            String[] f = l.split(" ", 4);
            if (f.length == 4 && f[0].equals("int") && !f[1].equals("styleable")) ids.put(f[1] + "/" + f[2], f[3]);
        }
        int missing = 0;
        for (Map.Entry<String, List<Path>> e : libs.entrySet()) {
            Map<String, TreeMap<String, String>> types = new TreeMap<>();   // type -> name -> java decl value
            for (Path rTxt : e.getValue()) {
                List<String> lines = Files.readAllLines(rTxt);
                for (int i = 0; i < lines.size(); i++) {
                    String[] f = lines.get(i).split(" ", 4);
                    if (f.length < 4) continue;
                    if (f[0].equals("int") && !f[1].equals("styleable")) {
                        String id = ids.get(f[1] + "/" + f[2]);
                        if (id == null) { missing++; continue; }
                        types.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], id);
                    } else if (f[0].equals("int[]")) {
                        String name = f[2];
                        String[] vals = f[3].replaceAll("[{}\\s]", "").split(",", -1);
                        // children: "int styleable NAME_attr index" lines that follow
                        List<String[]> kids = new ArrayList<>();
                        while (i + 1 < lines.size() && lines.get(i + 1).startsWith("int styleable " + name + "_")) {
                            String[] k = lines.get(++i).split(" ");
                            kids.add(new String[] {k[2].substring(name.length() + 1), k[3]});
                        }
                        List<long[]> slots = new ArrayList<>();   // {id, kidIndex}
                        for (int k = 0; k < kids.size(); k++) {
                            String attr = kids.get(k)[0];
                            int idx = Integer.parseInt(kids.get(k)[1]);
                            long id;
                            if (attr.startsWith("android_")) {
                                id = Long.decode(vals[idx]);
                            } else {
                                String v = ids.get("attr/" + attr);
                                if (v == null) { missing++; v = "0"; }
                                id = Long.decode(v);
                            }
                            slots.add(new long[] {id, k});
                        }
                        slots.sort((x, y) -> Long.compare(x[0], y[0]));
                        StringBuilder arr = new StringBuilder("{ ");
                        TreeMap<String, String> st = types.computeIfAbsent("styleable", k -> new TreeMap<>());
                        for (int s = 0; s < slots.size(); s++) {
                            arr.append(s == 0 ? "" : ", ").append(String.format("0x%08x", slots.get(s)[0]));
                            st.put(name + "_" + kids.get((int) slots.get(s)[1])[0], Integer.toString(s));
                        }
                        st.put(name, "new int[] " + arr.append(" }"));
                    }
                }
            }
            StringBuilder src = new StringBuilder("/* generated by tools/AndroidRes.java from R.txt */\npackage ")
                    .append(e.getKey()).append(";\n\npublic final class R {\n    private R() {}\n");
            for (Map.Entry<String, TreeMap<String, String>> t : types.entrySet()) {
                src.append("    public static final class ").append(t.getKey()).append(" {\n        private ")
                        .append(t.getKey()).append("() {}\n");
                for (Map.Entry<String, String> f : t.getValue().entrySet()) {
                    boolean array = f.getValue().startsWith("new ");
                    src.append("        public static final ").append(array ? "int[] " : "int ").append(f.getKey())
                            .append(" = ").append(f.getValue()).append(";\n");
                }
                src.append("    }\n");
            }
            src.append("}\n");
            Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, src);
        }
        return missing;
    }

    /**
     * Tables the code reads under other names than R (tools/r-aliases.txt): each line names a class and what it
     * holds, TYPE (that R type's fields flat in the class), .TYPE (a nested class of that type) or * (every type
     * nested, a whole R), all with the final ids of the merged table (R.txt written by aapt).
     */
    static int writeAliasRs(Path rTxt, Path aliasFile, Path gen) throws IOException {
        Map<String, List<String>> types = new TreeMap<>();   // type -> field declarations
        for (String l : Files.readAllLines(rTxt)) {
            String[] f = l.split(" ", 4);
            if (f.length < 4) continue;
            String decl = f[0].equals("int[]") ? "int[] " + f[2] + " = new int[] " + f[3] : "int " + f[2] + " = " + f[3];
            types.computeIfAbsent(f[1], k -> new ArrayList<>()).add("public static final " + decl + ";");
        }
        int n = 0;
        for (String line : Files.readAllLines(aliasFile)) {
            String[] f = line.trim().split("\\s+");
            if (f[0].isEmpty() || f[0].startsWith("#")) continue;
            int dot = f[0].lastIndexOf('.');
            String pkg = f[0].substring(0, dot), name = f[0].substring(dot + 1);
            StringBuilder src = new StringBuilder("/* generated by tools/AndroidRes.java from R.txt and tools/r-aliases.txt */\npackage ")
                    .append(pkg).append(";\n\npublic final class ").append(name).append(" {\n    private ").append(name).append("() {}\n");
            for (int i = 1; i < f.length; i++) {
                boolean nested = f[i].equals("*") || f[i].startsWith(".");
                for (String t : f[i].equals("*") ? types.keySet() : List.of(f[i].replaceFirst("^\\.", ""))) {
                    if (!types.containsKey(t)) throw new IOException(aliasFile + ": no resources of type " + t);
                    if (nested) src.append("    public static final class ").append(t).append(" {\n        private ").append(t).append("() {}\n");
                    for (String d : types.get(t)) src.append(nested ? "        " : "    ").append(d).append('\n');
                    if (nested) src.append("    }\n");
                }
            }
            Path out = gen.resolve(pkg.replace('.', '/')).resolve(name + ".java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, src.append("}\n"));
            n++;
        }
        return n;
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(f -> f.getFileName().toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    static long newest(List<Path> files) throws IOException {
        long t = 0;
        for (Path f : files) t = Math.max(t, Files.getLastModifiedTime(f).toMillis());
        return t;
    }

    /** classes.jar and libs/*.jar entries -> classesDir; res/, R.txt, AndroidManifest.xml -> libDir */
    static void unpackAar(Path aar, Path classesDir, Path libDir) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream in = new ZipInputStream(z.getInputStream(e))) {
                        for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                            if (c.isDirectory() || c.getName().equals("META-INF/MANIFEST.MF")) continue;
                            Path t = safe(classesDir, c.getName());
                            Files.createDirectories(t.getParent());
                            Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                } else if (libDir != null && (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml"))) {
                    Path t = safe(libDir, n);
                    Files.createDirectories(t.getParent());
                    try (InputStream in = z.getInputStream(e)) {
                        Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    static Path safe(Path dir, String name) throws IOException {
        Path t = dir.resolve(name).normalize();
        if (!t.startsWith(dir.normalize())) throw new IOException("bad zip entry " + name);
        return t;
    }

    static String pkgOf(Path manifest) throws IOException {
        Matcher m = PKG.matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        if (!m.find()) throw new IOException("no package in " + manifest);
        return m.group(1);
    }

    /** "attr/lStar", "color/system_accent1_10", ... as known to the framework-res.apk aapt links against. */
    static Set<String> frameworkResources(String aapt, Path framework, Path cache) throws Exception {
        if (!Files.exists(cache) || Files.getLastModifiedTime(cache).compareTo(Files.getLastModifiedTime(framework)) < 0) {
            Process p = new ProcessBuilder(aapt, "dump", "resources", framework.toString()).redirectErrorStream(true).start();
            Set<String> names = new TreeSet<>();
            Pattern spec = Pattern.compile("resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+)");
            try (var r = p.inputReader()) {
                String line;
                while ((line = r.readLine()) != null) {
                    Matcher m = spec.matcher(line);
                    if (m.find()) names.add(m.group(1));
                }
            }
            p.waitFor();
            Files.createDirectories(cache.getParent());
            Files.write(cache, names);
        }
        return new HashSet<>(Files.readAllLines(cache));
    }

    static int sanitizeCopy(Path from, Path to, Set<String> known) throws IOException {
        int dropped = 0;
        List<Path> files;
        try (Stream<Path> s = Files.walk(from)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        // aapt2 macros (<macro name="m">value</macro>, used as @macro/m) don't exist in aapt v1: inline their values
        Map<String, String> macros = new HashMap<>();
        for (Path f : files) {
            if (!f.toString().endsWith(".xml")) continue;
            Matcher m = MACRO.matcher(Files.readString(f, StandardCharsets.UTF_8));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            // folders for API 30+ (values-v31 ...) name framework resources that the API-29 framework lacks
            Matcher v = API_DIR.matcher(f.getParent().getFileName().toString());
            if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
            Path t = to.resolve(from.relativize(f).toString());
            Files.createDirectories(t.getParent());
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            List<String> kept = new ArrayList<>();
            for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
                // aapt2 shorthand that aapt v1 doesn't know: <id name="x"/> == <item type="id" name="x"/>
                line = ID_TAG.matcher(line).replaceAll("<item type=\"id\" ");
                if (MACRO.matcher(line).find()) { dropped++; continue; }
                if (line.contains("@macro/")) {
                    Matcher m = MACRO_REF.matcher(line);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                    line = m.appendTail(sb).toString();
                }
                // aapt v1 rejects an @id/x that its file declares (@+id/x) only further down
                if (t.getParent().getFileName().toString().startsWith("layout")) line = line.replace("\"@id/", "\"@+id/");
                // aapt2 takes a fraction in <dimen>; aapt v1 only as a typed item
                line = FRACTION_DIMEN.matcher(line).replaceAll("<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                // a format on a framework attr redeclares it ("Attribute android:x has already been defined")
                line = ANDROID_ATTR_FORMAT.matcher(line).replaceAll("<attr name=\"android:$1\"");
                if (unknownName(line, known)) {
                    dropped++;
                } else {
                    kept.add(line);
                }
            }
            Files.write(t, kept, StandardCharsets.UTF_8);
        }
        return dropped;
    }

    static boolean unknownName(String line, Set<String> known) {
        if (!line.contains("android:")) return false;
        Matcher a = ATTR_USE.matcher(line);
        while (a.find()) {
            String n = a.group(1) != null ? a.group(1) : a.group(2);
            if (!known.contains("attr/" + n)) return true;
        }
        Matcher r = REF.matcher(line);
        while (r.find()) {
            String type = r.group(1) == null ? "attr" : r.group(1);
            if (!known.contains(type + "/" + r.group(2))) return true;
        }
        return false;
    }
}
