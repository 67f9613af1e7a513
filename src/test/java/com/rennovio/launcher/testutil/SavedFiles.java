package com.rennovio.launcher.testutil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

/** Files of a folder as they were when saved: restore() writes them back and deletes those made since. */
public final class SavedFiles {

	private final Path dir;
	private final String[] names;
	private final Map<Path, byte[]> saved = new HashMap<>();

	/** @param names the files to save; none: every file directly in the folder */
	public SavedFiles(Path dir, String... names) throws IOException {
		this.dir = dir;
		// With no names, files() lists the folder again at restore, so files made since are found.
		this.names = names;
		for (Path f : files()) {
			saved.put(f, Files.readAllBytes(f));
		}
	}

	public void restore() throws IOException {
		for (Path f : files()) {
			// Named files that were absent when saved are deleted here if they exist now.
			if (!saved.containsKey(f)) {
				Files.delete(f);
			}
		}
		for (Map.Entry<Path, byte[]> f : saved.entrySet()) {
			// Files.write also recreates saved files deleted since.
			Files.write(f.getKey(), f.getValue());
		}
	}

	private Path[] files() throws IOException {
		try (Stream<Path> files = names.length == 0 ? Files.list(dir) : Stream.of(names).map(dir::resolve)) {
			return files.filter(Files::isRegularFile).toArray(Path[]::new);
		}
	}

	/** Deletes the folder and all in it. */
	public static void deleteTree(Path dir) throws IOException {
		try (Stream<Path> files = Files.walk(dir)) {
			// Reverse order puts each path before its folder, so folders are emptied first; a
			// failed delete is ignored.
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}
}
