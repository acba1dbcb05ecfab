/*
 * Loads the products of one category, passed in the "proCat" argument, and shows them in a
 * swipeable ViewPager. onCreateView reads login values from the "Login" preferences into static
 * fields, sets the title from the category and starts HttpAsyncTask when a connection is reported.
 * The task posts the request through the static GET, which reads those statics and pro_Cat, then
 * parses the JSON reply into parallel lists and hands names and image URLs to
 * CustomSwipeAdapterTwo. A configuration change rebuilds the view and starts a new load.
 */
package com.pelviza.aqvira.visualAid.Fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.pelviza.aqvira.visualAid.CustomSwipeAdapterTwo;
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

public class CapsuleFragment extends Fragment  {

    /**
     * Filled together per reply item, so product_id, product_name, product_cost and product_image
     * share indices.
     */
    ArrayList<String> product_id;
    ArrayList<String> product_name;
    ArrayList<String> product_cost;
    ArrayList<String> product_image;
    ArrayList<String> product_cat;
    ViewPager viewPager;
    ProgressDialog pd;
    ConnectionDetector cd;
    View view;
    int[] certName;
    String[] cert;

    String status = "";
    /**
     * Static and shared by every instance; GET reads it on the background thread when the request
     * is sent, so the value from the latest onCreateView is the one sent.
     */
    static String pro_Cat = "";

    public static SharedPreferences.Editor Ed;
    public static SharedPreferences sp;

    /**
     * Static so that the static GET can send them; a key missing from the preferences gives null.
     */
    static String username = "", password = "", employee_id = "", db_user = "", db_name = "", db_pass = "", sub_domain = "";
    CustomSwipeAdapterTwo customSwipeAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        view = inflater.inflate(R.layout.capsule_frag, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.pager);

        LoginActivity.sp = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        username = LoginActivity.sp.getString("username", null);
        password = LoginActivity.sp.getString("password", null);
        status = LoginActivity.sp.getString("status", null);
        employee_id = LoginActivity.sp.getString("employee_id", null);
        db_user = LoginActivity.sp.getString("db_user", null);
        db_name = LoginActivity.sp.getString("db_name", null);
        db_pass = LoginActivity.sp.getString("db_pass", null);
        sub_domain = LoginActivity.sp.getString("sub_domain", null);
        // Requires arguments holding "proCat"; a category of "Capsule" gives the title "Capsules",
        // and a missing key gives null and the title "nulls".
        pro_Cat = this.getArguments().getString("proCat");
        ((NavDrawer) getActivity()).setActionBarTitle(pro_Cat + "s");


        cd = new ConnectionDetector(getActivity());

        // Without a connection the pager stays empty and no request is made.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(), "Please check your network connection.", Toast.LENGTH_LONG).show();

        } else if (cd.isConnectingToInternet()) {
            new HttpAsyncTask().execute("https://api.example/index.php");
        }
        return view;
    }


    /**
     * Same POST shape as a product-list request, but with action GET_Product_id and the category
     * sent as cat_name; any exception before the body is read leaves the empty string, which
     * onPostExecute cannot parse.
     */
    public static String GET(String url) {
        InputStream inputStream = null;
        String result = "";
        try {

            // create HttpClient
            HttpClient httpclient = new DefaultHttpClient();
            System.out.println("going well.");

            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("API_KEY", "YOUR_API_KEY"));
            nameValuePairs.add(new BasicNameValuePair("action", "GET_Product_id"));
            nameValuePairs.add(new BasicNameValuePair("db_name", db_name));
            nameValuePairs.add(new BasicNameValuePair("db_pass", db_pass));
            nameValuePairs.add(new BasicNameValuePair("db_user", db_user));
            nameValuePairs.add(new BasicNameValuePair("cat_name", pro_Cat));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResponse = httpclient.execute(httpPost);
            System.out.println("BasicNameValuePair :: "+pro_Cat);

            // receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

            // convert inputstream to string
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";
            httpclient.getConnectionManager().shutdown();

        } catch (Exception e) {
            Log.d("InputStream", e.toString());
        }

        return result;
    }

    /**
     * Joins all lines without their breaks, using the default charset, and closes the stream in
     * finally.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String result = "";
        String line = "";
        try {
            while ((line = bufferedReader.readLine()) != null)
                result += line;
        } finally {
            inputStream.close();
        }
        return result;

    }




    /**
     * Calls onCreateView again on this instance, so the arguments and category stay and a fresh
     * request is sent.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup main = (ViewGroup) getView();

        // rebuild the layout for the new configuration
        main.removeAllViewsInLayout();
        View v = onCreateView(getActivity().getLayoutInflater(),
                main, null);
        main.addView(v);
    }


    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog pd; // its own: a rotation starts a second load beside it
        @Override
        protected void onPreExecute() {

            // Indeterminate and not cancelable, so it stays up until onPostExecute dismisses it.
            pd = ProgressDialog.show(getActivity(), "", "Loading...", true, false);
        }

        @Override
        protected String doInBackground(String... urls) {

            return GET(urls[0]);

        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            System.out.println("going well.");

            // With no activity there is nothing to show dialogs or toasts on, so the reply is
            // dropped.
            if (getActivity() == null) return;
            pd.dismiss();


            try {
                JSONObject json = new JSONObject(result);
                System.out.println("yes i get it : json :" + json);

                // New lists on every reply, so a reload never appends to an earlier load's items;
                // they are replaced even when the reply then fails the success check.
                product_id = new ArrayList<String>();

                product_name = new ArrayList<String>();
                product_cost = new ArrayList<String>();
                product_image = new ArrayList<String>();
                product_cat = new ArrayList<String>();

                if (json == null || json.length() == 0) {
                    System.out.println("product_name : ");
                }


                // Only a "success" of "1" fills the pager; a missing key throws into the catch
                // toast.
                if (json.getString("success").toUpperCase().equals("1")) {

                    System.out.println("product_name : ");
                    JSONArray jArray = json.getJSONArray("data");
                    System.out.println("product_name : ");
                    if (jArray.length() > 0) {

                        for (int i = 0; i < jArray.length(); i++) {
                            System.out.println("product_name : " + jArray.getJSONObject(i).getString("product_name"));

                            // getString throws when a key is absent, so one item lacking
                            // product_name, product_cost or product_id sends the whole reply to
                            // the catch and shows nothing.
                            product_name.add(jArray.getJSONObject(i).getString("product_name"));
                            product_cost.add(jArray.getJSONObject(i).getString("product_cost"));
                            product_id.add(jArray.getJSONObject(i).getString("product_id"));

                            // A missing, JSON-null or empty image name gets the fallback URL from
                            // resources; otherwise the URL is built from sub_domain and the file
                            // name.
                            if (jArray.getJSONObject(i).isNull("product_image") || jArray.getJSONObject(i).getString("product_image").equals("")) {
                                product_image.add(getResources().getString(R.string.no_image_url));
                            } else {
                                String imageUrl = ("http://" +sub_domain + "/product_img/" + jArray.getJSONObject(i).getString("product_image"));
                                product_image.add(imageUrl);
                                System.out.println("gggggg : " + imageUrl);
                            }
                        }
                         // The adapter is set only when data has items; an empty array leaves the
                         // pager with whatever adapter it had, none on a fresh view.
                         customSwipeAdapter = new CustomSwipeAdapterTwo(getActivity(), product_name, product_image, pro_Cat);
                        viewPager.setAdapter(customSwipeAdapter);
                    } else {
                        Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
                    }
                    System.out.println("data data data  : : "+product_name.size());


                } else {
                    System.out.println("wrong pasw");

                    // Any "success" value other than "1" lands here, and the Ok button only closes
                    // the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setIcon(R.mipmap.errorred);
                    builder.setMessage("Oops! some error occured.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();

                }
            } catch (Exception e) {
                // Non-JSON replies, missing keys and a non-array "data" all end here with a toast.
                System.out.println("Exception" + e.toString());
                Toast.makeText(getActivity(), "Oops! some error occured.", Toast.LENGTH_LONG).show();
            }

        }
    }
}
