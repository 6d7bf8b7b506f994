// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.takephoto;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

import utils.kkutils.AppTool;

/** The photo picker, images only. */
public class TakePhotoSimpleFragment extends TakePhotoFragment {
    static boolean albumReady;

    /** Sets Album up (once) to load its thumbnails with Glide. */
    public static synchronized void init() {
        if (albumReady) {
            return;
        }
        albumReady = true;
        Album.initialize(AlbumConfig.newBuilder(AppTool.getApplication())
                .setAlbumLoader(new AlbumLoader() {
                    @Override
                    public void load(ImageView imageView, AlbumFile albumFile) {
                        load(imageView, albumFile.getPath());
                    }

                    @Override
                    public void load(ImageView imageView, String url) {
                        Glide.with(imageView).load(url).into(imageView);
                    }
                })
                .build());
    }
}
