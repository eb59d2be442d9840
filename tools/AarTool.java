/*
 * AarTool: the Android part of a plain-Maven build (run with `java tools/AarTool.java`, Java 11+,
 * no compile step). Called by exec-maven-plugin in generate-sources, after
 * maven-dependency-plugin:build-classpath wrote the AAR lists.
 *
 *  1. unpacks every AAR (target/aapt/aar/NAME/), expanding <macro> resources that Debian's aapt2 (Android 10)
 *     does not know;
 *  2. copies the AARs' classes.jar (+ libs/*.jar) into target/classes (compile/runtime AARs) or
 *     target/test-classes (test-only AARs), so javac and surefire see them;
 *  3. aapt2 compile (each AAR's res/, cached by AAR stamp; the app's res/) and aapt2 link with
 *     --auto-add-overlay, dependencies first, app last -> target/aapt/resources.ap_, R.txt, R.java;
 *  4. R classes for library packages as tiny subclasses of the app's R inner classes (static fields are
 *     inherited, so androidx.appcompat.R$attr.foo resolves to com.example.app.R$attr.foo);
 *  5. target/test-classes/com/android/tools/test_config.properties for Robolectric;
 *  6. BuildConfig.java for the app package (DEBUG, APPLICATION_ID, VERSION_*), unless src/main/java has one.
 *
 * Options: --basedir= --build= --framework= [--aapt2=aapt2] [--manifest=] [--res=] [--assets=]
 *          [--stable-ids=FILE (aapt2 "pkg:type/name = 0x7f..." lines; keeps literal ids)] [--buildconfig=false]
 *          [--r=copies (aapt2 --extra-packages: a full R copy per library package instead of subclasses)]
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Builds the Android resource and class outputs for a Maven module in one pass driven by main,
 * which reads its options into the shared static opts map and the aapt2 command. main turns each
 * listed AAR into an Aar that unpacks itself under target/aapt/aar. copyClasses extracts the AAR
 * jars, and each Aar compiles its res/ into a cached zip. main links those zips with the app's
 * resources through run. It then rewrites the generated app R, adds library R subclasses, and
 * writes BuildConfig and a test properties file. The stamp and sentinel files skip unpacking,
 * compiling and copying when inputs are unchanged.
 */
public class AarTool {
    /**
     * Captures the first package attribute inside the manifest start tag; DOTALL lets the tag span
     * several lines, e.g. `<manifest\n  package="a.b">` gives "a.b".
     */
    static final Pattern PACKAGE = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);
    /**
     * Group 1 is the macro name, group 2 its body; the lazy body stops at the first closing tag,
     * so two definitions in one file match separately.
     */
    static final Pattern MACRO_DEF = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    /**
     * Matches a whole definition plus its surrounding spaces and at most one line break, so
     * removing it leaves no blank line behind.
     */
    static final Pattern MACRO_DEF_LINE = Pattern.compile("[ \\t]*<macro\\s+name=\"[^\"]+\"\\s*>.*?</macro>[ \\t]*\\r?\\n?", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

    /**
     * Filled once by main before anything else runs; req and the option lookups all read it.
     */
    static Map<String, String> opts = new HashMap<>();
    /**
     * Set by main before the first call to run, which Aar.compileRes also reaches.
     */
    static String aapt2;

    public static void main(String[] args) throws Exception {
        long t0 = System.nanoTime();
        for (String a : args) {
            int eq = a.indexOf('=');
            // Each argument must be --key=value; the value may be empty and a repeated key keeps
            // its last value, e.g. "--r=copies" stores r -> copies.
            if (!a.startsWith("--") || eq < 0) throw new IllegalArgumentException("bad option " + a);
            opts.put(a.substring(2, eq), a.substring(eq + 1));
        }
        Path base = Paths.get(req("basedir")).toAbsolutePath();
        Path build = Paths.get(req("build")).toAbsolutePath();
        Path framework = Paths.get(req("framework")).toAbsolutePath();
        aapt2 = opts.getOrDefault("aapt2", "aapt2");
        Path manifest = base.resolve(opts.getOrDefault("manifest", "src/main/AndroidManifest.xml"));
        Path appRes = base.resolve(opts.getOrDefault("res", "src/main/res"));
        Path appAssets = base.resolve(opts.getOrDefault("assets", "src/main/assets"));
        Path work = build.resolve("aapt");
        Path classes = build.resolve("classes");
        Path testClasses = build.resolve("test-classes");
        Path gen = build.resolve("generated-sources/aapt");

        // A missing or blank list file gives an empty list, so a module without AARs still links
        // its own resources.
        List<Path> mainAars = readList(work.resolve("main-aars.txt"));
        List<Path> allAars = readList(work.resolve("all-aars.txt"));
        Set<Path> main = new HashSet<>(mainAars);
        // Any main AAR absent from the full list is appended, so it is unpacked and its resources
        // linked too.
        for (Path p : mainAars) if (!allAars.contains(p)) allAars.add(p);
        String appPackage = packageOf(manifest);

        // 1 + 2: unpack, classes onto the class path
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        List<Aar> aars = new ArrayList<>();
        for (Path file : allAars) {
            // The main flag decides whether its classes go to target/classes or
            // target/test-classes.
            Aar aar = new Aar(file, work.resolve("aar"), main.contains(file));
            aar.unpack();
            aars.add(aar);
        }
        // Each destination has its own list file and sentinel, so a change in test-only AARs does
        // not recopy the main ones.
        copyClasses(aars.stream().filter(a -> a.main).collect(Collectors.toList()), classes, work.resolve("extracted-main.txt"));
        copyClasses(aars.stream().filter(a -> !a.main).collect(Collectors.toList()), testClasses, work.resolve("extracted-test.txt"));
        long tUnpack = System.nanoTime();

        // 3: aapt2 compile + link
        Path flat = work.resolve("flat");
        Files.createDirectories(flat);
        List<String> overlays = new ArrayList<>();
        // Maven lists a node before its dependencies; reversed, each library comes after what it depends
        // on, and the first-declared direct dependency last: later -R overlays win.
        List<Aar> linkOrder = new ArrayList<>(aars);
        Collections.reverse(linkOrder);
        for (Aar aar : linkOrder) {
            Path z = aar.compileRes(flat);
            // compileRes returns null when the AAR has no resource files, and then no -R entry is
            // added.
            if (z != null) { overlays.add("-R"); overlays.add(z.toString()); }
        }
        if (Files.isDirectory(appRes) && hasFiles(appRes)) {
            Path appZip = flat.resolve("app.zip");
            // The app's zip is deleted and recompiled on every run, and added after all libraries
            // so its resources override theirs.
            Files.deleteIfExists(appZip);
            run(List.of(aapt2, "compile", "--dir", appRes.toString(), "-o", appZip.toString()));
            overlays.add("-R"); overlays.add(appZip.toString());
        }
        Path assets = work.resolve("assets");
        // Rebuilt from scratch each run; copies overwrite, so for a duplicate asset path the app's
        // file wins, then the library latest in link order.
        deleteTree(assets);
        Files.createDirectories(assets);
        for (Aar aar : linkOrder) copyTree(aar.dir.resolve("assets"), assets);
        copyTree(appAssets, assets);

        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = work.resolve("resources.ap_");
        Path rTxt = work.resolve("R.txt");
        List<String> link = new ArrayList<>(List.of(aapt2, "link", "-I", framework.toString(),
                "--manifest", manifest.toString(), "-o", apk.toString(), "--java", gen.toString(),
                "--output-text-symbols", rTxt.toString(), "--auto-add-overlay", "--no-version-vectors"));
        // -A is passed only when at least one regular file was merged; empty directories do not
        // count.
        if (hasFiles(assets)) { link.add("-A"); link.add(assets.toString()); }
        String stable = opts.get("stable-ids");
        // The path is resolved against basedir, and the option is dropped without error when the
        // file does not exist.
        if (stable != null && Files.exists(base.resolve(stable))) {
            link.add("--stable-ids"); link.add(base.resolve(stable).toString());
        }
        link.add("--emit-ids"); link.add(work.resolve("ids.txt").toString());
        // --r=copies: aapt2 writes a full R.java copy per library package (~2 MB each; for 45 packages
        // 100 MB of source, +4 s javac). Default (--r=inherit): small subclasses, see step 4.
        boolean copies = "copies".equals(opts.get("r"));
        if (copies) {
            // Library packages are colon-joined, excluding null and the app package, with
            // duplicates removed, e.g. "a.b:c.d".
            String extra = aars.stream().map(a -> a.pkg).filter(x -> x != null && !x.equals(appPackage))
                    .distinct().collect(Collectors.joining(":"));
            if (!extra.isEmpty()) { link.add("--extra-packages"); link.add(extra); }
        }
        link.addAll(overlays);
        run(link);
        long tLink = System.nanoTime();

        // 4: R classes. App R: make nested classes non-final so libraries can subclass them.
        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        String r = Files.readString(appR);
        // r is reassigned so the type scan below sees the non-final declarations; in copies mode
        // the file is left as aapt2 wrote it.
        if (!copies) Files.writeString(appR, r = r.replace("public static final class ", "public static class "));
        List<String> types = new ArrayList<>();
        // Collects the R inner class names such as attr, id or string; each library R gets one
        // subclass per name.
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        while (m.find()) types.add(m.group(1));
        // Seeding with the app package keeps a library with the same package from overwriting the
        // app R; add returning false also skips repeated library packages.
        Set<String> done = new HashSet<>(Set.of(appPackage));
        int libR = 0;
        for (Aar aar : aars) {
            // An AAR whose classes.jar already contains pkg/R.class gets no generated R, which
            // would duplicate that class.
            if (copies || aar.pkg == null || !done.add(aar.pkg) || aar.hasOwnR) continue;
            StringBuilder sb = new StringBuilder();
            sb.append("/* Generated by tools/AarTool.java: ids are inherited from ").append(appPackage).append(".R */\n");
            sb.append("package ").append(aar.pkg).append(";\n\npublic final class R {\n    private R() {}\n");
            for (String t : types) {
                // For t = attr this writes `public static final class attr extends
                // com.example.app.R.attr { private attr() {} }`.
                sb.append("    public static final class ").append(t).append(" extends ").append(appPackage)
                  .append(".R.").append(t).append(" { private ").append(t).append("() {} }\n");
            }
            sb.append("}\n");
            Path f = gen.resolve(aar.pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.toString());
            libR++;
        }

        // Only the exact value "false" turns BuildConfig generation off.
        if (!"false".equals(opts.get("buildconfig"))) writeBuildConfig(base, gen, manifest, appPackage);

        // 5: Robolectric's test config (binary resources mode)
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Properties p = new Properties();
        p.setProperty("android_merged_manifest", manifest.toString());
        p.setProperty("android_merged_assets", assets.toString());
        p.setProperty("android_resource_apk", apk.toString());
        p.setProperty("android_custom_package", appPackage);
        try (Writer w = Files.newBufferedWriter(cfg)) { p.store(w, "generated by tools/AarTool.java"); }

        // In copies mode no subclasses were counted, so the reported figure is the number of
        // distinct extra packages.
        if (copies) libR = (int) aars.stream().map(a -> a.pkg).filter(x -> x != null && !x.equals(appPackage)).distinct().count();
        System.out.printf("[AarTool] %d AARs (%d main, %d test-only), R for %s + %d library packages, %s (unpack %.1fs, aapt2 %.1fs, total %.1fs)%n",
                aars.size(), mainAars.size(), aars.size() - mainAars.size(), appPackage, libR, build.relativize(apk),
                (tUnpack - t0) / 1e9, (tLink - tUnpack) / 1e9, (System.nanoTime() - t0) / 1e9);
    }

    /**
     * One AAR dependency: where it is unpacked, its manifest package, and the stamp that decides
     * whether unpacking and resource compiling can be reused.
     */
    static final class Aar {
        final Path file, dir;
        final boolean main;
        String pkg;
        boolean hasOwnR;
        /**
         * File size, modification time and path, e.g. "1234:1700000000000:/repo/x.aar"; a change
         * in any of them forces a fresh unpack.
         */
        String stamp;
        /**
         * True only when unpack extracted the archive this run; compileRes then recompiles even if
         * an old zip exists.
         */
        boolean fresh;

        Aar(Path file, Path root, boolean main) throws IOException {
            this.file = file;
            this.main = main;
            String n = file.getFileName().toString().replaceAll("\\.aar$", "");
            // The hex hash of the full path separates same-named AARs from different locations,
            // e.g. core-1.0.aar becomes core-1.0-<hash>.
            this.dir = root.resolve(n + "-" + Integer.toHexString(file.toString().hashCode()));
            this.stamp = Files.size(file) + ":" + Files.getLastModifiedTime(file).toMillis() + ":" + file;
        }

        void unpack() throws IOException {
            Path st = dir.resolve(".stamp");
            // A matching .stamp means the directory holds this exact archive with macros already
            // expanded.
            if (Files.exists(st) && Files.readString(st).equals(stamp)) {
                fresh = false;
            } else {
                // Clearing the directory first keeps entries from an older version out of the new
                // unpack.
                deleteTree(dir);
                unzip(file, dir, name -> true);
                expandMacros(dir.resolve("res"));
                // Written last, so an unpack interrupted part-way has no stamp and is redone next
                // run.
                Files.writeString(st, stamp);
                fresh = true;
            }
            Path mf = dir.resolve("AndroidManifest.xml");
            // pkg and hasOwnR are not persisted, so they are read again on every run, cached or
            // not.
            if (Files.exists(mf)) pkg = packageOf(mf);
            Path cj = dir.resolve("classes.jar");
            if (pkg != null && Files.exists(cj)) {
                try (ZipFile z = new ZipFile(cj.toFile())) {
                    hasOwnR = z.getEntry(pkg.replace('.', '/') + "/R.class") != null;
                }
            }
        }

        /**
         * Returns classes.jar first, then the .jar files directly inside libs in name order;
         * copyClasses extracts them in this order, so a later jar overwrites equal entry names.
         */
        List<Path> jars() throws IOException {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
                s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
            return jars;
        }

        Path compileRes(Path flat) throws IOException, InterruptedException {
            Path res = dir.resolve("res");
            // Null means no resources; an empty res tree or one with only directories counts as
            // none.
            if (!Files.isDirectory(res) || !hasFiles(res)) return null;
            Path z = flat.resolve(dir.getFileName() + ".zip");
            // The zip named after the unpack directory is reused unless this AAR was freshly
            // unpacked or the zip is missing.
            if (fresh || !Files.exists(z)) {
                Files.deleteIfExists(z);
                run(List.of(aapt2, "compile", "--dir", res.toString(), "-o", z.toString()));
            }
            return z;
        }
    }

    /**
     * Copies the AARs' classes into dest (target/classes or target/test-classes). Skipped when the same AARs
     * were copied before (sentinel in dest); otherwise the files copied last time are deleted first, so a
     * changed dependency version leaves no stale classes.
     */
    static void copyClasses(List<Aar> aars, Path dest, Path listFile) throws IOException {
        // Stamps are joined in list order, so a reordered dependency list also counts as a change
        // and triggers a recopy.
        String want = aars.stream().map(a -> a.stamp).collect(Collectors.joining("\n"));
        // e.g. extracted-main.txt gives the sentinel META-INF/extracted-main.stamp inside dest.
        Path sentinel = dest.resolve("META-INF/" + listFile.getFileName().toString().replace(".txt", ".stamp"));
        if (Files.exists(sentinel) && Files.readString(sentinel).equals(want) && Files.exists(listFile)) return;
        if (Files.exists(listFile)) {
            // Only files named in the previous list are removed; directories they leave empty
            // stay.
            for (String rel : Files.readAllLines(listFile)) if (!rel.isEmpty()) Files.deleteIfExists(dest.resolve(rel));
        }
        // Sorted and without duplicates, so an entry shipped by two jars is listed once.
        Set<String> written = new TreeSet<>();
        for (Aar aar : aars) {
            for (Path j : aar.jars()) {
                unzip(j, dest, name -> {
                    // The jar manifest, module-info classes and multi-release version entries are
                    // left out of the class directory.
                    boolean ok = !name.equals("META-INF/MANIFEST.MF") && !name.endsWith("module-info.class")
                            && !name.startsWith("META-INF/versions/");
                    if (ok) written.add(name);
                    return ok;
                });
            }
        }
        Files.createDirectories(sentinel.getParent());
        // The list is written before the sentinel, so the sentinel only exists once the copy is
        // complete.
        Files.write(listFile, written);
        Files.writeString(sentinel, want);
    }

    /** AGP's BuildConfig, unless the sources have one. */
    static void writeBuildConfig(Path base, Path gen, Path manifest, String pkg) throws IOException {
        String rel = pkg.replace('.', '/') + "/BuildConfig.java";
        // A hand-written BuildConfig at the same package path takes precedence and nothing is
        // generated.
        if (Files.exists(base.resolve("src/main/java").resolve(rel))) return;
        String mf = Files.readString(manifest);
        // The first match anywhere in the manifest is used; without one the defaults are version
        // code 1 and name "1.0".
        Matcher vc = Pattern.compile("android:versionCode\\s*=\\s*\"(\\d+)\"").matcher(mf);
        Matcher vn = Pattern.compile("android:versionName\\s*=\\s*\"([^\"]*)\"").matcher(mf);
        // DEBUG comes from a method call, so it is not a compile-time constant and javac does not
        // fold branches that test it.
        String src = "package " + pkg + ";\n\n/* Generated by tools/AarTool.java (what AGP would write for a debug build) */\n"
                + "public final class BuildConfig {\n"
                + "    public static final boolean DEBUG = Boolean.parseBoolean(\"true\");\n"
                + "    public static final String APPLICATION_ID = \"" + pkg + "\";\n"
                + "    public static final String BUILD_TYPE = \"debug\";\n"
                + "    public static final int VERSION_CODE = " + (vc.find() ? vc.group(1) : "1") + ";\n"
                + "    public static final String VERSION_NAME = \"" + (vn.find() ? vn.group(1) : "1.0") + "\";\n"
                + "}\n";
        Path f = gen.resolve(rel);
        Files.createDirectories(f.getParent());
        Files.writeString(f, src);
    }

    /** aapt2 from Android 10 lacks <macro> (AGP 7.2+): inline @macro/x references and drop the definitions. */
    static void expandMacros(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            xmls = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        Map<String, String> macros = new HashMap<>();
        for (Path f : xmls) {
            // Definitions are collected only from XML files in directories whose names start with
            // "values", but references are replaced in every XML file.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            String t = Files.readString(f);
            if (!t.contains("<macro")) continue;
            Matcher m = MACRO_DEF.matcher(t);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        // With no definitions, no file is rewritten, including any stray @macro/ references.
        if (macros.isEmpty()) return;
        for (Path f : xmls) {
            String t = Files.readString(f), o = t;
            // Definitions are stripped from every file before substitution, so aapt2 never sees a
            // macro element.
            t = MACRO_DEF_LINE.matcher(t).replaceAll("");
            // Repeated passes resolve macros whose values name other macros; after ten passes any
            // remaining references are left in place.
            for (int i = 0; i < 10 && t.contains("@macro/"); i++) {
                t = MACRO_REF.matcher(t).replaceAll(mr -> {
                    String v = macros.get(mr.group(1));
                    // An unknown macro name stops the build and names the file.
                    if (v == null) throw new IllegalStateException("undefined macro " + mr.group() + " in " + f);
                    // Quoting keeps $ and backslashes in the macro value literal instead of being
                    // read as group references.
                    return Matcher.quoteReplacement(v);
                });
            }
            // Unchanged files are not rewritten.
            if (!t.equals(o)) Files.writeString(f, t);
        }
    }

    static String packageOf(Path manifest) throws IOException {
        Matcher m = PACKAGE.matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static List<Path> readList(Path f) throws IOException {
        String s = Files.exists(f) ? Files.readString(f).trim() : "";
        List<Path> out = new ArrayList<>();
        if (s.isEmpty()) return out;
        // Entries are split on the platform path separator (":" on Unix) and only those ending in
        // .aar are kept, so plain jars in the classpath are ignored.
        for (String e : s.split(File.pathSeparator)) if (e.endsWith(".aar")) out.add(Paths.get(e));
        return out;
    }

    static String req(String k) {
        String v = opts.get(k);
        if (v == null) throw new IllegalArgumentException("missing --" + k + "=");
        return v;
    }

    static void run(List<String> cmd) throws IOException, InterruptedException {
        Process p;
        try {
            // stderr is merged into stdout, so one stream holds all aapt2 messages.
            p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (IOException e) {
            throw new IOException("cannot run " + cmd.get(0) + " (Debian: apt-get install aapt): " + e.getMessage(), e);
        }
        // The output is read fully before waitFor, so a process writing more than the pipe buffer
        // cannot block waiting for a reader.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        // aapt2 warns about chunk types it does not know in newer framework tables: harmless
        String shown = out.lines().filter(l -> !l.contains("Unknown chunk type")).collect(Collectors.joining("\n"));
        if (!shown.isBlank()) System.out.println(shown);
        // The message shows at most the first six command words.
        if (rc != 0) throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd.subList(0, Math.min(cmd.size(), 6))) + " ...");
    }

    interface NameFilter { boolean accept(String name); }

    static void unzip(Path zip, Path dest, NameFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.accept(e.getName())) continue;
                // The entry path is normalized and must stay under dest; otherwise an IOException
                // is thrown before anything is written.
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) throw new IOException("bad entry " + e.getName());
                Files.createDirectories(out.getParent());
                // Existing files are replaced, so a later archive or jar overwrites an earlier
                // one's entry.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static boolean hasFiles(Path d) throws IOException {
        if (!Files.isDirectory(d)) return false;
        // True only when a regular file exists somewhere below d; directories alone give false.
        try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                // The walk visits a directory before its contents, so its target directory exists
                // before files are copied into it.
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        // Files are deleted as they are visited and each directory after its contents, so every
        // directory is empty when removed.
        Files.walkFileTree(d, new SimpleFileVisitor<>() {
            @Override public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException { Files.delete(f); return FileVisitResult.CONTINUE; }
            @Override public FileVisitResult postVisitDirectory(Path f, IOException e) throws IOException { Files.delete(f); return FileVisitResult.CONTINUE; }
        });
    }
}
