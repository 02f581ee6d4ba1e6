/*
 * Shows PM2.5 readings for the device picked by EnvironmentActivity.mid and uid, as a gauge plus a
 * line chart. After the activity is created, a background thread loads the stored pm2_5 rows from
 * SQLite into deviceList and numbersTab, then builds the chart on the UI thread. When nothing is
 * stored, it asks the server instead. While the fragment is started it is registered on EventBus,
 * and an Event with position 0 starts a server refresh. The parsed rows replace the stored ones,
 * and the existing chart is either animated or rebuilt. deviceList, numbersTab and data are shared
 * by all these paths.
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

public class PMFragment extends Fragment implements LineChartOnValueSelectListener {

    /**
     * Fixed count of chart slots; it sizes numbersTab and sets the viewport's right edge to
     * numberOfPoint - 1, so at most 10 readings are plotted.
     */
    private int numberOfPoint = 10;// PM2.5数量

    /**
     * Holds the first parameter of up to the first 10 rows as floats; when there are fewer than 10
     * rows, the slots past the row count are zeroed.
     */
    private float[] numbersTab = new float[numberOfPoint];//考察点
    /**
     * Only its length is read; it gives the two points of the transparent helper line in
     * lineChartInit.
     */
    private float[] alphaNumbers = new float[2];

    private Context context;
    /**
     * Rows behind the chart, from SQLite or from the last non-empty server reply; the gauge reads
     * the first parameter of its last element.
     */
    private ArrayList<HR_XRDevice> deviceList;
    @Bind(R.id.velocimeter2)
    VelocimeterView velocimeter;

    @Bind(R.id.line_chart)
    LineChartView lineChart;
    /**
     * Kept after lineChartInit so refreshChart can retarget its existing points and animate them
     * instead of rebuilding; index 0 holds the transparent helper line and index 1 the readings
     * line.
     */
    private LineChartData data;//曲线数据

    private LiteHttp liteHttp;
    /**
     * Kept so onPause can cancel the latest request.
     */
    private StringRequest request2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pm, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is captured here and used by the background load and by the cookie deletion in
        // the login redirect.
        context = getActivity();
        // The SQLite read runs on a plain thread so it does not block the UI thread;
        // getPM25fromSQLite posts the drawing back to the UI thread.
        new Thread() {
            @Override
            public void run() {
                Logger.d("PM25数据");
                getPM25fromSQLite();
            }
        }.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so refresh events posted while the
        // fragment is stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ASYNC mode delivers the event on an EventBus background thread; only position 0 starts a
     * refresh, and other positions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(Event event) {
        if (event.getPosition() == 0) {
            Logger.d("刷新PM25数据");
            getDatafromServer();
        }
    }
    /**
     * Runs on the background thread started in onActivityCreated. With 4 stored rows,
     * numbersTab[0..3] get their first parameters and [4..9] become 0; with 15 rows, only rows 0
     * to 9 are copied. Each row's first parameter must parse as a float, or Float.valueOf throws.
     */
    private void getPM25fromSQLite() {
        deviceList = SqlManage.findDataByTypes(context, "pm2_5", EnvironmentActivity.mid, EnvironmentActivity.uid);
        if (deviceList != null && deviceList.size() > 0) {//数据不为空
            if (deviceList.size() <= 10) {
                for (int i = 0; i < deviceList.size(); i++) {
                    numbersTab[i] = Float.valueOf(deviceList.get(i).getParameter().get(0));
                }
                for (int j = deviceList.size(); j < numberOfPoint; j++) {
                    numbersTab[j] = 0;
                }
            } else {
                for (int i = 0; i < 10; i++) {
                    numbersTab[i] = Float.valueOf(deviceList.get(i).getParameter().get(0));
                }

            }
            // The thread can finish after the fragment is detached, so a null activity ends the
            // load without drawing.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the fragment can detach between posting this runnable
                    // and running it.
                    if (getActivity() == null) {
                        return;
                    }
                    // The line colour comes from the air-quality grade of the last row's first
                    // parameter.
                    int typeColor = ContextCompat.getColor(getActivity(), AirQualityIndex.findGrade(Float.valueOf(deviceList.get(deviceList.size() - 1).getParameter().get(0))).getColorRes());
                    lineChartInit(typeColor);
                }
            });

        } else {
            // Nothing is cached for this mid and uid, so the data is requested from the server
            // instead.
            getDatafromServer();
        }

    }

    /**
     * Requires the host activity to be an EnvironmentActivity, which supplies the shared LiteHttp
     * instance; the request runs asynchronously and the listener handles the reply. Called from
     * the SQLite load, which runs off the UI thread, and from onEvent on an EventBus background
     * thread.
     */
    public void getDatafromServer() {
        liteHttp = ((EnvironmentActivity) getActivity()).getLiteHttp();
        request2 = new StringRequest("http://api.smarthome.example/?q=homeapi/robot-pm2_5&mid=" + EnvironmentActivity.mid);
        request2.setHttpListener(new HttpListener<String>() {

            @Override
            public void onSuccess(String data, Response<String> response) {
                // Rows are collected into a new list, which replaces deviceList only when it is not empty.
                ArrayList<HR_XRDevice> newList = new ArrayList<HR_XRDevice>();
                JSONArray array;
                try {
                    // Every element must carry all the string keys read below plus a parameter
                    // array; a missing key throws JSONException, which is caught at the end, so
                    // one bad element discards the whole reply and leaves the chart unchanged.
                    array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        HR_XRDevice deviceData = new HR_XRDevice();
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
                        ArrayList<String> parameters = new ArrayList<>();
                        for (int j = 0; j < para.length(); j++) {
                            parameters.add(para.getString(j));
                        }
                        deviceData.setParameter(parameters);
                        // Inserting at index 0 reverses the reply order: elements a, b, c end up
                        // as c, b, a.
                        newList.add(0, deviceData);
                    }
                    // An empty array keeps the previous deviceList and chart and only shows a
                    // toast.
                    if (newList.size() != 0) {
                        deviceList = newList;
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
                // Status 403 or 406 leads to a non-cancelable alert whose confirm path logs the
                // user out; every other failure only shows a toast.
                if (e instanceof HttpServerException && (((HttpServerException)e).getHttpStatus().getCode() == 403||((HttpServerException)e).getHttpStatus().getCode() == 406)) {
                    new IosAlertView.BuilderAlert(getActivity())
                            .setTitle("")
                            .setMsg(R.string.confirm_warn)
                            .setCommit(R.string.commit)
                            .setCancelable(false)
                            .setOnItemClickListener(new IosAlertView.OnItemClickListener() {
                                @Override
                                public void onItemClick(IosAlertView iosView, int witch) {
                                    // Index -1 does nothing; any other index deletes the stored
                                    // cookies, opens LoginActivity and finishes the host activity.
                                    switch (witch) {
                                        case -1:
                                            break;
                                        default:
                                            //返回到LoginActivity;
                                            SqlManage.deleteAllCookie(context);
                                            startActivity(new Intent(getActivity(), LoginActivity.class));
                                            getActivity().supportFinishAfterTransition();
                                            break;
                                    }
                                }
                            }).create().show();
                } else {
                    try {
                        // The message bytes are taken as ISO-8859-1 and decoded as UTF-8, which
                        // restores UTF-8 text that had been decoded as Latin-1.
                        MyToast.initBy(getActivity()).showFast(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        liteHttp.performAsync(request2);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
        // request2 stays null until getDatafromServer first runs.
        if (request2 != null){
            request2.cancel();
        }
    }

    /*
    * 初始化折线图
    * */
    private void lineChartInit(int color) {
        // Builds the gauge and chart from scratch; deviceList must be non-empty and numbersTab
        // already filled. The gauge shows the last row's first parameter with a maximum of 300,
        // graded and coloured through AirQualityIndex.
        velocimeter.setGrade("PM2.5 " + getString(AirQualityIndex.findGrade(Float.valueOf(deviceList.get(deviceList.size() - 1).getParameter().get(0))).getStringRes()));
        velocimeter.setValue(Float.valueOf(deviceList.get(deviceList.size() - 1).getParameter().get(0)));
        velocimeter.setExternalProgressColor(ContextCompat.getColor(getActivity(), AirQualityIndex.findGrade(Float.valueOf(deviceList.get(deviceList.size() - 1).getParameter().get(0))).getColorRes()));
        velocimeter.setUnits("μg/㎥");
        velocimeter.setMax(300);

        lineChart.setOnValueTouchListener(this);
        /**
         * 设置线数据
         */
        List<Line> lines = new ArrayList<Line>();

        //左Y轴坐标隐形原点
        List<PointValue> alphaValue = new ArrayList<PointValue>();
        // Two transparent points at y = -2 (x = 0 and 1) are part of the data the viewport is
        // computed from, so while viewport calculation is enabled the vertical range reaches down
        // to at least -2.
        for (int i = 0; i < alphaNumbers.length; i++) {
            alphaValue.add(new PointValue(i, -2));
        }
        Line alpha = new Line(alphaValue);
        alpha.setColor(Color.TRANSPARENT);
        alpha.setShape(ValueShape.CIRCLE);
        alpha.setCubic(false); //曲线是否平滑
        alpha.setFilled(false);//是否是带面积的线
        alpha.setHasLabels(false);//数字是否有对应显示
        alpha.setHasLabelsOnlyForSelected(false); //点击 数字显示
        alpha.setHasLines(true); //是否显示直线
        alpha.setHasPoints(false);//是否显示焦点
        lines.add(alpha);

        //真实PM2.5折线
        List<PointValue> values = new ArrayList<PointValue>();
        // One point is plotted per row, capped at 10, so zeroed slots of numbersTab are not drawn.
        if (deviceList.size() <= 10) {
            for (int i = 0; i < deviceList.size(); i++) {
                values.add(new PointValue(i, numbersTab[i]));
            }
        } else {
            for (int i = 0; i < 10; i++) {
                values.add(new PointValue(i, numbersTab[i]));
            }
        }


        Line dataLine = new Line(values);
        dataLine.setColor(color);
        dataLine.setShape(ValueShape.CIRCLE);
        dataLine.setCubic(false); //曲线是否平滑
        dataLine.setFilled(false);//是否是带面积的线
        dataLine.setHasLabels(true);//数字是否有对应显示
        dataLine.setHasLabelsOnlyForSelected(false); //点击 数字显示
        dataLine.setHasLines(true); //是否显示直线
        dataLine.setHasPoints(true);//是否显示焦点

        lines.add(dataLine);

        data = new LineChartData(lines);

        //X轴
        List<AxisValue> list = new ArrayList<>();
        // created must match yyyy-MM-dd HH:mm:ss and is shown as HH:mm, so a time part of 14:05:33
        // becomes the label 14:05; unparsable values get the label unknow. One label is made for
        // every row, including rows past the 10 plotted points.
        SimpleDateFormat regionFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat desFormat = new SimpleDateFormat("HH:mm");
        for (int i = 0; i < deviceList.size(); i++) {
            try {
                Date date = regionFormat.parse(deviceList.get(i).getCreated());
                list.add(new AxisValue(i, desFormat.format(date).toCharArray()));
            } catch (ParseException e) {
                list.add(new AxisValue(i, "unknow".toCharArray()));
                e.printStackTrace();
            }
        }

        Axis axis = new Axis(list).setTextColor(SystemRes.getColor(SysResColor.Darker_Gray))
                //轴当字体颜色
                .setHasLines(true) //轴上网格线,默认不展示
                .setLineColor(Color.argb(128, 208, 208, 208))
                .setTextSize(10);
        data.setAxisXBottom(axis);
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        lineChart.setLineChartData(data);
        // Automatic viewport calculation fits the vertical range to the data; the horizontal range
        // is overridden below.
        lineChart.setViewportCalculationEnabled(true);
        lineChart.setValueSelectionEnabled(true); //设置数据焦点是否可点击
        lineChart.setZoomEnabled(false); //禁用缩放
        lineChart.setZoomType(ZoomType.VERTICAL); //缩放方向

        // The x range is fixed to 0 through numberOfPoint - 1 (0 to 9), so a short list spreads
        // over the same width as a full one instead of stretching.
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.left = 0;
        v.right = numberOfPoint - 1;
        lineChart.setMaximumViewport(v);
        lineChart.setCurrentViewport(v);

    }

    //刷新图表
    private void refreshChart(ArrayList<HR_XRDevice> deviceDataList) {
        // The cached pm2_5 rows for this mid and uid are deleted and replaced with the new list,
        // so the next SQLite load shows this reply.
        SqlManage.deleteByMidAndTypes(getContext(), EnvironmentActivity.mid,"pm2_5",EnvironmentActivity.uid);
        SqlManage.insertHR_XRDevice(getActivity(), deviceDataList);

        //改变pm2.5数据
        if (deviceDataList.size() <= 10) {
            for (int i = 0; i < deviceDataList.size(); i++) {
                numbersTab[i] = Float.valueOf(deviceDataList.get(i).getParameter().get(0));
            }
            for (int j = deviceDataList.size(); j < numberOfPoint; j++) {
                numbersTab[j] = 0;
            }
        } else {
            for (int i = 0; i < 10; i++) {
                numbersTab[i] = Float.valueOf(deviceDataList.get(i).getParameter().get(0));
            }

        }
        // Points are animated in place only when the existing readings line (index 1) already has
        // at least 10 points and the new list has at least 10 rows; otherwise the chart is
        // rebuilt. With 12 rows on a 10-point chart, the 10 existing points are retargeted from
        // the first 10 rows.
        if (data != null && data.getLines().get(1).getValues().size() >= 10&&deviceDataList.size()>=10) {
            List<PointValue> dataValues = data.getLines().get(1).getValues();
            for (int i = 0; i < dataValues.size(); i++) {
                PointValue value = dataValues.get(i);
                // setTarget keeps each point's x and sets the new y that startDataAnimation moves
                // towards.
                value.setTarget(value.getX(), Float.valueOf(deviceDataList.get(i).getParameter().get(0)));
            }
            //X轴
            List<AxisValue> list = new ArrayList<>();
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
            Axis axis = new Axis(list).setTextColor(SystemRes.getColor(SysResColor.Darker_Gray))
                    //轴当字体颜色
                    .setHasLines(true) //轴上网格线,默认不展示
                    .setLineColor(Color.argb(128, 208, 208, 208))
                    .setTextSize(10);
            data.setAxisXBottom(axis);
            data.setBaseValue(Float.NEGATIVE_INFINITY);


            // The helper line's points are retargeted to their fixed -2, so the animation leaves
            // them in place.
            List<PointValue> alphaValues = data.getLines().get(0).getValues();
            for (int i = 0; i < alphaValues.size(); i++) {
                PointValue value = alphaValues.get(i);
                value.setTarget(value.getX(), -2.0f);
            }

            // The last line in the chart is the readings line; it is recoloured, and the gauge is
            // regraded, from the last row's first parameter.
            data.getLines().get(data.getLines().size() - 1).setColor(ContextCompat.getColor(getActivity(), AirQualityIndex.findGrade(Float.valueOf(deviceDataList.get(deviceDataList.size() - 1).getParameter().get(0))).getColorRes()));
            float latest = Float.valueOf(deviceDataList.get(deviceDataList.size() - 1).getParameter().get(0));
            velocimeter.setGrade("PM2.5 " + getString(AirQualityIndex.findGrade(latest).getStringRes()));
            velocimeter.setValue(latest);
            velocimeter.setExternalProgressColor(ContextCompat.getColor(getActivity(), AirQualityIndex.findGrade(latest).getColorRes()));
            lineChart.startDataAnimation();
        }else {
            // deviceList is the same list here, because onSuccess assigns it before calling
            // refreshChart.
            lineChartInit(ContextCompat.getColor(getActivity(), AirQualityIndex.findGrade(Float.valueOf(deviceList.get(deviceList.size() - 1).getParameter().get(0))).getColorRes()));
        }

        // Shown after either branch.
        MyToast.initBy(getContext()).showFast("更新完毕");
    }

    @Override
    public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
        // Index 0 is the transparent helper line, so touches on it are ignored; any other line
        // shows the touched y value in μg/㎥.
        switch (lineIndex) {
            case 0:
                break;
            default:
                MyToast.initBy(getActivity()).showFast("PM2.5: " + String.valueOf(value.getY()) + " μg/㎥");
                break;
        }
    }

    @Override
    public void onValueDeselected() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls velocimeter and lineChart through the view binder.
        ButterKnife.unbind(this);
    }
}
