/*
 * Main screen of a kanji study app. It shows the kanji of one selected level as a five-column grid
 * and colors each cell whose progress lines all show a correct answer. It also lets the user
 * change the level through a radio dialog, and that choice is saved in SharedPreferences. onCreate
 * restores the level index from preferences and loads `list` from assets. A navigation choice then
 * sets `mode` and calls init, which makes sure a private progress file exists, reads it into
 * list_Local and rebuilds the table. getRate scans both progress files to fill a progress dialog,
 * and mCheckedItem is the shared index every method uses to build file names.
 */
package syretro.kanjihakase;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * One entry per grid cell, read from the asset list file of the current level; its size sets
     * how many rows init and getRate walk and is the base of the progress ratio.
     */
    private List<String> list = new ArrayList<String>();
    /** ローカルファイルから読み込まれたStringを格納 */
    private List<String> list_Local = new ArrayList<String>();
    /** モード */
    private String mode = "";
    /** 選択中のアイテムを保持する */
    private int mCheckedItem = 0;
    /**
     * Level strings in descending order; items[mCheckedItem] is used as the prefix of every asset
     * and local file name, as the saved preference value and as an intent extra.
     */
    private final String[] items = {"15", "14", "13", "12", "11", "10", "9", "8", "7", "6", "5",
                                    "4", "3", "2", "1"};

    /**
     * Most recently inflated level dialog view; radioIni and radioSelect look up their buttons in
     * it, so it must be inflated before either is called.
     */
    private View layoutAlert;
    private ProgressDialog _progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //リストを非表示にする
        ScrollView lView = (ScrollView) findViewById(R.id.scrollView);
        // The grid stays hidden until a list is picked from the drawer; the home texts and images
        // show instead.
        lView.setVisibility(ScrollView.GONE);

        /*保存データ読み込む*/
        SharedPreferences pref = getSharedPreferences("KyuSave", MODE_PRIVATE);
        // An empty default means nothing was saved, so mCheckedItem stays 0 (level "15"); a saved
        // value missing from items also leaves it at 0.
        String kyu = pref.getString("kyu", "");
        if (!kyu.equals("")){
            for (int i = 0; i < items.length; i++) {
                if (items[i].equals(kyu)){
                    mCheckedItem = i;
                    break;
                }
            }
        }

        list = new ArrayList<String>();
        // Loading the list here means init and getRate have cell data from the start; for example,
        // a saved "10" gives index 5 and reads the asset named "10" plus the list suffix.
        list = fileReadAssets(items[mCheckedItem] + getString(R.string.asset_file_list));

        //広告ロード
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Rebuilds the grid whenever the activity comes back, so the cell colors are re-read from
        // the current progress file.
        init();
    }

    /**
     * Exact-name linear search through the app's private file list; it returns false when no file
     * matches.
     */
    public boolean fileExist(String filename) {
        boolean exist = false;
        String[] files = fileList();
        for(int i=0; i < files.length; i++) {
            if (files[i].equals(filename)){
                exist = true;
                break;
            }
        }
        return exist;
    }

    /** 解答済の漢字の数を取得する */
    public int getRate() {
        int count = 0;
        /* 1ページ目の情報を取得する */
        String file_local = items[mCheckedItem] + getString(R.string.local_file_1);
        String file_asset = items[mCheckedItem] + getString(R.string.asset_file_1);
        // Makes sure the local copy exists before reading it; if the copy fails, fileReadLocal
        // returns an empty list.
        fileExistCopy(file_asset, file_local);
        list_Local = new ArrayList<String>();
        list_Local = fileReadLocal(file_local);

        /* 一つ一つのマスをチェックする */
        for (int rowidx=0; rowidx<Math.ceil(list.size() / 5.0); rowidx++) {
            // Row count is ceil(size / 5); with 23 kanji that is 5 rows or 25 cells, and the bound
            // check below skips cells 24 and 25.
            for (int colidx=0; colidx<5; colidx++) {
                /* 一つのマスの全ての情報を取り出す */
                String index = ((rowidx * 5) + colidx + 1) + ",";
                // The trailing comma in the prefix keeps "1," from matching lines of cell 11 or
                // 12.
                List<String> list_KanjiLocal = new ArrayList<String>();
                for(int listidx=0; listidx<list_Local.size(); listidx++) {
                    if (list_Local.get(listidx).startsWith(index)) {
                        list_KanjiLocal.add(list_Local.get(listidx));
                    }
                }

                /* 全て正答したかチェックする */
                boolean clear = true;
                // split with limit 0 drops trailing empty fields, so a line such as "3,a,b," gives
                // three fields and counts as not answered, just like a line of three fields; a
                // fourth field of "0" also blocks the cell.
                for(int idx=0; idx<list_KanjiLocal.size(); idx++) {
                    String[] line = list_KanjiLocal.get(idx).split(",",0);
                    if (line.length == 3) { clear = false; break; }
                    if (line[3].equals("0")) { clear = false; break; }
                }
                /* 全て正答の場合はインクリメントする（リストの後の空きマスは数えない） */
                if (clear && (rowidx * 5) + colidx < list.size()) { count++; }
            }
        }

        /* 2ページ目の情報を取得する */
        file_local = items[mCheckedItem] + getString(R.string.local_file_2);
        file_asset = items[mCheckedItem] + getString(R.string.asset_file_2);
        // Same scan as page 1, applied to the second file pair; its count is added to the same
        // total.
        fileExistCopy(file_asset, file_local);
        list_Local = new ArrayList<String>();
        list_Local = fileReadLocal(file_local);

        /* 一つ一つのマスをチェックする */
        for (int rowidx=0; rowidx<Math.ceil(list.size() / 5.0); rowidx++) {
            for (int colidx=0; colidx<5; colidx++) {
                /* 一つのマスの全ての情報を取り出す */
                String index = ((rowidx * 5) + colidx + 1) + ",";
                List<String> list_KanjiLocal = new ArrayList<String>();
                for(int listidx=0; listidx<list_Local.size(); listidx++) {
                    if (list_Local.get(listidx).startsWith(index)) {
                        list_KanjiLocal.add(list_Local.get(listidx));
                    }
                }

                /* 全て正答したかチェックする */
                boolean clear = true;
                for(int idx=0; idx<list_KanjiLocal.size(); idx++) {
                    String[] line = list_KanjiLocal.get(idx).split(",",0);
                    if (line.length == 3) { clear = false; break; }
                    if (line[3].equals("0")) { clear = false; break; }
                }
                /* 全て正答の場合はインクリメントする（リストの後の空きマスは数えない） */
                if (clear && (rowidx * 5) + colidx < list.size()) { count++; }
            }
        }

        /* カウント結果を返す */
        return count;
    }

    /**
     * Copies the asset template only when no local file of that name exists, so saved progress is
     * never replaced; an IOException is printed and otherwise ignored.
     */
    public void fileExistCopy(String file_asset, String file_local) {
        if (!fileExist(file_local)){
            try {
                copy2Local(file_asset, file_local);
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Redraws the grid for the current mode and mCheckedItem: it sets the title texts, loads the
     * progress file and then builds one TextView per cell with a click handler and a result color.
     */
    public void init(){
        //リストネーム
        TextView textListName = (TextView) findViewById(R.id.txtListName);
        String file_local, file_asset;
        if (mode.equals("0")) {
            file_local = items[mCheckedItem] + getString(R.string.local_file_1);
            file_asset = items[mCheckedItem] + getString(R.string.asset_file_1);
            // Levels 15 and 14 (above 13) use the alternate title string for each list.
            if (Integer.parseInt(items[mCheckedItem]) > 13) {
                textListName.setText(items[mCheckedItem] + getString(R.string.listName1_));
            }else{
                textListName.setText(items[mCheckedItem] + getString(R.string.listName1));
            }
        }else{
            file_local = items[mCheckedItem] + getString(R.string.local_file_2);
            file_asset = items[mCheckedItem] + getString(R.string.asset_file_2);
            if (Integer.parseInt(items[mCheckedItem]) > 13) {
                textListName.setText(items[mCheckedItem] + getString(R.string.listName2_));
            }else{
                textListName.setText(items[mCheckedItem] + getString(R.string.listName2));
            }
        }
        //リストネーム説明

        TextView textListName2 = (TextView) findViewById(R.id.txtListName2);
        // Levels above 12 get the instruction text written without kanji; levels 12 and below get
        // the kanji version.
        if (Integer.parseInt(items[mCheckedItem]) > 12) {
            textListName2.setText("クリックしてもんだいをといてね！せいかいすると、青になります。ぜんもんクリアめざそう！");
        }else{
            textListName2.setText("クリックして問題を解いてね！\n正解すると、青になります。全問クリアめざそう！");
        }

        //file_local にロードする
        fileExistCopy(file_asset, file_local);
        list_Local = new ArrayList<String>();
        list_Local = fileReadLocal(file_local);

        ViewGroup tableLayout = (ViewGroup) findViewById(R.id.TableLayout1);
        // Clearing first keeps repeated init calls from appending rows; the loop below relies on
        // the child index matching rowidx.
        tableLayout.removeAllViews();

        //リストをロードする
        for (int rowidx=0; rowidx<Math.ceil(list.size() / 5.0); rowidx++) {
            //横の行
            for (int colidx=0; colidx<5; colidx++) {
                //縦の行
                int intKanjiTag = (rowidx*5)+colidx;

                // The first row uses the top-row layout and every later row the normal one;
                // getChildAt(colidx) for 0–4 requires each inflated row to hold at least five
                // children.
                if (rowidx == 0 && colidx == 0){
                    //１行目は先頭に入れる
                    getLayoutInflater().inflate(R.layout.table_row_top, tableLayout);
                }else if (rowidx > 0 && colidx == 0){
                    getLayoutInflater().inflate(R.layout.table_row, tableLayout);
                }

                String row = "";
                // Cells past the end of the list get empty text but still receive a tag, a click
                // handler and a color.
                if (intKanjiTag <= list.size() - 1) {
                    row = list.get(intKanjiTag);
                }

                TableRow tr = (TableRow) tableLayout.getChildAt(rowidx);
                TextView textView = (TextView) tr.getChildAt(colidx);
                // The underline tag is rendered by Html.fromHtml, so the text shows as underlined.
                row = "<u>" + row +"</u>";
                /* クリック時に設定 */
                textView.setText(Html.fromHtml(row));
                // The tag is 1-based, so it matches the "n," prefix of the progress lines and the
                // targetKanjiTag extra sent on click.
                textView.setTag(intKanjiTag + 1);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen receives the cell number, the current mode and the
                        // level string; mode and level are read when the click happens, not when
                        // the listener is set.
                        Intent intent = new Intent(MainActivity.this, ListSampleActivity.class);
                        intent.putExtra("targetKanjiTag", (Integer) v.getTag());
                        intent.putExtra("mode", mode);
                        intent.putExtra("kyu", items[mCheckedItem]);
                        startActivity(intent);
                    }
                });

                /* 正解済みの色を設定 */
                String index = (intKanjiTag + 1) + ",";
                List<String> list_KanjiLocal = new ArrayList<String>();
                for(int listidx=0; listidx<list_Local.size(); listidx++) {
                    if (list_Local.get(listidx).startsWith(index)) {
                        list_KanjiLocal.add(list_Local.get(listidx));
                    }
                }

                /* 全て正答したかチェックする */
                boolean clear = true;
                for(int idx=0; idx<list_KanjiLocal.size(); idx++) {
                    String[] line = list_KanjiLocal.get(idx).split(",",0);
                    if (line.length == 3) { clear = false; break; }
                    if (line[3].equals("0")) { clear = false; break; }
                }
                /* 全て正答の場合は色を付ける */
                if (clear) {
                    // Cleared cells are cyan in list 1 and sky blue in list 2, and others are
                    // white; a cell number with no lines in the file is colored as cleared.
                    if (mode.equals("0")){
                        textView.setBackgroundColor(Color.CYAN);
                    }else{
                        textView.setBackgroundColor(Color.parseColor("#87ceeb"));
                    }
                }else{
                    textView.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * Reads the private file line by line as UTF-8; on an IOException, such as a missing file, it
     * returns whatever lines were read, which may be none.
     */
    private List<String> fileReadLocal (String fileName) {
        List<String> readTexts = new ArrayList<>();
        FileInputStream in = null;
        try {
            in = openFileInput(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

            String readLine;
            while((readLine = reader.readLine()) != null) {
                readTexts.add(readLine);
            }
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return readTexts;
    }

    @SuppressWarnings("resource")
    private void copy2Local(String copyAssetName, String dstFileName) throws IOException {
        // Streams the asset in 4096-byte chunks; MODE_PRIVATE replaces any existing destination
        // file.
        InputStream in = getResources().getAssets().open(copyAssetName);
        FileOutputStream out = openFileOutput(dstFileName, MODE_PRIVATE);

        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        out.close();
        in.close();
    }

    /** ファイル(assets)読み込み */
    private List fileReadAssets(String fileName) {
        // Reads the asset line by line in the platform default charset; every exception is
        // ignored, so a missing asset yields an empty list and init draws no rows.
        InputStream is = null;
        BufferedReader br = null;
        List<String> fileText = new ArrayList<String>();

        try {
            is = this.getAssets().open(fileName);
            br = new BufferedReader(new InputStreamReader(is));
            String str;

            while ((str = br.readLine()) != null) {
                fileText.add(str);
            }
        } catch(Exception e) {
        } finally {
            try {
                if(is != null) {
                    is.close();
                }
                if(br != null) {
                    br.close();
                }
            } catch(Exception e) {
            }
        }
        return fileText;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings menu opens the same level dialog as the nav_setting drawer item, with the
        // current level pre-checked by radioIni.
        if (id == R.id.action_settings) {
            // LayoutInflaterオブジェクト実体の作成
            LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);

            // レイアウト設定済みのビューをインフレート
            layoutAlert = inflater.inflate(R.layout.layout_radiodialog_custom, null);

            //ラジオ初期化
            radioIni();

            // 設定済みのビューをダイアログのビューに設定する
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_menu_edit)
                    .setTitle("勉強する級をえらんでね！")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        // The order matters: radioSelect updates mCheckedItem before the toast,
                        // the save and the list reload read it, and init runs last on the new
                        // list. Cancel leaves every field unchanged.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            //ラジオチェック
                            radioSelect();
                            Toast.makeText(MainActivity.this, String.format("%s 級 えらびました", items[mCheckedItem]),
                                    Toast.LENGTH_LONG).show();
                            //設定保存
                            kyuXMLSave();

                            //等級を取得
                            list = new ArrayList<String>();
                            // The list is reloaded before init because the row count and cell
                            // texts come from it.
                            list = fileReadAssets(items[mCheckedItem] + getString(R.string.asset_file_list));

                            init();
                        }
                    })
                    .setNegativeButton("キャンセル", null)
                    .setView(layoutAlert)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        //ホームの文言変更
        TextView textHome = (TextView) findViewById(R.id.main_Description);
        TextView textHome2 = (TextView) findViewById(R.id.main_Description2);
        ImageView imageHome = (ImageView) findViewById(R.id.main_image);
        ImageView imageHome2 = (ImageView) findViewById(R.id.main_image2);

        //ListView
        ScrollView lView = (ScrollView) findViewById(R.id.scrollView);

        // Home shows the description texts and images and hides the grid; mode is left as it was.
        if (id == R.id.nav_home) {
            textHome.setVisibility(TextView.VISIBLE);
            textHome2.setVisibility(TextView.VISIBLE);
            imageHome.setVisibility(TextView.VISIBLE);
            imageHome2.setVisibility(TextView.VISIBLE);

            //リストを非表示にする
            lView.setVisibility(ScrollView.GONE);
        } else if (id == R.id.nav_list1) {
            textHome.setVisibility(TextView.GONE);
            textHome2.setVisibility(TextView.GONE);
            imageHome.setVisibility(TextView.GONE);
            imageHome2.setVisibility(TextView.GONE);

            //リストを表示にする
            lView.setVisibility(ScrollView.VISIBLE);
            // Mode "0" selects the first file pair and cyan coloring in init.
            mode = "0"; //リスト１の処理
            init();
        } else if (id == R.id.nav_list2) {
            textHome.setVisibility(TextView.GONE);
            textHome2.setVisibility(TextView.GONE);
            imageHome.setVisibility(TextView.GONE);
            imageHome2.setVisibility(TextView.GONE);
            //リストを表示にする
            lView.setVisibility(ScrollView.VISIBLE);
            // Any mode other than "0" selects the second file pair and sky-blue coloring.
            mode = "1"; //リスト２の処理
            init();
        } else if (id == R.id.nav_perform) {
            /* 進捗状況を確認する */
            int clearNumber = getRate();
            // The ratio cleared / (2 × size) picks the message: with 40 kanji, 75 cleared gives
            // 0.9375 (message1) and 60 gives 0.75 (message2). An empty list gives 0/0 = NaN, which
            // fails both comparisons and selects message3.
            int allNumber = list.size();
            /* 進捗状況をダイアログで提示する */
            _progressDialog = new ProgressDialog(this);
            _progressDialog.setTitle(getString(R.string.messageTitle));
            if (((double) clearNumber / (allNumber * 2)) >= 0.9){
                _progressDialog.setMessage(getString(R.string.message1));
            }else if (((double) clearNumber / (allNumber * 2)) >= 0.7){
                _progressDialog.setMessage(getString(R.string.message2));
            }else{
                _progressDialog.setMessage(getString(R.string.message3));
            }
            _progressDialog.setIndeterminate(false); //動的にロード
            _progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            /* 最大値をセットする */
            _progressDialog.setMax(list.size() * 2);
            /* 表示する */
            _progressDialog.show();
            // The progress is set after show; the bar's maximum matches getRate's upper bound of
            // two pages per kanji.
            _progressDialog.setProgress(clearNumber);
        /* テストをする */
        } else if (id == R.id.nav_test) {
            Intent intent = new Intent(this, TestActivity.class);
            // The test screen only receives the level string.
            intent.putExtra("kyu", items[mCheckedItem]);
            startActivity(intent);
        } else if (id == R.id.nav_setting) {
            // LayoutInflaterオブジェクト実体の作成
            LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);

            // レイアウト設定済みのビューをインフレート
            layoutAlert = inflater.inflate(R.layout.layout_radiodialog_custom, null);
            //ラジオ初期化
            radioIni();

            // 設定済みのビューをダイアログのビューに設定する
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_menu_edit)
                    .setTitle("勉強する級をえらんでね！")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            //ラジオチェック
                            radioSelect();
                            Toast.makeText(MainActivity.this, String.format("%s 級 えらびました", items[mCheckedItem]),
                                    Toast.LENGTH_LONG).show();
                            //設定保存
                            kyuXMLSave();
                            //等級を取得
                            list = new ArrayList<String>();
                            list = fileReadAssets(items[mCheckedItem] + getString(R.string.asset_file_list));
                            init();
                        }
                    })
                    .setNegativeButton("キャンセル", null)
                    .setView(layoutAlert)
                    .show();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is closed after every item, including the ones that open a dialog.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * ラジオチェック
     */
    public void radioSelect(){
        // Each button is checked in turn, and a later match overwrites an earlier one, so if more
        // than one were checked the lowest level would win; if none is checked, mCheckedItem keeps
        // its previous value.
        Boolean check15 = ((RadioButton)layoutAlert.findViewById(R.id.radioButton15)).isChecked();
        Boolean check14 = ((RadioButton)layoutAlert.findViewById(R.id.radioButton14)).isChecked();
        Boolean check13 = ((RadioButton)layoutAlert.findViewById(R.id.radioButton13)).isChecked();
        Boolean check12 = ((RadioButton)layoutAlert.findViewById(R.id.radioButton12)).isChecked();
        Boolean check11 = ((RadioButton)layoutAlert.findViewById(R.id.radioButton11)).isChecked();
        Boolean check10 = ((RadioButton)layoutAlert.findViewById(R.id.radioButton10)).isChecked();
        Boolean check9 = ((RadioButton)layoutAlert.findViewById(R.id.radioButton9)).isChecked();
        Boolean check8 = ((RadioButton)layoutAlert.findViewById(R.id.radioButton8)).isChecked();
        Boolean check7 = ((RadioButton)layoutAlert.findViewById(R.id.radioButton7)).isChecked();
        Boolean check6 = ((RadioButton)layoutAlert.findViewById(R.id.radioButton6)).isChecked();
        Boolean check5 = ((RadioButton)layoutAlert.findViewById(R.id.radioButton5)).isChecked();
        Boolean check4 = ((RadioButton)layoutAlert.findViewById(R.id.radioButton4)).isChecked();
        Boolean check3 = ((RadioButton)layoutAlert.findViewById(R.id.radioButton3)).isChecked();
        Boolean check2 = ((RadioButton)layoutAlert.findViewById(R.id.radioButton2)).isChecked();
        Boolean check1 = ((RadioButton)layoutAlert.findViewById(R.id.radioButton1)).isChecked();

        if (check15 == true){
            mCheckedItem = 0;
        }
        if (check14 == true){
            mCheckedItem = 1;
        }
        if (check13 == true){
            mCheckedItem = 2;
        }
        if (check12 == true){
            mCheckedItem = 3;
        }
        if (check11 == true){
            mCheckedItem = 4;
        }
        if (check10 == true){
            mCheckedItem = 5;
        }
        if (check9 == true){
            mCheckedItem = 6;
        }
        if (check8 == true){
            mCheckedItem = 7;
        }
        if (check7 == true){
            mCheckedItem = 8;
        }
        if (check6 == true){
            mCheckedItem = 9;
        }
        if (check5 == true){
            mCheckedItem = 10;
        }
        if (check4 == true){
            mCheckedItem = 11;
        }
        if (check3 == true){
            mCheckedItem = 12;
        }
        if (check2 == true){
            mCheckedItem = 13;
        }
        if (check1 == true){
            mCheckedItem = 14;
        }
    }

    /**
     * ラジオ初期化
     */
    public void radioIni(){
        //初期化
        switch (mCheckedItem){
            // Index 0 checks radioButton15, and so on down to index 14 for radioButton1; this
            // mapping must stay the exact inverse of radioSelect.
            case 0:
                ((RadioButton)layoutAlert.findViewById(R.id.radioButton15)).setChecked(true);
                break;
            case 1:
                ((RadioButton)layoutAlert.findViewById(R.id.radioButton14)).setChecked(true);
                break;
            case 2:
                ((RadioButton)layoutAlert.findViewById(R.id.radioButton13)).setChecked(true);
                break;
            case 3:
                ((RadioButton)layoutAlert.findViewById(R.id.radioButton12)).setChecked(true);
                break;
            case 4:
                ((RadioButton)layoutAlert.findViewById(R.id.radioButton11)).setChecked(true);
                break;
            case 5:
                ((RadioButton)layoutAlert.findViewById(R.id.radioButton10)).setChecked(true);
                break;
            case 6:
                ((RadioButton)layoutAlert.findViewById(R.id.radioButton9)).setChecked(true);
                break;
            case 7:
                ((RadioButton)layoutAlert.findViewById(R.id.radioButton8)).setChecked(true);
                break;
            case 8:
                ((RadioButton)layoutAlert.findViewById(R.id.radioButton7)).setChecked(true);
                break;
            case 9:
                ((RadioButton)layoutAlert.findViewById(R.id.radioButton6)).setChecked(true);
                break;
            case 10:
                ((RadioButton)layoutAlert.findViewById(R.id.radioButton5)).setChecked(true);
                break;
            case 11:
                ((RadioButton)layoutAlert.findViewById(R.id.radioButton4)).setChecked(true);
                break;
            case 12:
                ((RadioButton)layoutAlert.findViewById(R.id.radioButton3)).setChecked(true);
                break;
            case 13:
                ((RadioButton)layoutAlert.findViewById(R.id.radioButton2)).setChecked(true);
                break;
            case 14:
                ((RadioButton)layoutAlert.findViewById(R.id.radioButton1)).setChecked(true);
                break;
            default:
                break;
        }
        RadioGroup rg = (RadioGroup)layoutAlert.findViewById(R.id.radioGroup);
        //チェンジイベントを登録
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group, int checkedId){
                RadioButton r = (RadioButton)findViewById(checkedId);
            }
        });
    }

    /**
     * Kyu保存
     */
    public void kyuXMLSave(){
        // Stores the level string rather than the index, under the same preference file and key
        // that onCreate reads; commit writes synchronously before returning.
        SharedPreferences pref = getSharedPreferences("KyuSave", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("kyu", items[mCheckedItem]);
        editor.commit();
    }
}
