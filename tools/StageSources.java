import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stages the sources that the build compiles (run with the JDK's single-file source launcher):
 *
 *   java tools/StageSources.java LEFT_OUT_LIST OUT SRC_DIR...
 *
 * Every file under each SRC_DIR is copied to OUT (same relative path), except those that LEFT_OUT_LIST names:
 * one path a line, relative to its source folder (com/obvinix/ven/Foo.kt); a line ending in '/' names a whole
 * folder; '#' starts a comment. kotlinc and javac then compile OUT, so a left-out file is seen by neither.
 * Unchanged files keep their time stamps; files no longer wanted are deleted from OUT.
 */
public class StageSources {
    public static void main(String[] args) throws IOException {
        List<String> lines = Files.readAllLines(Path.of(args[0]));
        Set<String> files = new HashSet<>();
        List<String> dirs = new java.util.ArrayList<>();
        for (String l : lines) {
            String s = l.replaceFirst("#.*", "").trim();
            if (s.isEmpty()) continue;
            if (s.endsWith("/")) dirs.add(s); else files.add(s);
        }
        Path out = Path.of(args[1]);
        Set<Path> wanted = new HashSet<>();
        int left = 0;
        for (int i = 2; i < args.length; i++) {
            Path src = Path.of(args[i]);
            if (!Files.isDirectory(src)) continue;
            List<Path> all;
            try (Stream<Path> s = Files.walk(src)) { all = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
            for (Path f : all) {
                String rel = src.relativize(f).toString().replace('\\', '/');
                if (files.contains(rel) || dirs.stream().anyMatch(rel::startsWith)) { left++; continue; }
                Path dst = out.resolve(rel);
                wanted.add(dst);
                if (Files.exists(dst) && Files.size(dst) == Files.size(f)
                        && Files.getLastModifiedTime(dst).equals(Files.getLastModifiedTime(f))) continue;
                Files.createDirectories(dst.getParent());
                Files.copy(f, dst, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        if (Files.isDirectory(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    if (!wanted.contains(f)) Files.delete(f);
                }
            }
        }
        System.out.println("[StageSources] " + wanted.size() + " files staged in " + out + ", " + left + " left out");
    }
}
