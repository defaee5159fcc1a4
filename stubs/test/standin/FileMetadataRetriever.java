// Stand-in for the phone's media framework under Robolectric (see MediaFiles): Robolectric's
// MediaMetadataRetriever shadow, taught what a local music file holds by reading the file itself.
// Registered in src/test/resources/robolectric.properties.
package standin;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Map;

@Implements(MediaMetadataRetriever.class)
public class FileMetadataRetriever extends ShadowMediaMetadataRetriever {

    @Implementation
    @Override
    protected void setDataSource(String path) {
        learn(DataSource.toDataSource(path), path);
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) {
        learn(DataSource.toDataSource(context, uri), uri.toString());
        super.setDataSource(context, uri);
    }

    private static void learn(DataSource dataSource, String source) {
        File file = MediaFiles.fileOf(source);
        Map<Integer, String> tags = file == null ? null : MediaFiles.read(file);
        if (tags != null) {
            for (Map.Entry<Integer, String> tag : tags.entrySet()) {
                addMetadata(dataSource, tag.getKey(), tag.getValue());
            }
        }
    }
}
