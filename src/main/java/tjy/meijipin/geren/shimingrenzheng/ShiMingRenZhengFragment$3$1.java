package tjy.meijipin.geren.shimingrenzheng;

import androidx.annotation.NonNull;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;

import dortaro.parent.ParentFragment;

/**
 * Album pick for path_fanmian: the chosen file replaces the current path and is shown in
 * iv_renzheng_fanmian.
 */
class ShiMingRenZhengFragment$3$1 implements Action<ArrayList<AlbumFile>>
{

    final ShiMingRenZhengFragment$3 owner;

    ShiMingRenZhengFragment$3$1(ShiMingRenZhengFragment$3 shimingrenzhengfragment)
    {
        owner = shimingrenzhengfragment;
    }

    @Override
    public void onAction(@NonNull ArrayList<AlbumFile> result) {
        // Only the first selected file is used; any extra selections are ignored.
        owner.fragment.path_fanmian = result.get(0).getPath();
        ParentFragment.loadImage(owner.fragment.iv_renzheng_fanmian,new File(owner.fragment.path_fanmian));
    }
}
