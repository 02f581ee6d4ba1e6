/*
 * Lets the user pick one air-conditioner command for a scene item and hands it back to the
 * previous screen. onCreate reads a SceneItemEntity from the "scene items" extra, and initView
 * builds three option pickers, for fan speed, temperature and power, then registers click
 * handling. Six icons choose a fixed command directly and three open a picker. Every choice goes
 * through setControl, which stores a label and a code string on the entity, returns it with
 * AddSceneActivity.ADD_DEVICE_COMMIT and finishes the screen.
 */
package com.telvator.herolife.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.telvator.herolife.entity.ProvinceBean;
import com.telvator.herolife.entity.SceneItemEntity;
import com.telvator.herolife.widget.pickerview.OptionsPickerView;

import java.util.ArrayList;

public class SceneAirActivity extends BaseActivity implements View.OnClickListener {

  private SceneItemEntity data; //由上个页面传入并回传的场景项数据

  @Bind(R.id.toolbar)
  Toolbar toolbar;
  @Bind(R.id.air_condition_speed)
  ImageView speed;
  @Bind(R.id.air_condition_power)
  ImageView power;
  @Bind(R.id.air_condition_celsius)
  ImageView celsius;
  @Bind(R.id.air_condition_cooling)
  ImageView cooling;
  @Bind(R.id.air_condition_swing_hand)
  ImageView swingHand;
  @Bind(R.id.air_condition_swing_auto)
  ImageView swingAuto;
  @Bind(R.id.air_condition_heating)
  ImageView heating;
  @Bind(R.id.air_condition_venting)
  ImageView venting;
  @Bind(R.id.air_condition_drying)
  ImageView drying;
  @Bind(R.id.toolbar_title)
  TextView title;
  @Bind(R.id.bg)
  View backgroundView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_scene_air);

    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    assert actionBar != null;
    actionBar.setDisplayHomeAsUpEnabled(true);
    // The extra must be present, because initView reads its device title straight away.
    data = getIntent().getParcelableExtra("scene items");

    initView();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Leaving through the up arrow sets no result, so the caller receives no scene item.
        supportFinishAfterTransition();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // loadImageFromStorage runs on every resume, not only at creation.
    loadImageFromStorage(backgroundView);
  }

  //页面初始化
  private void initView() {
    //初始化控件点击事件、三个PickerView
    title.setText(data.getDevice().getTitle());
    // The pickers are built before click handling is registered, because onClick calls show on
    // them.
    initPV1();
    initPV2();
    initPV3();
    setViewsClick(celsius, cooling, drying, heating, power, speed, swingAuto, swingHand, venting);
  }

  //PickerView及其选项数据
  private OptionsPickerView pvOptions1, pvOptions2, pvOptions3;
  /**
   * Each list holds the rows of one picker, and a listener's selected position indexes straight
   * into its list.
   */
  private ArrayList<ProvinceBean> options1Items1, options1Items2, options1Items3;

  private void initPV1() {
    //条件选择器
    pvOptions1 = new OptionsPickerView(this);
    options1Items1 = new ArrayList<>();

    // Each row id equals its picker position, and the listener's cases 0 to 3 map each position to
    // a label and a code.
    options1Items1.add(new ProvinceBean(0, "自动风速", "", ""));
    options1Items1.add(new ProvinceBean(1, "风速1档", "", ""));
    options1Items1.add(new ProvinceBean(2, "风速2档", "", ""));
    options1Items1.add(new ProvinceBean(3, "风速3档", "", ""));

    pvOptions1.setPicker(options1Items1, null, null, true);
    pvOptions1.setCyclic(false, true, false);
    //设置默认选中的项目
    pvOptions1.setSelectOptions(0);
    //监听确定选择按钮
    pvOptions1.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int option2, int options3) {
        //返回的分别是三个级别的选中位置
        switch (options1) {
          case 0:
            // Each choice sends the row's label together with its own code string. The codes are
            // written here and not derived from the position, so a new row also needs its code
            // added here.
            setControl(new String[] { "自动风速", "8" });
            break;
          case 1:
            setControl(new String[] { "风速1档", "9" });
            break;
          case 2:
            setControl(new String[] { "风速2档", "10" });
            break;
          case 3:
            setControl(new String[] { "风速3档", "11" });
            break;
        }
      }
    });
  }

  private void initPV2() {
    //条件选择器
    pvOptions2 = new OptionsPickerView(this);
    options1Items2 = new ArrayList<>();
    //设置温度
    for (int i = 0; i < 15; i++) {
      // Java adds the ints before appending "", so i = 3 gives the name "19", not "316".
      options1Items2.add(new ProvinceBean(0, i + 16 + "", "", ""));
    }

    pvOptions2.setPicker(options1Items2, null, null, true);
    pvOptions2.setCyclic(false, true, false);
    //设置默认选中的项目
    pvOptions2.setSelectOptions(0);
    //监听确定选择按钮
    pvOptions2.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int option2, int options3) {
        // Position 5 sends { "21℃", "21" }: the label adds the degree sign and the code is the
        // bare number, unlike the fixed codes in the other pickers.
        setControl(new String[] {
                options1Items2.get(options1).getName()+"℃",
                options1Items2.get(options1).getName(),
        });
      }
    });
  }

  private void initPV3() {
    //条件选择器
    pvOptions3 = new OptionsPickerView(this);
    options1Items3 = new ArrayList<>();

    options1Items3.add(new ProvinceBean(0, "关", "", ""));
    options1Items3.add(new ProvinceBean(1, "开", "", ""));
    options1Items3.add(new ProvinceBean(2, "自动模式", "", ""));

    pvOptions3.setPicker(options1Items3, null, null, true);
    pvOptions3.setCyclic(false, true, false);
    //设置默认选中的项目
    pvOptions3.setSelectOptions(0);
    //监听确定选择按钮
    pvOptions3.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int option2, int options3) {
        switch (options1) {
          case 0:
            setControl(new String[] { "关", "0" });
            break;
          case 1:
            setControl(new String[] { "开", "1" });
            break;
          case 2:
            setControl(new String[] { "自动模式", "2" });
            break;
        }
      }
    });
  }

  /**
   *
   * @param control 传递给上一个页面的数据
   */
  private void setControl(String[] control) {
    // Overwrites any control the entity already held, then returns the same entity under the key
    // it arrived with.
    data.setControl(control);
    setResult(AddSceneActivity.ADD_DEVICE_COMMIT, getIntent().putExtra("scene items", data));
    // Any single choice ends the screen, so only one command is set per visit.
    finish();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Speed, power and temperature open pickers whose listeners call setControl. The other six
      // icons set their command at once.
      case R.id.air_condition_speed:
        //弹出对应的Picker
        pvOptions1.show();
        break;
      case R.id.air_condition_power:
        // Power opens pvOptions3 and temperature opens pvOptions2, so the picker numbers do not
        // follow the order of these cases.
        pvOptions3.show();
        break;
      case R.id.air_condition_celsius:
        pvOptions2.show();
        break;
      case R.id.air_condition_cooling:
        setControl(new String[] { "制冷", "4" });
        break;
      case R.id.air_condition_swing_hand:
        setControl(new String[] { "手动摆风", "13" });
        break;
      case R.id.air_condition_swing_auto:
        setControl(new String[] { "自动摆风", "12" });
        break;
      case R.id.air_condition_heating:
        setControl(new String[] { "制暖", "7" });
        break;
      case R.id.air_condition_venting:
        setControl(new String[] { "送风", "6" });
        break;
      case R.id.air_condition_drying:
        setControl(new String[] { "除湿", "5" });
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
