/*
 * Turns Latin-letter typing into Greek suggestions. Each time a space ends a word in the text box,
 * that word is sent to a transliteration web service on a background task, the reply is saved to a
 * cache file, and its candidates fill the list. Tapping a candidate swaps it in for the typed
 * word. The text watcher and the tap handler share the static word and statement fields, so a tap
 * replaces whatever the last lookup captured.
 */
package com.nortevio.englishtogreek;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity implements TextWatcher, AdapterView.OnItemClickListener {
    // Adview
    LinearLayout ll;
    AdView mAdView;
    /* widgets*/
    EditText editTextWord;
    ListView listViewList;

    /* adapters */
    ArrayAdapter<String> wordArrayAdapter = null;
    ArrayList<String> wordArrayList = null;

    /* webservices*/
    CallDownloadWordWebservice callDownloadWordWebservice;

    /* variable*/
    static int lastPosition;
    static int startingPosition;
    /**
     * onTextChanged sets these and onItemClick reads them; word is the last word looked up, and
     * statement is the full text at the last change.
     */
    static String word;
    static String statement;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


// Adview
        ll = findViewById(R.id.lladlayout);

        // The banner is built in code and added to the lladlayout container; its unit id comes
        // from a string resource.
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getResources().getString(R.string.idb));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        ll.addView(mAdView);
        AdListener adListener = new ToastAdListener(this);
               mAdView.setAdListener(adListener);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
//Adview


        init();
        // init must run first, because setData attaches the listeners and the adapter that init
        // creates.
        setData();
    }

    /* init*/
    private void init() {
        // Init Edittext
        editTextWord = findViewById(R.id.activity_main_et_word);

        // Init Listview
        listViewList = findViewById(R.id.activity_main_lv_list);

        // Init Array List
        wordArrayList = new ArrayList<>();

        // Init Adapter
        wordArrayAdapter = new ArrayAdapter<String>(
                MainActivity.this,
                android.R.layout.simple_list_item_1,
                wordArrayList);
    }

    /* set data*/
    private void setData() {
        listViewList.setOnItemClickListener(this);
        listViewList.setAdapter(wordArrayAdapter);
        editTextWord.addTextChangedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Copy and share both use the whole text box, not only the last word; every case still
        // reaches the superclass return.
        switch (item.getItemId()) {
            case R.id.action_copy:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", editTextWord.getText().toString());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(MainActivity.this, "Text Copied...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, editTextWord.getText().toString());
                startActivity(intent);
                break;
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /* get selected data */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is removed while the text is rewritten; otherwise setText, whose new text
        // ends in a space, would fire onTextChanged and start another lookup.
        editTextWord.removeTextChangedListener(this);

        // String.split drops trailing empty strings, so the length is 0 only when the text is
        // non-empty and all spaces, such as "   "; empty text still gives [""], of length 1.
        if (editTextWord.getText().toString().split(" ").length > 0) {
            String temp = statement;

            String replaceString = wordArrayList.get(position);
            // Only the last occurrence of word is replaced. For "kalimera kalimera " with word
            // "kalimera", the first copy stays as it is. If word is no longer in the text, the
            // text stays as it is.
            int wordIndex = temp.lastIndexOf(word);
            if (wordIndex != -1) {
                temp = temp.substring(0, wordIndex)
                        + replaceString
                        + temp.substring(wordIndex + word.length());
            }

            // replace works on non-overlapping pairs, so four spaces become two rather than one.
            editTextWord.setText(temp.replace("  ", " "));
            editTextWord.setSelection(editTextWord.getText().length());
        } else {
            // Unlike the branch above, this replaces every occurrence of word in statement.
            editTextWord.setText(statement.replace(word, wordArrayList.get(position)).replace("  ", " "));
            editTextWord.setSelection(editTextWord.getText().length(), editTextWord.getText().length());
        }
        editTextWord.addTextChangedListener(this);
    }

    /* textwatcher*/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        statement = editTextWord.getText().toString();
        // start + count - 1 is the index of the last inserted character, and deleting at the very
        // start gives -1, which is skipped. For a deletion elsewhere (count 0), the character
        // before the deletion point is checked, so deleting back to a space also triggers a
        // lookup.
        if (start + count - 1 > -1) {
            if (s.charAt(start + count - 1) == ' ') {
                lastPosition = editTextWord.getSelectionEnd();
                String text = editTextWord.getText().toString();
                // Cutting at lastPosition - 1 drops the space just typed. For "hello kalimera "
                // with the caret at 15, text becomes "hello kalimera", the last space is at 5 and
                // word is "kalimera".
                if (lastPosition >= 0) {
                    text = text.substring(
                            0,
                            lastPosition - 1);
                }
                String delimiter = " ";
                startingPosition = text.lastIndexOf(delimiter);
                if (startingPosition == -1) {
                    word = text.trim();
                } else {
                    word = text.substring(startingPosition + delimiter.length());
                    word = word.trim();
                }
                // When a line break precedes the word, the part after the last break is kept.
                // For example, "abc\ndef\nghi" gives "ghi".
                word = word.substring(word.lastIndexOf("\n") + 1);


                // Without a connection no request is made, and a dialog is shown instead for each
                // typed space.
                boolean isConn = Tools.isConnected(MainActivity.this);

                if (isConn) {
                    callDownloadWordWebservice = new CallDownloadWordWebservice();
                    callDownloadWordWebservice.execute(word);
                } else {
                    setDialogInternet();
                }
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Emptying the box clears old suggestions; the notify call refreshes the list after every
        // edit.
        if (editTextWord.getText().toString().equals("")) {
            wordArrayList.clear();
        }
        wordArrayAdapter.notifyDataSetChanged();
    }

    /* webservice to get data*/
    class CallDownloadWordWebservice extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The reply is written to a file in the cache directory; its path, or null on any
            // failure, goes to onPostExecute on the UI thread.
            String saveDir = getCacheDir().getAbsolutePath();
            String filepath = null;
            try {
                // The endpoint can be overridden with the inputtools.url system property; the word
                // is URL-encoded as UTF-8.
                String fileURL = System.getProperty("inputtools.url", "https://www.google.com/inputtools/request") + "?text="
                        + URLEncoder.encode(params[0], "UTF-8")
                        + "&ime=transliteration_en_el&num=10";
                filepath = HttpDownloadUtility.downloadFile(fileURL, saveDir);

            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("fileex", ex.getMessage());
            }
            return filepath;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A null path means the download failed, and the current suggestions stay shown.
            if (response != null) {
                setAdapterData(response);
            }
        }
    }

    /**
     * Reads the downloaded file and takes the candidate strings from the JSON nesting path
     * [1][0][1]. The list is cleared only after parsing succeeds, so a malformed reply leaves the
     * old suggestions in place and only logs the error.
     */
    private void setAdapterData(String filepath) {
        try {
            File file = new File(filepath);
            BufferedReader br = new BufferedReader(new FileReader(file));
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();

            Log.e("filedata", text.toString());
            JSONArray jsonArray = new JSONArray(text.toString()).getJSONArray(1).getJSONArray(0).getJSONArray(1);
            wordArrayList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                wordArrayList.add(jsonArray.getString(i));
            }

            wordArrayAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("response", e.getMessage());
        }
    }

    /**
     * The OK handler is empty; the dialog still closes because AlertDialog buttons dismiss it by
     * default.
     */
    private void setDialogInternet() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setTitle("No Internet");
        dialog.setMessage("Please Turn on internet.");
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.show();
    }

}
