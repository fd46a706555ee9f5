/*
 * Unpacks each listed AAR into its own numbered folder under target/aars, extracts its jars into
 * the compile or test class output, and gathers resource folders and manifest package names from
 * compile-scope AARs. These arguments build up one aapt command, which runs once after the loop,
 * so R classes for every library package come from a single pass. Both list files must already
 * exist in TARGETDIR.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build helper, run by Maven in generate-sources: unpacks the AARs that the dependency plugin
 * listed, copies their classes into target/classes (test-only AARs into target/test-classes) and
 * runs Debian's aapt over the app's res/ and theirs to make R and target/resources.ap_.
 * Usage: java tools/UnpackAars.java BASEDIR TARGETDIR
 */
public class UnpackAars {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        List<String> compile = read(target.resolve("aars-compile.txt"));
        // Entries of the test list drive the loop, and an entry's index names its unpack folder,
        // so the third AAR goes to aars/2.
        List<String> all = read(target.resolve("aars-test.txt"));
        Path unpacked = target.resolve("aars");
        List<String> aapt = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        Set<String> packages = new LinkedHashSet<>();
        for (int i = 0; i < all.size(); i++) {
            Path dir = unpacked.resolve(String.valueOf(i));
            unzip(Paths.get(all.get(i)), dir);
            // An AAR that is in the compile list goes to classes, and any other AAR goes to
            // test-classes.
            Path classes = target.resolve(compile.contains(all.get(i)) ? "classes" : "test-classes");
            List<Path> jars = new ArrayList<>();
            jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (DirectoryStream<Path> libs = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                    for (Path jar : libs) jars.add(jar);
                }
            }
            for (Path jar : jars) {
                // Absent jars are skipped, since an AAR need not contain classes.jar.
                if (Files.exists(jar)) unzip(jar, classes);
            }
            if (compile.contains(all.get(i)) && Files.isDirectory(dir.resolve("res"))) {
                aapt.add("-S");
                aapt.add(dir.resolve("res").toString());
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8"));
                // Only the first package attribute is taken, and the LinkedHashSet drops
                // duplicates while keeping first-seen order.
                if (m.find()) packages.add(m.group(1));
            }
        }
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        aapt.addAll(Arrays.asList("--extra-packages", String.join(":", packages),
                "-J", r.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(aapt).inheritIO().start();
        // A nonzero aapt exit fails the build and reports the full command.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + aapt);
    }

    static List<String> read(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), "UTF-8").trim();
        // A blank file yields an empty list, and on Unix "a.aar:b.aar" yields two entries.
        return text.isEmpty() ? new ArrayList<>() : Arrays.asList(text.split(File.pathSeparator));
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // META-INF entries are skipped, and other files overwrite whatever an earlier jar
                // wrote to the same path.
                if (e.getName().startsWith("META-INF/")) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
