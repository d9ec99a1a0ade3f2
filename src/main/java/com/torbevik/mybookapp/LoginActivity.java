/*
 * Runs the app's login screen with three routes into the same signed-in state: email and password
 * checked by UserRepo.beginValidation, Facebook login through the SDK's LoginButton and a Graph
 * "me" request, and Google+ sign-in through a GoogleApiClient. Both social routes fill the shared
 * fields email and name, then getcountry fills country, fb_gmail_signin registers the account, and
 * fb_gmail_ExternalLogin validates it. Every successful route stores the user id and country in
 * SharedPref and AppConstants, loads the local books and starts MainActivity. The Google client
 * connects in onStart and disconnects in onStop. onActivityResult routes activity results both to
 * Facebook's callbackManager and to the Google resolution flow.
 */
package com.torbevik.mybookapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.buganalytics.trace.BugAnalytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.torbevik.mybookapp.Helpers.AppConstants;
import com.torbevik.mybookapp.Helpers.ConnectionDetector;
import com.torbevik.mybookapp.Helpers.SharedPref;
import com.torbevik.mybookapp.Helpers.dataEventListner;
import com.torbevik.mybookapp.dbHelper.Book;
import com.torbevik.mybookapp.entities.LoginResp;
import com.torbevik.mybookapp.entities.User;
import com.torbevik.mybookapp.entities.UserRepo;

import java.util.Arrays;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click and Google connection callback interfaces so the activity itself can act as
 * the listener for its sign-in button and its GoogleApiClient.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	TextView txtuname, txtpassword;
	ProgressDialog pd;
	/**
	 * Holds the "gmailloin" launch extra; getProfileInformation signs out instead of logging in
	 * when this is "gmail" and no Google button has been tapped yet.
	 */
	String logoutinformatio = "";
	/**
	 * Dialog created by the latest showprogressbar(true); the false branch dismisses only this
	 * one.
	 */
	private ProgressDialog progress;
	/**
	 * Filled by the Facebook or Google profile and by getcountry, then read by fb_gmail_signin and
	 * fb_gmail_ExternalLogin.
	 */
	String email, password, gender, name, country;
	LoginButton fbloginbtn;
	// Google client to interact with Google API
	private GoogleApiClient mGoogleApiClient;
	/**
	 * A flag indicating that a PendingIntent is in progress and prevents us
	 * from starting further intents.
	 */
	private boolean mIntentInProgress;
	/**
	 * Set when the user taps a Google button, so onConnectionFailed starts resolution right away;
	 * cleared on connect and when a resolution returns anything but RESULT_OK.
	 */
	private boolean mSignInClicked;
	/**
	 * Last resolvable failure, stored only while no resolution intent is running;
	 * resolveSignInError does nothing while it is null.
	 */
	private ConnectionResult mConnectionResult;
	/**
	 * Request code passed to startResolutionForResult and matched again in onActivityResult.
	 */
	private static final int RC_SIGN_IN = 0;
	private static final String TAG = "MainActivity";
	private static final int PROFILE_PIC_SIZE = 400;
	private SignInButton btnSignIn;
	private Button btnRevokeAccess;
	private Button btnSignOut, fb, gmail;
	/**
	 * Receives every onActivityResult so the Facebook login result reaches the callback registered
	 * on fbloginbtn.
	 */
	CallbackManager callbackManager;
	String gmailstatus = "";
	/**
	 * Becomes "onclick" once a Google button is tapped; while it is empty, a connection is treated
	 * as the automatic one from onStart.
	 */
	String choosegmail = "";

	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	private static String URL;
	private static String NAMESPACE;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BugAnalytics.setup(this, "YOUR_BUGANALYTICS_APP_ID");

		//for login screen
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		setContentView(R.layout.activity_login);

		// adding color to action bar and styling its title
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.Action)));

		getActionBar().setIcon(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));

		// Looks up the platform's own action bar title view by name; when it is absent, the lookup
		// yields no view and the null check skips the styling.
		int titleId = getResources().getIdentifier("action_bar_title", "id",
				"android");
		TextView actionBarTitle = (TextView) findViewById(titleId);
		if (actionBarTitle != null) {
			actionBarTitle.setTextColor(Color.WHITE);
			actionBarTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		}

		btnSignIn = (SignInButton) findViewById(R.id.btn_sign_in);
		txtuname = (TextView) findViewById(R.id.username);
		txtpassword = (TextView) findViewById(R.id.password);
		fbloginbtn = (LoginButton) findViewById(R.id.login_button);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Stays null if the extras do not contain the key.
			logoutinformatio = extras.getString("gmailloin");
		}


		fbloginbtn.setReadPermissions(Arrays.asList("public_profile, email, user_birthday, user_friends,user_location,user_about_me,user_education_history,user_hometown,user_photos"));

		// These custom buttons start the flows; fb forwards its click to the SDK LoginButton
		// through performClick.
		fb = (Button) findViewById(R.id.fb);
		gmail = (Button) findViewById(R.id.gmail);

		gmail.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				System.out.println(" btnSignIn.performClick()");
				// Records the chosen provider in SharedPref before sign-in starts.
				SharedPref pref = new SharedPref(getApplicationContext());
				pref.setGmailstatus("gmail");
				signInWithGplus();
				// Read later in getProfileInformation to tell a tapped sign-in apart from the
				// automatic connect.
				choosegmail = "onclick";
				System.out.println(" btnSignIn.performClick()aftr");
			}

		});

		btnSignIn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				System.out.println(" btnSignIn.performClick()getet");
				SharedPref pref = new SharedPref(getApplicationContext());
				pref.setGmailstatus("gmail");
				signInWithGplus();
				choosegmail = "onclick";
			}
		});

		fb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == fb) {
					SharedPref pref = new SharedPref(getApplicationContext());
					pref.setGmailstatus("facebook");
					// Shown here and dismissed in the Graph callback, in onCancel or in onError.
					showprogressbar(true);
					fbloginbtn.performClick();
				}
			}
		});

		fbloginbtn.registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						GraphRequest request = GraphRequest.newMeRequest(
								loginResult.getAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {
									@Override
									public void onCompleted(JSONObject object,
											GraphResponse response) {
										Log.d("JSONObject:",""+object);
										Log.i("LoginActivity", response.toString());
										try {

											name = object.getString("name");
											// optString falls back to null when the account shares
											// no email, whereas getString throws JSONException for
											// a missing name or gender, which skips the rest of
											// the block.
											email = object.optString("email", null);
											gender = object.getString("gender");
											showprogressbar(false);
											if(email == null){
												// Logging out of Facebook means the next tap starts
												// a new login rather than reusing a token that has
												// no email.
												LoginManager.getInstance().logOut();
												AlertMessage("Please update your EmailId on Facebook.");	
											}else{
												// Continues the shared social path: country lookup,
												// then registration, then external login.
												getcountry();
											}
											
									
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
						// The fields parameter limits what the Graph response holds; executeAsync
						// delivers it later to onCompleted.
						Bundle parameters = new Bundle();
						parameters.putString("fields",
								"id,name,email,gender,birthday,location,locale,work, education");
						request.setParameters(parameters);
						request.executeAsync();
						
					}

					@Override
					public void onCancel() {
						showprogressbar(false);
					}

					@Override
					public void onError(FacebookException error) {
						showprogressbar(false);
					}
				});

		// The activity receives both connection callbacks and failures; the connection itself is
		// started in onStart.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Plus.API, Plus.PlusOptions.builder().build())
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();

		((Button) findViewById(R.id.btnNewSignup))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						ConnectionDetector cd = new ConnectionDetector(
								getApplicationContext());
						// Opens sign-up only when online, otherwise shows the error dialog.
						if (cd.ISCONNECTED) {
							startActivity(new Intent(LoginActivity.this,
									SignUpActivity.class));
						} else
							ErrorMessage("Please make sure that you are connected to internet.");

					}
				});
		((Button) findViewById(R.id.btnlogin))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						OnloginClicked();

					}
				});
		((Button) findViewById(R.id.btnForgot))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						
						 ConnectionDetector cd = new ConnectionDetector(
								 getApplicationContext());
						 if(cd.ISCONNECTED)
						 {
						 Intent i = new
						 Intent(LoginActivity.this,ResetPassword.class);
						 startActivity(i);
						 }else
						 ErrorMessage("Please make sure that you are connected to internet.");
						

					}
				});
		// Pressing Go on the password keyboard hides the keyboard and runs the same login as the
		// button; returning false lets default handling continue.
		txtpassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    public boolean onEditorAction(TextView v, int actionId,
                            KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_GO) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(
                                    INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(), 0);
                            OnloginClicked();
                        }
                        return false;
                    }
                });
	}

	/**
	 * Rejects an empty email or password, checks connectivity, then validates asynchronously. The
	 * response's user id doubles as a status: "USER_BLOCKED" is matched exactly, "invalid" and
	 * "unregistered" ignore case, and anything else is treated as a real id.
	 */
	private void OnloginClicked() {
		if (txtuname.getText().toString().equals("")) {
			ErrorMessage("Please enter Email id and Password.");

		} else if (txtpassword.getText().toString().equals("")) {
			ErrorMessage("Please enter Email id and Password.");
		} else {
			ConnectionDetector cd = new ConnectionDetector(
					getApplicationContext());
			if (cd.ISCONNECTED) {
				showprogressbar(true);
				UserRepo ur = new UserRepo(getBaseContext());
				ur.beginValidation(new dataEventListner() {

					@Override
					public void onDataEvent(Object eventArguments, Exception e) {
						// Dismissed first, so the dialog closes in every outcome.
						showprogressbar(false);
						if (e == null && eventArguments != null) {
							LoginResp resp = (LoginResp) eventArguments;
							if (resp.getUserid().equals("USER_BLOCKED")) {

								UserBlockAlert();
							} else if (resp.getUserid().equalsIgnoreCase(
									"invalid"))

								AlertMessage("Invalid Email Id or Password. Please try again.");
							else if (resp.getUserid().equalsIgnoreCase(
									"unregistered"))

								AlertMessage("Your Email Id is not registered with us. Please click on 'Sign up to register your Email Id' button to register and login.");
							else {

								// Persists id and country for later use and mirrors them in
								// AppConstants; the books are loaded before MainActivity starts,
								// and finish removes this screen from the back stack.
								new SharedPref(getApplicationContext())
										.setUsertId(resp.getUserid());
								new SharedPref(getApplicationContext())
										.setUsertCountry(resp.getCountry());
								AppConstants.USER_ID = resp.getUserid();
								AppConstants.USER_COUNTRY = resp.getCountry();

								Book dbbooks = new Book(
										getApplicationContext());
								AppConstants.MYBOOKS = dbbooks.GetAllBook();
								startActivity(new Intent(LoginActivity.this,
										MainActivity.class));

								finish();

							}

						} else {
							// On an exception or a null result only the password is cleared, so
							// the email stays for a retry.
							txtpassword.setText("");
							AlertMessage("Unable to connect the server. Please try again.");

						}
					}
				}, txtuname.getText().toString(), txtpassword.getText()
						.toString());
			} else
				AlertMessage("Please make sure that you are connected to internet.");
		}
	}

	/**
	 * Validates a social account by email and name alone. Unlike OnloginClicked, any non-null
	 * result without an exception counts as success, with no status strings checked. On failure it
	 * logs out of both Facebook and Google so the user can pick again.
	 */
	private void fb_gmail_ExternalLogin() {

		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		if (cd.ISCONNECTED) {
			showprogressbar(true);
			UserRepo ur = new UserRepo(getBaseContext());
			ur.beginValidation_ExternalLogin(new dataEventListner() {

				@Override
				public void onDataEvent(Object eventArguments, Exception e) {
					showprogressbar(false);
					if (e == null && eventArguments != null) {
						LoginResp resp = (LoginResp) eventArguments;

						new SharedPref(getApplicationContext())
								.setUsertId(resp.getUserid());
						new SharedPref(getApplicationContext())
								.setUsertCountry(resp.getCountry());
						AppConstants.USER_ID = resp.getUserid();
						AppConstants.USER_COUNTRY = resp.getCountry();
						Book dbbooks = new Book(getApplicationContext());
						AppConstants.MYBOOKS = dbbooks.GetAllBook();
						startActivity(new Intent(LoginActivity.this,
								MainActivity.class));

						finish();

					} else {
						AlertMessage("Invalid Email id or Password");
						LoginManager.getInstance().logOut();
						// Has an effect only when the Google client is connected.
						signOutFromGplus();
					}
				}
			}, email, name);
		} else
			AlertMessage("Please make sure that you are connected to internet.");

	}

	@Override
	protected void onStart() {
		super.onStart();
		// A remembered Google account can connect without a tap and lead to onConnected; otherwise
		// the failure is stored by onConnectionFailed until the user taps.
		mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returns true without inflating a menu, so no items are added.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	/**
	 * progressbar show
	 * if yes then it's start the progressbar and when it's false it's close the progressbar
	 * @param IS_SHOW
	 */
	private void showprogressbar(Boolean IS_SHOW) {
		// Each true call creates a new dialog; the false branch closes the one from the latest
		// true call.
		if (IS_SHOW == true) {
			progress = ProgressDialog.show(this, "", "PLEASE WAIT...", true);
		} else {
			progress.dismiss();
		}

	}
	/**
	 * Alert message
	 * this method shows a non-cancelable alert dialog with the given message
	 * @param Message
	 */
	private void AlertMessage(String Message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// Not cancelable, so the OK button is the only way to close it.
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle("Alert");
		alertDialogBuilder.setMessage(Message);
		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);

		final AlertDialog alert = alertDialogBuilder.create();
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				dialog.cancel();

			}
		});
		alert.show();
	}

	/**
	 * Builds the same non-cancelable alert as AlertMessage.
	 */
	void ErrorMessage(String Message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle("Alert");
		alertDialogBuilder.setMessage(Message);
		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		final AlertDialog alert = alertDialogBuilder.create();
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		alert.show();
	}

	/**
	 * Shown when the server answers "USER_BLOCKED". Both buttons clear the fields, and the
	 * positive button also asks the server to resend the verification mail.
	 */
	private void UserBlockAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle("Activate Account");
		alertDialogBuilder
				.setMessage("Your email id is not verified. Please check your email and verify your account.");
		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);

		alertDialogBuilder.setPositiveButton(
				"Resend email id verification",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// keep the entered email id before the fields are cleared
						String mailId = txtuname.getText().toString();
						txtuname.setText("");
						txtpassword.setText("");
						dialog.cancel();

						UserRepo ur = new UserRepo(getApplicationContext());
						ur.beginResendMail(new dataEventListner() {

							@Override
							public void onDataEvent(Object eventArguments, Exception e) {
								// Success is judged only by the absence of an exception; the
								// result object is ignored.
								if (e == null)
									AlertMessage("Your confirmation mail sent to your Email id.");
								else
									AlertMessage("Unable to connect the server. Please try again.");
							}
						}, mailId);

					}
				});

		alertDialogBuilder.setNegativeButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						txtuname.setText("");
						txtpassword.setText("");
						dialog.cancel();

					}
				});

		AlertDialog alert = alertDialogBuilder.create();
		alert.show();

	}
	/**
	 * Every result goes to Facebook first. For RC_SIGN_IN, a cancelled resolution clears
	 * mSignInClicked so the next failure does not relaunch it, and the client reconnects unless it
	 * is already connecting.
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		callbackManager.onActivityResult(requestCode, responseCode, intent);
		if (requestCode == RC_SIGN_IN) {
			if (responseCode != RESULT_OK) {
				mSignInClicked = false;
			}
			mIntentInProgress = false;
			showprogressbar(false);
			showprogressbar(false);
			
			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
		}
	}
	/**
	 * Clears the tap flag, then reads the profile, which continues into the login chain.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		mSignInClicked = false;

		getProfileInformation();

		updateUI(true);

	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Asks the client to reconnect after a suspension.
		mGoogleApiClient.connect();
		updateUI(false);
	}

	/**
	 * Updating the UI, hiding the sign-in button
	 * */
	private void updateUI(boolean isSignedIn) {
		if (isSignedIn) {
			btnSignIn.setVisibility(View.GONE);

		} else {
			btnSignIn.setVisibility(View.GONE);

		}
		
	}

	/**
	 * Fetching user's information name and email
	 * */
	private void getProfileInformation() {
		try {

			// Does nothing further when no current person is available.
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {

				Person currentPerson = Plus.PeopleApi
						.getCurrentPerson(mGoogleApiClient);
				// Get user's information
				String personName = currentPerson.getDisplayName();
				String personGooglePlusProfile = currentPerson.getUrl();

				// The email comes from the account name, not from the Person profile.
				email = Plus.AccountApi.getAccountName(mGoogleApiClient);
				name = currentPerson.getDisplayName();

				Log.e(TAG, "Name: " + personName + ", plusProfile: "
						+ personGooglePlusProfile + ", email: " + email);

				

				// After a launch with "gmail" and no tap yet, the automatic connect clears the
				// remembered account instead of logging in again; any other case continues to the
				// country lookup.
				if(logoutinformatio.equals("gmail") && choosegmail.equals("")){					
					signOutFromGplus();
				}else{
					getcountry();					
				}
				

			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Eroooor::::", "" + e);

		}
	}

	/**
	 * Registers the social account with email, a random UUID string, name, a fixed digit string
	 * and country. Both "SUCCESS" and "DUPLICATEUSERNAME" lead to fb_gmail_ExternalLogin, so new
	 * and returning users end on the same path; any other result only closes the dialog.
	 */
	private void fb_gmail_signin() {
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		if (cd.ISCONNECTED) {
			showprogressbar(true);
			UserRepo ur = new UserRepo(getBaseContext());
			User u = new User(email, UUID.randomUUID().toString(), name, "1234567890", country);
			ur.beginRegistration(new dataEventListner() {

				@Override
				public void onDataEvent(Object eventArguments, Exception e) {
					showprogressbar(false);
					if (e == null && eventArguments != null) {
						// The reference test can be false for equal text, so equals decides for
						// strings built elsewhere.
						if (eventArguments == "SUCCESS"
								|| eventArguments.equals("SUCCESS")) {

							fb_gmail_ExternalLogin();

						} else if (eventArguments == "DUPLICATEUSERNAME"
								|| eventArguments.equals("DUPLICATEUSERNAME")) {
							fb_gmail_ExternalLogin();

						}
					} else {
						// Logs out of Facebook only; the Google session is left as it is.
						LoginManager.getInstance().logOut();
						AlertMessage("Some server side error occured to register your account,"
								+ "Please contact administrator or try after some time.");
					}

				}
			}, u);

		} else
			AlertMessage("Please make sure that you are connected to internet.");

	}

	@Override
	public void onClick(View v) {
		// Only btn_sign_in starts sign-in, but choosegmail is set for any view passed to this
		// method.
		switch (v.getId()) {
		case R.id.btn_sign_in:
			System.out.println(" btnSignIn.performClick()getet");
			SharedPref pref = new SharedPref(getApplicationContext());
			pref.setGmailstatus("gmail");
			signInWithGplus();

			break;
		}
		choosegmail = "onclick";
	}

	/**
	 * Sign-in into google
	 * */
	private void signInWithGplus() {
		// Skipped while connecting. Otherwise the flag makes a later failure start resolution, and
		// any failure already stored is resolved now.
		if (!mGoogleApiClient.isConnecting()) {
			mSignInClicked = true;
			resolveSignInError();
		}
	}

	/**
	 * Sign-out from google
	 * */
	public void signOutFromGplus() {
		if (mGoogleApiClient.isConnected()) {
			// Clears the default account so the next connection asks for an account again; the
			// outcome of the reconnect arrives in the connection callbacks.
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			mGoogleApiClient.connect();
			
		}

	}

	/**
	 * Method to resolve any signin errors
	 * */
	private void resolveSignInError() {
		System.out.println("mConnectionResult------" + mConnectionResult);
		// Only a resolvable result launches the resolution activity, whose answer returns in
		// onActivityResult with RC_SIGN_IN; if sending fails, the flag and dialog are reset and a
		// reconnect yields a new result.
		if (mConnectionResult != null && mConnectionResult.hasResolution()) {
			try {
				mIntentInProgress = true;
				showprogressbar(true);
				mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);

			} catch (IntentSender.SendIntentException e) {
				mIntentInProgress = false;
				showprogressbar(false);
				mGoogleApiClient.connect();
			}
		}
	}


	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// A failure with no resolution shows the Play services error dialog and ends there.
		if (!result.hasResolution()) {
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,
					0).show();
			return;
		}

		// While a resolution is running, newer failures are ignored so a second intent is not
		// launched.
		if (!mIntentInProgress) {
			// Store the ConnectionResult for later usage

			mConnectionResult = result;

			if (mSignInClicked) {
				resolveSignInError();
			}
		}

	}
	
	/**
	 * Fetches the country asynchronously; on success it stores the result as a String in country
	 * before fb_gmail_signin reads it, and on error the chain stops after the message.
	 */
	private void getcountry() {
		UserRepo ur = new UserRepo(getBaseContext());
		ur.beginCountryGet(new dataEventListner() {

			@Override
			public void onDataEvent(Object eventArguments, Exception e) {
				if (e == null) {
					country = (String) eventArguments;
					fb_gmail_signin();
				} else
					ErrorMessage("Unable to find your country, please check your internet connection.");
			}
		});

	}
	
	

}
