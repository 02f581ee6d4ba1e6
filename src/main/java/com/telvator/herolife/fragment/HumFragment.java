/*
 * Shows humidity readings as a gauge and a line chart of up to ten points. When the activity is
 * created, a background thread loads cached "humiture" rows from SQLite; if there are none, it
 * sends an HTTP request instead. The same request is also sent whenever an EventBus Event with
 * position 2 arrives while the fragment is started. Parsed server rows replace deviceList, are
 * written back to SQLite and are drawn by refreshChart, which either animates the existing chart
 * or rebuilds it through lineChartInit. humNumbers holds the plotted values shared by these paths,
 * taken from parameter index 1 of each row.
 */
package com.telvator.herolife.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.telvator.herolife.activity.EnvironmentActivity;
import com.telvator.herolife.activity.LoginActivity;
import com.telvator.herolife.data.sqlite.SqlManage;
import com.telvator.herolife.entity.Event;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.enums.AirQualityIndex;
import com.telvator.herolife.enums.SysResColor;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.utils.SystemRes;
import com.telvator.herolife.widget.IosAlertView;
import com.telvator.herolife.widget.VelocimeterView;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HumFragment extends Fragment implements LineChartOnValueSelectListener {
    /**
     * Assigned by the generated view binder in onCreateView and set to null again in
     * onDestroyView, so these fields are usable only in between.
     */
    @Bind(R.id.velocimeter2)
    VelocimeterView velocimeter;
    @Bind(R.id.line_chart)
    LineChartView lineChart;

    /**
     * 每次最大展示多少个点数
     */
    private int numberOfPoint = 10;
    /**
     * 指数数值数组
     */
    private float[] humNumbers = new float[numberOfPoint];
    /**
     * Alpha Line 数值数组
     */
    private float[] alphaNumbers = new float[2];
    /**
     * Kept between calls so refreshChart can animate the existing lines instead of rebuilding;
     * null until lineChartInit has run once.
     */
    private LineChartData data;
    /**
     * Written from the SQLite thread and from the HTTP success callback; the chart code reads its
     * last element for the gauge value.
     */
    private ArrayList<HR_XRDevice> deviceList;
    /**
     * Held so onPause can cancel the most recent request.
     */
    private StringRequest request2;
    private LiteHttp liteHttp;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_* attributes on the layout's root are not
        // applied.
        View mView = inflater.inflate(R.layout.fragment_hum, null);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Captured here for SqlManage calls made off the main thread and from the alert callback.
        context = getActivity();
        // The SQLite read runs off the main thread; chart drawing is posted back to the UI thread
        // inside getHumfromSQLite.
        new Thread() {
            @Override
            public void run() {
                Logger.d("湿度数据");
                getHumfromSQLite();
            }
        }.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events are received only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ASYNC delivery runs this on a background thread, separate from the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(Event event) {
        // Only events whose position is 2 trigger a fetch; other positions are ignored here.
        if (event.getPosition() == 2) {
            getDatafromServer();
        }
    }

    private void getHumfromSQLite() {
        // Rows are filtered by the "humiture" type and the activity's static mid and uid.
        deviceList = SqlManage.findDataByTypes(context, "humiture", EnvironmentActivity.mid, EnvironmentActivity.uid);
        if (deviceList != null && deviceList.size() > 0) {
            // Example: 3 rows fill humNumbers[0..2] and zero slots 3..9, so values from an
            // earlier, longer list do not remain; 15 rows fill only slots 0..9, from rows 0..9.
            if (deviceList.size() <= 10) {
                for (int i = 0; i < deviceList.size(); i++) {
                    // Each row needs at least two parameters; index 1 is parsed as the humidity
                    // value.
                    humNumbers[i] = Float.valueOf(deviceList.get(i).getParameter().get(1));
                }
                for (int i = deviceList.size(); i < numberOfPoint; i++) {
                    humNumbers[i] = 0;
                }
            } else {
                for (int i = 0; i < 10; i++) {
                    humNumbers[i] = Float.valueOf(deviceList.get(i).getParameter().get(1));
                }
            }
            // The fragment may be detached while the query runs, so the activity is checked before
            // posting and again on the UI thread.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    // The colour passed in is derived from parameter index 0 of the last row via
                    // AirQualityIndex.findGrade.
                    lineChartInit(ContextCompat.getColor(getActivity(), AirQualityIndex.findGrade(Float.valueOf(deviceList.get(deviceList.size() - 1).getParameter().get(0)))
                            .getColorRes()));
                }
            });
        } else {
            // With no cached rows, the data is fetched from the server instead.
            getDatafromServer();
        }
    }

    public void getDatafromServer() {
        // The host must be an EnvironmentActivity, since the shared LiteHttp instance is taken
        // from it.
        liteHttp = ((EnvironmentActivity) getActivity()).getLiteHttp();
        // A new request is built on each call and replaces request2, so onPause cancels only the
        // latest one.
        request2 = new StringRequest("http://api.example/?q=deviceapi/xiaorui-humiture&mid=" + EnvironmentActivity.mid);
        request2.setHttpListener(new HttpListener<String>() {

            @Override
            public void onSuccess(String data, Response<String> response) {
                // Rows are collected into a new list, which replaces deviceList only when it is not empty.
                ArrayList<HR_XRDevice> newList = new ArrayList<HR_XRDevice>();
                try {
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        HR_XRDevice deviceData = new HR_XRDevice();
                        // getString throws JSONException if any key is missing; the catch below
                        // then ends the parse and leaves deviceList unchanged.
                        deviceData.setUid(object.getString("uid"));
                        deviceData.setMid(object.getString("mid"));
                        deviceData.setDid(object.getString("did"));
                        deviceData.setUuid(object.getString("uuid"));
                        deviceData.setTypes(object.getString("types"));
                        deviceData.setVersion(object.getString("version"));
                        deviceData.setTitle(object.getString("title"));
                        deviceData.setBrand(object.getString("brand"));
                        deviceData.setCreated(object.getString("created"));
                        deviceData.setUpdate(object.getString("update"));
                        JSONArray para = object.getJSONArray("parameter");
                        ArrayList<String> parameters = new ArrayList<String>();
                        // Parameters are kept as strings; index 1 is parsed later as the humidity
                        // value.
                        for (int j = 0; j < para.length(); j++) {
                            parameters.add(para.getString(j));
                        }
                        deviceData.setParameter(parameters);
                        // Each row is inserted at index 0, so newList holds the rows in reverse
                        // JSON order and the first JSON element ends up last.
                        newList.add(0, deviceData);
                    }
                    if (newList.size() != 0) {
                        deviceList = newList;
                        // refreshChart also replaces the SQLite cache with this list.
                        refreshChart(deviceList);
                    } else {
                        MyToast.initBy(getActivity()).showFast("暂时没有数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                // HTTP 403 or 406 leads to an alert that cannot be cancelled; every other failure
                // shows the exception message as a toast.
                if (e instanceof HttpServerException && (((HttpServerException) e).getHttpStatus().getCode() == 403 ||
                        ((HttpServerException) e).getHttpStatus().getCode() == 406)) {
                    final IosAlertView alertView = new IosAlertView.BuilderAlert(getActivity())
                            .setTitle("")
                            .setMsg(R.string.confirm_warn)
                            .setCommit(R.string.commit)
                            .setCancelable(false)
                            .setOnItemClickListener(new IosAlertView.OnItemClickListener() {
                                @Override
                                public void onItemClick(IosAlertView builderAlert, int witch) {
                                    // A value of -1 does nothing; any other value clears stored
                                    // cookies, opens LoginActivity and finishes the host activity.
                                    switch (witch) {
                                        case -1:
                                            break;
                                        default:
                                            SqlManage.deleteAllCookie(context);
                                            startActivity(new Intent(getActivity(), LoginActivity.class));
                                            getActivity().supportFinishAfterTransition();
                                            break;
                                    }
                                }
                            }).create();
                    alertView.show();
                } else {
                    try {
                        // The message bytes are taken as ISO-8859-1 and decoded as UTF-8, which
                        // restores UTF-8 text that had been read as ISO-8859-1.
                        MyToast.initBy(getActivity()).showFast(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        // Returns at once; results arrive through the listener above.
        liteHttp.performAsync(request2);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager visibility is mapped onto onResume and onPause, so hiding the page cancels the
        // pending request; becoming visible calls onResume only if the fragment is already
        // resumed.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // request2 stays null until the first server fetch.
        if (request2 != null) {
            request2.cancel();
        }
    }

    /**
     * 表格初始化  包括Alpha Line的线条颜色，坐标轴颜色
     */
    private void lineChartInit(int color) {
        //速率盘初始化
        velocimeter.setGrade("湿度");
        // The gauge shows parameter index 1 of the last row in deviceList, as a percentage on a 0
        // to 100 scale.
        velocimeter.setValue(Float.valueOf(deviceList.get(deviceList.size() - 1).getParameter().get(1)));
        velocimeter.setExternalProgressColor(ContextCompat.getColor(getActivity(), R.color.layout_purple));
        velocimeter.setUnits("%");
        velocimeter.setMax(100);

        lineChart.setOnValueTouchListener(this);
        List<Line> lines = new ArrayList<Line>();
        /**
         * Alpha Line Start
         * */
        List<PointValue> alphaValue = new ArrayList<PointValue>();
        // Builds a transparent helper line with one point per alphaNumbers slot, here two points
        // at x 0 and 1 with y -2. Because viewport calculation is enabled, this line pulls the
        // computed vertical range down to at least -2.
        for (int i = 0; i < alphaNumbers.length; ++i) {
            alphaValue.add(new PointValue(i, -2));
        }
        Line alpha = new Line(alphaValue);
        alpha.setColor(0x0);
        alpha.setShape(ValueShape.CIRCLE);
        alpha.setCubic(false);
        alpha.setFilled(false);
        alpha.setHasLabels(false);
        alpha.setHasLabelsOnlyForSelected(false);
        alpha.setHasLines(true);
        alpha.setHasPoints(false);
        lines.add(alpha);
        /**
         * Alpha Line end
         */

        List<PointValue> values = new ArrayList<PointValue>();
        // Plots one point per row, up to ten, from humNumbers; with 3 rows only x 0..2 are drawn,
        // even though slots 3..9 hold zeros.
        if (deviceList.size() <= 10) {
            for (int i = 0; i < deviceList.size(); i++) {
                values.add(new PointValue(i, humNumbers[i]));
            }
        } else {
            for (int i = 0; i < 10; i++) {
                values.add(new PointValue(i, humNumbers[i]));
            }
        }

        Line line = new Line(values);
        line.setColor(ContextCompat.getColor(getActivity(), R.color.layout_purple));
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabels(true);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setHasPoints(true);
        lines.add(line);


        // The data line sits at index 1, after the helper line, and refreshChart and
        // onValueSelected rely on that order.
        data = new LineChartData(lines);
        List<AxisValue> list = new ArrayList<AxisValue>();
        SimpleDateFormat regionFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat desFormat = new SimpleDateFormat("HH:mm");
        // Makes one x-axis label per row, including rows past the tenth; created is parsed as
        // yyyy-MM-dd HH:mm:ss and shown as HH:mm, or as "unknow" if parsing fails.
        for (int i = 0; i < deviceList.size(); i++) {
            try {
                Date date = regionFormat.parse(deviceList.get(i).getCreated());
                list.add(new AxisValue(i, desFormat.format(date).toCharArray()));
            } catch (ParseException e) {
                list.add(new AxisValue(i, "unknow".toCharArray()));
                e.printStackTrace();
            }
        }

        Axis axisX = new Axis(list).setTextColor(SystemRes.getColor(SysResColor.Darker_Gray))
                .setHasLines(true).setLineColor(Color.argb(128, 208, 208, 208)).setTextSize(10);
        data.setAxisXBottom(axisX);
        data.setBaseValue(Float.NEGATIVE_INFINITY);

        lineChart.setLineChartData(data);
        lineChart.setViewportCalculationEnabled(true);
        lineChart.setValueSelectionEnabled(true);
        lineChart.setZoomEnabled(false);
        lineChart.setZoomType(ZoomType.VERTICAL);
        // 表的属性设置
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.left = 0;
        v.right = numberOfPoint - 1;
        lineChart.setMaximumViewport(v);
        lineChart.setCurrentViewport(v);
    }

    /**
     * 表格刷新显示
     */
    private void refreshChart(ArrayList<HR_XRDevice> deviceDataList) {
        // The cache for this mid, type and uid is replaced with the new list before drawing.
        SqlManage.deleteByMidAndTypes(getActivity(), EnvironmentActivity.mid, "humiture", EnvironmentActivity.uid);
        SqlManage.insertHR_XRDevice(getActivity(), deviceDataList);  //更新数据库
        if (deviceDataList.size() <= 10) {
            for (int i = 0; i < deviceDataList.size(); i++) {
                humNumbers[i] = Float.valueOf(deviceDataList.get(i).getParameter().get(1));
            }
            for (int i = deviceDataList.size(); i < numberOfPoint; i++) {
                humNumbers[i] = 0;
            }
        } else {
            for (int i = 0; i < 10; i++) {
                humNumbers[i] = Float.valueOf(deviceDataList.get(i).getParameter().get(1));
            }
        }
        // The animated path runs only when the chart exists with at least ten data points and the
        // new list has at least ten rows. Otherwise lineChartInit rebuilds the chart, which also
        // covers the first draw when data is null.
        if (data != null && data.getLines().get(1).getValues().size() >= 10 && deviceDataList.size() >= 10) {
            List<PointValue> value1 = data.getLines().get(1).getValues();
            // Each existing point gets a target y from the matching row, and startDataAnimation
            // moves the points toward those targets while x stays fixed.
            for (int i = 0; i < value1.size(); i++) {
                PointValue pointValue = value1.get(i);
                pointValue.setTarget(pointValue.getX(), Float.valueOf(deviceDataList.get(i).getParameter().get(1)));
            }
            List<AxisValue> list = new ArrayList<AxisValue>();
            SimpleDateFormat regionFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat desFormat = new SimpleDateFormat("HH:mm");
            for (int i = 0; i < deviceDataList.size(); i++) {
                try {
                    Date date = regionFormat.parse(deviceDataList.get(i).getCreated());
                    list.add(new AxisValue(i, desFormat.format(date).toCharArray()));
                } catch (ParseException e) {
                    list.add(new AxisValue(i, "unknow".toCharArray()));
                    e.printStackTrace();
                }
            }
            Axis axisX = new Axis(list).setTextColor(SystemRes.getColor(SysResColor.Darker_Gray))
                    .setHasLines(true).setLineColor(Color.argb(128, 208, 208, 208)).setTextSize(10);
            data.setAxisXBottom(axisX);
            data.setBaseValue(Float.NEGATIVE_INFINITY);
            // The helper line's targets are reset to -2, so the animation leaves it in place.
            List<PointValue> alphaPointValue = data.getLines().get(0).getValues();
            for (int i = 0; i < alphaPointValue.size(); i++) {
                PointValue pointValue = alphaPointValue.get(i);
                pointValue.setTarget(pointValue.getX(), -2);
            }
            //改变Line颜色
            data.getLines().get(data.getLines().size() - 1).setColor(
                    ContextCompat.getColor(getActivity(), AirQualityIndex
                            .findGrade(Float.valueOf(deviceDataList.get(deviceDataList.size() - 1).getParameter()
                                    .get(1))).getColorRes()));
            // The gauge and the line colour both use parameter index 1 of the last row.
            velocimeter.setValue(Float.valueOf(deviceDataList.get(deviceDataList.size() - 1).getParameter().get(1)));
            lineChart.startDataAnimation();
        } else {
            lineChartInit(ContextCompat.getColor(getActivity(),
                    AirQualityIndex.findGrade(Float.valueOf(deviceList.get(deviceList.size() - 1).getParameter().get(1))).getColorRes()));
        }
        // The toast is shown after either path.
        MyToast.initBy(getContext()).showFast("更新完毕");
    }

    @Override
    public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
        switch (lineIndex) {
            case 0:
                break;
            default:
                MyToast.initBy(getActivity()).showFast("湿度：" + String.valueOf(value.getY()) + " %");
                break;
        }
    }

    @Override
    public void onValueDeselected() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views through the generated binder; the view fields are null after
        // this.
        ButterKnife.unbind(this);
    }
}
