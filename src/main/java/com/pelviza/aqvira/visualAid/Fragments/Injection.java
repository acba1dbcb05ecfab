/*
 * Shows the injection-category products in a swipeable pager. onCreateView copies the login
 * credentials from the "Login" preferences into static fields and, when online, starts
 * HttpAsyncTask. Its background step calls the static GET, which posts them with the category
 * fixed to "Injection". onPostExecute parses the JSON into product lists, turns each image name
 * into a full URL or a fallback string resource, and gives names and image URLs to
 * CustomSwipeAdapter. A configuration change reruns onCreateView and so repeats the request.
 */
package com.pelviza.aqvira.visualAid.Fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelviza.aqvira.visualAid.ConnectionDetector;
import com.pelviza.aqvira.visualAid.CustomSwipeAdapter;
import com.pelviza.aqvira.visualAid.LoginActivity;
import com.pelviza.aqvira.visualAid.NavDrawer;
import com.pelviza.aqvira.visualAid.R;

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

public class Injection extends Fragment {

    View view;
    public static SharedPreferences sp;
    public static SharedPreferences.Editor Ed;
    /**
     * Static so the static GET can read them; set from preferences on each onCreateView call, and
     * null when a key is absent.
     */
    static String username = "", password = "", employee_id = "", db_user = "", db_name = "", db_pass = "";
    ConnectionDetector cd;
    ProgressDialog pd;
    String[] cert;
    int[] certName;
    String status = "";
    ViewPager viewPager;
    CustomSwipeAdapter customSwipeAdapter;
    /**
     * Filled per record in server order; index i of product_name and product_image describes the
     * same product, which is the pairing the adapter receives.
     */
    ArrayList<String> product_id, product_name, product_cost, product_image, product_cat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.injection_frag, container, false);

        ((NavDrawer) getActivity()).setActionBarTitle("Injections");

        viewPager = (ViewPager) view.findViewById(R.id.pager);

        // Replaces LoginActivity's shared static preferences handle on every call; every read
        // passes null as the default.
        LoginActivity.sp = getActivity().getSharedPreferences("Login", getActivity().MODE_PRIVATE);
        username = LoginActivity.sp.getString("username", null);
        password = LoginActivity.sp.getString("password", null);
        status = LoginActivity.sp.getString("status", null);
        employee_id = LoginActivity.sp.getString("employee_id", null);
        db_user = LoginActivity.sp.getString("db_user", null);
        db_name = LoginActivity.sp.getString("db_name", null);
        db_pass = LoginActivity.sp.getString("db_pass", null);

        cd = new ConnectionDetector(getActivity());

        // Offline, no request is made and the pager gets no adapter.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(), "Please check your network connection.", Toast.LENGTH_LONG).show();
        } else {

            if (cd.isConnectingToInternet()) {

                System.out.println("Net Connected");

                new HttpAsyncTask().execute("https://api.pharma.example/index.php");

            }
        }

        return view;
    }

    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * The dialog the user cannot cancel is shown in onPreExecute and dismissed at the start of
         * onPostExecute.
         */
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
            System.out.println("going well.");
            // Once the fragment is detached getActivity is null, and the resources, adapter and
            // dialogs below need it, so it returns first.
            if (getActivity() == null) return;
            pd.dismiss();

            try {
                // An empty result from a failed GET, or the "Did not work!" text, throws here, and
                // the catch shows the error toast.
                JSONObject json = new JSONObject(result);
                System.out.println("yes i get it : json :" + json);
                // The lists are recreated before the success check, so every response, including a
                // failed one, starts from empty lists.
                product_id = new ArrayList<String>();
                product_name = new ArrayList<String>();
                product_cost = new ArrayList<String>();
                product_image = new ArrayList<String>();
                product_cat = new ArrayList<String>();

                if (json == null || json.length() == 0) {
                    System.out.println("product_name : ");
                }

                // Only a success value whose text is "1" reads the data array; anything else shows
                // the alert.
                if (json.getString("success").toUpperCase().equals("1")) { // success
                    System.out.println("product_name : ");
                    JSONArray data = json.getJSONArray("data");

                    System.out.println("product_name : ");
                    if (data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            System.out.println("product_name : " + data.getJSONObject(i).getString("product_name"));
                            // Name, cost and id are read in this order, so a missing cost or id
                            // key throws after the name has been added and ends parsing through
                            // the catch.
                            product_name.add(data.getJSONObject(i).getString("product_name"));
                            product_cost.add(data.getJSONObject(i).getString("product_cost"));
                            product_id.add(data.getJSONObject(i).getString("product_id"));

                            // A null or empty image name falls back to the no_image_url resource;
                            // any other name is appended to the fixed image path, so "a.png"
                            // becomes that path followed by "a.png".
                            if (data.getJSONObject(i).isNull("product_image") || data.getJSONObject(i).getString("product_image").equals("")) {

                                product_image.add(getResources().getString(R.string.no_image_url));
                            } else {

                               String imageUrl = "http://reports.pharma.example/product_img/"+data.getJSONObject(i).getString("product_image");
                                product_image.add(imageUrl);
                            }
                        }
                        System.out.println("gggggg : --- " + product_name.size() + " : " + product_image.size());
                        // Built only when at least one record arrived; it gets the names, the
                        // image URLs and the category label, but not the ids or costs.
                        customSwipeAdapter = new CustomSwipeAdapter(getActivity(), product_name, product_image, "Injection");
                        viewPager.setAdapter(customSwipeAdapter);

                    } else {
                        // An empty data array shows this toast and leaves the pager's adapter as
                        // it was.
                        Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
                    }

                    System.out.println("data data data  : : " + product_name.size());

                } else {
                    System.out.println("wrong pasw");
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
     * Sends an HTTP POST with a form-encoded body on the background thread and returns the body as
     * one string, or "" when any step throws.
     */
    public static String GET(String url) {

        InputStream inputStream = null;
        String result = "";
        try {

            HttpClient httpclient = new DefaultHttpClient();
            System.out.println("going well.");
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("API_KEY", "YOUR_API_KEY"));
            nameValuePairs.add(new BasicNameValuePair("action", "GET_Product_id"));
            nameValuePairs.add(new BasicNameValuePair("db_name", db_name));
            nameValuePairs.add(new BasicNameValuePair("db_pass", db_pass));
            nameValuePairs.add(new BasicNameValuePair("db_user", db_user));
            // Category filter sent to the server; the other values come from the static fields
            // that onCreateView last set.
            nameValuePairs.add(new BasicNameValuePair("cat_name", "Injection"));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpclient.execute(httpPost);
            inputStream = httpResponse.getEntity().getContent();

            if (inputStream != null) {
                result = convertInputStreamToString(inputStream);

            } else {
                // This text is not JSON, so onPostExecute ends in its catch.
                result = "Did not work!";
            }
            httpclient.getConnectionManager().shutdown();
        } catch (Exception e) {
            Log.d("InputStream", e.toString());
        }
        return result;

    }

    /**
     * Joins the lines with nothing between them, so line breaks vanish: "a\nb" becomes "ab". The
     * stream is closed even when a read throws.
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
     * again and, when online, sends another request with its own dialog.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup vg = (ViewGroup) getView();
        vg.removeAllViewsInLayout();
        View view = onCreateView(getActivity().getLayoutInflater(), vg, null);
        vg.addView(view);
    }
}
