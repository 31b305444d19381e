/*
 * Shows a randomized kanji test for the grade passed in the intent extra "kyu". onCreate loads two
 * asset files for that grade, and init draws ten distinct random lines from each. Each line is
 * split by commas: column 1 becomes a numbered question shown in the ListView, and column 2
 * becomes the matching answer. The change button reruns init. The answer button shows the current
 * answers in a dialog. Labels switch between hiragana and kanji forms by the numeric grade, and an
 * ad banner is loaded.
 */
package syretro.kanjihakase;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// 級ごとのテスト画面
public class TestActivity extends AppCompatActivity {

    protected ListView listView;
    protected TextView titleText;
    private View layoutAlert;
    /**
     * Grade as a string from the intent; it is parsed with Integer.parseInt wherever a label is
     * chosen, so it must hold digits.
     */
    private String kyu;
    private LayoutInflater inflater;
    private List<String> firstFileLines = new ArrayList<>();
    private List<String> secondFileLines = new ArrayList<>();
    /**
     * Parallel to answerItems: the same index comes from the same asset line. The first ten
     * entries come from the first file and the rest from the second.
     */
    private List<String> questionItems = new ArrayList<>();
    private List<String> answerItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // 級を取得、テキストを読み込み
        kyu = getIntent().getStringExtra("kyu");
        // Asset names are the grade followed by a string resource, so each grade has its own pair
        // of files.
        firstFileLines = fileReadAssets(kyu + getString(R.string.asset_file_1));
        secondFileLines = fileReadAssets(kyu + getString(R.string.asset_file_2));
        // Must run after both lists are loaded, because init draws its lines from them.
        init();

        Button questionChangeButton = (Button) findViewById(R.id.btnQuestionChange);
        Button btnKai = (Button) findViewById(R.id.btnKai);
        questionChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds both question and answer lists together, so the answer dialog always
                // matches the questions on screen.
                init();
            }
        });

        // Kept in a field for the answer button's listener, which inflates the dialog layout on
        // every click.
        inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

        // Grades above 13 get the hiragana label; for example "14" gives こたえ and "13" gives 答え.
        if (Integer.parseInt(kyu) > 13) {
            btnKai.setText("こたえ");
        } else {
            btnKai.setText("答え");
        }

        // Three tiers: above 12 all kana, exactly 12 mixed (もん題), and 11 or below kanji.
        if (Integer.parseInt(kyu) > 12) {
            questionChangeButton.setText("もんだい \n をかえる");
        } else if (Integer.parseInt(kyu) > 11) {
            questionChangeButton.setText("もん題 \n をかえる");
        } else {
            questionChangeButton.setText("問題 \n をかえる");
        }

        btnKai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new view is inflated per click, so each dialog gets its own layout.
                layoutAlert = inflater.inflate(R.layout.layout_textdialog_custom, null);

                String kai1 = "";
                // Answers 1 to 10 go in the first text view and the remaining ones in the second.
                for (int i = 0; i < 10; i++) {
                    kai1 = kai1 + answerItems.get(i) + "\n";
                }
                ((TextView) layoutAlert.findViewById(R.id.txtKai1)).setText(kai1);

                String kai2 = "";
                for (int i = 10; i < answerItems.size(); i++) {
                    kai2 = kai2 + answerItems.get(i) + "\n";
                }
                ((TextView) layoutAlert.findViewById(R.id.txtKai2)).setText(kai2);

                String title;
                if (Integer.parseInt(kyu) > 13) {
                    title = "こたえ";
                } else {
                    title = "答え";
                }
                new AlertDialog.Builder(TestActivity.this)
                        .setIcon(R.drawable.ic_menu_edit)
                        .setTitle(title)
                        .setPositiveButton("OK", null)
                        .setView(layoutAlert)
                        .show();
            }
        });

        // 広告
        AdView mAdView = (AdView) findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void init() {
        titleText = (TextView) findViewById(R.id.test_title_text);
        // Above 13 the title is in hiragana, from 8 to 13 it uses 級 with kana, and 7 or below it
        // is all kanji.
        if (Integer.parseInt(kyu) > 13) {
            titleText.setText(kyu + "きゅう　\n かくにんテスト");
        } else if (Integer.parseInt(kyu) > 7) {
            titleText.setText(kyu + "級　\n かくにんテスト");
        } else {
            titleText.setText(kyu + "級　\n 確認テスト");
        }

        int[] firstLines = makeRandom(firstFileLines);
        questionItems = new ArrayList<>();
        answerItems = new ArrayList<>();
        for (int i = 0; i < firstLines.length; i++) {
            // Each line needs at least three comma-separated columns; column 0 is not used.
            String[] columns = firstFileLines.get(firstLines[i]).split(",", 0);
            questionItems.add("[" + (i + 1) + "]. " + columns[1]);
            answerItems.add("[" + (i + 1) + "]. " + columns[2]);
        }
        int[] secondLines = makeRandom(secondFileLines);
        for (int i = 0; i < secondLines.length; i++) {
            String[] columns = secondFileLines.get(secondLines[i]).split(",", 0);
            // The second file's items are numbered from 11, so eleven through twenty follow the
            // first file's ten.
            questionItems.add("[" + (i + 11) + "]. " + columns[1]);
            answerItems.add("[" + (i + 11) + "]. " + columns[2]);
        }

        listView = (ListView)findViewById(R.id.listview);
        // The adapter shows only the questions; the answers stay hidden until the dialog is
        // opened.
        listView.setAdapter(new ArrayAdapter(this, R.layout.layout_listview_custom, questionItems));
    }

    // アセットのファイルを読み込み、リストを返す
    private List fileReadAssets(String file) {
        // Returns the raw lines. If an exception occurs, it returns whatever was read before it,
        // which may be nothing.
        List list = new ArrayList();
        InputStream is = null;
        BufferedReader br = null;
        String line;

        try {
            // アセットを取得
            AssetManager as = this.getAssets();
            is = as.open(file);
            br = new BufferedReader(new InputStreamReader(is));
            // 一行ずつ読み込む
            while ((line = br.readLine()) != null) {
                list.add(line);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                br.close();
            } catch (Exception e) {
            }
        }
        return list;
    }

    // ランダムに整数10個の配列返す
    private int[] makeRandom(List<String> list) {
        // Every slot starts at -1, which no real index equals, so empty slots never count as
        // duplicates.
        int ranLines[] = new int[10];
        Random r = new Random();
        for (int i = 0; i < ranLines.length; i++) {
            ranLines[i] = -1;
        }
        for (int i = 0; i < ranLines.length; i++) {
            while (true) {
                // Rejection sampling: a draw is kept only if no other slot already holds it. For
                // example, with slots [3, 7, -1, …] and i = 2, a draw of 3 is retried.
                int rand = r.nextInt(list.size());
                boolean isMatch = false;
                for (int j = 0; j < ranLines.length; j++) {
                    if ((i != j) && (ranLines[j] == rand)) {
                        isMatch = true;
                        break;
                    }
                }
                // 被りなし
                if (isMatch != true) {
                    ranLines[i] = rand;
                    break;
                }
            }
        }
        return ranLines;
    }
}
