// Stand-in for the library's file access: reads files by path from the working directory; a
// missing file gives an empty placeholder.
package com.fs.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class FileAccess {
	private static final FileAccess instance = new FileAccess();

	public static FileAccess getInstance() {
		return instance;
	}

	public byte[] loadBinary(String path, boolean cache) throws IOException {
		File f = new File(path);
		if (!f.isFile()) return new byte[0];
		return Files.readAllBytes(f.toPath());
	}

	public InputStream openStream(String path) throws IOException {
		File f = new File(path);
		if (!f.isFile()) return new ByteArrayInputStream(new byte[0]);
		return new FileInputStream(f);
	}
}
