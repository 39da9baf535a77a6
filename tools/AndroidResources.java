// Build step run by Maven in generate-sources: unpacks the aar dependencies (classes into
// target/classes, test-scope ones into target/test-classes), compiles the app's and the
// libraries' res/ with Debian's aapt into R classes and target/resources.ap_, and writes the
// config file that tells Robolectric where the manifest and the resources are.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
    /**
     * args[0] is the project base directory, and every other path is resolved against it; both
     * aars-*.txt lists must already exist under target, or readList throws.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = base.resolve("target");
        Path unpacked = target.resolve("aars");
        List<String> mainAars = readList(target.resolve("aars-main.txt"));
        List<String> testAars = readList(target.resolve("aars-test.txt"));
        // An aar on both lists is unpacked only once, into classes; removeAll drops every copy
        // from the test list, e.g. main [a, b] and test [b, c] leave test [c].
        testAars.removeAll(mainAars);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (String aar : mainAars) unpack(Paths.get(aar), unpacked, target.resolve("classes"), resDirs, packages);
        // Null for resDirs and packages makes unpack return after extracting the jars, so
        // test-scope aars add no resource dirs or R packages.
        for (String aar : testAars) unpack(Paths.get(aar), unpacked, target.resolve("test-classes"), null, null);

        Path rOut = target.resolve("generated-sources/r");
        Files.createDirectories(rOut);
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", rOut.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--custom-package", "com.valsavio.slowmotion"));
        // The app's own package already gets its R from --custom-package, so only library packages
        // remain for --extra-packages.
        packages.remove("com.valsavio.slowmotion");
        // aapt takes one colon-joined list; with no library packages the option is left out.
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        // The app's res dir is added ahead of every library dir, so aapt, scanning -S dirs left to
        // right, lets its resources win a name clash.
        cmd.add("-S");
        cmd.add(base.resolve("src/main/res").toString());
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        Process process = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero aapt exit aborts the step before comments are stripped or the config is
        // written.
        if (process.waitFor() != 0) throw new IllegalStateException("aapt failed");
        stripComments(rOut);

        // Written under test-classes so the file sits on the test classpath as
        // com/android/tools/test_config.properties.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + manifest.toAbsolutePath(),
                "android_resource_apk=" + target.resolve("resources.ap_").toAbsolutePath(),
                "android_custom_package=com.valsavio.slowmotion"));
    }

    static List<String> readList(Path file) throws IOException {
        List<String> list = new ArrayList<>();
        // The list is one line of paths joined by the platform path separator; trim drops the
        // trailing newline, and empty entries are skipped, so an empty file gives an empty list.
        String text = new String(Files.readAllBytes(file)).trim();
        for (String entry : text.split(File.pathSeparator)) if (!entry.isEmpty()) list.add(entry);
        return list;
    }

    static void unpack(Path aar, Path unpacked, Path classes, List<String> resDirs, Set<String> packages) throws IOException {
        // Each aar gets its own folder named after its file name without .aar, e.g. foo-1.0.aar
        // goes to aars/foo-1.0.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = unpacked.resolve(name);
        unzip(aar, dir);
        Files.createDirectories(classes);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (DirectoryStream<Path> libs = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                for (Path jar : libs) jars.add(jar);
            }
        }
        for (Path jar : jars) unzip(jar, classes);
        if (resDirs == null) return;
        Path res = dir.resolve("res");
        if (Files.isDirectory(res)) {
            try (Stream<Path> entries = Files.list(res)) {
                // An empty res folder is not passed to aapt.
                if (entries.findAny().isPresent()) resDirs.add(res.toString());
            }
        }
        Path manifest = dir.resolve("AndroidManifest.xml");
        if (Files.exists(manifest)) {
            // The package is read with a regex on the raw manifest text, not an XML parse; only
            // the first match counts.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest)));
            if (m.find()) packages.add(m.group(1));
        }
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                Path out = into.resolve(entry.getName()).normalize();
                // Entries whose normalized path leaves the target folder, e.g. ../x, are not
                // written, nor is anything under META-INF/.
                if (!out.startsWith(into) || entry.getName().startsWith("META-INF/")) continue;
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void stripComments(Path dir) throws IOException {
        List<Path> files = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(dir)) {
            walk.filter(p -> p.toString().endsWith(".java")).forEach(files::add);
        }
        for (Path file : files) {
            String text = new String(Files.readAllBytes(file));
            Files.write(file, text.replaceAll("(?s)/\\*\\*.*?\\*/", "").getBytes());
        }
    }
}
