/*
 * Click listener that opens the store cashier screen: each click builds a new
 * BianLiDianGuanLiShouYinTaiFragment and shows it with go().
 */
package tjy.meijipin.geren;

import android.view.View;

import tjy.meijipin.shouye.bianlidian.bianlidianguanli.BianLiDianGuanLiShouYinTaiFragment;

import utils.kkutils.parent.KKViewOnclickListener;

class BianLiDianShouYinTaiOnclickListener extends KKViewOnclickListener {
        /**
         * Set once in the constructor and kept for the listener's lifetime; onClickKK never reads
         * it.
         */
        public final GeRenFragment geRenFragment;

        BianLiDianShouYinTaiOnclickListener(GeRenFragment geRenFragment) {
            this.geRenFragment = geRenFragment;
        }

        @Override
        public void onClickKK(View v) {
            BianLiDianGuanLiShouYinTaiFragment fragment = new BianLiDianGuanLiShouYinTaiFragment();
            fragment.go();
        }
    }
