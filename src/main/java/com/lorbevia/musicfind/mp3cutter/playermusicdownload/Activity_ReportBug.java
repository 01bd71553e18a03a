/*
 * Bug report screen that checks the typed text and sends it in the background. A tap on send trims
 * the text and, if anything is left, hands it to SendTask. SendTask writes it as a UTF-8 request
 * body to Config.URL_REPORT off the main thread, then shows the outcome on the main thread. Only a
 * 200 reply closes the screen; any other result leaves the text in place so it can be sent again.
 */
package com.lorbevia.musicfind.mp3cutter.playermusicdownload;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorbevia.musicfind.mp3cutter.playermusicdownload.namememo.R;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.utils.Theme;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bug report screen: posts the typed text to Config.URL_REPORT, then thanks and closes.
 */
public class Activity_ReportBug extends Activity {
    EditText edtReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored colour styles must be applied to the theme before setContentView, or the
        // inflated views would keep the default styles.
        Theme.setThemeToActivity(this);
        setContentView(R.layout.activity_reportbug);
        getActionBar().setTitle(R.string.info_reportbug);

        edtReport = (EditText) findViewById(R.id.edtReport);
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only whitespace count as empty, e.g. "   " has length 0,
                // so only the toast appears and nothing is sent.
                String report = edtReport.getText().toString().trim();
                if (report.length() == 0) {
                    Toast.makeText(Activity_ReportBug.this, R.string.reportbug_empty,
                            Toast.LENGTH_SHORT).show();
                } else {
                    new SendTask().execute(report);
                }
            }
        });
    }

    class SendTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... report) {
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(Config.URL_REPORT)
                        .openConnection();
                // Asking for output makes HttpURLConnection send the text as the body of a POST
                // instead of a GET.
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                OutputStream out = con.getOutputStream();
                out.write(report[0].getBytes("UTF-8"));
                out.close();
                // Reading the response code waits for the server's reply. Only 200 counts as sent,
                // so a 204 or an unfollowed redirect is reported as a failure.
                return con.getResponseCode() == HttpURLConnection.HTTP_OK;
            } catch (Exception e) {
                // Any failure, such as an unreachable host or a broken stream, becomes false so
                // the main thread can report it.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            Toast.makeText(Activity_ReportBug.this,
                    sent ? R.string.reportbug_thanks : R.string.reportbug_failed,
                    Toast.LENGTH_SHORT).show();
            // Only success closes the screen; after a failure the typed text stays for another
            // try.
            if (sent) {
                finish();
            }
        }
    }
}
