// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.fragment.dizhi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import utils.kkutils.parent.KKParentFragment;

/**
 * Picks a region in three steps, province, city, district, from a list added below the content
 * of the subclass's layout (its root view must be a ViewGroup; a vertical LinearLayout puts the
 * list under what it holds). Choosing the district ends the screen with RESULT_OK and the choice
 * in the result Intent (getDiZhiByIntent). Back goes up one step.
 */
public abstract class KK_XuanZheShouHuoDiZhiFragment extends KKParentFragment {
    static final String EXTRA_DIZHI = "diZhiChoose";

    public static class DiZhiChoose implements Serializable {
        public String address_country;
        public String address_province;
        public String address_city;
        public String address_area;
    }

    public static DiZhiChoose getDiZhiByIntent(Intent intent) {
        return (DiZhiChoose) intent.getSerializableExtra(EXTRA_DIZHI);
    }

    final DiZhiChoose diZhiChoose = new DiZhiChoose();
    TextView tvPath;
    ListView listView;

    @Override
    public void initData() {
        diZhiChoose.address_country = "中国";
        LinearLayout picker = new LinearLayout(getContext());
        picker.setOrientation(LinearLayout.VERTICAL);
        picker.setBackgroundColor(Color.WHITE);
        tvPath = new TextView(getContext());
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        tvPath.setPadding(padding, padding, padding, padding);
        tvPath.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvPath.setTextColor(Color.parseColor("#999999"));
        picker.addView(tvPath, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(getContext());
        picker.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (parent instanceof LinearLayout) {
            ((LinearLayout) parent).addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            ((ViewGroup) parent).addView(picker, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                choose((String) adapterView.getItemAtPosition(position));
            }
        });
        showStep();
    }

    @Override
    public void initListener() {
    }

    void choose(String name) {
        if (diZhiChoose.address_province == null) {
            diZhiChoose.address_province = name;
        } else if (diZhiChoose.address_city == null) {
            diZhiChoose.address_city = name;
        } else {
            diZhiChoose.address_area = name;
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DIZHI, diZhiChoose);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            return;
        }
        showStep();
    }

    /** Lists the choices of the next step and shows what was chosen so far. */
    void showStep() {
        Map<String, Map<String, List<String>>> regions = DiQuData.getRegions();
        List<String> names;
        String path;
        if (diZhiChoose.address_province == null) {
            names = new ArrayList<>(regions.keySet());
            path = "请选择省份";
        } else if (diZhiChoose.address_city == null) {
            names = new ArrayList<>(regions.get(diZhiChoose.address_province).keySet());
            path = diZhiChoose.address_province + " > 请选择城市";
        } else {
            names = new ArrayList<>(regions.get(diZhiChoose.address_province).get(diZhiChoose.address_city));
            path = diZhiChoose.address_province + " " + diZhiChoose.address_city + " > 请选择区县";
        }
        tvPath.setText(path);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public boolean onBackPressed() {
        if (diZhiChoose.address_city != null) {
            diZhiChoose.address_city = null;
        } else if (diZhiChoose.address_province != null) {
            diZhiChoose.address_province = null;
        } else {
            return false;
        }
        showStep();
        return true;
    }
}
