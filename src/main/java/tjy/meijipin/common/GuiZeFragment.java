/*
 * Shows a piece of rule text. byData stores a title and a body as arguments, and initData puts the
 * title in both the title bar and tv_title, and the body in tv_guize_content.
 */
package tjy.meijipin.common;

import android.os.Bundle;
import android.widget.TextView;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;

public class GuiZeFragment extends ParentFragment {


    TextView tv_title;
    TextView tv_guize_content;

    String detail = "";
    String title;

    @Override
    public int initContentViewId() {
        return R.layout.guize;
    }

    @Override
    public void initData() {
        detail = "" + getArgument("detail", detail);
        // Without a "title" argument the body text is reused as the title.
        title = "" + getArgument("title", detail);
        titleTool.setTitle(title);
        setTextView(tv_title, title);
        setTextView(tv_guize_content, detail);
    }


    /**
     * The arguments come title first, then detail, which is the reverse of the order used by the
     * web page fragments.
     */
    public static ParentFragment byData(String title, String detail) {
        GuiZeFragment res = new GuiZeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("detail", detail);
        bundle.putString("title", title);
        res.setArguments(bundle);
        return res;
    }

    @Override
    public void initListener() {

    }


}
