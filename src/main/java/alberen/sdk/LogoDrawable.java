package alberen.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * The SDK's built-in images: close buttons, logos and the mute toggle. The "0" variants are for
 * the light theme and the "1" variants for the dark one (strAjTheme "1"). Each is a small PNG
 * shipped beside this class.
 */
public enum LogoDrawable {
	Close0("close0.png"), Close1("close1.png"), Logo0("logo0.png"), Logo1("logo1.png"), Mute("mute.png"), UnMute("unmute.png");

	private final String file;

	LogoDrawable(String file) {
		this.file = file;
	}

	public Drawable decodeImage(Context context) {
		try {
			InputStream in = LogoDrawable.class.getResourceAsStream("logo/" + file);
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				return new BitmapDrawable(context.getResources(), bitmap);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			DebugTrack.log("e", e.toString(), "LogoDrawable", 0, "decodeImage()");
			return null;
		}
	}
}
