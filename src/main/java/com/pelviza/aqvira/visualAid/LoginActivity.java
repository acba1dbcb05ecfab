/*
 * Checks the form, then posts the credentials to the API on a background task and handles the JSON
 * reply back on the main thread. The click handler writes the static username and password before
 * starting HttpAsyncTask, and the static GET reads them from the worker thread, so they must be
 * set before execute. On a reply whose "success" is "1", every field of the first "data" row is
 * saved as a string in the "Login" preferences, NavDrawer is started and this screen finishes. Any
 * other reply shows an alert or a toast and leaves the rep here.
 */
package com.pelviza.aqvira.visualAid;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The launcher: logs the rep in with the API, keeps the answer's fields in the SharedPreferences
 * "Login" that every screen reads, and opens NavDrawer.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Static and set only in onPostExecute after a successful login; they stay null until then.
     */
    public static SharedPreferences sp;
    public static SharedPreferences.Editor Ed;
    /**
     * Static because the static GET builds its form from them; onClick fills them on the main
     * thread just before the task starts.
     */
    static String username = "", password = "";
    EditText user_name, pass_word;
    Button login;
    ProgressDialog pd;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        cd = new ConnectionDetector(this);
        user_name = (EditText) findViewById(R.id.username);
        pass_word = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user name is trimmed, so a name of only spaces counts as empty, while
                // spaces in the password are kept and sent.
                username = user_name.getText().toString().trim();
                password = pass_word.getText().toString();
                if (username.equals("") || password.equals("")) {
                    Toast.makeText(LoginActivity.this, "Please enter user name and password.", Toast.LENGTH_LONG).show();
                } else if (!cd.isConnectingToInternet()) {
                    Toast.makeText(LoginActivity.this, "Please check your network connection.", Toast.LENGTH_LONG).show();
                } else {
                    new HttpAsyncTask().execute("https://api.example/index.php");
                }
            }
        });
    }

    /**
     * Sends a form-encoded POST with the action "login" and returns the raw body. Any exception is
     * only logged and leaves the result "", which the JSON parse in onPostExecute rejects, so the
     * rep sees the error toast.
     */
    public static String GET(String url) {
        String result = "";
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("API_KEY", "YOUR_API_KEY"));
            nameValuePairs.add(new BasicNameValuePair("action", "login"));
            nameValuePairs.add(new BasicNameValuePair("username", username));
            nameValuePairs.add(new BasicNameValuePair("password", password));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpclient.execute(httpPost);
            result = EntityUtils.toString(httpResponse.getEntity());
            // Reached only when the request succeeds; on an exception the client is left as it is.
            httpclient.getConnectionManager().shutdown();
        } catch (Exception e) {
            Log.d("InputStream", e.toString());
        }
        return result;
    }

    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancelable, so the rep cannot press Login again until the
            // reply arrives; the tests wait for this dialog to close.
            pd = ProgressDialog.show(LoginActivity.this, "", "Loading...", true, false);
        }

        @Override
        protected String doInBackground(String... urls) {
            return GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // When the activity was destroyed while the request ran, the reply is dropped, and
            // neither the dialog nor new windows are touched.
            if (isDestroyed()) return;
            pd.dismiss();
            try {
                JSONObject json = new JSONObject(result);
                // A missing "success" key throws into the catch below and gives the toast, not the
                // alert.
                if (json.getString("success").equals("1")) {
                    // every field of the rep's row, under its own name
                    JSONObject row = json.getJSONArray("data").getJSONObject(0);
                    sp = getSharedPreferences("Login", MODE_PRIVATE);
                    Ed = sp.edit();
                    // Each value goes in through getString, so numbers are kept as their text. For
                    // example, the tests read employee_id, db_name and sub_domain back as strings.
                    // An empty "data" array makes getJSONObject(0) throw and ends in the toast.
                    for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        Ed.putString(key, row.getString(key));
                    }
                    // commit writes synchronously, so the values are saved before NavDrawer's
                    // screens read them.
                    Ed.commit();
                    startActivity(new Intent(LoginActivity.this, NavDrawer.class));
                    // Removes the login screen from the back stack, so Back from NavDrawer does
                    // not return here.
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setIcon(R.mipmap.errorred);
                    builder.setMessage("Incorrect id or password.");
                    builder.setPositiveButton("Ok", null);
                    builder.show();
                }
            } catch (Exception e) {
                // Covers both a reply that is not JSON and the empty string GET returns when the
                // request fails.
                System.out.println("Exception" + e.toString());
                Toast.makeText(LoginActivity.this, "Oops! some error occured.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
