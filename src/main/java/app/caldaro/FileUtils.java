package app.caldaro;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** File names, MIME types, asset text and download addresses. */
public class FileUtils {

    /** The MIME type of a file by its extension; null when unknown. */
    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    /** The download address of a file: the url with the token, the app and the file id as query. */
    public static Uri buildTokenUri(String url, String token, String app, String id) {
        return Uri.parse(com.dornelin.pfbalancecheck.api.ServerSettings.url(url)).buildUpon()
                .appendQueryParameter("token", token)
                .appendQueryParameter("app", app)
                .appendQueryParameter("id", id)
                .build();
    }

    /** The UTF-8 text of an asset; null when it can't be read. */
    public static String readAssetText(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
