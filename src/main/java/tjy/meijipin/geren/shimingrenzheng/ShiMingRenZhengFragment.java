/*
 * Collects a name, ID number and photos of both sides of an ID card, and submits them to
 * personal/auth. Each image view starts CameraActivity with a new cache file. filePath_* holds the
 * file most recently handed to the camera, and path_* holds the last one confirmed with RESULT_OK;
 * onActivityResult promotes one to the other using request codes 1 and 2. The submit sends the
 * confirmed paths; after an OK response the index data is reloaded, then go() picks the next page
 * by auth state and the host activity finishes. go() opens this form only while authState is 0,
 * and goWithNotCheck skips that test.
 */
package tjy.meijipin.geren.shimingrenzheng;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gamerole.orcameralib.CameraActivity;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;

import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.geren.Data_personal_index;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.FileTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

public class ShiMingRenZhengFragment  extends ParentFragment
{
    EditText et_shiming_name;
    EditText et_shiming_card;
    ImageView iv_renzheng_zhengmian;
    ImageView iv_renzheng_fanmian;
    View btn_renzheng;

    /**
     * Confirmed capture paths, null until a capture for that side returns RESULT_OK; the submit
     * sends these, so a side without one goes out as null.
     */
    public String path_zhengmian;
    public String path_fanmian;
    @Override
    public void initData()
    {
        titleTool.setTitle("实名认证");

        btn_renzheng.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view)
            {
                // Field texts and paths are read at click time, so the latest confirmed photos are
                // the ones sent.
                Data_personal_auth.load(et_shiming_name.getText().toString(),et_shiming_card.getText().toString(),
                        path_zhengmian,path_fanmian, new HttpUiCallBack<Data_personal_auth>() {
                            @Override
                            public void onSuccess(Data_personal_auth data)
                            {
                                // On a response that is not OK the form stays open for another
                                // try.
                                if(data.isDataOkAndToast())
                                {
                                    // Reloads the cached auth state, so go() opens the result page.
                                    Data_personal_index.load(new HttpUiCallBack<Data_personal_index>() {
                                        @Override
                                        public void onSuccess(Data_personal_index index)
                                        {
                                            go();
                                            getActivity().finish();
                                        }
                                    });
                                }
                            }
                        });
            }
        });

        iv_renzheng_zhengmian.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view)
            {
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                // Each tap makes a new timestamped file and deletes the previous unconfirmed one;
                // request code 1 maps the result back in onActivityResult.
                intent.putExtra("outputFilePath",newPathZhengMian());
                intent.putExtra("contentType","IDCardFront");
                startActivityForResult(intent, 1);
            }
        });
        iv_renzheng_fanmian.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view)
            {

                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtra("outputFilePath",newPathFanMian());
                intent.putExtra("contentType","IDCardBack");
                // Request code 2 and IDCardBack mirror the front handler; onActivityResult tells
                // the two sides apart only by the request code.
                startActivityForResult(intent, 2);

            }
        });
    }


    /**
     * Path handed to the camera by the latest tap, whether or not that capture was confirmed;
     * after a RESULT_OK it equals path_* for that side.
     */
    String filePath_zhengmian = "";
    String filePath_fanmian = "";
    /**
     * Worked case: capture A is confirmed, so both fields hold A. The next tap keeps A because the
     * paths match, and hands out B. If B is cancelled, the tap after that deletes B and hands out
     * C.
     */
    public String newPathZhengMian()
    {
        // Removes the earlier capture so retakes do not pile up files in the photo cache; a
        // confirmed one stays for the submit until a new capture replaces it.
        if (!filePath_zhengmian.equals(path_zhengmian)) new File(filePath_zhengmian).delete();
        // A fresh timestamped name keeps the camera from writing over the confirmed file this
        // method has just kept.
        filePath_zhengmian =  FileTool.initCacheFile("photo",  "shenfenzheng_zhengmian"+System.currentTimeMillis()+".jpg").getPath();

        return filePath_zhengmian;
    }
    public String newPathFanMian()
    {
        if (!filePath_fanmian.equals(path_fanmian)) new File(filePath_fanmian).delete();
        filePath_fanmian =  FileTool.initCacheFile("photo",  "shenfenzheng_fanmian"+System.currentTimeMillis()+".jpg").getPath();

        return filePath_fanmian;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture changes nothing here; its file stays in filePath_* until the next
        // tap or onDestroy removes it.
        if(resultCode==Activity.RESULT_OK)
        {
            if(requestCode==1)
            {
                // Only a confirmed capture becomes the path sent to personal/auth, and replaces
                // the file of the one before.
                if (path_zhengmian != null) new File(path_zhengmian).delete();
                path_zhengmian = filePath_zhengmian;
                loadImage(iv_renzheng_zhengmian,new File(path_zhengmian));
            }
            else if(requestCode==2)
            {
                if (path_fanmian != null) new File(path_fanmian).delete();
                path_fanmian = filePath_fanmian;
                loadImage(iv_renzheng_fanmian,new File(path_fanmian));
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The cached photos are removed when the page goes away, the submitted ones too.
        new File(filePath_zhengmian).delete();
        new File(filePath_fanmian).delete();
        if (path_zhengmian != null) new File(path_zhengmian).delete();
        if (path_fanmian != null) new File(path_fanmian).delete();
    }

    @Override
    public void go()
    {
        // authState 0 is the one state that opens the form; any other value, such as -1, 1 or 2,
        // opens ShiMingRenZhengJieGuoFragment instead.
        if(Data_login.getLoginBaseInfo().authState==0)
            super.go();
        else
        {
            new ShiMingRenZhengJieGuoFragment().go();
        }
    }

    /**
     * Opens the form whatever authState is; the result page uses it for resubmission, where go()
     * would send the user straight back there.
     */
    public void goWithNotCheck()
    {
        super.go();
    }

    @Override
    public void initListener()
    {

    }

    @Override
    public int initContentViewId()
    {
        return R.layout.shiming_renzheng;
    }

    /**
     * Album action that takes the first AlbumFile as the confirmed front image and previews it;
     * result.get(0) needs at least one file in the list. Being static, it reaches the fragment
     * only through the reference passed to the constructor.
     */
    static class ZhengMianAlbumAction implements Action<ArrayList<AlbumFile>>
    {

        final ShiMingRenZhengFragment fragment;

        ZhengMianAlbumAction(ShiMingRenZhengFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onAction(@NonNull ArrayList<AlbumFile> result) {
            fragment.path_zhengmian = result.get(0).getPath();
            ParentFragment.loadImage(fragment.iv_renzheng_zhengmian,new File(fragment.path_zhengmian));
        }
    }

    /**
     * Same as ZhengMianAlbumAction, for the back image.
     */
    static class FanMianAlbumAction implements Action<ArrayList<AlbumFile>>
    {

        final ShiMingRenZhengFragment fragment;

        FanMianAlbumAction(ShiMingRenZhengFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onAction(@NonNull ArrayList<AlbumFile> result) {
            fragment.path_fanmian = result.get(0).getPath();
            ParentFragment.loadImage(fragment.iv_renzheng_fanmian,new File(fragment.path_fanmian));
        }
    }
}
