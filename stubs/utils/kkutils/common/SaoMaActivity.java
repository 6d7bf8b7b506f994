// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * The scan screen without a camera: the person enters the text of the code (field id "edit"), or
 * the path of an image file holding a code, and taps 确定 (id "button1"). The text, or the code
 * decoded from the file, goes back as RESULT_OK; Back cancels.
 */
public class SaoMaActivity extends Activity {
    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = CommonTool.dip2px(16);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("扫一扫：输入码的内容或码图片的路径");
        layout.addView(title);
        editText = new EditText(this);
        editText.setId(android.R.id.edit);
        editText.setHint("码的内容");
        layout.addView(editText);
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(editText.getText().toString().trim());
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }

    void finishWith(String given) {
        if (given.length() == 0) {
            CommonTool.showToast(editText.getHint());
            return;
        }
        String contents = given;
        if (new File(given).isFile()) {
            String decoded = SaoMaTool.decodeFile(given);
            if (decoded == null) {
                CommonTool.showToast("未识别到二维码");
                return;
            }
            contents = decoded;
        }
        setResult(RESULT_OK, new Intent().putExtra(SaoMaTool.RESULT_CONTENTS, contents));
        finish();
    }
}
