/*
 * Replaces the inherited chooser with the Album library's video picker. The currently held paths
 * are pre-checked, the user can select up to maxSize videos, and the chosen paths replace datas
 * before the list is redrawn.
 */
package tjy.meijipin.youwu.fabu;

import androidx.annotation.NonNull;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

import utils.kkutils.ui.takephoto.TakePhotoFragment;

public class TakeVideoSimpleFragment extends TakePhotoFragment {

    @Override
    public void showChooseDialog(){
        ArrayList<AlbumFile> imgs = new ArrayList<>();
        // Each held path is wrapped so the picker shows it as already checked.
        for (String str : datas) {
            AlbumFile img = new AlbumFile();
            img.setPath(str);
            imgs.add(img);
        }
        Album.video(this) // 选择视频。
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(maxSize)
                .checkedList(imgs)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // The list is replaced rather than appended to, so videos the user
                        // unchecks are dropped.
                        datas = new ArrayList<>();
                        for (AlbumFile albumFile : result) {
                            datas.add(albumFile.getPath());
                        }
                        initListView();
                    }
                })
                .onCancel(new Action<String>() {
                    // Cancelling leaves datas and the list unchanged.
                    @Override
                    public void onAction(@NonNull String result) {

                    }
                })
                .start();
    }
}
