/*
 * Checks that Decompress unpacks a zip the way the creative cache calls it, and that it writes
 * nothing for entries whose path climbs out with "..". The test builds an archive with one plain
 * entry and two escaping ones, unpacks it, reads back the plain file, then looks for the escaping
 * files in the archive's folder and the two folders above it.
 */
package alberen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecompressTest {

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
	}

	@Test
	public void unpacksEachEntryBesideTheArchiveAndSkipsEntriesThatLeaveIt() throws Exception {
		File dir = new File(TestHost.app.getFilesDir(), "creatives");
		dir.mkdirs();
		String zip = new File(dir, "abc.zip").getPath();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : new String[] { "mraid/index.html", "mraid/../../evil1.html", "mraid/../../../evil2.html" }) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}

		// As CreativeCaching calls it; DisplayAds opens the stored path + "mraid/index.html".
		String folder = zip.replace(".zip", "");
		new Decompress(zip, folder).unzip();

		// The folder has no trailing separator, so "mraid/index.html" is expected at
		// ".../creatives/abcmraid/index.html", beside abc.zip.
		assertEquals("mraid/index.html", new String(Files.readAllBytes(new File(folder + "mraid/index.html").toPath()), StandardCharsets.UTF_8));
		// These are the creatives folder, the files folder and the folder above that, the places
		// the two- and three-step ".." entries would lead.
		for (File parent : new File[] { dir, dir.getParentFile(), dir.getParentFile().getParentFile() }) {
			for (String evil : new String[] { "evil1.html", "evil2.html" }) {
				assertFalse(new File(parent, evil).getPath(), new File(parent, evil).exists());
			}
		}
	}
}
