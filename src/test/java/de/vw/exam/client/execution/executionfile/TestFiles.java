package de.vw.exam.client.execution.executionfile;

import de.vw.exam.client.execution.executionfile.control.EXAMExchangeFileParser;
import de.vw.exam.shared.common.executionfile.model.ExamExchangeDataType;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;

/**
 * Test helpers: copies test data into a folder and loads it through the shared parser.
 */
public final class TestFiles {

	private TestFiles() {}

	/**
	 * @return a new empty folder
	 */
	public static Path folder() {
		try {
			return Files.createTempDirectory("executionfile"); //$NON-NLS-1$
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Copies a file of src/test/resources into the folder.
	 */
	public static IFileStore copy(String resource, Path folder) throws Exception {
		Path target = folder.resolve(resource);
		// The leading slash resolves from the classpath root. A missing resource gives a null
		// stream, and the copy then fails.
		try (InputStream in = TestFiles.class.getResourceAsStream("/" + resource)) { //$NON-NLS-1$
			// This fails if the target exists, so each resource can be copied only once per
			// folder.
			Files.copy(in, target);
		}
		return store(target);
	}

	public static IFileStore store(Path path) {
		return EFS.getLocalFileSystem().getStore(path.toUri());
	}

	/**
	 * Parses a copy of the resource with the shared parser and returns its data.
	 */
	public static ExamExchangeDataType load(String resource, Path folder) throws Exception {
		EXAMExchangeFileParser parser = EXAMExchangeFileParser.getInstance();
		// The parser is shared, so this replaces the data every other caller and static check
		// sees.
		parser.parseExchangeFile(copy(resource, folder));
		return parser.getExchangeData();
	}

	/**
	 * Runs the action and returns the messages that it wrote to the platform log.
	 */
	public static List<String> logged(Runnable action) {
		List<String> messages = new ArrayList<String>();
		ILogListener listener = (status, plugin) -> messages.add(status.getMessage());
		Platform.addLogListener(listener);
		try {
			action.run();
		} finally {
			// Removing the listener in finally keeps it from collecting after a failing action.
			// Entries from other plugins and threads are also collected while it runs.
			Platform.removeLogListener(listener);
		}
		return messages;
	}
}
