/*
 * Compares the R.java generated by aapt with the hand-kept R class. Regular expressions split the
 * generated file into its nested classes and their int and int[] fields. Each value is then
 * checked against the same field of the kept class, read by reflection. The run must compare more
 * than 100 fields, so a parse that matches nothing cannot pass.
 */
package com.lanrezo.caimengmeng.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Every resource the app ships must carry the number the hand-kept R gives it. */
public class ResourceIdsTest {

	@Test
	public void aaptIdsMatchHandKeptR() throws Exception {
		// The path is relative to the working directory, so the build must have generated this
		// file before the test runs.
		String aapt = new String(Files.readAllBytes(Paths.get("target/aapt-r/R.java")),
				StandardCharsets.UTF_8);
		// The lazy match ends each class body at the first newline followed by four spaces and a
		// closing brace, which depends on the indentation aapt writes.
		Matcher type = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(aapt);
		int compared = 0;
		while (type.find()) {
			Class<?> kept = Class.forName(R.class.getName() + "$" + type.group(1));
			// Group 1 is present only for int[] fields. Group 3 holds the value text, either a
			// single number or a brace list.
			Matcher field = Pattern.compile("public static final int(\\[\\])? (\\w+)\\s*=\\s*([^;]+);").matcher(type.group(2));
			while (field.find()) {
				// getField throws if the kept class lacks the field, which fails the test.
				Object expected = kept.getField(field.group(2)).get(null);
				if (field.group(1) == null) {
					// Integer.decode accepts the hexadecimal form with a leading 0x as well as
					// decimal.
					assertEquals(type.group(1) + "." + field.group(2), expected, Integer.decode(field.group(3).trim()));
				} else {
					// This strips the braces and whitespace from "{ a, b }" so that splitting on
					// commas leaves the bare numbers.
					String[] parts = field.group(3).replaceAll("[{}\\s]", "").split(",");
					int[] actual = new int[parts.length];
					for (int i = 0; i < parts.length; i++) {
						actual[i] = Integer.decode(parts[i]);
					}
					assertArrayEquals(type.group(1) + "." + field.group(2), (int[]) expected, actual);
				}
				compared++;
			}
		}
		// A low count means the patterns stopped matching the generated file, not that the two
		// classes agree.
		assertTrue(compared > 100);
	}
}
