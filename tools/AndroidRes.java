// Android resource step for a Maven build without Gradle/AGP, using Debian's aapt (v1) and the
// API-29 framework-res.apk it ships.
//  1. copies every AAR's res/ (as unpacked by AarPrep) to <out>/lib-res/<lib>/, rewriting what
//     aapt v1 + API 29 cannot read (see filterValues / filterXml below; every change is counted);
//  2. runs `aapt package` once: app res first (highest precedence), then the libraries, giving
//     R.java (final ids) for the app package (+ --extra-packages), R.txt and the resources apk;
//  3. writes R.java for every library package from that library's own R.txt (non-final fields,
//     the ids taken from the app's R.txt), like AGP does;
//  4. writes com/android/tools/test_config.properties for Robolectric (binary resources).
// Usage: java AndroidRes.java key=value ... (see main)
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * All state lives in static fields shared by the methods, so the order inside main matters:
 * loadFramework must fill fw before any filter runs, collectMacros must see every library before
 * copyFiltered expands macros, and files plus defined must hold every library and app definition
 * before cascade runs.
 */
public class AndroidRes {
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final String AAPT_NS = "http://schemas.android.com/aapt";
  /**
   * loadFramework fills this set; fwAttr and badFwRef only look things up in it.
   */
  static Set<String> fw = new HashSet<>();          // public framework symbols "type/name" of API 29
  /**
   * Macro name to its trimmed text, gathered from all libraries, so one library can use another's
   * macro; for a repeated name, the library later in sorted order wins.
   */
  static Map<String, String> macros = new HashMap<>();
  /**
   * Description to count, filled by count(); the TreeMap keeps the final report sorted by
   * description.
   */
  static Map<String, Integer> stats = new TreeMap<>();
  /**
   * Lines of "package type name" for library symbols that the app's R.txt lacks; they are written
   * to missing-symbols.txt.
   */
  static List<String> missingSyms = new ArrayList<>();
  static final Pattern FW_REF = Pattern.compile("[@?]\\*?android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)");

  /**
   * Arguments are key=value pairs; aars, appRes, manifest, out, gen, testConfigDir and package
   * have no default.
   */
  public static void main(String[] argv) throws Exception {
    Map<String, String> o = new HashMap<>();
    // Splits at the first '=', so a value may itself contain '='. A repeated key keeps its last
    // value, and an argument without '=' makes substring throw.
    for (String a : argv) { int i = a.indexOf('='); o.put(a.substring(0, i), a.substring(i + 1)); }
    Path aars = Paths.get(o.get("aars")), appRes = Paths.get(o.get("appRes")), manifest = Paths.get(o.get("manifest"));
    Path out = Paths.get(o.get("out")), gen = Paths.get(o.get("gen")), testRes = Paths.get(o.get("testConfigDir"));
    String aapt = o.getOrDefault("aapt", "aapt");
    String framework = o.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
    String appPackage = o.get("package");
    // The list may be comma- or colon-separated, so "a.b,c.d" gives [a.b, c.d]; aapt later gets it
    // joined with ':'.
    List<String> extra = o.getOrDefault("extraPackages", "").isEmpty() ? List.of()
        : Arrays.asList(o.get("extraPackages").split("[,:]"));

    loadFramework(aapt, framework);
    // Both output trees are cleared, so files from a library that was removed since the last run
    // cannot linger.
    deleteTree(out); deleteTree(gen);
    Files.createDirectories(out); Files.createDirectories(gen);

    List<Path> libs;
    // Only entries of the aars directory that have a res/ subdirectory count as libraries. Sorting
    // fixes the order of the -S arguments and the macro overwrite order.
    try (Stream<Path> s = Files.list(aars)) { libs = s.filter(p -> Files.isDirectory(p.resolve("res"))).sorted().collect(Collectors.toList()); }
    for (Path lib : libs) collectMacros(lib.resolve("res"));

    // 1. filtered copies of the library resources
    List<Path> resDirs = new ArrayList<>();
    // copyFiltered only parses and rewrites in memory and queues the files; nothing reaches disk
    // until writeAll.
    for (Path lib : libs) {
      Path dst = out.resolve("lib-res").resolve(lib.getFileName());
      copyFiltered(lib.resolve("res"), dst);
      resDirs.add(dst);
    }
    // The app's definitions enter defined, so library references to app resources are not taken as
    // dropped. App files never go into files, so they are never rewritten.
    scanAppRes(appRes);
    // Library files, including extracted inline files, are counted only now, after filtering, so
    // definitions the filters removed never count.
    for (ResFile rf : files) define(rf, 1);
    // Needs the complete defined counts; writeAll must follow so the written documents carry the
    // removals.
    cascade();
    writeAll();

    // 2. aapt
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "-M", manifest.toString(), "-I", framework, "-J", gen.toString(), "-F", out.resolve("resources.ap_").toString(),
        "--output-text-symbols", out.toString(), "--custom-package", appPackage));
    if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
    // aapt v1 knows no res/navigation: the graphs go in as xml resources, and R.navigation is added below
    List<String> navGraphs = new ArrayList<>();
    // Staging only happens when the app has a navigation directory; otherwise aapt reads appRes in
    // place.
    if (Files.isDirectory(appRes.resolve("navigation"))) {
      Path staged = out.resolve("app-res");
      // The source res stays untouched; every later change happens in the staged copy.
      copyTree(appRes, staged);
      Files.createDirectories(staged.resolve("xml"));
      try (Stream<Path> s = Files.list(staged.resolve("navigation"))) {
        for (Path f : s.collect(Collectors.toList())) {
          // Keeps the graph name without ".xml" (nav_main.xml becomes nav_main) for
          // addNavigationClass.
          navGraphs.add(f.getFileName().toString().replaceFirst("\\.xml$", ""));
          Files.move(f, staged.resolve("xml").resolve(f.getFileName()));
        }
      }
      Files.delete(staged.resolve("navigation"));
      // Any staged XML, values files included, has "@navigation/x" turned into "@xml/x" by plain
      // text replacement, so references match the moved graphs.
      try (Stream<Path> s = Files.walk(staged)) {
        for (Path f : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
          String x = Files.readString(f);
          if (x.contains("@navigation/")) Files.writeString(f, x.replace("@navigation/", "@xml/"));
        }
      }
      appRes = staged;
    }
    // The app's -S comes before the libraries' -S directories added below.
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    if (o.containsKey("assets") && Files.isDirectory(Paths.get(o.get("assets")))) { cmd.add("-A"); cmd.add(o.get("assets")); }
    for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
    // The exact command line is saved so the aapt run can be repeated by hand.
    Files.write(out.resolve("aapt-command.txt"), List.of(String.join(" ", cmd)));
    // stderr is merged and the output read to the end before waitFor, so a full pipe cannot stall
    // aapt.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    Files.writeString(out.resolve("aapt.log"), log);
    if (rc != 0) {
      // Matching "rror" catches both "Error" and "error"; at most 60 lines are shown, and the full
      // log is on disk.
      System.err.println(log.lines().filter(l -> l.contains("rror")).limit(60).collect(Collectors.joining("\n")));
      throw new RuntimeException("aapt failed (" + rc + "); full log in " + out.resolve("aapt.log"));
    }

    // Must run after aapt, because the ids are copied out of the R.java files aapt wrote.
    if (!navGraphs.isEmpty()) addNavigationClass(gen, navGraphs);

    // 3. library R classes from their R.txt
    Map<String, String> table = readRTxt(out.resolve("R.txt"));
    Map<String, Set<String>> perPackage = new TreeMap<>();
    for (Path lib : libs) {
      Path rtxt = lib.resolve("R.txt");
      // Libraries with no manifest or no package are skipped. So are the app and extra packages,
      // because aapt already generated R.java for those.
      String pkg = manifestPackage(lib.resolve("AndroidManifest.xml"));
      if (pkg == null || pkg.equals(appPackage) || extra.contains(pkg)) continue;
      // Several AARs sharing one package merge their symbols into a single R class.
      Set<String> syms = perPackage.computeIfAbsent(pkg, k -> new TreeSet<>());
      // Only fields 1 and 2 (type and name) are kept; each library's own values are dropped. A
      // missing R.txt leaves the set empty, and lines with fewer than three fields are ignored.
      if (Files.exists(rtxt)) for (String l : Files.readAllLines(rtxt)) { String[] f = l.split(" ", 4); if (f.length >= 3) syms.add(f[1] + " " + f[2]); }
    }
    int missing = 0;
    // Adds up the library symbols that had no entry in the app's table.
    for (Map.Entry<String, Set<String>> e : perPackage.entrySet()) missing += writeLibR(gen, e.getKey(), e.getValue(), table);

    Files.write(out.resolve("missing-symbols.txt"), missingSyms);
    // 4. Robolectric's test_config.properties
    Path cfg = testRes.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    // Absolute paths let Robolectric find the files whatever its working directory is.
    Files.write(cfg, List.of(
        "android_merged_manifest=" + manifest.toAbsolutePath(),
        "android_resource_apk=" + out.resolve("resources.ap_").toAbsolutePath(),
        "android_custom_package=" + appPackage));

    System.out.println("AndroidRes: " + libs.size() + " libraries, " + perPackage.size() + " library R classes, "
        + table.size() + " symbols, " + missing + " library symbols without a resource (set to 0)");
    System.out.println("AndroidRes: rewrites for aapt v1 / API 29: " + stats);
  }

  // ---- framework symbols -------------------------------------------------------------------
  static void loadFramework(String aapt, String framework) throws Exception {
    // Lists every resource spec of the framework apk, one per line, matched below.
    Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
    Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/(\\S+): flags=0x([0-9a-f]+)");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
      for (String l; (l = r.readLine()) != null; ) {
        Matcher m = spec.matcher(l);
        // Only specs whose flags word has the 0x40000000 bit set are added, stored as "type/name".
        if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) fw.add(m.group(1) + "/" + m.group(2));
      }
    }
    // A failed dump or an empty set stops the run; otherwise every android: attribute would be
    // dropped as unknown.
    if (p.waitFor() != 0 || fw.isEmpty()) throw new RuntimeException("cannot read " + framework);
  }

  /**
   * Takes the name without the "android:" prefix, e.g. "textColor".
   */
  static boolean fwAttr(String name) { return fw.contains("attr/" + name); }

  /** true if the text has an @android:/?android: reference that API 29 does not have (publicly). */
  static boolean badFwRef(String v) {
    // This check is cheap and spares most values a regex scan.
    if (v == null || !v.contains("android:")) return false;
    Matcher m = FW_REF.matcher(v);
    while (m.find()) {
      String type = m.group(1) == null ? "attr" : m.group(1);
      // One unknown reference is enough to reject the whole text.
      if (!fw.contains(type + "/" + m.group(2))) return true;
    }
    return false;
  }

  /**
   * Increments the counter for that description, starting it at 1.
   */
  static void count(String what) { stats.merge(what, 1, Integer::sum); }

  // ---- macros (aapt2-only <macro>, expanded at compile time like aapt2 does) ---------------------
  static void collectMacros(Path res) throws Exception {
    // A library without res contributes no macros.
    if (!Files.isDirectory(res)) return;
    try (Stream<Path> s = Files.walk(res)) {
      // Only XML files directly in a values* directory, such as values-v21/macros.xml, are
      // scanned.
      for (Path f : s.filter(x -> x.getParent().getFileName().toString().startsWith("values") && x.toString().endsWith(".xml")).collect(Collectors.toList())) {
        String txt = Files.readString(f);
        // A text check comes first, so only files that contain macros get a DOM parse.
        if (!txt.contains("<macro")) continue;
        Document d = parse(f);
        NodeList ms = d.getElementsByTagName("macro");
        for (int i = 0; i < ms.getLength(); i++) { Element m = (Element) ms.item(i); macros.put(m.getAttribute("name"), m.getTextContent().trim()); }
      }
    }
  }

  static String expandMacros(String v) {
    if (v == null || !v.contains("@macro/")) return v;
    for (int i = 0; i < 5 && v.contains("@macro/"); i++) {
      Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(v);
      StringBuilder sb = new StringBuilder();
      // quoteReplacement keeps '$' and '\' in macro text literal; only known names are counted.
      while (m.find()) { if (macros.containsKey(m.group(1))) count("macro reference expanded"); m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group()))); }
      m.appendTail(sb);
      v = sb.toString();
    }
    return v;
  }

  // ---- copying with filters ------------------------------------------------------------------
  static class ResFile { Path src, to; String dir; Document doc; }
  /**
   * Library files plus the files pulled out of inline aapt:attr elements; app files are not held
   * here.
   */
  static final List<ResFile> files = new ArrayList<>();
  /**
   * Definitions are summed over qualifiers and libraries, so removing one of two definitions keeps
   * the resource; a count of zero or less means undefined.
   */
  static final Map<String, Integer> defined = new HashMap<>();   // "type/name" -> number of definitions
  static final Pattern REF = Pattern.compile("@(?:([A-Za-z0-9_.]+):)?(\\+?)([a-z]+)/([A-Za-z0-9_.$]+)");

  static void copyFiltered(Path res, Path dst) throws Exception {
    List<Path> all;
    // Files go in sorted order, so processing and extracted names are the same on every run.
    try (Stream<Path> s = Files.walk(res)) { all = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    for (Path f : all) {
      ResFile rf = new ResFile();
      Path rel = res.relativize(f);
      rf.src = f; rf.to = dst.resolve(rel); rf.dir = rel.getName(0).toString();
      // Raw XML is data and stays untouched; values files and all other XML each get their own
      // filter.
      if (f.toString().endsWith(".xml") && !rf.dir.startsWith("raw")) {
        rf.doc = parse(f);
        if (rf.dir.startsWith("values")) filterValues(rf.doc); else filterXml(rf.doc, f, rf.to);
      }
      files.add(rf);
    }
  }

  /** Scans the app's own res (never rewritten) for definitions. */
  static void scanAppRes(Path res) throws Exception {
    if (!Files.isDirectory(res)) return;
    List<Path> all;
    try (Stream<Path> s = Files.walk(res)) { all = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
    for (Path f : all) {
      ResFile rf = new ResFile();
      rf.src = f; rf.dir = res.relativize(f).getName(0).toString();
      if (f.toString().endsWith(".xml") && !rf.dir.startsWith("raw")) rf.doc = parse(f);
      // App documents are never filtered, so they can be counted as soon as they are parsed.
      define(rf, 1);
    }
  }

  /**
   * Maps a values tag to its resource type: <item type="dimen"> gives dimen and <string-array>
   * gives array. Tags that define nothing give null.
   */
  static String valuesType(Element e) {
    String t = e.getTagName();
    switch (t) {
      case "item": return e.getAttribute("type");
      case "string-array": case "integer-array": case "array": return "array";
      case "declare-styleable": return "styleable";
      case "eat-comment": case "skip": case "public": case "java-symbol": return null;
      default: return t;
    }
  }

  /** adds (+1) or removes (-1) what a file defines. */
  static void define(ResFile rf, int delta) {
    // A file resource is named by its directory type and its file name up to the first dot:
    // drawable-v21/ic_a.9.png gives drawable/ic_a.
    if (rf.doc == null || !rf.dir.startsWith("values")) {
      String name = rf.src.getFileName().toString();
      name = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
      defined.merge(rf.dir.split("-")[0] + "/" + name, delta, Integer::sum);
    }
    if (rf.doc == null) return;
    if (rf.dir.startsWith("values")) {
      for (Element e : children(rf.doc.getDocumentElement())) defineValue(e, delta);
    }
    // Ids declared with "@+id/" are only ever added, never subtracted, so a removal cannot
    // undefine them.
    if (delta > 0) collectIds(rf.doc.getDocumentElement());
  }

  static void defineValue(Element e, int delta) {
    String type = valuesType(e);
    if (type == null) return;
    defined.merge(type + "/" + e.getAttribute("name"), delta, Integer::sum);
    if (type.equals("styleable") || type.equals("attr"))
      for (Element a : children(e)) {
        // Nested attrs inside a styleable or attr count as definitions unless they name a
        // framework attr; enum and flag values become ids.
        if (a.getTagName().equals("attr") && !a.getAttribute("name").startsWith("android:")) defined.merge("attr/" + a.getAttribute("name"), delta, Integer::sum);
        if (a.getTagName().equals("enum") || a.getTagName().equals("flag")) defined.merge("id/" + a.getAttribute("name"), delta, Integer::sum);
      }
  }

  /**
   * Walks every attribute of the whole subtree looking for "@+id/" declarations.
   */
  static void collectIds(Element e) {
    NamedNodeMap as = e.getAttributes();
    for (int i = 0; i < as.getLength(); i++) {
      String v = as.item(i).getNodeValue();
      if (v.startsWith("@+id/")) defined.merge("id/" + v.substring(5), 1, Integer::sum);
    }
    for (Element c : children(e)) collectIds(c);
  }

  /** true if v references a resource of our own packages that nothing defines (any more). */
  static boolean undefinedRef(String v) {
    if (v == null || v.indexOf('@') < 0) return false;
    Matcher m = REF.matcher(v);
    while (m.find()) {
      // Framework references, "@+" declarations and id references never count as undefined; any
      // other package prefix counts as ours.
      if ("android".equals(m.group(1)) || !m.group(2).isEmpty() || m.group(3).equals("id")) continue;
      // One reference with no positive definition count makes the whole value undefined.
      if (defined.getOrDefault(m.group(3) + "/" + m.group(4), 0) <= 0) return true;
    }
    return false;
  }

  /** Removes, until nothing changes, what refers to resources that were dropped as unlinkable. */
  static void cascade() {
    // Each removal can undefine further resources, so passes repeat until one changes nothing.
    boolean changed = true;
    while (changed) {
      changed = false;
      for (ResFile rf : files) {
        if (rf.doc == null) continue;
        Element root = rf.doc.getDocumentElement();
        if (rf.dir.startsWith("values")) {
          for (Element e : children(root)) {
            List<Element> kids = children(e);
            // Because && binds tighter than ||, a leaf is removed when its text has an undefined
            // reference, and any element is removed when its parent does.
            if (kids.isEmpty() && undefinedRef(e.getTextContent()) || undefinedRef(e.getAttribute("parent"))) {
              // Lowering the count lets the next pass catch resources that depend on this one.
              root.removeChild(e); defineValue(e, -1); changed = true; count("resource removed (refers to a dropped resource)"); continue;
            }
            // Inside styles, arrays and plurals only the offending items go; the container itself
            // stays defined.
            if (e.getTagName().equals("style") || e.getTagName().endsWith("array") || e.getTagName().equals("plurals"))
              for (Element it : kids)
                if (undefinedRef(it.getTextContent())) { e.removeChild(it); changed = true; count("item removed (refers to a dropped resource)"); }
          }
        } else {
          // Layouts and other file resources only lose attributes, so their file-level definition
          // stays.
          changed |= dropUndefinedAttrs(root);
        }
      }
    }
  }

  static boolean dropUndefinedAttrs(Element e) {
    boolean changed = false;
    NamedNodeMap as = e.getAttributes();
    // Iterates backwards because removing an attribute shifts the indices of the live
    // NamedNodeMap.
    for (int i = as.getLength() - 1; i >= 0; i--) {
      Attr a = (Attr) as.item(i);
      if (undefinedRef(a.getValue())) { e.removeAttributeNode(a); changed = true; count("attribute removed (refers to a dropped resource)"); }
    }
    for (Element c : children(e)) changed |= dropUndefinedAttrs(c);
    return changed;
  }

  static void writeAll() throws Exception {
    for (ResFile rf : files) {
      Files.createDirectories(rf.to.getParent());
      // Unparsed files are copied, replacing any existing target.
      if (rf.doc == null) Files.copy(rf.src, rf.to, StandardCopyOption.REPLACE_EXISTING);
      else write(rf.doc, rf.to);
    }
  }

  static void filterValues(Document d) {
    Element root = d.getDocumentElement();
    // children() returns a snapshot, so removing and replacing elements during this loop is
    // possible.
    for (Element e : children(root)) {
      String tag = e.getTagName();
      // aapt v1 knows no <macro>; its uses are expanded into values further down.
      if (tag.equals("macro")) { root.removeChild(e); count("<macro> removed"); continue; }
      if (tag.equals("id")) {   // aapt2 shorthand <id name=".."/> -> <item type="id" name=".."/>
        Element it = d.createElement("item");
        it.setAttribute("type", "id");
        it.setAttribute("name", e.getAttribute("name"));
        root.replaceChild(it, e);
        count("<id> -> <item type=id>");
        continue;
      }
      // For example, <dimen name="w">50%</dimen> becomes an item with format fraction and text
      // "50%".
      if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {   // aapt2 allows fraction dimens
        Element it = d.createElement("item");
        it.setAttribute("type", "dimen");
        it.setAttribute("format", "fraction");
        it.setAttribute("name", e.getAttribute("name"));
        it.setTextContent(e.getTextContent().trim());
        root.replaceChild(it, e);
        count("fraction <dimen> -> <item type=dimen format=fraction>");
        continue;
      }
      if (tag.equals("declare-styleable")) {
        for (Element a : children(e)) {
          String n = a.getAttribute("name");
          if (!n.startsWith("android:")) continue;
          // Drops the 8-character "android:" prefix.
          String local = n.substring(8);
          if (fwAttr(local)) {   // framework attr: a reference only, never a (re)definition
            // A format attribute or enum/flag children would redefine the framework attr, so they
            // are stripped and only the reference remains.
            if (a.hasAttribute("format") || a.hasChildNodes()) {
              a.removeAttribute("format");
              while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
              count("styleable android: attr format removed");
            }
          } else {  // attr newer than API 29: keep the R field (Foo_android_X) via a private attr android_X
            a.setAttribute("name", "android_" + local);
            // A bare reference gets a broad format union, since the new private attr must be
            // defined and accept any value.
            if (!a.hasAttribute("format") && !a.hasChildNodes()) a.setAttribute("format", "reference|string|integer|boolean|color|float|dimension|fraction");
            count("styleable android:" + local + " -> private attr");
          }
        }
        continue;
      }
      // A resource whose parent is a framework resource not public in API 29 is removed.
      if (badFwRef(e.getAttribute("parent"))) { root.removeChild(e); count("resource removed (parent newer than API 29)"); continue; }
      // items of style / array / plurals / attr
      for (Element it : children(e)) {
        String n = it.getAttribute("name");
        // Only style items name attributes, so only they are checked against fw here.
        if (n.startsWith("android:") && !fwAttr(n.substring(8)) && e.getTagName().equals("style")) {
          e.removeChild(it); count("style item android:X newer than API 29 removed"); continue;
        }
        String t = expandMacros(it.getTextContent());
        if (badFwRef(t)) { e.removeChild(it); count("item referencing framework newer than API 29 removed"); continue; }
        // setTextContent runs only on a real change, because it replaces all child nodes, markup
        // inside strings included.
        if (!Objects.equals(t, it.getTextContent())) it.setTextContent(t);
      }
      // Leaf resources such as <color> or <string>; elements with children were handled item by
      // item above.
      if (children(e).isEmpty()) {
        String t = expandMacros(e.getTextContent());
        if (badFwRef(t)) { root.removeChild(e); count("resource referencing framework newer than API 29 removed"); continue; }
        if (!Objects.equals(t, e.getTextContent())) e.setTextContent(t);
      }
    }
  }

  /** Layouts, drawables, colors, xml, menus...: returns false if the file has to go. */
  static boolean filterXml(Document d, Path src, Path to) throws Exception {
    Element root = d.getDocumentElement();
    // inline <aapt:attr name="android:x"><gradient/></aapt:attr> -> separate file, as aapt2 does
    List<Element> inl = new ArrayList<>();
    collect(root, inl);
    Collections.reverse(inl);   // innermost first, so an outer copy already holds the inner reference
    int k = 0;
    // The file name without ".xml" prefixes each extracted name: ic_bg.xml gives ic_bg__aapt_0,
    // ic_bg__aapt_1 and so on.
    String base = to.getFileName().toString().replace(".xml", "");
    for (Element a : inl) {
      Element parent = (Element) a.getParentNode();
      // The first element child of aapt:attr is taken as the inline resource.
      Element content = children(a).get(0);
      String resName = base + "__aapt_" + (k++);
      Document nd = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element copied = (Element) nd.importNode(content, true);
      // The android namespace is declared on the new root, because the imported subtree may not
      // declare it itself.
      copied.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID_NS);
      nd.appendChild(copied);
      // The new file is filtered right away; since it is added to files, define, cascade and
      // writeAll also cover it.
      filterAttrs(copied);
      ResFile nf = new ResFile();
      // There is no source file, so src equals to; the non-null doc makes writeAll serialise it.
      nf.to = to.getParent().resolve(resName + ".xml"); nf.src = nf.to; nf.doc = nd;
      nf.dir = to.getParent().getFileName().toString();
      files.add(nf);
      String attr = a.getAttribute("name");
      // The type is the directory up to the first '-': drawable-v21 gives
      // "@drawable/ic_bg__aapt_0".
      String type = to.getParent().getFileName().toString().split("-")[0];
      // android: names are set with their namespace, so filterAttrs recognises them as framework
      // attributes.
      if (attr.startsWith("android:")) parent.setAttributeNS(ANDROID_NS, attr, "@" + type + "/" + resName);
      else parent.setAttribute(attr, "@" + type + "/" + resName);
      parent.removeChild(a);
      count("inline <aapt:attr> extracted");
    }
    return filterAttrs(root);
  }

  /**
   * Pre-order, so outer aapt:attr elements are listed before the ones nested in them.
   */
  static void collect(Element e, List<Element> acc) {
    for (Element c : children(e)) {
      if (AAPT_NS.equals(c.getNamespaceURI()) && "attr".equals(c.getLocalName())) acc.add(c);
      collect(c, acc);
    }
  }

  static boolean filterAttrs(Element e) {
    NamedNodeMap as = e.getAttributes();
    // Iterates backwards so removals don't shift attributes not yet visited.
    for (int i = as.getLength() - 1; i >= 0; i--) {
      Attr a = (Attr) as.item(i);
      String v = expandMacros(a.getValue());
      // Attributes in the android namespace that are not public in API 29 are removed, whatever
      // their value.
      if (ANDROID_NS.equals(a.getNamespaceURI()) && !fwAttr(a.getLocalName())) {
        e.removeAttributeNode(a); count("android:X attribute newer than API 29 removed"); continue;
      }
      if (badFwRef(v)) { e.removeAttributeNode(a); count("attribute referencing framework newer than API 29 removed"); continue; }
      // A forward reference such as layout_below="@id/title" before title is declared becomes
      // "@+id/title".
      if (v.startsWith("@id/")) { v = "@+id/" + v.substring(4); count("@id/x -> @+id/x (forward reference)"); }
      if (!v.equals(a.getValue())) a.setValue(v);
    }
    for (Element c : children(e)) filterAttrs(c);
    return true;
  }

  // ---- R classes -----------------------------------------------------------------------------
  static void copyTree(Path from, Path to) throws IOException {
    // Clears the target so a stale staging copy cannot mix with the fresh one.
    deleteTree(to);
    try (Stream<Path> s = Files.walk(from)) {
      for (Path f : s.collect(Collectors.toList())) {
        Path t = to.resolve(from.relativize(f).toString());
        // Files.walk lists directories before their contents, so each directory exists before its
        // files are copied.
        if (Files.isDirectory(f)) Files.createDirectories(t); else Files.copy(f, t);
      }
    }
  }

  /** Adds R.navigation (the graphs, compiled as xml resources) to every R.java that aapt wrote. */
  static void addNavigationClass(Path gen, List<String> graphs) throws IOException {
    List<Path> rs;
    // Covers the app's R.java and those of the extra packages.
    try (Stream<Path> s = Files.walk(gen)) { rs = s.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList()); }
    for (Path r : rs) {
      String src = Files.readString(r);
      StringBuilder nav = new StringBuilder("    public static final class navigation {\n");
      for (String g : graphs) {
        // The search starts at class xml; if there is none, indexOf gives -1 and the whole file is
        // searched. The graph name is quoted as a literal.
        Matcher m = Pattern.compile("public static final int " + Pattern.quote(g) + "=(0x[0-9a-f]+);").matcher(
            src.substring(Math.max(0, src.indexOf("public static final class xml"))));
        // A graph with no xml field gets no navigation field.
        if (m.find()) nav.append("        public static final int ").append(g).append("=").append(m.group(1)).append(";\n");
      }
      nav.append("    }\n");
      // The class is inserted before the file's last closing brace, which puts it inside class R.
      int end = src.lastIndexOf('}');
      Files.writeString(r, src.substring(0, end) + nav + src.substring(end));
    }
  }

  static Map<String, String> readRTxt(Path f) throws IOException {
    Map<String, String> m = new HashMap<>();
    for (String l : Files.readAllLines(f)) {
      String[] p = l.split(" ", 4);   // int[] styleable Foo { 1, 2 } | int attr foo 0x7f010000
      // "int attr foo 0x7f010000" gives key "attr foo" and value "int 0x7f010000"; lines without
      // four fields are skipped.
      if (p.length == 4) m.put(p[1] + " " + p[2], p[0] + " " + p[3]);
    }
    return m;
  }

  static int writeLibR(Path gen, String pkg, Set<String> syms, Map<String, String> table) throws IOException {
    Map<String, StringBuilder> byType = new TreeMap<>();
    int missing = 0;
    for (String s : syms) {
      String[] tn = s.split(" ");
      String v = table.get(s);
      // Array-ness comes from the app's entry ("int[] ...") when there is one.
      boolean array = v != null ? v.startsWith("int[]") : false;
      if (v == null) {
        missing++;
        missingSyms.add(pkg + " " + s);
        // A missing styleable without '_' is the array itself and gets an empty array; a missing
        // index field like Foo_bar, or any other type, gets 0.
        if (tn[0].equals("styleable") && !tn[1].contains("_")) { array = true; v = "int[] { }"; } else v = "int 0";
      }
      // Strips the Java type: "int[] { 1, 2 }" becomes "{ 1, 2 }".
      String val = v.substring(v.indexOf(' ') + 1);
      // The fields are not final, so javac cannot inline these values into library classes
      // compiled against them.
      byType.computeIfAbsent(tn[0], x -> new StringBuilder()).append("    public static ")
          .append(array ? "int[] " : "int ").append(tn[1]).append(" = ").append(val).append(";\n");
    }
    StringBuilder sb = new StringBuilder("/* generated by AndroidRes from the library's R.txt */\npackage " + pkg + ";\n\npublic final class R {\n");
    for (Map.Entry<String, StringBuilder> e : byType.entrySet())
      sb.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
    sb.append("}\n");
    // The package name becomes the directory path, e.g. a.b gives a/b/R.java under gen.
    Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, sb.toString());
    return missing;
  }

  static String manifestPackage(Path m) throws Exception {
    // Returns null when there is no manifest or no package attribute, and main then skips the
    // library.
    if (!Files.exists(m)) return null;
    String p = parse(m).getDocumentElement().getAttribute("package");
    return p.isEmpty() ? null : p;
  }

  // ---- XML helpers ---------------------------------------------------------------------------
  static Document parse(Path f) throws Exception {
    DocumentBuilderFactory f2 = DocumentBuilderFactory.newInstance();
    // Namespace awareness is needed for the getNamespaceURI and getLocalName checks against
    // ANDROID_NS and AAPT_NS.
    f2.setNamespaceAware(true);
    return f2.newDocumentBuilder().parse(f.toFile());
  }

  static void write(Document d, Path to) throws Exception {
    Files.createDirectories(to.getParent());
    // Identity transform: writes the DOM out as UTF-8 XML.
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    try (OutputStream os = Files.newOutputStream(to)) { t.transform(new DOMSource(d), new StreamResult(os)); }
  }

  static List<Element> children(Element e) {
    List<Element> l = new ArrayList<>();
    // Only element children are kept; text and comments are skipped. The returned list is a
    // snapshot, so callers can change the tree while looping.
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
    return l;
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    // Reverse order deletes children before their parent directories.
    try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
  }
}
