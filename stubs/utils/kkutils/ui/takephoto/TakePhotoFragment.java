// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.takephoto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;

import utils.kkutils.parent.KKParentFragment;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKAutoLayout;

/**
 * Picks up to maxSize photos through Album and shows them in a container of the host screen:
 * one item (the caller's layout) per photo with a delete button, then an "add" item while there
 * is room. The chosen files are read with getSelectPhotos.
 */
public class TakePhotoFragment extends KKParentFragment {
    public ArrayList<String> datas = new ArrayList<>();
    public int maxSize = 9;
    int itemLayoutId;
    OnAddPhotoInitDataListener onAddPhotoInitDataListener;

    /** Fills one item: a chosen photo (path not null) or the "add" item (path null). */
    public interface OnAddPhotoInitDataListener {
        void initData(TakePhotoFragment fragment, View itemView, int position, String path);
    }

    /**
     * The item layout holds an ImageView imgId (the photo, or addResId on the "add" item) and a
     * delete view deleteId (hidden on the "add" item); loadingResId shows while a photo loads.
     */
    public static class OnAddPhotoInitDataListenerImpDefault implements OnAddPhotoInitDataListener {
        final int imgId;
        final int deleteId;
        final int addResId;
        final int loadingResId;

        public OnAddPhotoInitDataListenerImpDefault(int imgId, int deleteId, int addResId, int loadingResId) {
            this.imgId = imgId;
            this.deleteId = deleteId;
            this.addResId = addResId;
            this.loadingResId = loadingResId;
        }

        @Override
        public void initData(final TakePhotoFragment fragment, View itemView, final int position, String path) {
            ImageView imageView = itemView.findViewById(imgId);
            View delete = itemView.findViewById(deleteId);
            if (path == null) {
                imageView.setImageResource(addResId);
                if (delete != null) {
                    delete.setVisibility(View.GONE);
                }
                itemView.setOnClickListener(new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        fragment.showChooseDialog();
                    }
                });
                return;
            }
            Glide.with(imageView).load(new File(path)).placeholder(loadingResId).into(imageView);
            if (delete != null) {
                delete.setVisibility(View.VISIBLE);
                delete.setOnClickListener(new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        fragment.datas.remove(position);
                        fragment.initListView();
                    }
                });
            }
            itemView.setOnClickListener(null);
        }
    }

    /** Shows this picker in the view containerId of the screen that owns fragmentManager. */
    public void addToParent(FragmentManager fragmentManager, int containerId, int itemLayoutId, int maxSize,
                            OnAddPhotoInitDataListener onAddPhotoInitDataListener) {
        this.itemLayoutId = itemLayoutId;
        this.maxSize = maxSize;
        this.onAddPhotoInitDataListener = onAddPhotoInitDataListener;
        fragmentManager.beginTransaction().replace(containerId, this).commitAllowingStateLoss();
    }

    /** The files chosen in the picker shown by fragmentManager's screen (empty when there is none). */
    public static ArrayList<String> getSelectPhotos(FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof TakePhotoFragment) {
                return new ArrayList<>(((TakePhotoFragment) fragment).datas);
            }
        }
        return new ArrayList<>();
    }

    @Override
    public int initContentViewId() {
        return 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = new KKAutoLayout(inflater.getContext());
        return parent;
    }

    @Override
    public void initData() {
        initListView();
    }

    @Override
    public void initListener() {
    }

    /** Opens Album on images, the chosen ones checked; its result replaces the choice. */
    public void showChooseDialog() {
        TakePhotoSimpleFragment.init();
        ArrayList<AlbumFile> checked = new ArrayList<>();
        for (String path : datas) {
            AlbumFile albumFile = new AlbumFile();
            albumFile.setPath(path);
            checked.add(albumFile);
        }
        Album.image(this)
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(maxSize)
                .checkedList(checked)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        datas = new ArrayList<>();
                        for (AlbumFile albumFile : result) {
                            datas.add(albumFile.getPath());
                        }
                        initListView();
                    }
                })
                .start();
    }

    /** Rebuilds the items from datas. */
    public void initListView() {
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup box = (ViewGroup) parent;
        box.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(box.getContext());
        for (int i = 0; i < datas.size(); i++) {
            View item = inflater.inflate(itemLayoutId, box, false);
            box.addView(item);
            onAddPhotoInitDataListener.initData(this, item, i, datas.get(i));
        }
        if (datas.size() < maxSize) {
            View add = inflater.inflate(itemLayoutId, box, false);
            box.addView(add);
            onAddPhotoInitDataListener.initData(this, add, datas.size(), null);
        }
    }
}
