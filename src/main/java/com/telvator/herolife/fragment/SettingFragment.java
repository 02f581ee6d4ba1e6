/*
 * Settings screen for the signed-in user. It shows a profile picture, a name, and either the email
 * or a QQ label, displays the app version, and routes taps to the gesture, background, about,
 * profile and update actions or to logout. onCreateView fills the version text. onActivityCreated
 * reads the login status, fills the profile area and registers clicks. status is set there and
 * read again in onClick to decide whether tapping the picture opens the profile editor. Logout is
 * confirmed through a dialog, then clears cookies, stops background services, unregisters push,
 * exits the app and opens the login screen.
 */
package com.telvator.herolife.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.telvator.herolife.MyApplication;
import com.telvator.herolife.NoticeService;
import com.telvator.herolife.R;
import com.telvator.herolife.TcpService;
import com.telvator.herolife.activity.AboutHeroLifeActivity;
import com.telvator.herolife.activity.SelectBackgroundPictureActivity;
import com.telvator.herolife.activity.LoginActivity;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.activity.SetGestureActivity;
import com.telvator.herolife.activity.SettingActivity;
import com.telvator.herolife.data.http.HttpManage;
import com.telvator.herolife.data.spdata.SPManage;
import com.telvator.herolife.data.sqlite.SqlManage;
import com.telvator.herolife.utils.UpdateUtil;
import com.telvator.herolife.widget.CircleImageView;
import com.telvator.herolife.widget.IosAlertView;
import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class SettingFragment extends BaseFragment {
    @Bind(R.id.profile_image)
    CircleImageView profileImage;
    @Bind(R.id.username)
    AppCompatTextView username;
    @Bind(R.id.email)
    AppCompatTextView email;
    @Bind(R.id.ll_gesture)
    RelativeLayout llGesture;
    @Bind(R.id.ll_background_setting)
    RelativeLayout llBackgroundSetting;
    @Bind(R.id.ll_update)
    RelativeLayout llUpdate;
    @Bind(R.id.ll_about)
    RelativeLayout llAbout;
    @Bind(R.id.ll_login_out)
    RelativeLayout llLoginOut;
    @Bind(R.id.tv_versin)
    TextView versionTv;
    @Bind(R.id.ll_mail)
    LinearLayout llMail;
    @Bind(R.id.tv_qq)
    AppCompatTextView tvQq;
    /**
     * Created in onCreateView and reused by checkUIVersion; it is null until onCreateView has run.
     */
    private UpdateUtil updateUtil;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // versionTv is written right after this call, so the base class must have inflated the
        // layout and bound the fields by the time it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        updateUtil = UpdateUtil.init(getActivity());
        String str = updateUtil.getVerName().toString().trim();
        // A version name of " 1.4.2 " is trimmed and shown as "v1.4.2".
        versionTv.setText("v" + str);
        return view;
    }

    /**
     * The id travels in the arguments bundle under a fixed key, which Android keeps when it
     * re-creates the fragment; nothing in this class reads it back.
     */
    public static SettingFragment newInstance(int id) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putInt("com.telvator.herolife.fragment.Resource_Id", id);
        fragment.setArguments(args);
        return fragment;
    }

    // 1 = logged in with QQ
    private int status;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept in a field so onClick later sees the same status that chose which profile layout to
        // show.
        status = SPManage.getQqStatus(getActivity().getApplicationContext());
        Logger.d("status" + status);
        if (status == 1) {
            // If no QQ info is stored, the profile views keep their layout defaults, but clicks
            // are still registered below.
            SharedPreferences sp = SPManage.getQqInfo(getActivity().getApplicationContext());
            if (sp != null) {
                String nickname = sp.getString("com.telvator.herolife.SharedPreferences.qq_infoNickname", "");
                String photoUrl = sp.getString("com.telvator.herolife.SharedPreferences.qq_infoPhoto_head", "");
                // Missing entries fall back to empty strings, and an empty URL is still handed to
                // Glide.
                Glide.with(getActivity()).load(photoUrl).fitCenter().into(profileImage);
                username.setText(nickname);
                // For QQ accounts the mail row is hidden and the QQ label is shown instead; the
                // email text is never set.
                llMail.setVisibility(View.GONE);
                tvQq.setVisibility(View.VISIBLE);
            }
        } else {
            // The casts mean this fragment must be hosted by MainActivity. The picture is loaded
            // from the local path only when both the network URL and the local path are non-empty;
            // otherwise the image view keeps its default.
            if (!TextUtils.isEmpty(((MainActivity) getActivity()).getPhotoNetUrl()) && !TextUtils.isEmpty(((MainActivity) getActivity()).getPhotoLocalPath())) {
                Glide.with(getActivity()).load(((MainActivity) getActivity()).getPhotoLocalPath()).fitCenter().into(profileImage);
            }
            username.setText(((MainActivity) getActivity()).getUserName());
            email.setText(((MainActivity) getActivity()).getEmail());
        }
        // llMail and tvQq are not passed here, so their ids never reach onClick.
        setViewsClick(llGesture, llBackgroundSetting, profileImage, llLoginOut, llAbout, llUpdate);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void checkUIVersion() {
        updateUtil.setShowNotNewDialog(true);//是否显示没有版本更新时的提示dialog
        updateUtil.setSetUpdate(true);//自动升级
        // Both flags are set before checkVersion so that this check runs with them.
        updateUtil.checkVersion();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_image:
                // For QQ accounts the tap is ignored and the profile editor does not open.
                if (status != 1) {
                    // MainActivity.uid is a static value, read at the moment of the tap.
                    startActivity(new Intent(getActivity(), SettingActivity.class).putExtra("uid", MainActivity.uid));
                }
                break;
            case R.id.ll_gesture:
                startActivity(new Intent(getActivity(), SetGestureActivity.class));
                break;
            case R.id.ll_background_setting:
                startActivity(new Intent(getActivity(), SelectBackgroundPictureActivity.class));
                break;
            case R.id.ll_update:
                Logger.d("更新");
                checkUIVersion();
                break;
            case R.id.ll_about:
                startActivity(new Intent(getActivity(), AboutHeroLifeActivity.class));
                break;
            case R.id.ll_login_out:
                new IosAlertView.BuilderAlert(getContext()).setTitle("").setMsg(R.string.log_out_warn).setCancel(R.string.cancel).
                        setCommit(R.string.sure).setCancelable(true).setOnItemClickListener(new IosAlertView.OnItemClickListener() {
                    @Override
                    public void onItemClick(IosAlertView iosView, int witch) {
                        // -1 closes the dialog with nothing changed; any other index counts as
                        // confirmation and logs out.
                        switch (witch) {
                            case -1:
                                break;
                            default:
                                // Stored cookies are deleted and HttpManage's create flag is
                                // cleared, so the next login does not reuse the old session state.
                                SqlManage.deleteAllCookie(getContext());
                                HttpManage.setCreate(false);
                                //关闭Tcp后台服务
                                getActivity().stopService(new Intent(getActivity(), TcpService.class));
                                //关闭Notice后台服务
                                getActivity().stopService(new Intent(getActivity(), NoticeService.class));
                                // Push is unregistered after the services stop, so this device
                                // stops receiving notifications for the logged-out account.
                                MiPushClient.unregisterPush(getContext());
                                // The app-wide exit runs first, then LoginActivity is started from
                                // this fragment. The host activity finishes last, running its exit
                                // transition if one is set.
                                MyApplication.getInstance().exitApp();
                                startActivity(new Intent(getContext(), LoginActivity.class));
                                getActivity().supportFinishAfterTransition();
                                break;
                        }
                    }
                }).create().show();
                break;
        }
    }
}
