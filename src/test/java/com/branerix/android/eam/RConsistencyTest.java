package com.branerix.android.eam;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Every R field that the sources name and that the first commit's R.java files (src/main/r-ids) hold has the
 * same value in the R that aapt built and javac compiled.
 */
public class RConsistencyTest {
	private static final String[] PACKAGES = { "tablet", "activity", "common" };

	@Test
	public void builtRKeepsTheFirstCommitIds() throws Exception {
		Map<String, Long> first = new HashMap<>();
		Pattern type = Pattern.compile("class (\\w+) \\{([^}]*)\\}");
		Pattern field = Pattern.compile("int (\\w+) = (\\d+);");
		for (String p : PACKAGES) {
			String src = new String(Files.readAllBytes(Paths.get("src/main/r-ids/com/branerix/android/eam", p, "R.java")), StandardCharsets.UTF_8);
			for (Matcher t = type.matcher(src); t.find();)
				for (Matcher f = field.matcher(t.group(2)); f.find();)
					first.put(t.group(1) + "." + f.group(1), Long.valueOf(f.group(2)));
		}
		List<String> used = new ArrayList<>();
		Pattern use = Pattern.compile("\\bR\\.(\\w+)\\.(\\w+)");
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".java"))::iterator)
				for (Matcher m = use.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)); m.find();)
					used.add(m.group(1) + "." + m.group(2));
		}
		List<String> bad = new ArrayList<>();
		int checked = 0;
		for (String key : used) {
			Long want = first.get(key);
			if (want == null)
				continue;
			String[] k = key.split("\\.");
			for (String p : new String[] { "tablet.", "activity.", "common.", "" }) {
				int got = Class.forName("com.branerix.android.eam." + p + "R$" + k[0]).getField(k[1]).getInt(null);
				checked++;
				if (got != want.intValue())
					bad.add(p + "R." + key + " built=" + got + " first=" + want);
			}
		}
		assertTrue(String.join("\n", bad), bad.isEmpty());
		assertTrue(checked > 1000);
	}
}
