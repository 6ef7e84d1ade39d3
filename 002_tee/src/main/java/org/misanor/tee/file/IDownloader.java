/*
 * Contract mapping a path relative to the download area to a File.
 */
package org.misanor.tee.file;

import java.io.File;

/**
 * An interface for downloading resources
 *
 */
public interface IDownloader {
	public File download(String serverRelativePath);
}
