// Stand-in for the support library's AppCompatActivity (com.android.support:appcompat-v7), which no
// registry here serves: a plain Activity, whose own action bar the app's theme gives.
package android.support.v7.app;

import android.app.Activity;

/**
 * No getSupportActionBar here, unlike the library class.
 */
public class AppCompatActivity extends Activity {
}
