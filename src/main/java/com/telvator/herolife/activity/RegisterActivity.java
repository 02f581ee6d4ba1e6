/*
 * Collects registration details, checks them on the device, and posts them to a server from a
 * background task, then returns the username and password to the calling screen on success.
 * onCreate binds the views and hooks up the commit button, and onClick routes to attempToRegister.
 * That method stops at the first check that fails; otherwise it shows a loading indicator and
 * starts UserLoginTask. The task sends a form-encoded POST, and onPostExecute hides the indicator
 * and calls finishForResult when a response body came back. mAuthTask holds the running task so
 * that onDestroy can cancel it.
 */
package com.telvator.herolife.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telvator.herolife.R;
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
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity {

  @Bind(R.id.toolbar)
  Toolbar toolbar;
  @Bind(R.id.register_user)
  AppCompatEditText usernameView; //用户名输入框
  @Bind(R.id.register_password)
  AppCompatEditText passwordView; //密码输入框
  @Bind(R.id.re_password)
  AppCompatEditText rePasswordView; //确认密码输入框
  @Bind(R.id.mailbox)
  AppCompatEditText emailView; //邮箱输入框
  @Bind(R.id.phone)
  AppCompatEditText phoneView; //手机号输入框
  @Bind(R.id.tv_register)
  TextView commit; //注册按钮
  @Bind(R.id.bg)
  View backgroundView;

  Bitmap[] bitmaps;
  //注册成功时返回给上一个页面的结果码
  public static final int SUCCESS = 101;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);

    // Must follow setContentView, because the binder looks up views in the inflated layout and
    // fails if any bound id is missing.
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    // The toolbar set on the line above is what supplies the action bar, which is why it is
    // expected to be non-null here.
    assert actionBar != null;
    actionBar.setDisplayHomeAsUpEnabled(true);
    setViewsClick(commit); //给注册按钮设置点击事件
  }


  @Override protected void onResume() {
    super.onResume();
    // loadImageFromStorage runs on every resume rather than once in onCreate.
    loadImageFromStorage(backgroundView);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_register:
        attempToRegister();//尝试注册
        break;

      default:
        break;
    }
  }

  /**
   * 尝试注册,验证输入数据
   */
  private void attempToRegister() {
    String username = usernameView.getText().toString();
    String password = passwordView.getText().toString();
    String rePassword = rePasswordView.getText().toString();
    String email = emailView.getText().toString();
    String phone = phoneView.getText().toString();

    //  格式验证
    if (TextUtils.isEmpty(username)) {
      YoYo.with(Techniques.Shake).playOn(usernameView);
      MyToast.initBy(this).showFast("用户名不能为空！");
    } else if (TextUtils.isEmpty(password)) {
      YoYo.with(Techniques.Shake).playOn(passwordView);
      MyToast.initBy(this).showFast("密码不能为空！");
    } else if (TextUtils.isEmpty(rePassword)) {
      YoYo.with(Techniques.Shake).playOn(rePasswordView);
      MyToast.initBy(this).showFast("请确认密码！");
    } else if (TextUtils.isEmpty(email)) {
      YoYo.with(Techniques.Shake).playOn(emailView);
      MyToast.initBy(this).showFast("邮箱不能为空！");
    } else if (TextUtils.isEmpty(phone)) {
      YoYo.with(Techniques.Shake).playOn(phoneView);
      MyToast.initBy(this).showFast("手机号码不能为空！");
    } else if (!Utils.checkUsername(username)) { //用户名不合法，弹出错误提示信息
      usernameView.requestFocus();
      usernameView.setError(getString(R.string.username_input_check));
    } else if (!Utils.checkPassword(password)) { //密码不合法，弹出注册时的提示
      passwordView.requestFocus();
      passwordView.setError(getString(R.string.password_input_check));
    } else if (!rePassword.equals(password)) {
      rePasswordView.requestFocus();
      rePasswordView.setError(getString(R.string.re_password_input_check));
    } else if (!Utils.checkEmail(email)) {
      emailView.requestFocus();
      emailView.setError(getString(R.string.email_input_check));
    } else if (!Utils.checkPhone(phone)) {
      phoneView.requestFocus();
      phoneView.setError(getString(R.string.phone_input_check));
    } else { //数据验证通过，尝试注册
      // The indicator is hidden again in onPostExecute, in onCancelled, or in the request's
      // failure callback.
      showLoading();
      // All five values are passed to the task as immutable strings, so editing the fields
      // afterwards does not change the request in flight.
      mAuthTask = new UserLoginTask(username, password,rePassword,email,phone);
      mAuthTask.execute((Void) null);
    }
  }

  /**
   * Non-null while a registration request is running. It is cleared in onPostExecute and
   * onCancelled, and cancelled in onDestroy.
   */
  private UserLoginTask mAuthTask;

  /**
   * Runs the registration request off the UI thread. Its Boolean result is true when the request
   * produced a response body.
   */
  private class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

    private String name;
    private String pass;
    private String pass2;
    private String mail;
    private String phone;

    //获得用户名、密码、邮箱、手机号，作为参数
    UserLoginTask(String username, String password, String rePassword,String email,String phone) {
      name = username;
      pass = password;
      pass2 = rePassword;
      this.phone = phone;
      this.mail = email;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

      // The same Content-Type header list is set both as the client's common headers and on the
      // request itself.
      List<NameValuePair> commonHeaders = new ArrayList<>();
      commonHeaders.add(new NameValuePair("Content-Type", "application/x-www-form-urlencoded"));
      HttpConfig config = new HttpConfig(RegisterActivity.this);
      config.setCommonHeaders(commonHeaders);
      // A new client is built on every attempt, from a config tied to this activity.
      LiteHttp httpClient = LiteHttp.newApacheHttpClient(config);

      //LiteHttp框架的Post方法，向服务器提交注册数据，同样是键值对的方法
      List<NameValuePair> pairs = new ArrayList<>();
      pairs.add(new NameValuePair("name", name));
      pairs.add(new NameValuePair("mail", mail));
      pairs.add(new NameValuePair("pass", pass));
      pairs.add(new NameValuePair("pass2", pass2));
      // The phone number is sent under a bracketed, nested form key, while the other four fields
      // use flat names.
      pairs.add(new NameValuePair("field_phone[und][0][value]", phone));

      //使用Post提交数据，返回响应数据
      StringRequest request = (StringRequest)new StringRequest("https://www.smarthome.example/?q=appapi/user")
              .setMethod(HttpMethods.Post)
              .setHttpBody(new UrlEncodedFormBody(pairs))
              .addHeader(commonHeaders)
              .setHttpListener(new HttpListener<String>() {
                @Override
                public void onSuccess(String s, Response<String> response) {
                  // The success callback only logs the raw response. User feedback and finishing
                  // happen in onPostExecute.
                  MyLog.d_http(response.resToString());
                }

                @Override
                public void onFailure(HttpException e, Response<String> response) {
                  // This path hides the loading indicator itself, and onPostExecute hides it again
                  // when the task ends.
                  dismissLoading();
                  if (e instanceof HttpServerException) {
                    try {
                      MyToast.initBy(RegisterActivity.this)
                              .showLong(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));
                    } catch (UnsupportedEncodingException e1) {
                      e1.printStackTrace();
                    }
                  } else if (e instanceof HttpNetException) {
                    // Only network errors get this toast; any other HttpException subclass shows
                    // no message.
                    MyToast.initBy(RegisterActivity.this).showLong("网络异常，请连接网络");
                  }
                }
              });
      // perform blocks this background thread until the request completes, then returns the body
      // as a string.
      String jsonObj = httpClient.perform(request);

      // Success depends only on whether a body came back; its content is not inspected.
      if (jsonObj == null) {
        return false;
      } else {
        return true;
      }
    }

    //doInBackground返回的值就是最后的值，需要一个Boolean类型的参数
    @Override
    protected void onPostExecute(final Boolean success) {
      // Cleared first, so onDestroy finds no task left to cancel.
      mAuthTask = null;
      dismissLoading();
      if (success) {
        MyToast.initBy(RegisterActivity.this).showFast("注册成功");
        // The screen finishes only on success. On false the form stays open with its current
        // input.
        finishForResult();
      }
    }

    @Override
    protected void onCancelled() {
      mAuthTask.cancel(false);
      // Clears the task reference and hides the loading indicator when the task is cancelled, for
      // example from onDestroy.
      mAuthTask = null;
      dismissLoading();
    }

  }

  /**
   * 向上一个页面返回注册的用户名、密码
   */
  private void finishForResult() {
    // Reuses the intent that started this activity as the result carrier, adding the credentials
    // read back from the fields.
    Intent intent = getIntent();
    intent.putExtra("username", usernameView.getText().toString());
    intent.putExtra("password", passwordView.getText().toString());
    // SUCCESS, which is 101, is the result code that the calling screen receives.
    setResult(SUCCESS, intent);
    finish();
    supportFinishAfterTransition();
  }

  @Override
  public void closeKeyboard() {
    // Uses the decor view's window token, so the keyboard is hidden no matter which field has
    // focus.
    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    // hideSoftInputFromWindow only hides the keyboard and does nothing if it is already hidden.
    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Only a task that is still running gets cancelled. cancel(false) lets a request already in
    // progress run to completion instead of interrupting it.
    if (mAuthTask != null) {
      mAuthTask.cancel(false);
    }
    // After this call every bound view field is null, so later teardown code must not touch them.
    ButterKnife.unbind(this);
    bitmaps = null;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The toolbar's up arrow closes the screen without setting a result.
        supportFinishAfterTransition();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
