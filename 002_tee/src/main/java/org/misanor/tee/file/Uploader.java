/*
 * Writes uploaded streams to files under an upload directory in server.data.dir. init only
 * computes fullyQualifiedUploadDir, ending in a separator. The directory tree is created on each
 * upload, and uploadToFile checks that the target stays inside it before
 * uploadFullyQualifiedFileName copies the bytes.
 */
package org.misanor.tee.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.annotation.PostConstruct;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;

import org.misanor.tee.cdiconfig.Property;

/**
 * An implementation of the IUploader. The managed
 * uploaded resources refer to an absolute-path on a
 * file system local to the application servers
 * 
 * This implementation expects a server.data.dir property
 * to point an absolute path on the application server hosts,
 * under which the application has sufficient privileges to
 * store data. Uploaded files are stored under an "upload"
 * directory within server.data.dir.
 */
@Dependent
public class Uploader implements IUploader {
	/**
	 * Copy buffer of 8192 bytes.
	 */
	private static final int PAGE_SIZE = 8*1024;
	@Inject
	@Property("server.data.dir")
	private String serverDataDir;
	/**
	 * Defaults to "upload", the directory used
	 * under the server.data.dir directory
	 */
	@Inject
	@Property
	private String serverDataDirRelativeUploadDir="upload";
	private String fullyQualifiedUploadDir;
	
	@PostConstruct
	private void init() {
		if (!serverDataDirRelativeUploadDir.endsWith(File.separator)) {
			serverDataDirRelativeUploadDir = serverDataDirRelativeUploadDir + File.separator;
		}
		if (!serverDataDir.endsWith(File.separator)) {
			serverDataDir = serverDataDir + File.separator;
		}
		fullyQualifiedUploadDir = serverDataDir + serverDataDirRelativeUploadDir;
	}
	@Override
	public String uploadToFile(InputStream inputStream, String relativeFileName) throws IOException {
		if (null == inputStream) {
			throw new FileException("Unexpected null input stream");
		}
		if (null == relativeFileName) {
			throw new FileException("Unexpected null relative file name");
		}
		String fullyQualifiedFileName = fullyQualifiedUploadDir + relativeFileName;
		Path path = Paths.get(fullyQualifiedFileName);
		Path baseDir = Paths.get(fullyQualifiedUploadDir).toAbsolutePath().normalize();
		Path normalizedPath = path.toAbsolutePath().normalize();
		// Besides escaping via "..", a name such as "" or "." that resolves to the directory
		// itself is refused, since it names no file.
		if (!normalizedPath.startsWith(baseDir) || normalizedPath.equals(baseDir)) {
			throw new FileException("Relative file name must resolve within the upload directory");
		}
		// Creates missing parent directories, including the upload directory itself, so names like
		// "a/b.txt" work.
		Files.createDirectories(path.getParent());
		uploadFullyQualifiedFileName(inputStream,fullyQualifiedFileName);
		// Returns the concatenated name, not the normalized path.
		return fullyQualifiedFileName;
	}
	private void uploadFullyQualifiedFileName(InputStream inputStream, String fullyQualifiedFileName) throws IOException {
		OutputStream outputStream = null;
		try {
			// FileOutputStream truncates an existing file, so a repeated name overwrites the
			// earlier upload.
			outputStream = new FileOutputStream(new File(fullyQualifiedFileName));
			int read = 0;
			byte[] bytes = new byte[PAGE_SIZE];
			// read returns -1 only at end of stream; writing just the bytes read keeps a short
			// last page from adding stale buffer bytes.
			while ((read = inputStream.read(bytes)) != -1) {
				outputStream.write(bytes, 0, read);
			}
			outputStream.flush();		
		} finally {
			// Only the output stream is closed; the input stream stays with the caller.
			if (null != outputStream) {
				outputStream.close();
			}
		}
	}
}
