/*
 * Decides where the app starts. onCreate stores the saved user id in AppConstants.USER_ID and
 * sends users with an empty id to the welcome screen. Otherwise checkdevice runs. When offline, it
 * loads the stored books into AppConstants.MYBOOKS and opens the main screen. When online, it asks
 * UserRepo whether this device is still authorized and opens the main screen only on a true reply.
 * A false reply leads to ErrorMessage, which clears the saved login and sends the user to the
 * login screen.
 */
package com.torbevik.mybookapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.buganalytics.trace.BugAnalytics;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.torbevik.mybookapp.Helpers.AppConstants;
import com.torbevik.mybookapp.Helpers.ConnectionDetector;
import com.torbevik.mybookapp.Helpers.SharedPref;
import com.torbevik.mybookapp.Helpers.dataEventListner;
import com.torbevik.mybookapp.dbHelper.Book;
import com.torbevik.mybookapp.entities.UserRepo;

public class SplashActivity extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The Facebook SDK is initialized first, since ErrorMessage later calls LoginManager to
		// log out.
		super.onCreate(savedInstanceState);  FacebookSdk.sdkInitialize(getApplicationContext());   BugAnalytics.setup(this, "YOUR_BUGANALYTICS_APP_ID");
		setContentView(R.layout.activity_splash);

		getActionBar().hide();

        // USER_ID is set before the branch, so it holds the stored id on both paths, including the
        // empty one.
        AppConstants.USER_ID= new SharedPref(getApplicationContext()).getUserId();

        if(new SharedPref(getApplicationContext()).getUserId().equals("")){
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }else{
            checkdevice();
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_splash, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

    private void checkdevice(){
        ConnectionDetector cd=new ConnectionDetector(getApplicationContext());
        // Offline, no authorization check is made and the app opens with the stored books.
        if (cd.ISCONNECTED){
            UserRepo repo=new UserRepo(getApplicationContext());
            repo.beginDeviceCheck(new dataEventListner() {
                @Override
                public void onDataEvent(Object eventArguments, Exception error) {
                    // If the check returns an error, a message says so and its OK closes the
                    // splash screen; the stored user stays for the next start.
                    if(error==null) {
                        Boolean isAuth=(Boolean)eventArguments;
                        if (!isAuth ){
                            ErrorMessage("Your account has moved to another device. Please login again to authorize this device. You'll have to download the books again. This change over facility can be used 5 times only.");
                        }else{
                            Book dbbooks = new Book(getApplicationContext());
                            // Books and country are loaded into the shared AppConstants before
                            // MainActivity is started, so they are in place when it is created.
                            AppConstants.MYBOOKS = dbbooks.GetAllBook();
                            AppConstants.USER_COUNTRY = new SharedPref(getApplicationContext()).getUserCountry();
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            finish();
                        }

                    }else{
                        new AlertDialog.Builder(SplashActivity.this).setCancelable(false).setTitle("Alert")
                                .setMessage("Unable to connect the server. Please try again.")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).show();
                    }
                }
            });
        }else{
            // The offline path fills MYBOOKS but does not refresh USER_COUNTRY, which keeps
            // whatever value it already held.
            Book dbbooks = new Book(getApplicationContext());
            AppConstants.MYBOOKS = dbbooks.GetAllBook();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Handles lost device authorization. The dialog cannot be dismissed with Back, and its OK
     * wipes the saved session before opening the login screen.
     */
    private void ErrorMessage(String Message){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setCancelable(false);
        builder1.setTitle("Alert");
        builder1.setMessage(Message);
        builder1.setIcon(android.R.drawable.ic_dialog_alert);
        AlertDialog alert11 = builder1.create();
        alert11.setButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                new SharedPref(getApplicationContext()).ClearePreference();
                Intent i = new Intent(getBaseContext(), LoginActivity.class);
                // The Gmail status is read here, before the Clear_gmailstatus call below, so
                // LoginActivity receives the value from the old session.
                i.putExtra("gmailloin", new SharedPref(getApplicationContext()).getGmailstatus());
                LoginManager.getInstance().logOut();
                new SharedPref(getApplicationContext()).Clear_gmailstatus();
                startActivity(i);
                // finish removes the splash screen, so Back from the login screen does not return
                // here.
                finish();
            }
        });

        alert11.show();
    }
}
