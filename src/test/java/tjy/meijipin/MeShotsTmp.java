package tjy.meijipin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import tjy.meijipin.geren.jibenxinxi.JiBenXinXiFragment;
import tjy.meijipin.geren.liuyan.LiuYanFragment;
import tjy.meijipin.geren.shimingrenzheng.ShiMingRenZhengFragment;
import tjy.meijipin.geren.yaoqing.YaoQingFragment;
import tjy.meijipin.geren.yaoqing.YaoQingHongBaoFragment;
import tjy.meijipin.geren.zhuye.GeRenZhuYeFragment;
import tjy.meijipin.geren.zhuye.GuanZhuFragment;
import utils.kkutils.ui.navigation.KKNavigation;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeShotsTmp extends AppTestBase {
    void png(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("/tmp/meshots/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shots() throws Exception {
        loginDemo();
        MainActivity main = startMain();
        ((KKNavigation) view(main, "navigation")).setSelectedItemId(R.id.btn_main_geren);
        settle();
        png(main, "geren");
        ((KKNavigation) view(main, "navigation")).setSelectedItemId(R.id.btn_main_huiyuan);
        settle();
        png(main, "huiyuan");
        new JiBenXinXiFragment().go(); png(openNext(), "jibenxinxi");
        new ShiMingRenZhengFragment().go(); png(openNext(), "shiming");
        new YaoQingFragment().go(); png(openNext(), "yaoqing");
        new YaoQingHongBaoFragment().go(); png(openNext(), "hongbao");
        GuanZhuFragment.byData(false).go(); png(openNext(), "guanzhu");
        GeRenZhuYeFragment.byData("10002").go(); png(openNext(), "zhuye");
        new LiuYanFragment().go(); png(openNext(), "liuyan");
    }
}
