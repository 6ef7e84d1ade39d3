/*
 * Serves files from a download directory under server.data.dir. init builds and creates that
 * directory once per bean instance and seeds a test.txt; download maps a relative path to a File
 * inside it. Both rely on fullyQualifiedDownloadDir, which init leaves ending in a separator so
 * plain concatenation yields a valid path.
 */
package org.misanor.tee.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.annotation.PostConstruct;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;

import org.misanor.tee.cdiconfig.Property;

/**
 * An implementation of the IDownloader. The managed
 * downloaded resources refer to an absolute-path on a
 * file system local to the application servers
 * 
 * This implementation expects a server.data.dir property
 * to point an absolute path on the application server hosts,
 * under which the application has sufficient privileges to
 * store data. Under server.data.dir, the application will
 * create (if not already created) a "download" directory.
 * This directory will be used for downloading application
 * server-resident downloadable resources
 */
@Dependent
public class Downloader implements IDownloader {
	@Inject
	@Property("server.data.dir")
	private String serverDataDir;
	/**
	 * Defaults to "download", the directory used
	 * under the server.data.dir directory
	 */
	@Inject
	@Property
	private String serverDataDirRelativeDownloadDir="download";
	private String fullyQualifiedDownloadDir;
	
	@PostConstruct
	private void init() {
		// Trailing separators on both parts let the three strings be concatenated without a
		// doubled or missing separator.
		if (!serverDataDirRelativeDownloadDir.endsWith(File.separator)) {
			serverDataDirRelativeDownloadDir = serverDataDirRelativeDownloadDir + File.separator;
		}
		if (!serverDataDir.endsWith(File.separator)) {
			serverDataDir = serverDataDir + File.separator;
		}
		fullyQualifiedDownloadDir = serverDataDir + serverDataDirRelativeDownloadDir;
		// leave a test.txt file that the application can readily download and test
		File testFile = new File(fullyQualifiedDownloadDir + "test.txt");
		BufferedWriter writer = null;
		try {
			Path path = Paths.get(fullyQualifiedDownloadDir);
			Files.createDirectories(path);
			// createNewFile returns false when test.txt already exists, so an existing file's
			// content is never overwritten.
			boolean created = testFile.createNewFile();
			if (created) {
				try {
					writer = new BufferedWriter(new FileWriter(testFile));
					writer.write("Sample downloaded text.");
					writer.flush();
				} finally {
					if (null != writer) {
						writer.close();
					}
				}
			}
		} catch (IOException ioe) {
			throw new FileException("Failed to create test.txt file", ioe);
		}
	}
	@Override
	public File download(String serverRelativePath) {
		String path = fullyQualifiedDownloadDir + serverRelativePath;
		Path baseDir = Paths.get(fullyQualifiedDownloadDir).toAbsolutePath().normalize();
		Path normalizedPath = Paths.get(path).toAbsolutePath().normalize();
		// Path.startsWith compares whole name elements after ".." is resolved, so "a/../../x" or a
		// sibling directory such as download2 is rejected.
		if (!normalizedPath.startsWith(baseDir)) {
			throw new FileException("Relative path must resolve within the download directory");
		}
		// The File keeps the unnormalized path, and its existence is not checked.
		File file = new File(path);
		return file;
	}
}
