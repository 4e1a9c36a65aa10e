// Computes the full transitive closure of Android (AAR) + JVM (JAR) dependencies the way Gradle
// would (highest version wins, compile+runtime scopes, POM <type> ignored), using the Maven
// Resolver that ships with Maven itself. Prints <dependency> elements for android-deps/pom.xml.
//
//   java -cp "/usr/share/maven/lib/*" tools/AarLock.java g:a:v [g:a:v ...] > lock.xml
//
// Why: Google's POMs often omit <type>aar</type> (Maven then asks for a .jar that does not
// exist), KMP root POMs put their -android artifact in runtime scope, and androidx pins
// sibling artifacts with exact ranges [x.y.z] that make Maven's nearest-wins fail.
import java.io.File;
import java.util.*;
import org.apache.maven.repository.internal.MavenRepositorySystemUtils;
import org.apache.maven.wagon.Wagon;
import org.eclipse.aether.*;
import org.eclipse.aether.artifact.*;
import org.eclipse.aether.collection.*;
import org.eclipse.aether.connector.basic.BasicRepositoryConnectorFactory;
import org.eclipse.aether.graph.*;
import org.eclipse.aether.impl.DefaultServiceLocator;
import org.eclipse.aether.repository.*;
import org.eclipse.aether.resolution.*;
import org.eclipse.aether.spi.connector.RepositoryConnectorFactory;
import org.eclipse.aether.spi.connector.transport.TransporterFactory;
import org.eclipse.aether.transport.wagon.*;
import org.eclipse.aether.util.graph.selector.*;
import org.eclipse.aether.util.version.GenericVersionScheme;
import org.eclipse.aether.version.*;

public class AarLock {
  public static void main(String[] args) throws Exception {
    DefaultServiceLocator loc = MavenRepositorySystemUtils.newServiceLocator();
    loc.addService(RepositoryConnectorFactory.class, BasicRepositoryConnectorFactory.class);
    loc.addService(TransporterFactory.class, WagonTransporterFactory.class);
    loc.setServices(WagonProvider.class, new WagonProvider() {
      public Wagon lookup(String hint) { return new org.apache.maven.wagon.providers.http.HttpWagon(); }
      public void release(Wagon w) {}
    });
    loc.setServices(WagonConfigurator.class, (WagonConfigurator) (w, c) -> {});
    RepositorySystem sys = loc.getService(RepositorySystem.class);
    DefaultRepositorySystemSession s = MavenRepositorySystemUtils.newSession();
    String repoDir = System.getProperty("maven.repo.local", System.getProperty("user.home") + "/.m2/repository");
    s.setLocalRepositoryManager(sys.newLocalRepositoryManager(s, new LocalRepository(repoDir)));
    s.setDependencySelector(new AndDependencySelector(
        new ScopeDependencySelector("test", "provided", "system"),
        new OptionalDependencySelector(), new ExclusionDependencySelector()));
    s.setConfigProperty(org.eclipse.aether.util.graph.manager.DependencyManagerUtils.CONFIG_PROP_VERBOSE, true);
    s.setDependencyGraphTransformer((node, ctx) -> node); // keep the raw graph; we pick max ourselves
    List<RemoteRepository> repos = List.of(new RemoteRepository.Builder("central", "default",
        System.getProperty("repo.url", "https://repo.maven.apache.org/maven2/")).build());
    VersionScheme vs = new GenericVersionScheme();

    if (args.length > 0 && args[0].equals("--versions")) {   // list what the repository has
      for (int i = 1; i < args.length; i++) {
        VersionRangeResult r = sys.resolveVersionRange(s, new VersionRangeRequest(new DefaultArtifact(args[i] + ":pom:[0,)"), repos, null));
        System.out.println(args[i] + " " + r.getVersions());
      }
      return;
    }
    Map<String, String> pinned = new TreeMap<>();   // g:a -> version
    for (String c : args) { String[] p = c.split(":"); pinned.put(p[0] + ":" + p[1], p[2]); }
    for (int round = 0; round < 10; round++) {
      CollectRequest req = new CollectRequest();
      req.setRepositories(repos);
      for (String c : args) {
        String[] p = c.split(":");
        String v = pinned.getOrDefault(p[0] + ":" + p[1], p[2]);
        req.addDependency(new Dependency(new DefaultArtifact(p[0], p[1], "pom", v), "compile"));
      }
      for (Map.Entry<String, String> e : pinned.entrySet()) {  // pin every g:a to the current max
        String[] ga = e.getKey().split(":");
        for (String ext : new String[] {"jar", "aar", "pom"})
          req.addManagedDependency(new Dependency(new DefaultArtifact(ga[0], ga[1], ext, e.getValue()), null));
      }
      CollectResult cr;
      try {
        cr = sys.collectDependencies(s, req);
      } catch (DependencyCollectionException ex) {   // e.g. an exact range [x] the mirror lists no versions for:
        cr = ex.getResult();                         // keep what was collected; the pins fix it next round
        System.err.println("round " + round + ": " + cr.getExceptions().size() + " collection errors, e.g. "
            + cr.getExceptions().get(0).getMessage());
      }
      DependencyNode root = cr.getRoot();
      Map<String, String> max = new TreeMap<>();
      Set<DependencyNode> seen = Collections.newSetFromMap(new IdentityHashMap<>());
      Deque<DependencyNode> todo = new ArrayDeque<>(root.getChildren());
      while (!todo.isEmpty()) {
        DependencyNode n = todo.pop();
        if (!seen.add(n)) continue;
        Artifact a = n.getArtifact();
        String ga = a.getGroupId() + ":" + a.getArtifactId();
        // the version the POM asked for before our pins: lets versions move up between rounds
        String pre = org.eclipse.aether.util.graph.manager.DependencyManagerUtils.getPremanagedVersion(n);
        for (String v : new String[] {a.getVersion(), pre}) {
          if (v == null || v.startsWith("[") || v.startsWith("(")) continue;
          String old = max.get(ga);
          if (old == null || vs.parseVersion(v).compareTo(vs.parseVersion(old)) > 0) max.put(ga, v);
        }
        todo.addAll(n.getChildren());
      }
      // Gradle-published POMs carry Gradle's version constraints as <dependencyManagement>
      // (e.g. core 1.19 -> core-ktx 1.19): honour them for artifacts that are in the graph.
      for (Map.Entry<String, String> e : new ArrayList<>(max.entrySet())) {
        String[] ga = e.getKey().split(":");
        ArtifactDescriptorResult d = sys.readArtifactDescriptor(s, new ArtifactDescriptorRequest(
            new DefaultArtifact(ga[0], ga[1], "pom", e.getValue()), repos, null));
        for (Dependency m : d.getManagedDependencies()) {
          Artifact ma = m.getArtifact();
          String mk = ma.getGroupId() + ":" + ma.getArtifactId();
          String cur = max.get(mk);
          if (cur != null && !ma.getVersion().startsWith("[") && !ma.getVersion().startsWith("(")
              && vs.parseVersion(ma.getVersion()).compareTo(vs.parseVersion(cur)) > 0)
            max.put(mk, ma.getVersion());
        }
      }
      boolean stable = max.equals(pinned);
      pinned = max;
      System.err.println("round " + round + ": " + max.size() + " artifacts");
      if (stable) break;
    }
    boolean failed = false;
    // Decide aar vs jar by what the repository actually has (download it now, too).
    for (Map.Entry<String, String> e : pinned.entrySet()) {
      String[] ga = e.getKey().split(":");
      String type = null;
      for (String ext : new String[] {"aar", "jar"}) {
        try {
          sys.resolveArtifact(s, new ArtifactRequest(new DefaultArtifact(ga[0], ga[1], ext, e.getValue()), repos, null));
          type = ext;
          break;
        } catch (ArtifactResolutionException ex) { /* try next */ }
      }
      if (type == null) {
        try {   // a POM-only node (packaging pom) is fine; anything else is missing from the repository
          sys.resolveArtifact(s, new ArtifactRequest(new DefaultArtifact(ga[0], ga[1], "pom", e.getValue()), repos, null));
          System.out.println("<!-- pom-only: " + e.getKey() + ":" + e.getValue() + " -->");
        } catch (ArtifactResolutionException ex) {
          System.err.println("ERROR: not in repository: " + e.getKey() + ":" + e.getValue());
          failed = true;
        }
        continue;
      }
      System.out.println("<dependency><groupId>" + ga[0] + "</groupId><artifactId>" + ga[1] + "</artifactId><version>"
          + e.getValue() + "</version>" + ("aar".equals(type) ? "<type>aar</type>" : "")
          + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>");
    }
      if (failed) System.exit(1);
  }
}
