/*
 * Contract that writes a stream to a relatively named file and returns its full path.
 */
package org.misanor.tee.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * An interface for uploading resources
 *
 */
public interface IUploader {
	public String uploadToFile(InputStream inputStream, String relativeFileName) throws IOException;
}
