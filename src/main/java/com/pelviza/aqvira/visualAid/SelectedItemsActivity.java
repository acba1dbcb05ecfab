/*
 * Loads the products linked to one doctor, then the full product catalogue, from a remote
 * form-POST endpoint, and lets the user tick products in three checkable lists: "using", "focus"
 * and every other catalogue product. Doctor and hospital details come from the launching intent
 * and database login details from the "Login" shared preferences; both are kept in static fields
 * so the static request methods can read them. Two AsyncTasks run in a fixed chain: the
 * doctor-products task fills pro_using and pro_focus, and only then starts the catalogue task,
 * which leaves out those products when it builds the third list. The button gathers the ticked
 * rows in list order and shows them as swipeable pages in a full-screen landscape dialog.
 */
package com.pelviza.aqvira.visualAid;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
 * Activity that holds the three product lists and the selection dialog; its instance and static
 * fields are the state shared by the two network tasks and the button handler.
 */
public class SelectedItemsActivity extends AppCompatActivity {


    private TextView textView;
    /**
     * selectedStrings gets the merged using and focus names and selectedImages the catalogue
     * images of those products; both are rebuilt by the tasks.
     */
    private ArrayList<String> selectedStrings, selectedImages;
    /**
     * Static so that the static GET_DR_pro can send it as the dr_id form field.
     */
    static String doc_id_s;
    static String doc_username_s;
    /**
     * Product names from the doctor record, each list without duplicates; written by the first
     * task and read by the catalogue task to prune the third list.
     */
    static List<String> pro_using, pro_focus;
    static String doc_firstname_s, hospital_name_s, hospital_id_s;
    /**
     * Copied from preferences in onCreate; a key absent there is stored as null, not as the ""
     * start value.
     */
    static String employee_id = "", db_user = "", db_name = "", db_pass = "", sub_domain = "";
    ListView listView, listViewFoc, listViewAll;
    ArrayAdapter<String> adapter_u, adapter_f, adapter_add;
    /**
     * One progress dialog shared by both tasks; each task's onPreExecute replaces it and its
     * onPostExecute dismisses it.
     */
    ProgressDialog pd;
    ConnectionDetector cd;
    LinearLayout layUsed, layFocus, layAdd;
    Button button;
    CustomAlertSwipe_withType customAlertSwipe;

    /**
     * Catalogue images and names kept in matching order, then pruned to the products in neither
     * pro_using nor pro_focus, so they back the "Additional Products" list.
     */
    private static List<String> imageProduct;
    private static List<String> nameProd;
    /**
     * Full, unpruned copies of the catalogue lists, filled before pruning so imageOf can find the
     * image of any product, including using and focus ones.
     */
    private static List<String> imageProductDupli;
    private static List<String> nameProdDupli;


    /**
     * Binds the views, loads doctor, hospital and login data, starts the doctor-products request
     * when online, and wires the button that gathers the selection.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selcted_item);
        cd = new ConnectionDetector(this);
        listView = (ListView) findViewById(R.id.list);
        listViewFoc = (ListView) findViewById(R.id.list_foc);
        listViewAll = (ListView) findViewById(R.id.list_add);
        layUsed = (LinearLayout) findViewById(R.id.p_used);
        layFocus = (LinearLayout) findViewById(R.id.p_foc);
        layAdd = (LinearLayout) findViewById(R.id.p_add);
        button = (Button) findViewById(R.id.testbutton);


        // Reading doctor and hospital details from the intent, then login details from preferences
        Bundle data = getIntent().getExtras();
        // Without extras the static doctor and hospital fields keep whatever values an earlier
        // launch left in them.
        if (data != null) {
            doc_id_s = data.getString("doc_id_s");
            doc_username_s = data.getString("doc_username_s");
            doc_firstname_s = data.getString("doc_firstname_s");

            hospital_name_s = data.getString("hospital_name_s");
            hospital_id_s = data.getString("hospital_id_s");


        }
        // Assigns LoginActivity's shared preferences field before reading from it, so the reads
        // below rely on no earlier screen having set it.
        LoginActivity.sp = getSharedPreferences("Login", MODE_PRIVATE);
        employee_id = LoginActivity.sp.getString("employee_id", null);
        db_user = LoginActivity.sp.getString("db_user", null);
        db_name = LoginActivity.sp.getString("db_name", null);
        db_pass = LoginActivity.sp.getString("db_pass", null);
        sub_domain = LoginActivity.sp.getString("sub_domain", null);

        // Offline, only a toast is shown and no request starts, so all three lists stay empty.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(SelectedItemsActivity.this, "Please check your network connection.", Toast.LENGTH_LONG).show();
        } else if (cd.isConnectingToInternet()) {
            System.out.println("Net Connected");
            new HttpAsyncTask_dr_pro().execute("https://web.vendor.example/index.php");

        }

        // Collects every ticked row into three parallel lists (name, section label, image URL), in
        // the order using, focus, additional; index i of each list describes the same page of the
        // dialog.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getCheckedItemPositions can hold positions whose value is false (rows ticked and
                // then unticked), so each loop below checks valueAt and not just the key.
                SparseBooleanArray sparseBooleanArray_u = listView.getCheckedItemPositions();
                SparseBooleanArray sparseBooleanArray_f = listViewFoc.getCheckedItemPositions();
                SparseBooleanArray sparseBooleanArray_all = listViewAll.getCheckedItemPositions();
                ArrayList<String> checkArray_pro_name = new ArrayList<>();
                ArrayList<String> checkArray_show_name = new ArrayList<>();
                ArrayList<String> checkArray_show_img = new ArrayList<>();

                System.out.println("junction : : " + sparseBooleanArray_u.size() + " : " + sparseBooleanArray_f.size() + " : " + sparseBooleanArray_all.size());
                System.out.println("junction : : " + imageProductDupli);
                System.out.println("junction : : " + nameProdDupli);

                // The unchecked counters record how many entries were skipped; in the using loop
                // this turns the array index into an index of the name list.
                int uncheckedUsing = 0, uncheckedFocus = 0, uncheckedAdditional = 0, position;
                for (int i = 0; i < sparseBooleanArray_u.size(); i++) {
                    position = sparseBooleanArray_u.keyAt(i);
                    // The using loop is the first one to fill checkArray_pro_name, so i -
                    // uncheckedUsing is the index of the name just added: e.g. entries {0:true,
                    // 1:false, 2:true} at i = 2 give 2 - 1 = 1, the second name added.
                    if (sparseBooleanArray_u.valueAt(i)) {
                        System.out.println("whywhywhy : : " + i + " : " + (i - uncheckedUsing) + " : " + sparseBooleanArray_u.valueAt(i));
                        checkArray_pro_name.add(adapter_u.getItem(position));
                        checkArray_show_name.add("Product using");
                        System.out.println("whywhywhy : 1: " + i + " : " + checkArray_pro_name.get(i - uncheckedUsing));

                        checkArray_show_img.add(imageOf(checkArray_pro_name.get(i- uncheckedUsing)));



                    } else {
                        System.out.println("whywhywhy : : "  + sparseBooleanArray_u.valueAt(i));

                        ++uncheckedUsing;
                    }
                }

                // Same collection for the focus list; its names come straight from the adapter by
                // position, so no index arithmetic is needed here.
                for (int i = 0; i < sparseBooleanArray_f.size(); i++) {
                    position = sparseBooleanArray_f.keyAt(i);
                    if (sparseBooleanArray_f.valueAt(i)) {
                        checkArray_pro_name.add(adapter_f.getItem(position));
                        checkArray_show_name.add("Product focus");

                        checkArray_show_img.add(imageOf(adapter_f.getItem(position)));
                    } else {
                        ++uncheckedFocus;
                    }
                }
                // Rows of the additional list are unticked at load time, so only the products the
                // user picked show up here.
                for (int i = 0; i < sparseBooleanArray_all.size(); i++) {
                    position = sparseBooleanArray_all.keyAt(i);
                    if (sparseBooleanArray_all.valueAt(i)) {
                        checkArray_pro_name.add(adapter_add.getItem(position));
                        checkArray_show_name.add("Additional Products");

                        checkArray_show_img.add(imageOf(adapter_add.getItem(position)));
                    } else {
                        ++uncheckedAdditional;
                    }
                }
                System.out.println("fffgetSelectedItem : " + checkArray_pro_name + " : " + checkArray_show_name + " : " + checkArray_show_img);

                // Hands the three parallel lists to show, which rejects an empty selection.
                show(checkArray_pro_name, checkArray_show_name, checkArray_show_img);
            }
        });

    }

    /** The picture of the product of that name in the full list; the placeholder where it has none. */
    private String imageOf(String name) {
        // Names are trimmed before the lookup but the catalogue names are not, and the first match
        // wins when names repeat; the lookup uses the full copy filled by the catalogue task.
        int index = nameProdDupli.indexOf(name.trim());
        return index > -1 ? imageProductDupli.get(index) : getString(R.string.no_image_url);
    }

    /**
     * Shows a toast when nothing is ticked; otherwise locks the screen to landscape before opening
     * the pager dialog.
     */
    private void show(final List<String> sel_pro, List<String> sel_type, List<String> sel_img) {

        if (sel_pro.size() == 0)
            Toast.makeText(SelectedItemsActivity.this, "Please select something", Toast.LENGTH_LONG).show();
        else {
            // Landscape stays locked until the back key handler in showProducts sets the sensor
            // orientation again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            showProducts(sel_pro, sel_type, sel_img);
        }
    }

    /**
     * Builds a full-screen dialog whose ViewPager adapter gets the names, section labels and image
     * URLs; the three lists must be the same length and in matching order.
     */
    private void showProducts(final List<String> name, List<String> type, List<String> sel_img) {
        System.out.println("ravi : showProducts : " + name.size());
        // The device-default light full-screen theme with no action bar makes the dialog cover the
        // whole screen.
        AlertDialog.Builder imageDialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_all_prod_dialog, (ViewGroup) findViewById(R.id.layout_root));
        final ViewPager viewPager = (ViewPager) layout.findViewById(R.id.pager);

        //To show Swipe event on image
        customAlertSwipe = new CustomAlertSwipe_withType(this, name, type, sel_img);
        // CustomAlertSwipe_withType is used as the pager's adapter, so it supplies the pages built
        // from the three lists.
        viewPager.setAdapter(customAlertSwipe);

        imageDialog.setView(layout);
        // Closing with back must also restore sensor orientation, which is why dismissal is
        // handled here instead of by the default key behaviour.
        imageDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                // Returns true for every key, so every key event is consumed; back is the only one
                // that does anything.
                return true;

            }
        });
        // Sets the animation style on the activity's window, not on the dialog's window.
        SelectedItemsActivity.this.getWindow().setWindowAnimations(R.style.DialogTheme);
        imageDialog.create();
        imageDialog.show();

    }


    /**
     * Appends the "SELECTED_LETTER" intent strings to textView's current text, separated by ", "
     * with a full stop after the last: ["A", "B"] appends "A, B.".
     */
    @SuppressLint("SetTextI18n")
    public void getIntentData() {

        // The assert only fires when assertions are enabled; otherwise a missing extra leads to a
        // NullPointerException on size().
        ArrayList<String> receivedStrings = getIntent().getStringArrayListExtra("SELECTED_LETTER");
        assert receivedStrings != null;
        if (receivedStrings.size() > 0) {
            for (int i = 0; i < receivedStrings.size(); i++) {
                if(i < receivedStrings.size() - 1)
                    textView.setText(textView.getText() + receivedStrings.get(i) + ", ");
                else
                    textView.setText(textView.getText() + receivedStrings.get(i) + ".");
            }
        }
    }

    /**
     * Posts the action GET_Dr_Product with the database login fields and the doctor username, and
     * returns the response body as one string; any exception is logged and "" is returned.
     */
    public static String GET_DR_pro(String get_url) {
        InputStream inputStream;
        String result = "";
        try {

            // create HttpClient
            HttpClient httpclient = new DefaultHttpClient();

            // make POST request to the given URL
            HttpPost httpPost = new HttpPost(get_url);
            // Form fields are URL-encoded into the POST body by UrlEncodedFormEntity.
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("API_KEY", "YOUR_API_KEY "));
            nameValuePairs.add(new BasicNameValuePair("action", "GET_Dr_Product"));
            nameValuePairs.add(new BasicNameValuePair("db_name", db_name));
            nameValuePairs.add(new BasicNameValuePair("db_pass", db_pass));
            nameValuePairs.add(new BasicNameValuePair("db_user", db_user));
            nameValuePairs.add(new BasicNameValuePair("dr_id", doc_username_s));

            System.out.println("Ravi Kumar : " + doc_username_s);

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // receive response as inputStream
            HttpResponse httpResponse = httpclient.execute(httpPost);
            // Body stream of the response; it is read fully and closed by the helper before the
            // client shuts down.
            inputStream = httpResponse.getEntity().getContent();

            // convert inputStream to string
            if (inputStream != null)
                result = convertInputStreamToString_dr_pro(inputStream);
            else
                result = "Did not work!";
            httpclient.getConnectionManager().shutdown();

        } catch (Exception e) {
            // On failure the caller gets "" back, which fails the JSON parse in onPostExecute and
            // ends in the generic error toast.
            Log.d("InputStream", e.toString());
        }

        return result;
    }

    /**
     * Reads the stream line by line with the platform default charset and joins the lines with no
     * separator, so line breaks are dropped; the stream is closed even when a read fails.
     */
    private static String convertInputStreamToString_dr_pro(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        String result = "";
        try {
            while ((line = reader.readLine()) != null) {
                result += line;
            }
        } finally {
            is.close();
        }
        return result;
    }

    /**
     * Same flow as GET_DR_pro but posts the action GET_Product without a doctor id, asking for the
     * whole catalogue.
     */
    public static String GET_ALL_PRO(String get_url) {
        InputStream inputStream;
        String result = "";
        try {

            // create HttpClient
            HttpClient httpclient = new DefaultHttpClient();
            System.out.println("going well.");
            // make POST request to the given URL
            HttpPost httpPost = new HttpPost(get_url);

            // No dr_id field here, unlike the doctor request, since the catalogue does not depend
            // on the doctor.
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("API_KEY", "YOUR_API_KEY"));
            nameValuePairs.add(new BasicNameValuePair("action", "GET_Product"));
            nameValuePairs.add(new BasicNameValuePair("db_name", db_name));
            nameValuePairs.add(new BasicNameValuePair("db_pass", db_pass));
            nameValuePairs.add(new BasicNameValuePair("db_user", db_user));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // receive response as inputStream
            HttpResponse httpResponse = httpclient.execute(httpPost);
            inputStream = httpResponse.getEntity().getContent();

            // convert inputStream to string
            if (inputStream != null)
                result = convertInputStreamToString_all_pro(inputStream);
            else
                result = "Did not work!";
            httpclient.getConnectionManager().shutdown();

        } catch (Exception e) {
            Log.d("InputStream", e.toString());
        }

        return result;
    }

    /**
     * Same behaviour as convertInputStreamToString_dr_pro: lines joined without separators, stream
     * closed in finally.
     */
    private static String convertInputStreamToString_all_pro(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        String result = "";
        try {
            while ((line = reader.readLine()) != null) {
                result += line;
            }
        } finally {
            is.close();
        }
        return result;
    }


    /**
     * Sets a ListView's height to the sum of its rows' measured heights plus the dividers between
     * them, so it can sit inside a scrolling parent at full size; it does nothing when no adapter
     * is set.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        // The list width with mode UNSPECIFIED is used as the width spec for every row.
        int w = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View temp = null;
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // One row view is reused as the convert view for each position, so only the first call
            // inflates.
            temp = listAdapter.getView(i, temp, listView);
            // The first row gets explicit layout params of width w and height 0 before it is
            // measured.
            if (i == 0)
                temp.setLayoutParams(new ViewGroup.LayoutParams(w, 0));
            temp.measure(w, View.MeasureSpec.UNSPECIFIED);
            totalHeight += temp.getMeasuredHeight();
        }

        // Dividers sit only between rows, hence count - 1: three rows of 48 px with 2 px dividers
        // give 144 + 4 = 148.
        int height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);

    }


    /**
     * Sizes a list so all rows show without scrolling: each row is measured at the list's exact
     * width, padded by 32, and the total gets 10 more plus one divider per row; an adapter must
     * already be set, as both tasks do first.
     */
    public void setListViewHeightForGroups(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.EXACTLY);
        int totalHeight = 0;
        int height = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            // Adds 32 to each row's measured height: two rows of 40 px with a 1 px divider give
            // (72 + 72) + 10 + 2 = 156.
            totalHeight += listItem.getMeasuredHeight()+32;
            System.out.println("setListViewHeightForGroups" + i + listItem.getMeasuredHeight());
        }
        //now get the listview Param
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        //add the divider height also
        height = totalHeight + 10 + (listView.getDividerHeight() * listAdapter.getCount());
        // A total under 10 is replaced with a fixed height of 200.
        if (height < 10)
            height = 200;
        System.out.println("-----height:" + totalHeight);
        System.out.println("-----height:" + height);
        params.height = height;
        listView.setLayoutParams(params);
        System.out.println("ssssssssss" + listView.getLayoutParams().height);
    }

    /**
     * Fetches the doctor's products in the background and fills the "using" and "focus" lists on
     * the UI thread, then starts the catalogue task.
     */
    private class HttpAsyncTask_dr_pro extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            // Displaying the progress dialog before async task start...
            pd = ProgressDialog.show(SelectedItemsActivity.this, "", "Loading...", true, false);
        }

        @Override
        protected String doInBackground(String... urls) {

            return GET_DR_pro(urls[0]);

        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // Stops if the activity was destroyed while the request ran, so no dialog or view of a
            // finished activity is touched.
            if (isDestroyed()) return;

            // Initializing pro_using and pro_focus List
            pro_using = new ArrayList<>();
            // The lists are rebuilt on every run, so a response never adds to an earlier one.
            pro_focus = new ArrayList<>();
            selectedStrings = new ArrayList<>();

            pd.dismiss();

            try {

                // A non-JSON or empty result, including the "" returned on network failure, throws
                // here and lands in the catch below.
                JSONObject jsonObject = new JSONObject(result);
                // The request counts as successful only when the "success" field is the string
                // "1"; anything else shows the error dialog and the catalogue task is never
                // started.
                if (jsonObject.getString("success").toUpperCase().equals("1")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // An empty data array shows a toast but still falls through to start the
                    // catalogue task.
                    if (jsonArray.length() > 0) {

                        System.out.println("jjjjjjj");


                        // Reads product_using1..6 and product_focus1..6 from the first data
                        // element only; empty strings and repeats are skipped, so each list holds
                        // at most six distinct names. A missing key throws and ends in the catch.
                        for (int u = 1; u <= 6; u++) {
                            System.out.println("jjjjjjj" + jsonArray.getJSONObject(0).getString("product_using" + u));
                            if (!jsonArray.getJSONObject(0).getString("product_using" + u).equals("") && !pro_using.contains(jsonArray.getJSONObject(0).getString("product_using" + u))) {
                                pro_using.add(jsonArray.getJSONObject(0).getString("product_using" + u));
                            }

                            if (!jsonArray.getJSONObject(0).getString("product_focus" + u).equals("") && !pro_focus.contains(jsonArray.getJSONObject(0).getString("product_focus" + u))) {
                                pro_focus.add(jsonArray.getJSONObject(0).getString("product_focus" + u));
                            }
                        }

                        // Merges using then focus into selectedStrings, keeping the first copy of
                        // a name found in both.
                        for (int j = 0; j < pro_using.size(); j++) {
                            if (!selectedStrings.contains(pro_using.get(j))) {
                                selectedStrings.add(pro_using.get(j));
                            }
                        }
                        for (int k = 0; k < pro_focus.size(); k++) {
                            if (!selectedStrings.contains(pro_focus.get(k))) {
                                selectedStrings.add(pro_focus.get(k));
                            }
                        }


                        // Both adapters wrap the live pro_using and pro_focus lists, and position
                        // p of an adapter is index p of its list.
                        adapter_u = new ArrayAdapter<>(SelectedItemsActivity.this, android.R.layout.simple_list_item_multiple_choice, pro_using);
                        adapter_f = new ArrayAdapter<>(SelectedItemsActivity.this, android.R.layout.simple_list_item_multiple_choice, pro_focus);

                        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        listViewFoc.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

                        listView.setAdapter(adapter_u);
                        listViewFoc.setAdapter(adapter_f);

                        // Every using and focus row starts ticked, so the button shows all of them
                        // unless the user unticks some.
                        for (int i = 0; i < pro_using.size(); i++) {
                            listView.setItemChecked(i, true);
                        }

                        for (int i = 0; i < pro_focus.size(); i++) {
                            listViewFoc.setItemChecked(i, true);
                        }
                        // A section whose list is empty is hidden, header included.
                        if(pro_using.size() == 0)
                            layUsed.setVisibility(View.GONE);
                        if(pro_focus.size() == 0)
                            layFocus.setVisibility(View.GONE);
                        // Called after setAdapter, since setListViewHeightForGroups reads the
                        // adapter without a null check.
                        setListViewHeightForGroups(listView);
                        setListViewHeightForGroups(listViewFoc);

                    } else {
                        System.out.println("yes i get it : ddddd");

                        Toast.makeText(SelectedItemsActivity.this, "Incorrect id or password.", Toast.LENGTH_LONG).show();
                    }
                    // The catalogue task is started only after this one's progress dialog has been
                    // dismissed, because both share the pd field, and only after pro_using and
                    // pro_focus are filled, since the catalogue task reads them to prune its list.
                    System.out.println("product_using1 : " + pro_using + " :: " + pro_focus);
                    // calling async function to get the all product data

                    new HttpAsyncTask_all_pro().execute("https://web.vendor.example/index.php");

                } else {
                    System.out.println("wrong pasw");

                    // Error dialog for a response whose success flag is not "1"; its OK button
                    // only closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectedItemsActivity.this);
                    builder.setIcon(R.mipmap.errorred);
                    builder.setMessage("Some error occured!");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    builder.show();
                }
            } catch (Exception e) {
                // Any JSON or other exception here ends with a toast, and the catalogue request is
                // not made.
                System.out.println("Exception" + e.toString());
                Toast.makeText(SelectedItemsActivity.this, "Oops! some error occured.", Toast.LENGTH_LONG).show();

            }
        }
    }


// Async task to get the list of all products

    private class HttpAsyncTask_all_pro extends AsyncTask<String, Void, String> {
        /**
         * Fetches the full catalogue in the background; the progress dialog shown here replaces
         * the one the first task has already dismissed.
         */
        @Override
        protected void onPreExecute() {

            // Displaying the progress dialog before async task start...
            pd = ProgressDialog.show(SelectedItemsActivity.this, "", "Loading...", true, false);
        }

        @Override
        protected String doInBackground(String... urls) {

            return GET_ALL_PRO(urls[0]);

        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            System.out.println("going well.");
            // Same guard as in the first task: a destroyed activity's views are left untouched.
            if (isDestroyed()) return;

            // Rebuilding every list on each run keeps names and images from an earlier response
            // out of the new ones.
            imageProduct = new ArrayList<>();
            nameProd = new ArrayList<>();
            imageProductDupli = new ArrayList<>();
            nameProdDupli = new ArrayList<>();

            // Initializing imageArray List
            selectedImages = new ArrayList<>();
            pd.dismiss();
            try {

                JSONObject jsonObject = new JSONObject(result);
                System.out.println("yes i get it : json :" + jsonObject);

                // This check only logs; an empty object still goes on to getString below, which
                // throws and is caught.
                if (jsonObject == null || jsonObject.length() == 0) {

                    System.out.println("product_name : ");

                }

                if (jsonObject.getString("success").toUpperCase().equals("1")) {
                    System.out.println("product_name : ");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    System.out.println("product_name : ");

                    if (jsonArray.length() > 0) {

                        // For each product the name and image URL are appended at the same index,
                        // so the two lists stay in matching order.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            System.out.println("product_name : " + jsonArray.getJSONObject(i).getString("product_name"));
                            nameProd.add(jsonArray.getJSONObject(i).getString("product_name"));

                            System.out.println("just getting it : http://reporting.vendor.example/product_img/" + jsonArray.getJSONObject(i).getString("product_image"));

                            // A null or empty product_image gets the placeholder URL from the
                            // no_image_url string resource; otherwise the URL is built from
                            // sub_domain and the file name.
                            if (jsonArray.getJSONObject(i).isNull("product_image") || jsonArray.getJSONObject(i).getString("product_image").equals("")) {
                                imageProduct.add(getResources().getString(R.string.no_image_url));
                            } else {
                                String imageUrl = "http://" + sub_domain + "/product_img/" + jsonArray.getJSONObject(i).getString("product_image");
                                imageProduct.add(imageUrl);
                                System.out.println("gggggg : " + imageUrl);
                            }
                        }
                        // The full copies are taken before pruning, so imageOf still finds using
                        // and focus products.
                        imageProductDupli.addAll(imageProduct);
                        nameProdDupli.addAll(nameProd);

                        // Removes each using product from the additional list and keeps its image
                        // in selectedImages: catalogue [A, B, C] with pro_using [B] leaves
                        // nameProd [A, C] and selectedImages [image of B].
                        for (int i = 0; i < pro_using.size(); i++) {

                            if (nameProd.contains(pro_using.get(i))) {
                                selectedImages.add(imageProduct.get(nameProd.indexOf(pro_using.get(i))));

                                // The image index is looked up before the name is removed, since
                                // removing the name first would change indexOf; remove by value
                                // drops the first list element equal to that image string.
                                imageProduct.remove(imageProduct.get(nameProd.indexOf(pro_using.get(i))));
                                nameProd.remove(pro_using.get(i));
                            }

                        }

                        // Same pruning for focus products; a name already removed as a using
                        // product is no longer found, so it is not added twice.
                        for (int j = 0; j < pro_focus.size(); j++) {

                            if (nameProd.contains(pro_focus.get(j))) {
                                selectedImages.add(imageProduct.get(nameProd.indexOf(pro_focus.get(j))));

                                imageProduct.remove(imageProduct.get(nameProd.indexOf(pro_focus.get(j))));
                                nameProd.remove(pro_focus.get(j));
                            }

                        }

                        // The additional adapter shows the pruned names with no rows ticked at
                        // start, unlike the using and focus lists.
                        adapter_add = new ArrayAdapter<>(SelectedItemsActivity.this, android.R.layout.simple_list_item_multiple_choice, nameProd);

                        listViewAll.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        listViewAll.setAdapter(adapter_add);

                        setListViewHeightForGroups(listViewAll);

                        System.out.println("jjjjjjjkk : " + nameProd.size() + " : " + imageProduct.size());
                        System.out.println("jjjjjjjkk : " + selectedStrings.size() + " : " + selectedImages.size());

                    } else {

                        // An empty catalogue only shows a toast; adapter_add stays unset and the
                        // third list stays empty.
                        Toast.makeText(SelectedItemsActivity.this, "No data available.", Toast.LENGTH_SHORT).show();

                    }
                } else {


                    System.out.println("wrong pasw");

                    // Error dialog for a catalogue response whose success flag is not "1"; its OK
                    // button only closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectedItemsActivity.this);
                    builder.setIcon(R.mipmap.errorred);
                    builder.setMessage("Oops! some error occured.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                        }
                    });

                    builder.show();
                }
            } catch (Exception e) {
                // Parse errors, such as the "" returned on a network failure, end here with a
                // toast.
                System.out.println("Exception" + e.toString());
                Toast.makeText(SelectedItemsActivity.this, "Oops! some error occured.", Toast.LENGTH_LONG).show();
            }
        }

    }
}
