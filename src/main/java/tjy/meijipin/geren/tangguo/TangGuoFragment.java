/*
 * Shows the member's candy totals and a set of tappable floating items, one for each part returned
 * by the info request. loadData fetches the info, and initViews fills the header and then adds the
 * items once the float view has processed the posted runnable. Tapping an item sends the amount
 * stored in its tag to the receive request, and that response refreshes the header. Each tap also
 * plays a coin sound from a SoundPool that is created lazily and released in onDestroy.
 */
package tjy.meijipin.geren.tangguo;

import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import tjy.meijipin.R;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.animation.FloatView;

public class TangGuoFragment extends ParentFragment {

    TextView tv_nocandy;
    /**
     * Null until the first tap; shared by the tap handler and onDestroy.
     */
    SoundPool soundPool;

    @Override
    public int initContentViewId() {
        return R.layout.tangguo;
    }

    @Override
    public void initListener() {

    }

    FloatView float_view;

    @Override
    public void initData() {
        titleTool.setTitle("糖果");
        titleTool.setTitleRightTv("糖果明细", new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                new TangGuoMingXiFragment().go();
            }
        });
        Common.setStatusBarAlpha(getActivity());
        // Called only once from initData; after a receive, the receive response itself updates the
        // header.
        loadData();
    }

    public void loadData() {
        Data_candy_candy_info.load(new HttpUiCallBack<Data_candy_candy_info>() {
            @Override
            public void onSuccess(Data_candy_candy_info data) {
                if (data.isDataOkAndToast()) {
                    initViews(data.data);
                }
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so the hidden message takes no layout space.
     */
    public void initNoCandy(boolean show) {
        if (show) {
            tv_nocandy.setVisibility(View.VISIBLE);
        } else {
            tv_nocandy.setVisibility(View.GONE);
        }
    }

    public void initTopViews(Data_candy_candy_info.DataBean.MemberCandyBean memberCandy) {
        setTextView(parent, R.id.tv_tangguo_shuliang, Common.getTangGuo(memberCandy.total));
        setTextView(parent, R.id.tv_tangguo_shuliang_shuoming, "可用数量: " + Common.getTangGuo(memberCandy.remain) + "        锁定数量：" + Common.getTangGuo(memberCandy.lock));
        // The message shows only when release is exactly zero.
        initNoCandy(memberCandy.release == 0);
    }

    /**
     * Id returned by SoundPool.load; while it is below 1 the next tap takes the creation path.
     */
    int soundId;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sound pool made on the first tap holds native audio resources until released.
        if (soundPool != null) soundPool.release();
    }

    public void initViews(final Data_candy_candy_info.DataBean data) {
        initTopViews(data.memberCandy);
        // Queues the item creation on the UI thread through the view, so it runs after the current
        // pass instead of inside initData.
        float_view.post(new Runnable() {
            @Override
            public void run() {
                // Every item shows the same partAmount; with part 3 and partAmount 1.5, three
                // items each read "1.5", and a part of zero or less adds none.
                for (int i = 0; i < data.part; i++) {
                    View inflated = LayoutInflaterTool.getInflater(30, R.layout.tangguo_floatview).inflate();
                    float_view.addFloatView(inflated);
                    setTextView(inflated, R.id.tv_nengyuan, data.partAmount + "");
                    // The click handler casts this tag to double, which only works if it holds a
                    // Double; any other type throws and lands in the catch below.
                    inflated.setTag(data.partAmount);
                }
                float_view.setOnItemClickListener(new FloatView.OnItemClickListener() {
                    @Override
                    public void itemClick(View viewInsert) {
                        try {
                            // The amount is sent in its string form, so 1.5 becomes "1.5".
                            Data_candy_candy_recieve.load((double) viewInsert.getTag() + "", new HttpUiCallBack<Data_candy_candy_recieve>() {
                                @Override
                                public void onSuccess(Data_candy_candy_recieve result) {
                                    if (result.isDataOkAndToast()) {
                                        // Only the header is refreshed; the floating items are not
                                        // rebuilt.
                                        initTopViews(result.data.memberCandy);
                                    }
                                }
                            });

                            // The SoundPool is created only on the first tap and reused while
                            // soundId stays positive.
                            if (soundId < 1) {
                                // Up to five streams can play at once, so rapid taps can overlap.
                                soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
                                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                                    @Override
                                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                        // On the first tap the sound plays from this listener once
                                        // loading has finished.
                                        if (sampleId > 0) {
                                            soundPool.play(sampleId, 1.0f, 1.0f, 1, 0, 1);
                                        }
                                    }
                                });
                                soundId = soundPool.load(getContext(), R.raw.coin, 1);
                            }
                            // Plays directly whenever a sample id exists, which covers every tap
                            // after the first.
                            if (soundId > 0) {
                                soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1);
                            }
                        } catch (Exception e) {
                            // Exceptions from the tag cast, the request or the sound setup are
                            // only logged, so a tap can fail with nothing shown to the user.
                            LogTool.ex(e);
                        }
                    }
                });
            }
        });
    }
}
