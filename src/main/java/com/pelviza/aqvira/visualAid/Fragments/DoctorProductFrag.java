/*
 * Lets a logged-in employee pick a doctor from a searchable spinner, shows the full product
 * catalogue in a grid with that doctor's products moved to the front and marked, lets grid taps
 * toggle further products, and pages through the chosen ones in a fullscreen landscape dialog.
 * Three AsyncTasks run in a fixed chain: the doctor list loads when the view is created, the
 * submit button starts the doctor-products request, and that request's result handler starts the
 * catalogue request. Each task posts a form to the same endpoint with an action name plus database
 * fields copied from the "Login" preferences into static strings. The chosen names, image URLs and
 * type labels live in three lists that grid taps change together, and the Go button hands them to
 * the dialog.
 */
package com.pelviza.aqvira.visualAid.Fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelviza.aqvira.visualAid.ConnectionDetector;
import com.pelviza.aqvira.visualAid.CustomAlertSwipe;
import com.pelviza.aqvira.visualAid.GridItemView;
import com.pelviza.aqvira.visualAid.GridViewAdapter;
import com.pelviza.aqvira.visualAid.LoginActivity;
import com.pelviza.aqvira.visualAid.NavDrawer;
import com.pelviza.aqvira.visualAid.R;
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

/**
 * Needs its host activity to be a NavDrawer, because onCreateView casts getActivity() to it to set
 * the action bar title.
 */
public class DoctorProductFrag extends Fragment {

    private GridView gridView;

    /**
     * Drawable ids handed to GridViewAdapter along with the names and URLs. For a non-empty
     * catalogue the handler replaces the array with one entry per product, each the same mipmap,
     * so its length matches numbers when the adapter is built.
     */
    private static int[] imageNumbers = {
            R.mipmap.spectrum,R.mipmap.spectrum,R.mipmap.spectrum,R.mipmap.spectrum,R.mipmap.spectrum,
            R.mipmap.spectrum,R.mipmap.spectrum,R.mipmap.spectrum,R.mipmap.spectrum,R.mipmap.spectrum,
            R.mipmap.spectrum,R.mipmap.spectrum,R.mipmap.spectrum,R.mipmap.spectrum,R.mipmap.spectrum,
            R.mipmap.spectrum,R.mipmap.spectrum,R.mipmap.spectrum,R.mipmap.spectrum,R.mipmap.spectrum,
            R.mipmap.spectrum,R.mipmap.spectrum,R.mipmap.spectrum,R.mipmap.spectrum,R.mipmap.spectrum,
            R.mipmap.spectrum
    };
    /**
     * Catalogue product names in grid order. The field is static, so every instance of the
     * fragment shares it, and each catalogue load replaces it.
     */
    private static List<String> numbers;
    /**
     * Image URLs paired with numbers by index. The reordering loop moves entries in both lists
     * together to keep each name with its URL.
     */
    private static List<String> imageProduct;
    private View btnGo;
    /**
     * Grid indices shown as selected, built by the catalogue handler and passed into
     * GridViewAdapter.
     */
    public List<Integer> selectedPositions;
    CustomAlertSwipe customAlertSwipe;
    /**
     * Progress dialog shared by the doctor-products and catalogue tasks. Each task sets it in
     * onPreExecute, and the first task dismisses it before it starts the second.
     */
    ProgressDialog pd;
    ArrayAdapter<String> adapter;
    /**
     * Chosen product names. selectedImage holds image URLs and selectedType holds one label per
     * name: Product Using, Product Focused or Additional Product. The submit button replaces all
     * three with empty lists before each doctor request.
     */
    private ArrayList<String> selectedStrings;
    private ArrayList<String> selectedImage;
    private ArrayList<String> selectedType;

    /**
     * Root of the latest inflation. showProducts looks up the dialog's parent view through it, and
     * onConfigurationChanged replaces it by calling onCreateView again.
     */
    View view;
    LinearLayout lay_back;
    LinearLayout grid_lay;

    ConnectionDetector cd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to the container. onConfigurationChanged adds the returned
        // view to the old root itself.
        view = inflater.inflate(R.layout.doctor_product_frag, container, false);

        ((NavDrawer)getActivity()).setActionBarTitle("Doctor Products");

        cd=new ConnectionDetector(getActivity());

        // Stores the preferences handle in LoginActivity's static field, and the reads below go
        // through that field.
        LoginActivity.sp=getActivity().getSharedPreferences("Login", getActivity().MODE_PRIVATE);

        System.out.println("getSharedPreferences : "+ LoginActivity.sp.getString("employee_id",null)+ LoginActivity.sp.getString("firstname", null));

        spinner= (SearchableSpinner) view.findViewById(R.id.spinner);
        fetch= (Button) view.findViewById(R.id.submit);
        gridView = (GridView) view.findViewById(R.id.grid);
        grid_lay= (LinearLayout) view.findViewById(R.id.grid_lay);
        lay_back= (LinearLayout) view.findViewById(R.id.lay_back);


        btnGo = view.findViewById(R.id.button);
        list=new ArrayList<String>();

        // Copies the login fields into static strings that the three request builders read on
        // background threads. A key missing from preferences yields null here, overwriting the
        // empty-string default.
        employee_id=LoginActivity.sp.getString("employee_id",null);
        db_user=LoginActivity.sp.getString("db_user",null);
        db_name=LoginActivity.sp.getString("db_name",null);
        db_pass=LoginActivity.sp.getString("db_pass",null);
        sub_domain=LoginActivity.sp.getString("sub_domain", null);


        // The doctor list is requested only when a connection is found. Otherwise the spinner gets
        // no adapter until the view is built again.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(), "Please check your network connection.",
                    Toast.LENGTH_LONG).show();

        }else if (cd.isConnectingToInternet()) {
            new DoctorProductFrag.HttpAsyncTask()
                    .execute("https://portal.example/index.php");
        }

        // Submit: each click starts a new selection and the doctor-products request, which then
        // chains into the catalogue request.
        fetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // New lists drop the previous doctor's choices before the new request appends to
                // them.
                selectedStrings = new ArrayList<String>();
                selectedImage = new ArrayList<String>();
                selectedType = new ArrayList<String>();


                // The grid is shown before any data arrives. It keeps the previous adapter until
                // the catalogue request installs a new one.
                grid_lay.setVisibility(View.VISIBLE);
               lay_back.setVisibility(View.GONE);

                if(!cd.isConnectingToInternet()){
                    Toast.makeText(getActivity(), "Please check your network connection.",
                            Toast.LENGTH_LONG).show();
                }else if(cd.isConnectingToInternet()){

                    if(spinner.getSelectedItem()!=null){
                        String sel_spinn[]=spinner.getSelectedItem().toString().split(" ~ ");

                        System.out.println("sel_spinn :: "+sel_spinn[0]);

                        // The spinner position indexes the five parallel doctor lists directly,
                        // because the spinner entries were built from those lists in the same
                        // order. For example, the third entry maps to index 2 in each list. The
                        // lists exist only after the doctor-list request has succeeded.
                        int doctor = spinner.getSelectedItemPosition();
                        doc_id_s=doc_id.get(doctor);
                        doc_username_s=doc_username.get(doctor);
                        doc_firstname_s=doc_firstname.get(doctor);
                        hospital_name_s=hospital_name.get(doctor);
                        hospital_id_s=hospital_id.get(doctor);

                        if(!spinner.getSelectedItem().toString().equals("")){
                            // The doctor is passed through static fields: doc_username_s, set
                            // above, is what GET_DR_pro posts as dr_id.
                            new HttpAsyncTask_dr_pro()
                                    .execute("https://portal.example/index.php");
                        }
                    }else{
                        Toast.makeText(getActivity(), "Please select a doctor.",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Starting empty lets the Go button run before any doctor is fetched, and show then only
        // reports that nothing is selected.
        selectedStrings = new ArrayList<String>();
        selectedImage = new ArrayList<String>();
        selectedType = new ArrayList<String>();
        numbers = new ArrayList<String>();

        btnGo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("dddddddd : "+String.valueOf(selectedStrings)+String.valueOf(selectedImage)+String.valueOf(selectedType));

                // Opens the fullscreen pager for the chosen products, or shows a toast when
                // nothing is chosen.
                show(selectedStrings,selectedImage);
            }

        });

        return view;

    }
    SearchableSpinner spinner;

    /**
     * doc_id through hospital_id are parallel lists: index i of each describes the doctor at
     * spinner position i.
     */
    List<String> list, doc_id, doc_username, doc_firstname, hospital_name, hospital_id;
    /**
     * Product names from the doctor-products response, keeping only non-empty ones, with at most
     * six in each list.
     */
    static List<String> pro_using, pro_focus;
    /**
     * Static request inputs and results. The login fields stay empty strings until onCreateView
     * overwrites them, and the *_s fields hold the doctor chosen on the last submit.
     */
    static String employee_id="", db_user="", db_name="", db_pass="", sub_domain="", product_using1, product_using2, product_using3, product_using4, product_using5, product_using6, product_focus1, product_focus2, product_focus3, product_focus4, product_focus5, product_focus6, doc_id_s, doc_username_s, doc_firstname_s, hospital_name_s, hospital_id_s;
    Button fetch;

    public static SharedPreferences sp;
    public static SharedPreferences.Editor Ed;

    /**
     * Loads the doctor list: GET runs off the main thread, and onPostExecute fills the parallel
     * doctor lists and the spinner.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog pd; // its own: a rotation starts a second load beside it

        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and not cancelable, so the user cannot close it while
            // the request runs.
            pd=ProgressDialog.show(getActivity(), "", "Loading...", true, false);
        }
        @Override
        protected String doInBackground(String... urls) {

            return GET(urls[0]);

        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // Returns early when the fragment is detached, because the toasts, dialogs and adapter
            // below all need getActivity().
            if (getActivity() == null) return;
            pd.dismiss();
            try
            {
                // An empty result from a failed GET, or any non-JSON body, makes this throw, and
                // the catch turns that into a toast.
                JSONObject json=new JSONObject(result);


                // Counts as success only when the success field reads "1". A missing field throws
                // JSONException, which the catch handles.
                if(json.getString("success").toUpperCase().equals("1"))
                {

                    JSONArray data=json.getJSONArray("data");

                    // The lists are rebuilt for each response, so a reload replaces the earlier
                    // doctors instead of appending to them.
                    doc_id=new ArrayList<String>();
                    doc_username=new ArrayList<String>();
                    doc_firstname=new ArrayList<String>();
                    hospital_name=new ArrayList<String>();
                    hospital_id=new ArrayList<String>();


                    if(data.length()>0){

                        for(int i=0;i<data.length();i++){
                            doc_id.add(data.getJSONObject(i).getString("doc_id"));
                            doc_username.add(data.getJSONObject(i).getString("doc_username"));
                            doc_firstname.add(data.getJSONObject(i).getString("doc_firstname"));
                            hospital_name.add(data.getJSONObject(i).getString("hospital_name"));
                            hospital_id.add(data.getJSONObject(i).getString("hospital_id"));
                        }
                    }else{
                        System.out.println("yes i get it : "+"ddddd");
                        // With an empty data array the code still goes on to the adapter step,
                        // which gives the spinner zero entries.
                        Toast.makeText(getActivity(), "Incorrect id or password.",
                                Toast.LENGTH_LONG).show();
                    }

                    List<String> tempList=new ArrayList<String>();
                    for (int i=0;i<doc_firstname.size();i++){
                        // Entry text is the first name, then " ~ ", then the username. For
                        // example, first name "A" and username "u1" show as "A ~ u1".
                        tempList.add(doc_firstname.get(i)+" ~ "+doc_username.get(i));
                        System.out.println("tempList :: "+tempList.get(i));
                    }

                    // spinner_item lays out the closed spinner, and the platform dropdown layout
                    // set next lays out the open list.
                    adapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_item, tempList );

                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(adapter);

                }else{
                    System.out.println("wrong pasw");

                    // Shows an alert whose Ok button only closes it. The spinner keeps whatever
                    // adapter it already had.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setIcon(R.mipmap.errorred);
                    builder1.setMessage("Oops! some error occured.");
                    builder1.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                }
                            });

                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
            } catch (Exception e) {
                // A parse failure, including a missing key in one doctor object, skips the adapter
                // step, so the spinner is not updated.
                System.out.println("Exception" + e.toString());
                Toast.makeText(getActivity(), "Oops! some error occured.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the doctorlist action as a URL-encoded form and returns the response body as one
     * string. Any exception is logged and yields the empty string, which the caller's JSON parse
     * rejects. A response without a content stream yields a fixed non-JSON message, which the
     * parse rejects the same way.
     */
    public static String GET(String url){
        InputStream inputStream = null;
        String result = "";
        try {

            // create HttpClient
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(url);

            // Add your data
            List<NameValuePair> data = new ArrayList<NameValuePair>();
            data.add(new BasicNameValuePair("API_KEY", "YOUR_API_KEY "));
            data.add(new BasicNameValuePair("action", "doctorlist"));
            data.add(new BasicNameValuePair("employee_id", employee_id));
            data.add(new BasicNameValuePair("db_name", db_name));
            data.add(new BasicNameValuePair("db_pass", db_pass));
            data.add(new BasicNameValuePair("db_user", db_user));

            System.out.println("Jordan Blake : "+db_name);

            httppost.setEntity(new UrlEncodedFormEntity(data));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);

            // receive response as inputStream
            inputStream = response.getEntity().getContent()	;

            // convert inputstream to string
            if(inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";
            // Shuts down this one-off client's connection manager once the body has been read.
            httpclient.getConnectionManager().shutdown();

        } catch (Exception e) {
            Log.d("InputStream", e.toString());
        }

        return result;
    }

    /**
     * Reads with the platform default charset and joins lines without a separator, so line breaks
     * are dropped. JSON still parses, because raw newlines can only appear as whitespace between
     * tokens.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException{
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        try {
            while((line = bufferedReader.readLine()) != null)
                result += line;
        } finally {
            // Closing in finally releases the stream even if reading throws. The exception still
            // reaches the caller's catch.
            inputStream.close();
        }
        return result;
    }

    /**
     * Fetches the chosen doctor's products and records them as selected. It then starts the
     * catalogue task from its result handler, so the catalogue is matched against a filled
     * selectedStrings.
     */
    private class HttpAsyncTask_dr_pro extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(getActivity(), "", "Loading...", true, false);
        }
        @Override
        protected String doInBackground(String... urls) {

            return GET_DR_pro(urls[0]);

        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return;
            // New lists for each response. Because the fields are static, the latest response
            // replaces any values from an earlier doctor.
            pro_using=new ArrayList<String>();
            pro_focus=new ArrayList<String>();
            // Dismissed before the catalogue task starts, because that task's onPreExecute
            // reassigns the same pd field.
            pd.dismiss();
            try
            {
                JSONObject json=new JSONObject(result);


                if(json.getString("success").toUpperCase().equals("1"))
                {
                    JSONArray data=json.getJSONArray("data");

                    if(data.length()>0){

                        System.out.println("jjjjjjj");

                        // Reads only the first data object, which must have product_using1 to 6
                        // and product_focus1 to 6. A missing key throws and ends in the catch
                        // toast. Empty strings are skipped, so using values "X", "", "Y" give
                        // pro_using [X, Y].
                        for (int i=1;i<=6;i++){

                            System.out.println("jjjjjjj"+data.getJSONObject(0).getString("product_using"+i));

                            if(!data.getJSONObject(0).getString("product_using"+i).equals("")){
                                pro_using.add(data.getJSONObject(0).getString("product_using"+i));

                            }
                            if(!data.getJSONObject(0).getString("product_focus"+i).equals("")){
                                pro_focus.add(data.getJSONObject(0).getString("product_focus"+i));

                            }
                        }

                        // Using products are appended before focus products, and a name already
                        // present is skipped, so a product listed under both keeps the Product
                        // Using label. selectedType grows in step with selectedStrings.
                        for(int i=0;i<pro_using.size();i++){
                            if(!selectedStrings.contains(pro_using.get(i))){
                                selectedStrings.add(pro_using.get(i));
                                selectedType.add("Product Using");
                            }
                        }
                        for(int i=0;i<pro_focus.size();i++){
                            if(!selectedStrings.contains(pro_focus.get(i))){
                                selectedStrings.add(pro_focus.get(i));
                                selectedType.add("Product Focused");
                            }
                        }
                    }else{
                        System.out.println("yes i get it : "+"ddddd");
                        Toast.makeText(getActivity(), "Incorrect id or password.",
                                Toast.LENGTH_LONG).show();
                    }

                    System.out.println("product_using1 : "+pro_using+" :: "+pro_focus);



                    // Started inside the success branch whether or not the doctor had a data row.
                    // A failure response or a parse error ends the chain before this point.
                    new DoctorProductFrag.HttpAsyncTask_all_pro()
                            .execute("https://portal.example/index.php");

                }else{
                    System.out.println("wrong pasw");

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setIcon(R.mipmap.errorred);
                    builder1.setMessage("Please enter valid email id or password.");
                    builder1.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                }
                            });

                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
            } catch (Exception e) {
                System.out.println("Exception" + e.toString());
                Toast.makeText(getActivity(), "Oops! some error occured.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same request-and-read pattern as GET, with action GET_Dr_Product. The doctor is sent as
     * dr_id using doc_username_s, the username chosen on the last submit. The click handler sets
     * that field before this task starts.
     */
    public static String GET_DR_pro(String url){
        InputStream inputStream = null;
        String result = "";
        try {

            // create HttpClient
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(url);

            // Add your data
            List<NameValuePair> data = new ArrayList<NameValuePair>();
            data.add(new BasicNameValuePair("API_KEY", "YOUR_API_KEY "));
            data.add(new BasicNameValuePair("action", "GET_Dr_Product"));
            data.add(new BasicNameValuePair("db_name", db_name));
            data.add(new BasicNameValuePair("db_pass", db_pass));
            data.add(new BasicNameValuePair("db_user", db_user));
            data.add(new BasicNameValuePair("dr_id", doc_username_s));

            System.out.println("Jordan Blake : "+doc_username_s);

            httppost.setEntity(new UrlEncodedFormEntity(data));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);

            // receive response as inputStream
            inputStream = response.getEntity().getContent()	;

            // convert inputstream to string
            if(inputStream != null)
                result = convertInputStreamToString_dr_pro(inputStream);
            else
                result = "Did not work!";
            httpclient.getConnectionManager().shutdown();

        } catch (Exception e) {
            Log.d("InputStream", e.toString());
        }

        return result;
    }

    private static String convertInputStreamToString_dr_pro(InputStream inputStream) throws IOException{
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        try {
            while((line = bufferedReader.readLine()) != null)
                result += line;
        } finally {
            inputStream.close();
        }
        return result;
    }

    /**
     * Loads the full catalogue, orders the grid with the chosen products first, and installs the
     * grid adapter and the tap-to-toggle handler.
     */
    private class HttpAsyncTask_all_pro extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(getActivity(), "", "Loading...", true, false);
        }
        @Override
        protected String doInBackground(String... urls) {

            return GET_ALL_PRO(urls[0]);

        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            System.out.println("going well.");

            if (getActivity() == null) return;
            pd.dismiss();
            try
            {
                JSONObject json=new JSONObject(result);

                System.out.println("yes i get it : json :"+json);

                // New catalogue lists on every load. The static imageNumbers array is replaced
                // only for a non-empty catalogue, so an empty response leaves the previous array
                // in place.
                numbers = new ArrayList<String>();
                imageProduct = new ArrayList<String>();

                if(json==null || json.length()==0){
                    System.out.println("product_name : ");
                }

                if(json.getString("success").toUpperCase().equals("1"))
                {
                    System.out.println("product_name : ");


                    JSONArray data=json.getJSONArray("data");

                    System.out.println("product_name : ");


                    if(data.length()>0){

                        // One drawable id per product, so the id array's length matches numbers.
                        imageNumbers = new int[data.length()];
                        for(int i=0;i<data.length();i++){
                            numbers.add(data.getJSONObject(i).getString("product_name"));
                            imageNumbers[i]=R.mipmap.spectrum;


                            System.out.println("just getting it : "+"http://reporting.example/product_img/"+data.getJSONObject(i).getString("product_image"));

                            if(data.getJSONObject(i).isNull("product_image") || data.getJSONObject(i).getString("product_image").equals("")){
                                imageProduct.add(getResources().getString(R.string.no_image_url));

                                System.out.println("pleaseeeee :: "+getResources().getString(R.string.no_image_url));
                            }else{
                                String imageUrl=("http://"+sub_domain+"/product_img/"+data.getJSONObject(i).getString("product_image"));
                                imageProduct.add(imageUrl);

                                System.out.println("gggggg : "+imageUrl);
                            }
                        }

                    }else{
                        Toast.makeText(getActivity(), "No data available.",
                                Toast.LENGTH_SHORT).show();
                    }



                    // Worked example: numbers [A, B, C, D] and selectedStrings [C, A]. For C the
                    // match is at j=2; removing gives [A, B, D], inserting at 0 gives [C, A, B,
                    // D], and selectedPositions becomes [0]. For A the match is at j=1; removing
                    // gives [C, B, D], inserting at 1 gives [C, A, B, D], and selectedPositions
                    // becomes [0, 1]. imageProduct gets the same moves, so names and URLs stay
                    // paired.
                    selectedPositions = new ArrayList<Integer>();

                    // move the doctor's products to the front of the grid and mark them selected
                    for(int i=0;i<selectedStrings.size();i++){
                        System.out.println("selectedStrings : "+ String.valueOf(selectedStrings.size()));
                        for(int j=0;j<numbers.size();j++){
                            System.out.println("selectedStrings : "+numbers.get(j)+" : "+selectedStrings.get(i)+""+i+""+j);

                            // Remove followed by insert leaves the list size unchanged, so the
                            // inner loop's bound stays valid. The moved URL is saved in tmp before
                            // its slot is removed.
                            if(selectedStrings.get(i).equals(numbers.get(j))){
                                String tmp=imageProduct.get(j);

                                numbers.remove(j);
                                numbers.add(i, selectedStrings.get(i));

                                imageProduct.remove(j);

                                imageProduct.add(i, tmp);

                                // Each matched product's image is recorded here, in
                                // selectedStrings order, because the doctor-products task added
                                // names and types but no URLs.
                                selectedImage.add(imageProduct.get(i));

                                selectedPositions.add(i);
                            }
                        }
                    }

                    // Built from the reordered lists, so index i of numbers and imageProduct
                    // describe the same cell, and selectedPositions holds the indices of the moved
                    // cells.
                    final GridViewAdapter adapter = new GridViewAdapter(numbers, imageNumbers, imageProduct, selectedPositions, getActivity());

                    // The column count follows the orientation when the catalogue loads: four
                    // columns in landscape, three otherwise.
                    int orientation = getResources().getConfiguration().orientation;

                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // landscape
                        gridView.setNumColumns(4);
                    }else {
                        gridView.setNumColumns(3);
                    }
                    gridView.setAdapter(adapter);

                    // Toggle handler: the tapped position is looked up in the adapter's selected
                    // list, and the name, image and type lists change together.
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            if (adapter.selectedPositions.indexOf(position) > -1) {   //if item is selected
                                // indexOf gives the list index to remove. Passing the int position
                                // directly would call List.remove(int), which removes by index
                                // rather than by value.
                                adapter.selectedPositions.remove(adapter.selectedPositions.indexOf(position));  //remove from selectedpositions
                                ((GridItemView) v).display(false);

                                // The name's index in selectedStrings is used for all three lists,
                                // so this relies on the lists holding matching entries at each
                                // index.
                                int selected = selectedStrings.indexOf(parent.getItemAtPosition(position));
                                selectedType.remove(selected);
                                selectedImage.remove(selected);
                                selectedStrings.remove(selected);
                            } else {
                                adapter.selectedPositions.add(position);        //add to selectedposition
                                ((GridItemView) v).display(true);

                                // A tapped product gets the Additional Product label and its URL
                                // from imageProduct at the same position, so it is appended after
                                // the doctor's own products.
                                selectedType.add("Additional Product");
                                selectedStrings.add((String)parent.getItemAtPosition(position));
                                selectedImage.add(imageProduct.get(position));
                            }
                        }
                    });

                }else{
                    System.out.println("wrong pasw");

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setIcon(R.mipmap.errorred);
                    builder1.setMessage("Oops! some error occured.");
                    builder1.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                }
                            });

                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
            } catch (Exception e) {
                System.out.println("Exception" + e.toString());
                Toast.makeText(getActivity(), "Oops! some error occured.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Third request of the chain: action GET_Product with only the database fields. It returns the
     * full catalogue body, or an empty string on failure.
     */
    public static String GET_ALL_PRO(String url){
        InputStream inputStream = null;
        String result = "";
        try {

            // create HttpClient
            HttpClient httpclient = new DefaultHttpClient();

            System.out.println("going well.");

            HttpPost httppost = new HttpPost(url);

            // Add your data
            List<NameValuePair> data = new ArrayList<NameValuePair>();
            data.add(new BasicNameValuePair("API_KEY", "YOUR_API_KEY"));
            data.add(new BasicNameValuePair("action", "GET_Product"));
            data.add(new BasicNameValuePair("db_name", db_name));
            data.add(new BasicNameValuePair("db_pass", db_pass));
            data.add(new BasicNameValuePair("db_user", db_user));

            httppost.setEntity(new UrlEncodedFormEntity(data));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);

            // receive response as inputStream
            inputStream = response.getEntity().getContent()	;

            // convert inputstream to string
            if(inputStream != null)
                result = convertInputStreamToString_all_pro(inputStream);
            else
                result = "Did not work!";
            httpclient.getConnectionManager().shutdown();

        } catch (Exception e) {
            Log.d("InputStream", e.toString());
        }

        return result;
    }

    private static String convertInputStreamToString_all_pro(InputStream inputStream) throws IOException{
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        try {
            while((line = bufferedReader.readLine()) != null)
                result += line;
        } finally {
            inputStream.close();
        }
        return result;
    }
    /**
     * With no chosen names it only shows a toast. Otherwise it locks the activity to landscape
     * before building the pager, and the dialog's back-key handler later returns orientation to
     * the sensor.
     */
    private void show(List<String> selectedStrings, List<String> selectedImage){

        if(selectedStrings.size()==0){
            Toast.makeText(getActivity(), "Please select something",
                    Toast.LENGTH_LONG).show();
        }else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);



             showProducts(selectedStrings,selectedImage);
        }
    }

    /**
     * Builds a fullscreen dialog whose ViewPager uses CustomAlertSwipe to page through the chosen
     * names and their image URLs.
     */
    private void showProducts(List<String> name, List<String> selectedImage) {

        AlertDialog.Builder imageDialog = new AlertDialog.Builder(getActivity(),android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_all_prod_dialog,(ViewGroup) view.findViewById(R.id.layout_root));


        ViewPager viewPager = (ViewPager) layout.findViewById(R.id.pager);
        customAlertSwipe = new CustomAlertSwipe(getActivity(),name,selectedImage);
        viewPager.setAdapter(customAlertSwipe);

        imageDialog.setView(layout);
        // Back dismisses the dialog and restores sensor-driven orientation. The handler returns
        // true for every key, so it consumes all key events while the dialog is open.
        imageDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();

                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                return true;
            }
        });

        // The animation style is set on the activity's window, not on the dialog's window.
        getActivity().getWindow().setWindowAnimations(R.style.DialogTheme);
        imageDialog.create();
        imageDialog.show();

    }

    /**
     * Rebuilds the layout in place. getView() still returns the first root, so each change clears
     * that root's children and adds one newly inflated view. Because onCreateView runs again, the
     * doctor list is requested again, the selection lists are emptied, and the view field points
     * at the new child.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup vg = (ViewGroup)getView();
        vg.removeAllViewsInLayout();
        View view = onCreateView(getActivity().getLayoutInflater(), vg, null);
        vg.addView(view);
    }

}
