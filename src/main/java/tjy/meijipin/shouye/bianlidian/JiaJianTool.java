/*
 * Wires a quantity stepper made of plus and minus buttons and a count text inside a given view.
 * Every change reads the number back from the text, adds the step, clamps it at min, writes it
 * back and reports it through OnCountChange, so the text view is the only place the count is kept.
 * Tapping the count opens an input dialog, and the typed value takes the same path with a step of
 * 0. isNumberDecimal chooses both the dialog keyboard and whether the count is shown as a decimal
 * or a truncated integer.
 */
package tjy.meijipin.shouye.bianlidian;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import tjy.meijipin.R;

import utils.kkutils.common.LogTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.dialog.DialogTool;

public class JiaJianTool {
    /**
     * When true, counts are shown as doubles and the dialog offers a decimal keyboard; otherwise
     * counts are shown truncated to int.
     */
    public boolean isNumberDecimal = false;
    /**
     * Lower bound applied on every change; there is no upper bound.
     */
    public double min = 0;

    public JiaJianTool(boolean isNumberDecimal, double min) {
        this.isNumberDecimal = isNumberDecimal;
        this.min = min;
    }

    public void showDialog(final TextView tv_gouwuche_count, final OnCountChange onCountChange) {
        // Integer mode allows a sign, so a negative number can be typed, and add then raises it to
        // min.
        int type = isNumberDecimal ? (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL) : (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        DialogTool.initNormalInputDialog("", "请输入数量", "确定", new DialogTool.OnDialogInputEnd() {
            @Override
            public void onInputEnd(EditText editText) {
                // The typed text is written first. add(0) then parses it, clamps it to min and
                // reformats it. Text that is no number leaves the count as it was.
                try {
                    Double.valueOf(editText.getText().toString());
                } catch (Exception e) {
                    return;
                }
                tv_gouwuche_count.setText(editText.getText());
                add(0, tv_gouwuche_count, onCountChange);
            }
        }, "取消", "", type).show();
    }

    /**
     * Parses the current text, adds delta and clamps at min. For example, with min 1, text "1" and delta
     * -1 the result is 0, shown as "1". In integer mode the text is truncated (2.7 shows "2"), but
     * the listener still gets the unrounded double.
     */
    void add(double delta, TextView tv_gouwuche_count, OnCountChange onCountChange) {
        // Text that does not parse is logged and nothing changes: the text stays as it was and the
        // listener is not called.
        try {
            double count = Double.valueOf(tv_gouwuche_count.getText().toString());
            count += delta;
            if (count < min) {
                count = min;
            }
            if (isNumberDecimal) {
                UiTool.setTextView(tv_gouwuche_count, "" + count);
            } else {
                UiTool.setTextView(tv_gouwuche_count, "" + (int) count);
            }
            if (onCountChange != null) {
                onCountChange.onCountChange(count);
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    public static interface OnCountChange {
        void onCountChange(double count);
    }

    /**
     * The buttons are optional and are only wired when present, but the count view must exist in
     * the layout because it is used without a check. It is returned so the caller can set the
     * starting value, which must be numeric; with empty text every click fails to parse and does
     * nothing.
     */
    public TextView initJiaJian(View view, final OnCountChange onCountChange) {
        View btn_jia = view.findViewById(R.id.btn_jia);
        View btn_jian = view.findViewById(R.id.btn_jian);
        final TextView tv_gouwuche_count = view.findViewById(R.id.tv_gouwuche_count);

        if (btn_jia != null) {
            btn_jia.setOnClickListener(new KKViewOnclickListener() {
                @Override
                public void onClickKK(View view) {
                    add(1, tv_gouwuche_count, onCountChange);
                }
            });
        }
        if (btn_jian != null) {
            btn_jian.setOnClickListener(new KKViewOnclickListener() {
                @Override
                public void onClickKK(View view) {
                    add(-1, tv_gouwuche_count, onCountChange);
                }
            });
        }
        tv_gouwuche_count.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                showDialog(tv_gouwuche_count, onCountChange);
            }
        });
        return tv_gouwuche_count;
    }
}
