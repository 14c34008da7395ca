/*
 * Stand-in for androidx.core.content.FileProvider (androidx.core is on no registry reachable here):
 * only getUriForFile, for a provider that the manifest declares.
 */
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    /**
     * Gives a content URI of the authority for the file; an authority that no declared provider
     * has throws IllegalArgumentException.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        if (context.getPackageManager().resolveContentProvider(authority, 0) == null) {
            throw new IllegalArgumentException("No provider declared for authority " + authority);
        }
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
