import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Run with the JDK's source launcher (no compile step):
 * <R.java> may name several files, ':'-separated; their fields are merged.
 *   java tools/GenPublicXml.java ids    <R.java> <out/values>              -> ids.xml (every R.id as <item type="id">)
 *   java tools/GenPublicXml.java public <R.java> <aapt dump> <out/values>  -> public.xml (every R int that exists)
 * R field names use '_' where resource names may use '.', so real names are taken from `aapt dump resources`.
 */
public class GenPublicXml {
    static final Pattern CLASS = Pattern.compile("\\bclass\\s+(\\w+)\\s*\\{");
    static final Pattern FIELD = Pattern.compile("\\bint\\s+(\\w+)\\s*=\\s*(0[xX][0-9a-fA-F]+|\\d+)\\s*;");
    static final Pattern DUMP = Pattern.compile("spec resource 0x[0-9a-f]+ [\\w.]+:(\\w+)/(\\S+?):");

    public static void main(String[] a) throws IOException {
        Map<String, Map<String, Long>> r = parseR(a[1]);
        if (a[0].equals("ids")) {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String n : r.getOrDefault("id", new LinkedHashMap<>()).keySet()) {
                sb.append("    <item type=\"id\" name=\"").append(n).append("\" />\n");
            }
            write(Paths.get(a[2], "ids.xml"), sb.append("</resources>\n").toString());
            return;
        }
        // real resource names, keyed by type + '/' + name with '.' -> '_'
        Map<String, String> real = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(a[2]), StandardCharsets.UTF_8)) {
            Matcher m = DUMP.matcher(line);
            if (m.find()) real.put(m.group(1) + "/" + m.group(2).replace('.', '_'), m.group(2));
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        List<String> missing = new ArrayList<>();
        int n = 0;
        for (Map.Entry<String, Map<String, Long>> t : r.entrySet()) {
            for (Map.Entry<String, Long> f : t.getValue().entrySet()) {
                String name = real.get(t.getKey() + "/" + f.getKey());
                if (name == null) {
                    missing.add(t.getKey() + "/" + f.getKey());
                    continue;
                }
                sb.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n", t.getKey(), name, f.getValue()));
                n++;
            }
        }
        write(Paths.get(a[3], "public.xml"), sb.append("</resources>\n").toString());
        System.out.println("GenPublicXml: " + n + " public ids from " + a[1]);
        if (!missing.isEmpty()) {
            System.out.println("GenPublicXml: WARNING " + missing.size() + " R fields name no resource (left out): " + missing);
        }
    }

    static Map<String, Map<String, Long>> parseR(String paths) throws IOException {
        Map<String, Map<String, Long>> out = new LinkedHashMap<>();
        for (String p : paths.split(":")) parseR(Paths.get(p), out);
        return out;
    }

    static void parseR(Path p, Map<String, Map<String, Long>> out) throws IOException {
        String src = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        Matcher c = CLASS.matcher(src);
        List<int[]> spans = new ArrayList<>();
        List<String> names = new ArrayList<>();
        while (c.find()) {
            spans.add(new int[] {c.end()});
            names.add(c.group(1));
        }
        for (int i = 0; i < names.size(); i++) {
            String type = names.get(i);
            if (type.equals("R") || type.equals("styleable")) continue;
            int start = spans.get(i)[0];
            int end = src.indexOf('}', start);
            Matcher f = FIELD.matcher(src.substring(start, end));
            Map<String, Long> fields = out.computeIfAbsent(type, k -> new LinkedHashMap<>());
            while (f.find()) fields.put(f.group(1), Long.decode(f.group(2)));
        }
    }

    static void write(Path p, String s) throws IOException {
        Files.createDirectories(p.getParent());
        Files.write(p, s.getBytes(StandardCharsets.UTF_8));
    }
}
