/*
 * Signs the user in, either with a typed account and password or through the Tencent QQ SDK, then
 * saves the session and opens MainActivity. A form login runs attemptLogin, then loginIn on a
 * worker thread. A QQ login runs qqLogin, then loginListener, initOpenidAndToken and
 * updateUserInfo before reaching the same loginIn with isOther set. A successful response stores
 * the session in HttpManage, a Cookie and a User in SQLite, and the account name in shared
 * preferences, then messages handler. For QQ, a 401 reply leads to qQregister and then
 * gotoQqLogin, and a 406 reply leads straight to gotoQqLogin. Worker threads write the shared
 * fields (account, password, niceName, qFigureUrl, openId, requestData), and handler reads them on
 * the main thread.
 */
package com.telvator.herolife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.telvator.herolife.BaseUiListener;
import com.telvator.herolife.MyApplication;
import com.telvator.herolife.R;
import com.telvator.herolife.data.http.HttpManage;
import com.telvator.herolife.data.http.LoginPostData;
import com.telvator.herolife.data.http.LoginRequestData;
import com.telvator.herolife.data.spdata.SPAccountList;
import com.telvator.herolife.data.spdata.SPManage;
import com.telvator.herolife.data.sqlite.Cookie;
import com.telvator.herolife.data.sqlite.SqlManage;
import com.telvator.herolife.data.sqlite.User;
import com.telvator.herolife.utils.MyLog;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.utils.Utils;
import com.litesuits.http.HttpConfig;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	/**
	 * ButterKnife.bind assigns these view fields and unbind nulls them, so they are only usable
	 * between those two calls.
	 */
	@Bind(R.id.edt_user)
	AppCompatAutoCompleteTextView edtUser;
	@Bind(R.id.edt_password)
	AppCompatEditText edtPassword;
	@Bind(R.id.login_in)
	Button loginIn;
	@Bind(R.id.modify_password)
	AppCompatTextView modifyPassword;
	@Bind(R.id.register)
	AppCompatTextView register;
	@Bind(R.id.qq)
	ImageView qq;
	@Bind(R.id.bg)
	View backgroundView;
	/**
	 * Request code used to start RegisterActivity; onActivityResult checks it before filling in
	 * the returned credentials.
	 */
	public static final int REQUEST = 100;
	/**
	 * Message codes read by handler's switch, so each must be distinct.
	 */
	private final int GOtoMainActivity = 1, ErrorServerToast = 2, ErrorNetToast = 3;
	private LoginActivity mActivity = this;
	/**
	 * account and password come from the form; niceName and qFigureUrl come from the QQ profile.
	 * loginIn treats a non-empty niceName as the sign of a QQ login.
	 */
	private String account, password, niceName, qFigureUrl;
	private Gson gsonReg, gson;
	private LoginRequestData requestData;
	/**
	 * When true, loginIn sends openId credentials and its failure callback handles the 401 and 406
	 * replies.
	 */
	private boolean isOther = false;
	/**
	 * Static because the static initOpenidAndToken writes it.
	 */
	public static String openId;
	private List<String> account_list;
	private UserInfo mInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Must run before any QQ call because qqLogin and initOpenidAndToken use the static
		// mTencent.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		ButterKnife.bind(this);
		// When the starting intent carries an account, it is put in the user field and focus moves
		// to the password field.
		account = getIntent().getStringExtra("com.telvator.herolife.intent.Extra_String");
		if (!TextUtils.isEmpty(account)) {
			edtUser.setText(account);
			edtPassword.requestFocus();
			edtPassword.clearComposingText();
		}
		populateAutoComplete();
		setViewsClick(loginIn, register, modifyPassword, qq);
		edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both the keyboard's Go action and a plain Enter key (IME_NULL) submit the form,
				// clearing the QQ status exactly as the login button does.
				if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_NULL) {
					SPManage.saveQqStatus(getApplicationContext(), 0);
					attemptLogin();
					return true;
				}
				return false;
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadImageFromStorage(backgroundView);
	}

	/**
	 * Fills the user field's suggestions from the saved account list. A null result from
	 * preferences leaves the list empty, and a threshold of 1 shows matches after the first typed
	 * character.
	 */
	private void populateAutoComplete() {
		account_list = new ArrayList<String>();
		SPAccountList accountData = SPManage.getAccountList(getApplicationContext());
		if (accountData != null) {
			account_list.addAll(accountData.getAccount_list());
		}

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_check_text_item, account_list);
		edtUser.setAdapter(adapter);
		edtUser.setThreshold(1);
		edtUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the item from the adapter rather than account_list, because the position
				// refers to the filtered suggestions.
				String credential = adapter.getItem(position);
				edtUser.setText(credential);
				edtPassword.requestFocus();
				edtPassword.clearComposingText();
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.login_in:
			// QQ status 0 marks a form login and 1 marks a QQ login; it is saved before each
			// attempt starts.
			SPManage.saveQqStatus(getApplicationContext(), 0);
			attemptLogin();
			break;
		case R.id.modify_password:
			intent = new Intent(this, ForgetPassActivity.class);
			startActivity(intent);
			break;
		case R.id.register:
			intent = new Intent(this, RegisterActivity.class);
			// Opened for a result so a successful registration can fill in the form.
			startActivityForResult(intent, REQUEST);
			break;
		case R.id.qq:
			SPManage.saveQqStatus(getApplicationContext(), 1);
			qqLogin();
			break;
		}

	}

	private void attemptLogin() {
		// account/password login, not a QQ login
		isOther = false;
		// Cleared so that a nickname left over from an earlier QQ attempt cannot make loginIn's
		// success branch store the QQ-derived password.
		niceName = null;
		account = edtUser.getText().toString();
		password = edtPassword.getText().toString();
		boolean cancel = false;
		// Only the first empty field shakes: with both fields empty, just the user field shakes
		// and no request is sent.
		if (TextUtils.isEmpty(account)) {
			cancel = true;
			YoYo.with(Techniques.Shake).playOn(edtUser);
		} else if (TextUtils.isEmpty(password)) {
			cancel = true;
			YoYo.with(Techniques.Shake).playOn(edtPassword);
		}
		if (!cancel) {
			// The request runs off the main thread. showLoading runs straight away on the main
			// thread, and handler dismisses the loading indicator on every outcome it receives.
			new Thread(new Runnable() {

				@Override
				public void run() {

					loginIn();

				}
			}).start();
			showLoading();
		}
	}

	private void loginIn() {
		MyApplication.getInstance().init();
		LoginPostData data = new LoginPostData();
		// A QQ login sends openId as the username and Utils.getLicence(openId) with its newlines
		// removed as the password, the same value that qQregister registers.
		if (isOther) {
			data.setUsername(openId);
			data.setPassword(Utils.getLicence(openId).replaceAll("\n", ""));
		} else {
			data.setUsername(account);
			data.setPassword(password);
		}

		// 1 首先构造请求对象
		gson = new Gson();
		LiteHttp httpClient = LiteHttp.newApacheHttpClient(null);

		// POSTs the credentials as JSON. The outcome reaches the UI only through handler messages.
		httpClient.perform(new StringRequest("http://www.vendor.example/?q=vendorapi/user/login").setMethod(HttpMethods.Post).setHttpBody(new JsonBody(gson.toJson(data))).setHttpListener(new HttpListener<String>() {
			@Override
			public void onSuccess(final String s, Response<String> response) {
				// The parsing, SQLite and preference writes run on yet another thread, and only
				// the final message returns to the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						requestData = gson.fromJson(s, LoginRequestData.class);
						// The session string joins the server's session name and id, so a name "S"
						// and an id "x" give "S=x".
						HttpManage.init(getApplicationContext(), requestData.getSession_name() + "=" + requestData.getSessid(), requestData.getToken());
						Cookie cookie = new Cookie();
						if (!TextUtils.isEmpty(niceName)) {
							SPManage.saveQqInfo(getApplicationContext(), niceName, qFigureUrl);
							cookie.setPassword(Utils.getLicence(openId).replaceAll("\n", ""));
						} else {
							cookie.setPassword(password);
						}
						cookie.setSessionInfo(requestData.getSession_name() + "=" + requestData.getSessid());
						cookie.setToken(requestData.getToken());
						cookie.setAccount(requestData.getUser().getName());
						cookie.setUid(requestData.getUser().getUid());
						// Only one cookie record is kept: it is updated if any row exists and
						// inserted otherwise.
						List<Cookie> list = SqlManage.findCookie(getApplicationContext());
						if (list != null && list.size() > 0) {
							SqlManage.updateCookie(getApplicationContext(), cookie);
						} else {
							SqlManage.insertCookie(getApplicationContext(), cookie);
						}
						// Works on a copy so that account_list, which backs the autocomplete
						// adapter, is not changed from this thread. A name already in the list is
						// not added twice.
						List<String> accounts = new ArrayList<String>(account_list);
						if (!accounts.contains(requestData.getUser().getName())) {
							accounts.add(requestData.getUser().getName());
						}
						SPAccountList accountData = new SPAccountList();
						accountData.setAccount_list(accounts);
						SPManage.saveAccountList(getApplicationContext(), accountData);
						User user = new User();
						user.setAccount(requestData.getUser().getName());
						user.setEmail(requestData.getUser().getMail());
						user.setUid(requestData.getUser().getUid());
						// The uid must be numeric text, because parseInt throws
						// NumberFormatException otherwise and this thread would end before any
						// message is sent.
						user.setId(Integer.parseInt(requestData.getUser().getUid()));
						if (!TextUtils.isEmpty(niceName)) {
							user.setPassword(Utils.getLicence(openId).replaceAll("\n", ""));
						} else {
							user.setPassword(password);
						}
						// The user row is updated when the account already exists and inserted
						// otherwise, so repeated logins leave one row per account.
						List<User> userList = SqlManage.findUserByAccount(getApplicationContext(), user.getAccount());
						if (userList != null && userList.size() > 0) {
							SqlManage.updateUser(getApplicationContext(), user);
						} else {
							SqlManage.insertUser(getApplicationContext(), user);
						}
						Message msg = Message.obtain();
						msg.what = GOtoMainActivity;
						handler.sendMessage(msg);
					}
				}).start();

			}

			@Override
			public void onFailure(HttpException e, Response<String> response) {
				// Server errors are told apart by HTTP status only on the QQ path: 401 means the
				// openId is not registered yet, and 406 means it is already registered. Any other
				// server error produces a server-message toast, and a failure that is not an
				// HttpServerException produces the network toast.
				if (e instanceof HttpServerException) {
					if (isOther && ((HttpServerException) e).getHttpStatus().getCode() == 401) {//新用户
						new Thread(new Runnable() {

							@Override
							public void run() {
								// Registers with openId as the name, the derived password twice,
								// an email built from openId, and a fixed phone value.
								qQregister(openId, Utils.getLicence(openId).replaceAll("\n", ""), Utils.getLicence(openId).replaceAll("\n", ""), openId + "@vendor.example", "18000000000");

							}
						}).start();

					} else if (isOther && ((HttpServerException) e).getHttpStatus().getCode() == 406) {//已经注册过了

						new Thread(new Runnable() {

							@Override
							public void run() {
								gotoQqLogin();
							}
						}).start();

					} else {
						Message msg = Message.obtain();
						msg.what = ErrorServerToast;
						msg.obj = e;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = Message.obtain();
					msg.what = ErrorNetToast;
					msg.obj = e;
					handler.sendMessage(msg);

				}

			}
		}));
	}

	/**
	 * Created as a field initializer while the activity is being built, so its messages are
	 * handled on the main thread. Each case dismisses the loading indicator first.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GOtoMainActivity: {
				LoginActivity.this.dismissLoading();
				// Hands requestData to MainActivity, along with a flag that is true whenever
				// account holds text.
				startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("com.telvator.herolife.intent.Extra_Parcelable", requestData).putExtra("com.telvator.herolife.intent.Extra_Boolean", !TextUtils.isEmpty(account)));
				// Closes the login screen so the back button does not return to it.
				supportFinishAfterTransition();
			}

			break;
			case ErrorServerToast: {
				LoginActivity.this.dismissLoading();
				HttpServerException e = (HttpServerException) msg.obj;
				try {
					// Re-reads the message bytes as UTF-8 after taking them as ISO-8859-1, which
					// restores UTF-8 text that had been decoded as Latin-1. If the conversion
					// throws, only a stack trace is printed and no toast appears.
					MyToast.initBy(getApplicationContext()).showLong(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}

			break;
			case ErrorNetToast: {
				LoginActivity.this.dismissLoading();
				MyToast.initBy(LoginActivity.this).showFast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u8fde\u63a5\u7f51\u7edc");
			}
			break;
			}
		}
	};

	private void qqLogin() {
		// Must be set before the SDK callback reaches loginIn so that the openId credentials are
		// sent.
		isOther = true;
		/**
		 * 通过这句代码，SDK实现了QQ的登录。第一个参数是Activity，第二个参数是请求的权限范围，
		 * 第三个参数是回调监听。
		 */
		mTencent.login(this, "all", loginListener);

	}

	/**
	 * When the QQ authorization completes, this stores the token and openId and then fetches the
	 * profile, which in turn starts loginIn.
	 */
	IUiListener loginListener = new BaseUiListener(this) {
		@Override
		protected void doComplete(JSONObject jsonObject) {
			initOpenidAndToken(jsonObject);
			updateUserInfo();

		}
	};

	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			openId = jsonObject.getString("openid");
			// The SDK session is set only when the token, expiry and openid are all non-empty. If
			// a key is missing, the exception is swallowed, and openId keeps its previous value
			// when "openid" itself is the missing key.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	private void updateUserInfo() {
		// Without a valid session nothing runs, so the login does not go on and no loading
		// indicator is shown.
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {

				}

				@Override
				public void onComplete(final Object response) {
					new Thread() {
						@Override
						public void run() {
							JSONObject json = (JSONObject) response;
							// Uses the figureurl_qq_2 image URL when the profile has one and falls
							// back to figureurl_qq_1 otherwise. The nickname is read in both
							// cases.
							if (json.has("figureurl_qq_2")) {
								qFigureUrl = json.optString("figureurl_qq_2");
								niceName = json.optString("nickname");
							} else {
								qFigureUrl = json.optString("figureurl_qq_1");
								niceName = json.optString("nickname");
							}
							loginIn();
						}
					}.start();
					showLoading();

				}

				@Override
				public void onCancel() {

				}

			};
			mInfo = new UserInfo(getApplicationContext(), mTencent.getQQToken());
			mInfo.getUserInfo(listener);

		}
	}

	/**
	 * Registers the QQ identity through a form-encoded POST. On success it logs in with
	 * gotoQqLogin on a new thread; server and network failures are reported through handler. Any
	 * other kind of HttpException sends no message.
	 */
	private void qQregister(String username, String password, String rePassword, String email, String phone) {
		List<NameValuePair> commonHeaders = new ArrayList<NameValuePair>();
		// The form content type is set both in the client's common headers and on the request
		// itself.
		commonHeaders.add(new NameValuePair("Content-Type", "application/x-www-form-urlencoded"));
		HttpConfig config = new HttpConfig(getApplicationContext());
		config.setCommonHeaders(commonHeaders);

		LiteHttp httpClient = LiteHttp.newApacheHttpClient(config);
		List<NameValuePair> body = new ArrayList<NameValuePair>();
		body.add(new NameValuePair("name", username));
		body.add(new NameValuePair("mail", email));
		body.add(new NameValuePair("pass", password));
		body.add(new NameValuePair("pass2", rePassword));
		body.add(new NameValuePair("field_phone[und][0][value]", phone));

		httpClient.perform(new StringRequest("http://www.vendor.example/?q=vendorapi/user").setMethod(HttpMethods.Post).setHttpBody(new UrlEncodedFormBody(body)).addHeader(commonHeaders).setHttpListener(new HttpListener<String>() {

			@Override
			public void onSuccess(String s, Response<String> response) {
				new Thread(new Runnable() {

					@Override
					public void run() {

						gotoQqLogin();

					}
				}).start();

			}

			@Override
			public void onFailure(HttpException e, Response<String> response) {
				if (e instanceof HttpServerException) {
					Message msg = Message.obtain();
					msg.what = ErrorServerToast;
					msg.obj = e;
					handler.sendMessage(msg);
				} else if (e instanceof HttpNetException) {
					Message msg = Message.obtain();
					msg.what = ErrorNetToast;
					msg.obj = e;
					handler.sendMessage(msg);
				}

			}

		}));

	}

	/**
	 * Repeats the QQ login request after registration or a 406 reply. The success work runs
	 * directly in the HTTP callback and always stores the QQ profile and the derived password.
	 */
	private void gotoQqLogin() {
		final LoginPostData data = new LoginPostData();
		data.setUsername(openId);
		data.setPassword(Utils.getLicence(openId).replaceAll("\n", ""));
		// 1 首先构造请求对象
		gsonReg = new Gson();
		LiteHttp httpClient = LiteHttp.newApacheHttpClient(null);
		// Serializes with the gson field, which loginIn assigns. That is always set here, because
		// both callers are reached only after loginIn has run.
		httpClient.perform(new StringRequest("http://www.vendor.example/?q=vendorapi/user/login").setMethod(HttpMethods.Post).setHttpBody(new JsonBody(gson.toJson(data))).setHttpListener(new HttpListener<String>() {
			@Override
			public void onSuccess(String s, Response<String> response) {
				MyLog.d_http(response.toString());
				requestData = gson.fromJson(s, LoginRequestData.class);
				HttpManage.init(getApplicationContext(), requestData.getSession_name() + "=" + requestData.getSessid(), requestData.getToken());
				Cookie cookie = new Cookie();
				cookie.setSessionInfo(requestData.getSession_name() + "=" + requestData.getSessid());
				cookie.setToken(requestData.getToken());
				cookie.setAccount(requestData.getUser().getName());
				cookie.setPassword(Utils.getLicence(openId).replaceAll("\n", ""));
				cookie.setUid(requestData.getUser().getUid());
				// Saves whatever niceName and qFigureUrl updateUserInfo stored for this QQ login.
				SPManage.saveQqInfo(getApplicationContext(), niceName, qFigureUrl);
				List<Cookie> list = SqlManage.findCookie(getApplicationContext());
				if (list != null && list.size() > 0) {
					SqlManage.updateCookie(getApplicationContext(), cookie);
				} else {
					SqlManage.insertCookie(getApplicationContext(), cookie);
				}
				List<String> accounts = new ArrayList<String>(account_list);
				if (!accounts.contains(requestData.getUser().getName())) {
					accounts.add(requestData.getUser().getName());
				}
				SPAccountList accountData = new SPAccountList();
				accountData.setAccount_list(accounts);
				SPManage.saveAccountList(getApplicationContext(), accountData);
				User user = new User();
				user.setAccount(requestData.getUser().getName());
				user.setEmail(requestData.getUser().getMail());
				user.setUid(requestData.getUser().getUid());
				user.setId(Integer.parseInt(requestData.getUser().getUid()));
				user.setPassword(Utils.getLicence(openId).replaceAll("\n", ""));
				List<User> userList = SqlManage.findUserByAccount(getApplicationContext(), user.getAccount());
				if (userList != null && userList.size() > 0) {
					SqlManage.updateUser(getApplicationContext(), user);
				} else {
					SqlManage.insertUser(getApplicationContext(), user);
				}
				Message msg = Message.obtain();
				msg.what = GOtoMainActivity;
				handler.sendMessage(msg);

			}

			@Override
			public void onFailure(HttpException e, Response<String> response) {
				if (e instanceof HttpServerException) {
					Message msg = Message.obtain();
					msg.what = ErrorServerToast;
					msg.obj = e;
					handler.sendMessage(msg);
				} else if (e instanceof HttpNetException) {
					Message msg = Message.obtain();
					msg.what = ErrorNetToast;
					msg.obj = e;
					handler.sendMessage(msg);

				}

			}
		}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful registration fills both fields with the returned username and password.
		// Otherwise, only the SDK's login request codes are passed to Tencent, which reports them
		// to loginListener.
		if (requestCode == REQUEST && resultCode == RegisterActivity.SUCCESS) {
			edtUser.setText(data.getStringExtra("username"));
			edtPassword.setText(data.getStringExtra("password"));
		} else {
			if (requestCode == com.tencent.connect.common.Constants.REQUEST_LOGIN || requestCode == com.tencent.connect.common.Constants.REQUEST_APPBAR) {
				Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bound views, the listener and the shared static Tencent instance when the
		// activity is destroyed.
		ButterKnife.unbind(this);
		loginListener = null;
		mTencent = null;
	}

	/**
	 * Static so that initOpenidAndToken can use it. A new instance replaces it in each onCreate,
	 * and onDestroy clears it.
	 */
	private static Tencent mTencent;
}
