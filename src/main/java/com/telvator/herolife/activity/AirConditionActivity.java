/*
 * Shows one infrared air-conditioner device and turns taps on its controls into control frames.
 * Every command goes through tryToControl, which writes the new switch, mode, temperature, wind
 * speed and wind direction into the shared data object. It then sends the frame, shows a loading
 * state and starts a 3000 ms timeout. isControlling stays true until the timeout or a matching
 * completion broadcast clears it, and on that broadcast the reply replaces data and initView
 * redraws every control from it. With no device in the intent, initState fills the controls from
 * the saved bundle instead.
 */
package com.telvator.herolife.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvator.herolife.R;
import com.telvator.herolife.animator.AirRotateAnimation;
import com.telvator.herolife.data.AirConditionButtonData;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.entity.XR_ACDevice;
import com.telvator.herolife.entity.XR_Device;
import com.telvator.herolife.listener.EmptyViewAnimatorListener;
import com.telvator.herolife.listener.FlipCenterXListener;
import com.telvator.herolife.utils.Utils;
import com.telvator.herolife.widget.BadgeView;
import com.telvator.herolife.widget.BubbleSeekBar;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class AirConditionActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_air_condition_celsius)
    TextView celsius;
    @Bind(R.id.tv_mode)
    TextView modeTv;
    @Bind(R.id.toolbar_title)
    AppCompatTextView toolbar_title;
    @Bind(R.id.iv_air_minus)
    ImageView minusiv;
    @Bind(R.id.bubble_seek_bar)
    BubbleSeekBar mBubbleSeekBar;
    @Bind(R.id.iv_air_add)
    ImageView addIV;
    @Bind(R.id.air_condition_cooling)
    ImageView cooling;
    @Bind(R.id.air_on_off)
    ImageView power;
    @Bind(R.id.air_condition_drying)
    ImageView drying;
    @Bind(R.id.air_condition_heating)
    ImageView heating;
    @Bind(R.id.air_condition_venting)
    ImageView venting;
    @Bind(R.id.air_condition_speed)
    ImageView speed;
    /**
     * The plus and minus buttons move the seek bar one degree within 16 to 30 and send the new
     * value. Mode and swing buttons send only when their button is not already selected. In the
     * off state each command uses fixed values with switch "FF", so the same tap also switches the
     * unit on.
     */
    @OnClick({R.id.air_condition_speed, R.id.air_condition_cooling,
            R.id.air_condition_swing_hand, R.id.air_condition_swing_auto,
            R.id.air_condition_heating, R.id.air_condition_venting, R.id.air_condition_drying,
            R.id.iv_air_minus, R.id.iv_air_add,R.id.air_on_off})
    @Override
    public void onClick(View v) {
        // the speed badge shows "关" while the air condition is switched off
        switch (v.getId()) {
            // Example: progress 29 becomes 30 and sends "30" as the temperature; at 30 a tap does
            // nothing and no frame is sent.
            case R.id.iv_air_add:
                Logger.d("加");
                if(mBubbleSeekBar.getProgress()!=30){
                    mBubbleSeekBar.setProgress(mBubbleSeekBar.getProgress()+1);
                    // With the off label, the command is switch "FF" with mode, speed and
                    // direction "00" and the new temperature. Otherwise every other setting is
                    // kept from data and only the temperature changes.
                    if (speedBadge.getText().equals("关"))
                        tryToControl("FF", "00", mBubbleSeekBar.getProgress()+"", "00", "00");
                    else
                        tryToControl(data.getSwitchX(), data.getMode(),mBubbleSeekBar.getProgress()+"", data.getWindspeed(), data.getWinddirection());
                }
                break;
            case R.id.iv_air_minus:
                Logger.d("键");
                // 16 is the lower stop: from 17 one tap sends "16", and a further tap is ignored.
                if(mBubbleSeekBar.getProgress()!=16){
                    mBubbleSeekBar.setProgress(mBubbleSeekBar.getProgress()-1);
                    if (speedBadge.getText().equals("关"))
                        tryToControl("FF", "00", mBubbleSeekBar.getProgress()+"", "00", "00");
                    else
                        tryToControl(data.getSwitchX(), data.getMode(),mBubbleSeekBar.getProgress()+"", data.getWindspeed(), data.getWinddirection());
                }
                break;
            case R.id.air_condition_speed:
                tryToCantrolSpeed();
                break;
            case R.id.air_condition_cooling:
                // Mode codes match initView: "01" cooling, "02" drying, "03" venting, "04"
                // heating. When off, this tap powers on in cooling at 25.
                if (!coolingButton.getView().isSelected()) {
                    if (speedBadge.getText().equals("关"))
                        tryToControl("FF", "01", "25", "00", "00");
                    else
                        tryToControl(data.getSwitchX(), "01", data.getTemperature(), data.getWindspeed(), data.getWinddirection());
                }
                break;
            case R.id.air_condition_swing_hand:
                // initView shows direction "01" as the hand swing button and "00" as the auto
                // swing button; while on, only the direction field changes.
                if (!swingHandButton.getView().isSelected()) {
                    if (speedBadge.getText().equals("关"))
                        tryToControl("FF", "00", "25", "00", "01");
                    else
                        tryToControl(data.getSwitchX(), data.getMode(), data.getTemperature(), data.getWindspeed(), "01");
                }
                break;
            case R.id.air_condition_swing_auto:
                if (!swingAutoButton.getView().isSelected()) {
                    if (speedBadge.getText().equals("关"))
                        tryToControl("FF", "00", "25", "00", "00");
                    else
                        tryToControl(data.getSwitchX(), data.getMode(), data.getTemperature(), data.getWindspeed(), "00");
                }
                break;
            case R.id.air_condition_heating:
                if (!heatingButton.getView().isSelected()) {
                    if (speedBadge.getText().equals("关"))
                        tryToControl("FF", "04", "25", "00", "00");
                    else
                        tryToControl(data.getSwitchX(), "04", data.getTemperature(), data.getWindspeed(), data.getWinddirection());
                }
                break;
            case R.id.air_condition_venting:
                if (!ventingButton.getView().isSelected()) {
                    if (speedBadge.getText().equals("关"))
                        tryToControl("FF", "03", "25", "00", "00");
                    else
                        tryToControl(data.getSwitchX(), "03", data.getTemperature(), data.getWindspeed(), data.getWinddirection());
                }
                break;
            case R.id.air_condition_drying:
                if (!dryingButton.getView().isSelected()) {
                    if (speedBadge.getText().equals("关"))
                        tryToControl("FF", "02", "25", "00", "00");
                    else
                        tryToControl(data.getSwitchX(), "02", data.getTemperature(), data.getWindspeed(), data.getWinddirection());
                }
                break;
            case R.id.air_on_off:
                // The power button toggles. From the off label it sends switch "FF", otherwise
                // "00", each with mode "00", temperature 25 and zeroed speed and direction.
                if (speedBadge.getText().equals("关"))
                    tryToControl("FF", "00", "25", "00", "00");
                else tryToControl("00", "00", "25", "00", "00");
                break;
        }
    }

    /**
     * The device state shown on screen. tryToControl writes requested values into it before any
     * reply arrives, and the receiver swaps in the replied object.
     */
    private XR_ACDevice data;
    /**
     * Passed unchanged to Utils.frameFormat with every command.
     */
    private HR_XRDevice deviceData;
    @Bind(R.id.bg)
    View backgroundView;
    /**
     * Holds one rotation per speed label, in the same order as speedArray, so a speed index picks
     * both its label and its animation.
     */
    ArrayList<AirRotateAnimation> animationList;
    AirConditionButtonData speedButton;
    AirConditionButtonData coolingButton;
    @Bind(R.id.air_condition_swing_hand)
    ImageView swingHand;
    AirConditionButtonData swingHandButton;
    @Bind(R.id.air_condition_swing_auto)
    ImageView swingAuto;
    AirConditionButtonData swingAutoButton;
    AirConditionButtonData heatingButton;
    AirConditionButtonData ventingButton;
    AirConditionButtonData dryingButton;
    AirConditionButtonData powerButton;
    BadgeView speedBadge;
    /**
     * isControlling is true from a send until its reply or timeout, and only the seek bar listener
     * checks it. isAnimatorRunning is written by OnClickFlipCenterXListener.
     */
    private boolean isControlling, isAnimatorRunning;
    /**
     * Labels from R.array.speed_array; the badge text is matched against them to find the current
     * speed index.
     */
    private String[] speedArray;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This action string must match the one registered in registerBroadcast.
            if (intent.getAction().equals("com.telvator.herolife.broadcast.ac control finish")) {
                XR_ACDevice ac = intent.getParcelableExtra("irac");
                // Replies for other devices are ignored, which leaves the pending timeout in
                // place.
                if (XR_Device.equals(ac, data)) {
                    data = ac;
                    initView();
                    dismissLoading();
                    // Removing the pending timeout stops it from firing after the reply has
                    // already ended the loading.
                    handler.removeCallbacks(run);
                    isControlling = false;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_condition);
        // setContentView must come first, because bind looks up the required views in this layout
        // and fails on any it cannot find.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        // This field may be null; registering the receiver below runs before the null check that
        // follows, and the title is read only when a device is present.
        data = getIntent().getParcelableExtra("irac");
        deviceData = getIntent().getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");
        registerBroadcast();
        if (data != null)
            toolbar_title.setText(data.getTitle());
        speedArray = getResources().getStringArray(R.array.speed_array);
        isAnimatorRunning=false;
        // The animations are built before initView or initState runs, since both start one of them
        // by speed index.
        animationList = new ArrayList<>();
        for (int i = 0; i < speedArray.length; i++)
            animationList.add(getRotateAnimator(i));
        // Without a device, the screen comes from the saved bundle or from defaults; with a
        // device, it mirrors the device's state.
        if (data == null) {
            initState(savedInstanceState);
        } else initView();
        // The timeout also clears isControlling, so the seek bar sends again after it.
        final Runnable timeout = run;
        // The earlier value of run is captured above, so the replacement runs it first and then
        // clears the flag.
        run = new Runnable() {
            @Override
            public void run() {
                timeout.run();
                isControlling = false;
            }
        };
        // Sends once when a drag ends, and only while no command is waiting. It uses the same
        // off-label rule as the plus and minus buttons.
        mBubbleSeekBar.setOnProgressEndListener(new BubbleSeekBar.OnProgressEndListener() {
            @Override
            public void onProgressEnd(int progress) {
                if (!isControlling)
                   if (speedBadge.getText().equals("关"))
                        tryToControl("FF", "00", mBubbleSeekBar.getProgress() + "", "00", "00");
                    else
                        tryToControl(data.getSwitchX(), data.getMode(), mBubbleSeekBar.getProgress() + "", data.getWindspeed(), data.getWinddirection());
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The background image is reloaded on every resume, not only on creation.
        loadImageFromStorage(backgroundView);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as the
     * activity.
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvator.herolife.broadcast.ac control finish");
        registerReceiver(receiver, filter);
    }

    /**
     * Builds an endlessly repeating linear rotation for one speed index.
     */
    private AirRotateAnimation getRotateAnimator(int position) {
        int length=speedArray.length;
        AirRotateAnimation rotate = new AirRotateAnimation();
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        // The duration drops 200 ms per speed index: index 0 turns once per 1000 ms and index 3
        // once per 400 ms, so higher speeds spin faster.
        rotate.setDuration(1000 - position * 200);
        // Only index 0 gets a listener. The listener keeps its place in the duration cycle in the
        // animation's own index.
        if (position == 0) {
            rotate.setIndex(0);
            // the slowest rotation keeps speeding up and slowing down on every repeat
            rotate.setAnimationListener(new EmptyViewAnimatorListener(){
                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(animation instanceof  AirRotateAnimation){
                        AirRotateAnimation rotateAnimation=(AirRotateAnimation)animation;
                        int[] durations = {900, 800, 700, 600, 500, 600, 700, 800, 900};
                        int l = durations.length;
                        // The index runs 0 to 8 and then wraps. Starting at 1000 ms, the repeats
                        // take 800, 700, 600, 500, 600, 700, 800 and 900, then 900 again at index
                        // 0, and so on.
                        int index = (rotateAnimation.getIndex() + 1) % l;
                        rotateAnimation.setIndex(index);
                        animation.setDuration(durations[index]);
                    }
                }
            });
        }
        return rotate;
    }

    /**
     * Used only when no device came with the intent. It restores each control from the keys
     * written by onSaveInstanceState, or shows the first speed label and 23 on a fresh start.
     */
    private void initState(Bundle savedInstanceState) {
        initButton();
        if (savedInstanceState == null) {
            speedBadge.setText(speedArray[0]);
            celsius.setText("23");
        } else {
            // Missing keys fall back to the first speed label, false for each button and 0 for the
            // slider.
            speedBadge.setText(savedInstanceState.getString("com.telvator.herolife.intent.State_Speed_Badge", speedArray[0]));
            speedButton.getView().setSelected(savedInstanceState.getBoolean("com.telvator.herolife.intent.State_Speed_Button"));
            powerButton.getView().setSelected(savedInstanceState.getBoolean("com.telvator.herolife.intent.State_Power_Button"));
            // The fan animation restarts only when power was saved as on, using the index of the
            // saved speed label.
            if (powerButton.getView().isSelected())
                speedButton.getView().startAnimation(animationList.get(getCurrent(speedBadge.getText().toString())));
            coolingButton.getView().setSelected(savedInstanceState.getBoolean("com.telvator.herolife.intent.State_Cooling_Button"));
            swingHandButton.getView().setSelected(savedInstanceState.getBoolean("com.telvator.herolife.intent.State_Swing_Hand_Button"));
            swingAutoButton.getView().setSelected(savedInstanceState.getBoolean("com.telvator.herolife.intent.State_Swing_Auto_Button"));
            heatingButton.getView().setSelected(savedInstanceState.getBoolean("com.telvator.herolife.intent.State_Heating_Button"));
            ventingButton.getView().setSelected(savedInstanceState.getBoolean("com.telvator.herolife.intent.State_Venting_Button"));
            dryingButton.getView().setSelected(savedInstanceState.getBoolean("com.telvator.herolife.intent.State_Drying_Button"));
            // celsius is read back from the slider, so it shows whatever progress the slider
            // accepted.
            mBubbleSeekBar.setProgress(savedInstanceState.getInt("com.telvator.herolife.intent.State_Slider_Celsius"));
            celsius.setText(""+mBubbleSeekBar.getProgress());
        }
        speedBadge.show();
    }

    /**
     * Linear search over the labels; unknown text, including the off label, gives 0.
     */
    private int getCurrent(String speed) {
        int l = speedArray.length;
        for (int i = 0; i < l; i++)
            if (speedArray[i].equals(speed))
                return i;
        return 0;
    }

    /**
     * Wraps past the last label: with four labels, index 3 gives 0.
     */
    private int getNext(String speed) {
        int current = getCurrent(speed);
        return (++current) % speedArray.length;
    }

    /**
     * Redraws all controls from data. Switch "FF" selects power, the mode button and text, the
     * swing button, the speed badge, the fan animation and the temperature. Any other switch value
     * clears every button and shows the off label.
     */
    private void initView() {
        initButton();
        if (data.getSwitchX().equals("FF")) {
            setButtonChecked(powerButton);
            String mode = data.getMode();
            // Each known mode selects one button and clears the other three; an unknown code
            // leaves the mode buttons and text as they were.
            if (mode.equals("01")) {
                setButtonChecked(coolingButton);
                modeTv.setText("制冷");
                modeTv.setTextColor(Color.parseColor("#0dc05a"));
                modeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cold_small, 0, 0, 0);
                setButtonUnchecked(heatingButton, dryingButton, ventingButton);
            } else if (mode.equals("02")){
                setButtonChecked(dryingButton);
                modeTv.setText("除湿");
                modeTv.setTextColor(Color.parseColor("#07afe9"));
                modeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dry_small, 0, 0, 0);
                setButtonUnchecked(heatingButton, coolingButton, ventingButton);
            } else if (mode.equals("03")) {
                setButtonChecked(ventingButton);
                modeTv.setText("送风");
                modeTv.setTextColor(Color.parseColor("#07afe9"));
                modeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vent_small, 0, 0, 0);
                setButtonUnchecked(heatingButton, coolingButton, dryingButton);
            } else if(mode.equals("04")){
                setButtonChecked(heatingButton);
                modeTv.setText("制热");
                modeTv.setTextColor(Color.parseColor("#fe7c43"));
                modeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hot_small, 0, 0, 0);
                setButtonUnchecked(ventingButton, coolingButton, dryingButton);
            }
            String windDirection = data.getWinddirection();
            // Any direction other than "00" and "01" leaves both swing buttons unchanged.
            if (windDirection.equals("00")) {
                setButtonChecked(swingAutoButton);
                setButtonUnchecked(swingHandButton);
            } else if (windDirection.equals("01")) {
                setButtonChecked(swingHandButton);
                setButtonUnchecked(swingAutoButton);
            }
            // Wind speed codes "00" to "03" map to speed indexes 0 to 3; any other code stays at
            // 0.
            int current = 0;
            String  windSpeed= data.getWindspeed();
            {
                if (windSpeed.equals("00")) {
                    current = 0;
                }else if(windSpeed.equals("01")){
                    current = 1;
                }else if(windSpeed.equals("02")){
                    current = 2;
                }else  if(windSpeed.equals("03")){
                    current = 3;
                }
            }
            speedBadge.change(speedArray[current]);
            speedButton.getView().startAnimation(animationList.get(current));
            setButtonChecked(powerButton);
            String temperature = data.getTemperature();
            celsius.setText(temperature);
            // The temperature must be a plain decimal string or Integer.valueOf throws
            // NumberFormatException; for example, "25" puts the slider at 25.
            mBubbleSeekBar.setProgress(Integer.valueOf(temperature));
            speedBadge.show();
        } else {
            // In the off state the shown temperature comes from the slider's current progress, not
            // from data.
            celsius.setText(""+mBubbleSeekBar.getProgress());
            speedBadge.show();
            setButtonUnchecked(coolingButton, swingHandButton, swingAutoButton, heatingButton, ventingButton, dryingButton, powerButton);
            speedButton.getView().clearAnimation();
            speedBadge.setText("关");
        }

    }

    /**
     * Flips only views that are currently selected. The selected flag is toggled by
     * SimpleFlipCenterXListener.onOutEnd, so it changes when that callback runs, not when this
     * method returns.
     */
    private void setButtonUnchecked(AirConditionButtonData... buttonDatas) {
        for (AirConditionButtonData buttonData : buttonDatas) {
            ImageView view = buttonData.getView();
            if (view.isSelected()) {
                buttonData.getFlipCenterX().setListener(new
                        SimpleFlipCenterXListener(view)).run();
            }
        }

    }


    /**
     * Same as setButtonUnchecked but for views not yet selected.
     */
    private void setButtonChecked(AirConditionButtonData... buttonDatas) {
        for (AirConditionButtonData buttonData : buttonDatas) {
            ImageView view = buttonData.getView();
            if (!view.isSelected()) {
                buttonData.getFlipCenterX().setListener(new SimpleFlipCenterXListener(view)).run();
            }
        }

    }


    /**
     * Creates each wrapper once and reuses it on later redraws. The views must be bound first,
     * because every wrapper is built on a bound ImageView.
     */
    private void initButton() {
        if (speedBadge == null) {
            // The badge is attached to the speed button.
            speedBadge = new BadgeView(this, speed);
            speedBadge.setBadgePosition(2);

        }
        if (speedButton == null)
            speedButton = new AirConditionButtonData(this, speed);
        if(powerButton==null)
            powerButton=new AirConditionButtonData(this,power);
        if (coolingButton == null)
            coolingButton=new AirConditionButtonData(this,cooling);
        if (swingHandButton == null)
            swingHandButton = new AirConditionButtonData(this, swingHand);
        if (swingAutoButton == null)
            swingAutoButton = new AirConditionButtonData(this, swingAuto);
        if (heatingButton == null)
            heatingButton = new AirConditionButtonData(this, heating);
        if (ventingButton == null)
            ventingButton = new AirConditionButtonData(this, venting);
        if (dryingButton == null)
            dryingButton = new AirConditionButtonData(this, drying);
    }

    /**
     * When off, a speed tap switches the unit on with defaults. Otherwise it moves to the next
     * speed label and sends its index as two digits; for example, index 2 sends "02".
     */
    private void tryToCantrolSpeed() {
        if (speedBadge.getText().equals("关")) {
            tryToControl("FF", "00", "25", "00", "00");
        } else {
            int next = getNext(speedBadge.getText().toString());
            String speed="";

            switch (next) {
                case 0:
                    speed = "00";
                    break;
                case 1:
                    speed = "01";
                    break;
                case 2:
                    speed = "02";
                    break;
                case 3:
                    speed = "03";
                    break;
            }
            tryToControl(data.getSwitchX(), data.getMode(), data.getTemperature(), speed, data.getWinddirection());
        }
    }

    /**
     * data is updated before the frame is built, so it already holds the request while the reply
     * is pending; a reply from the receiver then overwrites it.
     */
    private void tryToControl(String switchX, String mode, String temperature, String windspeed, String winddirection) {
        // One empty list fills both picture and regional when they are null, so the two fields
        // then share that list.
        ArrayList<String> strings = new ArrayList<>();
        if (data.getPicture() == null)
            data.setPicture(strings);
        if (data.getRegional() == null)
            data.setRegional(strings);
        data.setSwitchX(switchX);
        data.setMode(mode);
        data.setTemperature(temperature);
        data.setWindspeed(windspeed);
        data.setWinddirection(winddirection);
        // The frame is built from deviceData and the updated data, then handed to
        // sendTcpBroadcast.
        String str = Utils.frameFormat(deviceData, "control", data);
        sendTcpBroadcast(str);
        showLoading();
        // A reply is given 3000 ms; if none comes, the posted callback dismisses the loading and
        // clears isControlling.
        handler.postDelayed(run, 3000);
        isControlling = true;
    }


    /**
     * Saves the state that initState reads back, so the keys must match in both methods.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("com.telvator.herolife.intent.State_Speed_Badge", speedBadge.getText().toString());
        outState.putBoolean("com.telvator.herolife.intent.State_Speed_Button", speedButton.getView().isSelected());
        outState.putBoolean("com.telvator.herolife.intent.State_Power_Button",powerButton.getView().isSelected());
        outState.putBoolean("com.telvator.herolife.intent.State_Cooling_Button", coolingButton.getView().isSelected());
        outState.putBoolean("com.telvator.herolife.intent.State_Swing_Hand_Button", swingHandButton.getView().isSelected());
        outState.putBoolean("com.telvator.herolife.intent.State_Swing_Auto_Button", swingAutoButton.getView().isSelected());
        outState.putBoolean("com.telvator.herolife.intent.State_Heating_Button", heatingButton.getView().isSelected());
        outState.putBoolean("com.telvator.herolife.intent.State_Venting_Button", ventingButton.getView().isSelected());
        outState.putBoolean("com.telvator.herolife.intent.State_Drying_Button", dryingButton.getView().isSelected());
        outState.putInt("com.telvator.herolife.intent.State_Slider_Celsius",mBubbleSeekBar.getProgress());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow finishes the activity through supportFinishAfterTransition, which runs
            // any shared-element return transition.
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast in onCreate.
        unregisterReceiver(receiver);
    }

    /**
     * Toggles its view's selected state when the flip's first half ends; the other two callbacks
     * do nothing.
     */
    private class SimpleFlipCenterXListener implements FlipCenterXListener {
        private ImageView infraredCircle;

        public SimpleFlipCenterXListener(ImageView infraredCircle) {
            this.infraredCircle = infraredCircle;
        }

        @Override
        public void beforeRunning() {

        }

        @Override
        public void onOutEnd() {
            infraredCircle.setSelected(!infraredCircle.isSelected());
        }

        @Override
        public void onInEnd() {

        }
    }

    /**
     * Does the same toggle, and also sets isAnimatorRunning in beforeRunning and clears it in
     * onInEnd.
     */
    private class OnClickFlipCenterXListener extends SimpleFlipCenterXListener {

        public OnClickFlipCenterXListener(ImageView infraredCircle) {
            super(infraredCircle);
        }

        /**
         * 注意，点击事件什么时候设置动画是否在运行，什么时候设置为空闲
         */
        @Override
        public void beforeRunning() {
            isAnimatorRunning = true;
        }


        @Override
        public void onOutEnd() {
            super.onOutEnd();
        }

        @Override
        public void onInEnd() {
            isAnimatorRunning = false;
        }
    }
}
