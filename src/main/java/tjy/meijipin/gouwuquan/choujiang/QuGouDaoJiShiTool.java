/*
 * Draws a countdown as a row of inflated number and unit cells inside a given ViewGroup, and ticks
 * it once a second. A target time string is turned into seconds left against the device clock, or
 * the seconds are passed in directly. Both paths set the fields that one reused Runnable reads on
 * each tick, so a new call retargets the running countdown.
 */
package tjy.meijipin.gouwuquan.choujiang;

import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;

import tjy.meijipin.R;

import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.TimeTool;
import utils.kkutils.common.UiTool;

public class QuGouDaoJiShiTool
{
    public String time = "";

    public void initDaoJiShi(ViewGroup vg_qugou_daojishi, String time)
    {
        this.time = time;

        initDaoJiShiSecond(vg_qugou_daojishi, getChaIn(), true);
    }


    public int getChaIn()
    {
        int cha = 0;
        try
        {
            long now = System.currentTimeMillis();
            long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
            // On a string that does not parse, the exception is logged and 0 is returned, so the
            // row shows zeros and does not tick.
            cha = (int) ((end - now) / 1000);

        }catch (Exception e)
        {
            LogTool.ex(e);
        }

        return cha;
    }

    Runnable runnableDaoJiShi;
    ViewGroup vg_qugou_daojishi;
    int cha = 0;
    boolean beginDaoJiShi;

    public void initDaoJiShiSecond(final ViewGroup vg_qugou_daojishi, int cha, boolean beginDaoJiShi)
    {
        this.vg_qugou_daojishi = vg_qugou_daojishi;
        this.cha = cha;
        this.beginDaoJiShi = beginDaoJiShi;

        if (runnableDaoJiShi == null)
        {
            runnableDaoJiShi = new Runnable()
            {
                @Override
                public void run()
                {
                    initDaoJiShiImp(QuGouDaoJiShiTool.this.cha);

                    // The tick stops after drawing 1, so a start of 3 draws 3, 2, 1; with
                    // beginDaoJiShi false the value is drawn once and stays.
                    if (QuGouDaoJiShiTool.this.cha > 1 && QuGouDaoJiShiTool.this.beginDaoJiShi)
                    {
                        QuGouDaoJiShiTool.this.vg_qugou_daojishi.postDelayed(this, 1000);
                        QuGouDaoJiShiTool.this.cha--;
                    }
                }
            };
        }

        // Cancelling the pending tick before running keeps a retarget from leaving a second chain
        // running on this view.
        vg_qugou_daojishi.removeCallbacks(runnableDaoJiShi);
        runnableDaoJiShi.run();
    }

    public void initDaoJiShiImp(int cha)
    {
        cha = cha <= 0 ? 0 : cha;
        int[] times = TimeTool.splitTimes(cha * 1000L);

        vg_qugou_daojishi.removeAllViews();

        addDaoJiShi(times[0], "天");
        addDaoJiShi(times[1], "时");
        addDaoJiShi(times[2], "分");
        addDaoJiShi(times[3], "秒");

    }

    public void addDaoJiShi(int num, String danwei)
    {
        // Days are hidden when zero, the other units always show, and numbers are padded to two
        // digits, so 5 shows as "05".
        if ("天".equals(danwei) && num < 1)
        {
            return;
        }

        View view = LayoutInflaterTool.getInflater(20, R.layout.gouwuquan_qugou_top_daojishi_item).inflate();

        UiTool.setTextView(view, R.id.tv_daojishi_num, String.format("%02d", num));
        UiTool.setTextView(view, R.id.tv_daojishi_danwei, danwei);

        vg_qugou_daojishi.addView(view);
    }

}
