/*
 * Runs the account registration screen. onCreate binds the form, wires the Register button, the
 * not-my-country button and the keyboard Go action, then starts getcountry to fill the country
 * field in the background. signup checks the fields in a fixed order and stops at the first
 * failure with a dialog. If every check passes and the connection flag is set, it sends a User
 * through UserRepo.beginRegistration while a progress dialog is shown, and the callback hides that
 * dialog and reports the result. Validation dialogs leave the user on the form, while result
 * dialogs close the activity on OK.
 */
package com.torbevik.mybookapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.buganalytics.trace.BugAnalytics;
import com.torbevik.mybookapp.Helpers.ConnectionDetector;
import com.torbevik.mybookapp.Helpers.dataEventListner;
import com.torbevik.mybookapp.entities.User;
import com.torbevik.mybookapp.entities.UserRepo;

public class SignUpActivity extends BaseActivity {
    String country;
    /**
     * txtcountry is written by the getcountry callback and read back in signup, so a failed lookup
     * leaves whatever text the layout gave it.
     */
    TextView txtcountry,txtmobile,txtpassword,txtretypepassword, txtusername,txtfullname;

    	/**
    	 * Set by showprogressbar(true) and dismissed by showprogressbar(false), so the two calls
    	 * must come in that order.
    	 */
    	private ProgressDialog progress;

	@Override
protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);	BugAnalytics.setup(this, "YOUR_BUGANALYTICS_APP_ID");
		setContentView(R.layout.activity_sign_up);

            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.Action)));
            getActionBar().setIcon( new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            txtusername=(TextView) findViewById(R.id.username);
            txtpassword=(TextView) findViewById(R.id.password);
            txtretypepassword=(TextView) findViewById(R.id.password2);
            txtfullname=(TextView) findViewById(R.id.fullname);
            txtcountry=(TextView) findViewById(R.id.country);

            // The platform's action bar title is found by resource name rather than by an app id;
            // when no view is found the null check skips the colour change.
            int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
            TextView actionBarTitle = (TextView) findViewById(titleId);
            if (actionBarTitle != null)
                actionBarTitle.setTextColor(Color.WHITE);

            Button btn=(Button)findViewById(R.id.btnRegister);

            btn.setOnClickListener(new View.OnClickListener() {



                @Override
                public void onClick(View v) {

                    signup();
                }
            });

        Button btn_notcountry=(Button)findViewById(R.id.btn_notcountry);

        btn_notcountry.setOnClickListener(new View.OnClickListener() {



            @Override

            public void onClick(View v) {

                NotMyCountry();
            }
        });
            // Lets the user submit from the full-name field without reaching the button, and hides
            // the soft keyboard before signup runs.
            txtfullname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Submit the form when the keyboard's "Go" action is pressed
                    if (actionId == EditorInfo.IME_ACTION_GO){
                        InputMethodManager imm = (InputMethodManager)        getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        signup();
                    }
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling still runs after signup has started.
                    return false;
                }
            });
            // Started last, after txtcountry is bound, because its callback writes to that field.
            getcountry();
        }


        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // Nothing is inflated, so the action bar shows no option items.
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

    /**
     * Asks UserRepo for the country without blocking. On success the returned String replaces the
     * field text; on any error only a dialog is shown and the field is left unchanged.
     */
    private void getcountry(){

            UserRepo repo=new UserRepo(getBaseContext());
            repo.beginCountryGet(new dataEventListner() {
                @Override
                public void onDataEvent(Object eventArguments, Exception error) {

                    if(error==null){
                        String country=(String) eventArguments;
                        txtcountry.setText(country);
                    }else
                    {
                        ErrorMessage("Unable to find your country, please check your internet connection.");
                    }
                }
            });
    }

        private void signup(){
            String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
            // The empty check uses the raw text while the pattern test trims it, so "   " passes
            // here, fails the next check and gets the valid-email message.
            if (txtusername.getText().toString().equals("")) {
                txtusername.requestFocus();
                ErrorMessage("Enter Email id");
            }else if (!txtusername.getText().toString().trim().matches(emailPattern)) {
                txtusername.requestFocus();
                ErrorMessage("Please enter a valid email id");
            }else  if (txtpassword.getText().toString().equals("")) {
                txtpassword.requestFocus();
                ErrorMessage("Enter password");
            }
            else  if (txtpassword.getText().toString().length() <6) {
                txtpassword.requestFocus();
                ErrorMessage("Password must be more than six characters");
            }else  if (txtretypepassword.getText().toString().equals("")) {
                txtretypepassword.requestFocus();
                ErrorMessage("Reenter password");
            }
            else if (!txtpassword.getText().toString().equals(txtretypepassword.getText().toString())) {
                ErrorMessage("Passwords do not match.");
            }else if(!txtpassword.getText().toString().equals(txtretypepassword.getText().toString())){
                ErrorMessage("Both password does not match");
            }else{

                // Registration is attempted only when the detector's ISCONNECTED flag is true;
                // otherwise the connection message is shown and nothing is sent.
                ConnectionDetector cd=new ConnectionDetector(getApplicationContext());

                if (cd.ISCONNECTED){

                    showprogressbar(true);
                    UserRepo repo=new UserRepo(getBaseContext());
                    // The User takes the email, password, full name, a fixed mobile string and the
                    // country text, in that order; the full name and country are not validated
                    // above.
                    User u=new User(txtusername.getText().toString(),txtpassword.getText().toString(),
                            txtfullname.getText().toString(),"1234567890",txtcountry.getText().toString());

                    repo.beginRegistration(new dataEventListner() {
                        @Override
                        public void onDataEvent(Object eventArguments, Exception error) {
                           // The progress dialog is dismissed first on every callback, whatever
                           // the outcome.
                           showprogressbar(false);
                            // A reply with no error but a String other than the two known codes
                            // shows no dialog, so the form just stays open.
                            if(error== null && eventArguments!=null){
                                if(eventArguments=="SUCCESS" || eventArguments.equals("SUCCESS")) {
                                    AlertMessage("Your account registered successfully, Please check your mail to activate your account.");
                                }
                                else if(eventArguments=="DUPLICATEUSERNAME" || eventArguments.equals("DUPLICATEUSERNAME")){
                                    AlertMessage("This user already registered, Please use forgot password to reset your password.");
                                }

                            }else{
                                // Reached on any error or a null reply; like the other result
                                // dialogs, its OK closes the screen.
                                AlertMessage("Some server side error occured to register your account,Please contact administrator or try after some time.");
                            }

                        }
                    },u);
                }else{
                    ErrorMessage("Please make sure that you are connected to internet.");
                }
            }

        }

    private void showprogressbar(Boolean IS_SHOW){
        if (IS_SHOW){
            progress = ProgressDialog.show(SignUpActivity.this, "", "PLEASE WAIT...", true);
        }
        else {
           progress.dismiss();
        }

    }



    /**
     * Used for registration results. The dialog cannot be cancelled, and its OK button finishes
     * the activity instead of just closing the dialog.
     */
    private void AlertMessage(String Message){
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

                    finish();
                }
            });

            alert11.show();
    }

    /**
     * Tells the user to send their details by email instead. OK only closes the dialog, and the
     * form stays as it was.
     */
    private void NotMyCountry(){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setCancelable(false);
        builder1.setTitle("Info");
        builder1.setMessage("Please email your Name, Email ID, Mobile Number and Country Name at\u00a0contact@publisher.example.");
        builder1.setIcon(android.R.drawable.ic_dialog_alert);

        AlertDialog alert11 = builder1.create();
        alert11.setButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        alert11.show();
    }
    /**
     * Used for validation and connection problems. Unlike AlertMessage, its OK only cancels the
     * dialog, so the user can correct the form.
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
                dialog.cancel();
            }
        });

        alert11.show();
    }
}
