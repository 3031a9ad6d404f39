package alberen.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded creative archive. Each entry is written to location + entry name, so an
 * archive holding mraid/index.html gives location + "mraid/index.html", the page DisplayAds opens.
 */
public class Decompress {

	private String zipFile;
	private String location;

	public Decompress(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	public void unzip() {
		try {
			String base = new File(location).getCanonicalPath();
			ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
			try {
				ZipEntry entry;
				byte[] buffer = new byte[8192];
				while ((entry = zin.getNextEntry()) != null) {
					File out = new File(location + entry.getName());
					// An entry such as "../x" would land outside the creative's folder: skip it.
					if (!out.getCanonicalPath().startsWith(base)) {
						continue;
					}
					if (entry.isDirectory()) {
						out.mkdirs();
						continue;
					}
					out.getParentFile().mkdirs();
					FileOutputStream fout = new FileOutputStream(out);
					try {
						int read;
						while ((read = zin.read(buffer)) != -1) {
							fout.write(buffer, 0, read);
						}
					} finally {
						fout.close();
					}
				}
			} finally {
				zin.close();
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "unzip()", zipFile, "", "", "", "Decompress", 0);
			DebugTrack.log("e", e.toString(), "Decompress", 0, "unzip()");
		}
	}
}
