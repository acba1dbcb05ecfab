/*
 * Shows the signed-in employee's profile from the "Login" preferences, loads that employee's
 * doctor list from the server, and opens SelectedItemsActivity for the doctor picked in a
 * searchable spinner. onCreateView fills the profile fields and, when a connection is present,
 * starts HttpAsyncTask. Its background step calls the static GET, which posts the credentials held
 * in static fields. Its onPostExecute parses the JSON into five parallel lists and builds the
 * spinner adapter. The button handler reads those lists by spinner position, so they hold data
 * only after a successful load, and a configuration change reruns onCreateView, repeating the
 * whole sequence including a new request.
 */
package com.pelviza.aqvira.visualAid.Fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviza.aqvira.visualAid.ConnectionDetector;
import com.pelviza.aqvira.visualAid.LoginActivity;
import com.pelviza.aqvira.visualAid.NavDrawer;
import com.pelviza.aqvira.visualAid.R;
import com.pelviza.aqvira.visualAid.SelectedItemsActivity;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragmentTwo extends Fragment {

    View view;
    TextView textView, mr_name, emp_id, desig, head, hq;
    Button fetch;
    public static SharedPreferences sp;
    public static SharedPreferences.Editor Ed;
    static Typeface face;
    /**
     * Static so the static GET can read the credentials; onCreateView overwrites them from
     * preferences every time it runs, and an absent key leaves null.
     */
    static String username = "", password = "", employee_id = "", designation = "", id = "", head_name = "", hq_name = "", db_user = "", db_name = "", db_pass = "";
    /**
     * Fields of the chosen doctor, set by the click handler and sent as intent extras; a blank
     * selection does not touch them, so they keep whatever they last held.
     */
    static String doc_id_s, doc_username_s, doc_firstname_s, hospital_name_s, hospital_id_s, name = "";
    ConnectionDetector cd;
    ProgressDialog pd;
    /**
     * Parallel lists in server order: index i in each describes the same record, and that index is
     * also the spinner position of the record.
     */
    List<String> doc_id, doc_username, doc_firstname, hospital_name, hospital_id;
    String[] cert;
    int[] certName;
    ArrayAdapter<String> adapter;
    String status = "";
    SearchableSpinner spinner;
    GridView grid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.home_frag_two, container, false);

        ((NavDrawer) getActivity()).setActionBarTitle("Home");

        // Replaces LoginActivity's shared static preferences handle with the "Login" file; every
        // read below passes null as the default.
        LoginActivity.sp = getActivity().getSharedPreferences("Login", getActivity().MODE_PRIVATE);
        username = LoginActivity.sp.getString("username", null);
        password = LoginActivity.sp.getString("password", null);
        status = LoginActivity.sp.getString("status", null);
        employee_id = LoginActivity.sp.getString("employee_id", null);
        designation = LoginActivity.sp.getString("designation", null);
        id = LoginActivity.sp.getString("id", null);
        head_name = LoginActivity.sp.getString("reporting_head_name", null);
        hq_name = LoginActivity.sp.getString("hq_name", null);

        db_user = LoginActivity.sp.getString("db_user", null);
        db_name = LoginActivity.sp.getString("db_name", null);
        db_pass = LoginActivity.sp.getString("db_pass", null);

        // A missing first or last name shows as the text "null" here, because string concatenation
        // renders a null reference that way.
        name = LoginActivity.sp.getString("firstname", null) + " " + LoginActivity.sp.getString("lastname", null);

        System.out.println("designation : " + designation + " : " + employee_id + " : " + head_name + " : " + hq_name);

        cd = new ConnectionDetector(getActivity());

        textView = (TextView) view.findViewById(R.id.welcome);

        mr_name = (TextView) view.findViewById(R.id.mr_name);
        emp_id = (TextView) view.findViewById(R.id.emp_id);
        desig = (TextView) view.findViewById(R.id.desig);
        head = (TextView) view.findViewById(R.id.head);
        hq = (TextView) view.findViewById(R.id.hq);

        spinner = (SearchableSpinner) view.findViewById(R.id.spinner);

        fetch = (Button) view.findViewById(R.id.submit);

        // Loaded from assets on each onCreateView call, including the reruns made by
        // onConfigurationChanged.
        face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/adine_kirnberg_two.ttf");
        textView.setTypeface(face);
        mr_name.setText(name);

        emp_id.setText(employee_id);
        desig.setText(designation);
        head.setText(head_name);
        hq.setText(hq_name);

        // With no connection the user only sees a toast, no request is made, and the spinner gets
        // no adapter.
        if (!cd.isConnectingToInternet()) {
            System.out.println("Sorry! Something went wrong.");
            Toast.makeText(getActivity(), "Please check your network connection.", Toast.LENGTH_LONG).show();
        } else {

            if (cd.isConnectingToInternet()) {
                // doInBackground hands only the first argument to GET.
                new HttpAsyncTask().execute("https://api.pharma.example/index.php");
            }
        }

        // Each press checks the connection again before it reads the selection.
        fetch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getActivity(), "Please check your network connection.", Toast.LENGTH_LONG).show();
                } else {

                    if (cd.isConnectingToInternet()) {

                        System.out.println("Net Connected");
                        // getSelectedItem returns null when the spinner has no adapter or an empty
                        // one.
                        if (spinner.getSelectedItem() == null) { // user selected nothing
                            System.out.println("got item selected : : 4");
                            Toast.makeText(getActivity(), "Please select a doctor.", Toast.LENGTH_LONG).show();
                        } else {

                            if(!spinner.getSelectedItem().toString().equals("")) {

                                // Items were built as "firstname ~ username", so sel_spinn[0] is
                                // the first name; it is used only by the log lines below.
                                String sel_spinn[] = spinner.getSelectedItem().toString().split(" ~ ");

                                System.out.println("sel_spinn :: " + sel_spinn[0]);
                                System.out.println("doc_id_s :" + doc_firstname.indexOf(sel_spinn[0]) + " : " + sel_spinn[0]);
                                System.out.println("doc_id_s :" + doc_id + "|" + doc_firstname.indexOf(sel_spinn[0]));
                                System.out.println("doc_id_s :" + doc_firstname);

                                // The position, not the text, indexes the lists: position 2 reads
                                // doc_id.get(2), doc_username.get(2) and so on, which match
                                // because tempList was built in the same order. Only the doc id is
                                // trimmed.
                                int doctor = spinner.getSelectedItemPosition();
                                doc_id_s = doc_id.get(doctor).trim();
                                doc_username_s = doc_username.get(doctor);
                                doc_firstname_s = doc_firstname.get(doctor);
                                hospital_name_s = hospital_name.get(doctor);
                                hospital_id_s = hospital_id.get(doctor);

                                System.out.println("doc_id_s :" + doc_id_s + "|" + doc_username_s);

                            } else {
                                // user selected blank item
                                System.out.println("got item selected : : 3");
                            }

                            // Reached from both the filled and the blank branch, so the extras
                            // carry whatever the static fields last held.
                            Intent intent = new Intent(getActivity(), SelectedItemsActivity.class);
                            intent.putExtra("doc_id_s", doc_id_s);
                            intent.putExtra("doc_username_s", doc_username_s);
                            intent.putExtra("doc_firstname_s", doc_firstname_s);
                            intent.putExtra("hospital_name_s", hospital_name_s);
                            intent.putExtra("hospital_id_s", hospital_id_s);
                            startActivity(intent);
                            // Called right after startActivity so the slide animation applies to
                            // that transition.
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * One load: shows a dialog the user cannot cancel, fetches on a background thread, then parses
     * and fills the spinner on the main thread.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog pd; // its own: a rotation starts a second load beside it

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(getActivity(), "", "Loading...", true, false);
        }

        @Override
        protected String doInBackground(String... urls) {
            return GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) { // parsing data

            // Once the fragment is detached getActivity is null and the dialogs, toasts and
            // adapter below could not be built, so it returns first.
            if (getActivity() == null) return;
            pd.dismiss();

            try {
                // An empty result from a failed GET, or the "Did not work!" text, is not JSON, so
                // this throws and the catch shows the error toast.
                JSONObject json = new JSONObject(result);
                System.out.println("yes i get it : " );
                // Only a success value whose text is "1" fills the lists; any other value shows
                // the alert instead.
                if (json.getString("success").toUpperCase().equals("1")) { // success

                    JSONArray data = json.getJSONArray("data");
                    // New lists replace the earlier ones on each successful load, so a second load
                    // does not append duplicates.
                    doc_id = new ArrayList<String>();
                    doc_username = new ArrayList<String>();
                    doc_firstname = new ArrayList<String>();
                    hospital_name = new ArrayList<String>();
                    hospital_id = new ArrayList<String>();

                    // A success reply with an empty data array shows the toast and still sets an
                    // empty adapter below.
                    if (data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            // Each record must carry all five keys; a missing one makes getString
                            // throw, which ends parsing partway through and leaves the spinner's
                            // adapter unchanged.
                            doc_id.add(data.getJSONObject(i).getString("doc_id"));
                            doc_username.add(data.getJSONObject(i).getString("doc_username"));
                            doc_firstname.add(data.getJSONObject(i).getString("doc_firstname"));
                            hospital_name.add(data.getJSONObject(i).getString("hospital_name"));
                            hospital_id.add(data.getJSONObject(i).getString("hospital_id"));
                        }
                    } else {
                        System.out.println("yes i get it : ddddd");
                        Toast.makeText(getActivity(), "Incorrect id or password.", Toast.LENGTH_LONG).show();
                    }

                    List<String> tempList = new ArrayList<String>();
                    for(int i=0;i<doc_firstname.size();i++){

                        // Joins first name and username with " ~ ", the same separator the click
                        // handler splits on.
                        tempList.add(doc_firstname.get(i) + " ~ " + doc_username.get(i));
                        System.out.println("tempList :: " + tempList.get(i));
                    }

                    //assigned data to customs Spinner
                    adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, tempList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // Setting the adapter is what gives the spinner a selectable item for the
                    // click handler.
                    spinner.setAdapter(adapter);

                } else {
                    // Any non-success reply shows this alert; its button only closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setIcon(R.mipmap.errorred);
                    builder.setMessage("Oops! some error occured.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    builder.show();
                }
            } catch (Exception e) {
                System.out.println("Exception" + e.toString());
                Toast.makeText(getActivity(), "Oops! some error occured.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends an HTTP POST with a form-encoded body and returns the body as one string, or "" when
     * any step throws. It runs on the background thread and reads the static credentials that
     * onCreateView last set.
     */
    public static String GET(String url) {

        InputStream inputStream = null;
        String result = "";
        try {
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("API_KEY", "YOUR_API_KEY "));
            nameValuePairs.add(new BasicNameValuePair("action", "doctorlist"));
            // The employee and database values come from the static fields, read from preferences
            // in onCreateView.
            nameValuePairs.add(new BasicNameValuePair("employee_id", employee_id));
            nameValuePairs.add(new BasicNameValuePair("db_name", db_name));
            nameValuePairs.add(new BasicNameValuePair("db_pass", db_pass));
            nameValuePairs.add(new BasicNameValuePair("db_user", db_user));
            System.out.println("Jordan Lee : " + db_name);

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpclient.execute(httpPost);

            inputStream = httpResponse.getEntity().getContent();

            if (inputStream != null) {
                result = convertInputStreamToString(inputStream);

            } else {
                // This text is not JSON, so onPostExecute ends in its catch.
                result = "Did not work!";
            }
            // Releases the client's connections once the body has been read.
            httpclient.getConnectionManager().shutdown();
        } catch (Exception e) {
            Log.d("InputStream", e.toString());
        }
        return result;
    }

    /**
     * Reads line by line and joins the lines with nothing between them, so "a\nb" becomes "ab";
     * JSON still parses that way. The reader uses the platform default charset, and the stream is
     * closed even when a read throws.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        try {
            while ((line = bufferedReader.readLine()) != null)
                result += line;
        } finally {
            inputStream.close();
        }
        return result;

    }

    /**
     * Clears the current root view and reruns onCreateView into it, which reads the preferences
     * again and, when online, starts another HttpAsyncTask.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup vg = (ViewGroup) getView();
        vg.removeAllViewsInLayout();
        View view = onCreateView(getActivity().getLayoutInflater(), vg, null);
        vg.addView(view);
    }

    /**
     * Inflates a new copy of the layout straight into viewGroup, then reapplies the font and the
     * name.
     */
    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
        viewGroup.removeAllViewsInLayout();
        inflater.inflate(R.layout.home_frag_two, viewGroup);
        textView = (TextView) view.findViewById(R.id.welcome);

        mr_name = (TextView) view.findViewById(R.id.mr_name);
        spinner = (SearchableSpinner) view.findViewById(R.id.spinner);

        fetch = (Button) view.findViewById(R.id.submit);

        face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/adine_kirnberg_two.ttf");
        textView.setTypeface(face);
        mr_name.setText(name);
    }
}
