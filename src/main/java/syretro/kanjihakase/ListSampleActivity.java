/*
 * Shows the questions of one grid cell of a grade's page and records each answer in the app's
 * local file. onCreate picks the file from the "kyu" and "mode" extras and reads every line into
 * lines. Lines whose first column equals the "targetKanjiTag" cell number are shown, and
 * questionLines maps each list position to that line's index in lines. A tap opens a dialog that
 * checks the typed answer against the third column. The line is then rewritten with a result
 * column, and save writes all of lines back in order, so every other line survives unchanged.
 */
package syretro.kanjihakase;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

// 一つのマスの問題を解く画面
public class ListSampleActivity extends AppCompatActivity {

    /**
     * Chosen once in onCreate; save writes to this same name, so reads and writes always hit one
     * file.
     */
    private String fileName;
    /** ローカルファイルの全ての行 */
    private List<String> lines = new ArrayList<>();
    /** 表示している問題の行番号 */
    private List<Integer> questionLines = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_sample);

        // MainActivity.init has already copied this page's local file for the grade.
        String kyu = getIntent().getStringExtra("kyu");
        // Only the exact extra "0" picks the first page file; any other value, or a missing extra
        // (null), picks the second.
        if ("0".equals(getIntent().getStringExtra("mode"))) {
            fileName = kyu + getString(R.string.local_file_1);
        } else {
            fileName = kyu + getString(R.string.local_file_2);
        }
        // The trailing comma makes the prefix match only the first column: tag 4 gives "4,", which
        // "40,..." does not start with. A missing extra gives "0,".
        String index = getIntent().getIntExtra("targetKanjiTag", 0) + ",";

        List<String> questionItems = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(openFileInput(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(index)) {
                    // lines.size() is taken before the line is added, so it is exactly the index
                    // this line is about to get in lines.
                    questionLines.add(lines.size());
                    questionItems.add(line.split(",", 0)[1]);
                }
                lines.add(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ListView listView = (ListView) findViewById(R.id.listSample);
        // questionItems and questionLines are filled together, so list position n refers to
        // questionLines.get(n).
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.layout_listview_custom, questionItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                answer(questionLines.get(position));
            }
        });
    }

    // 答えを入力させ、正解なら 1、不正解なら 0 を4列目に保存する
    private void answer(final int lineNumber) {
        // The line is split when tapped, so a second answer to the same question sees the result
        // column written by the first.
        final String[] columns = lines.get(lineNumber).split(",", 0);
        final EditText editText = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(columns[1])
                .setView(editText)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Exact match with no trimming: an empty or padded input counts as wrong
                        // unless the third column is the same.
                        boolean right = editText.getText().toString().equals(columns[2]);
                        Toast.makeText(ListSampleActivity.this, (right ? "せいかい！" : "ざんねん！")
                                + " こたえ：" + columns[2], Toast.LENGTH_LONG).show();
                        // Only the first three columns are kept, and the result replaces any
                        // earlier fourth column, e.g. "4,【山】にのぼる,やま" answered "やま" becomes
                        // "4,【山】にのぼる,やま,1".
                        lines.set(lineNumber, columns[0] + "," + columns[1] + "," + columns[2] + "," + (right ? "1" : "0"));
                        // Each OK rewrites the whole file at once; Cancel has no listener, so it
                        // changes neither lines nor the file.
                        save();
                    }
                })
                .setNegativeButton("キャンセル", null)
                .show();
    }

    // 全ての行を同じ順にファイルへ書き戻す
    private void save() {
        try {
            // MODE_PRIVATE replaces the old content, and every line is written with "\n", so the
            // file ends with a newline.
            OutputStreamWriter out = new OutputStreamWriter(openFileOutput(fileName, MODE_PRIVATE), "UTF-8");
            for (String line : lines) {
                out.write(line + "\n");
            }
            out.close();
        } catch (IOException e) {
            // On a write error only a trace is printed; the answer stays in lines for the next
            // save.
            e.printStackTrace();
        }
    }
}
