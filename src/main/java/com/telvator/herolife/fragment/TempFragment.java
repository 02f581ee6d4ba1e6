/*
 * Shows humiture readings for the current EnvironmentActivity mid and uid as a gauge and a line
 * chart of up to ten points. When the activity is created, a background thread reads cached rows
 * from SQLite. If there are any, it fills tempNumbers and builds the chart on the UI thread;
 * otherwise it asks the server for the rows. A server response replaces the cached rows and goes
 * through refreshChart, which either animates the existing chart or rebuilds it. An EventBus event
 * with position 3 also starts a server request, and onPause cancels a request still pending.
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

public class TempFragment extends Fragment implements LineChartOnValueSelectListener {
    @Bind(R.id.velocimeter2)
    VelocimeterView velocimeter;
    @Bind(R.id.line_chart)
    LineChartView lineChart;
    /**
     * Sets both the size of tempNumbers and the chart's horizontal range, which runs from 0 to
     * numberOfPoint - 1, that is 0 to 9.
     */
    private int numberOfPoint = 10;
    /**
     * Y values of the visible line, one slot per point; slots beyond the number of rows are set to
     * 0.
     */
    private float[] tempNumbers = new float[numberOfPoint];
    /**
     * Only its length is read: it gives the hidden line two points, at x 0 and 1.
     */
    private float alphaNumbers[] = new float[2];
    private Context context;
    /**
     * Kept after lineChartInit so that refreshChart can move the existing points instead of
     * building a new chart.
     */
    private LineChartData data;
    /**
     * Last loaded rows, written by the SQLite thread and by the server callback, and read when the
     * chart is built.
     */
    private ArrayList<HR_XRDevice> deviceList;
    private LiteHttp liteHttp;
    /**
     * Held so that onPause can cancel a request still in flight.
     */
    private StringRequest request2;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent; ButterKnife then fills velocimeter and lineChart, which
        // onDestroyView clears again.
        View view = inflater.inflate(R.layout.fragment_temp, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored for the SQLite and cookie calls that run later, some of them off the UI thread.
        context = getActivity();
        // The database read runs on its own thread; anything that touches views is posted back to
        // the UI thread inside getTmpfromSQLite.
        new Thread() {
            @Override
            public void run() {
                Logger.d("温度数据");
                getTmpfromSQLite();
            }
        }.start();


    }

    /**
     * Reads cached humiture rows and, if there are any, copies the first parameter of at most the
     * first ten into tempNumbers; with no rows it falls back to the server request, called from
     * this background thread.
     */
    private void getTmpfromSQLite() {
        deviceList = SqlManage.findDataByTypes(context, "humiture", EnvironmentActivity.mid, EnvironmentActivity.uid);
        if (deviceList != null && deviceList.size() > 0) {
            // Example: 4 rows fill slots 0 to 3 from the rows and slots 4 to 9 with 0, while 15
            // rows fill all ten slots from rows 0 to 9 and ignore the rest.
            if (deviceList.size() <= 10) {
                for (int i = 0; i < deviceList.size(); i++) {
                    tempNumbers[i] = Float.valueOf(deviceList.get(i).getParameter().get(0));
                }
                for (int i = deviceList.size(); i < numberOfPoint; i++) {
                    tempNumbers[i] = 0;
                }
            } else {
                for (int i = 0; i < 10; i++) {
                    tempNumbers[i] = Float.valueOf(deviceList.get(i).getParameter().get(0));
                }
            }
            // The fragment may have been detached while the query ran, so the host activity is
            // checked before posting to its UI thread.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the fragment can detach between posting and running.
                    if (getActivity() == null) {
                        return;
                    }
                    // The color passed in is looked up from the AirQualityIndex grade of the last
                    // row's first parameter.
                    lineChartInit(ContextCompat.getColor(getActivity(), AirQualityIndex.findGrade(Float.valueOf(deviceList.get(deviceList.size() - 1).getParameter().get(0))).getColorRes()));
                }
            });
        } else {
            getDatafromServer();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Makes paging visibility act like resume and pause: becoming visible while resumed runs
        // onResume, and becoming hidden runs onPause, which cancels the pending request.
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
        if (request2 != null) {
            request2.cancel();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the fragment is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on an EventBus background thread; only an event with position 3 starts a server
     * request.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(Event event) {
        if (event.getPosition() == 3) {
            getDatafromServer();
        }
    }


    /**
     * Requests the rows from the server through the LiteHttp instance owned by the host, so the
     * host must be an EnvironmentActivity; the listener below handles the response asynchronously.
     */
    public void getDatafromServer() {
        liteHttp = ((EnvironmentActivity) getActivity()).getLiteHttp();
        request2 = new StringRequest("http://www.vendor.example/?q=vendorapi/sensor-humiture&mid=" + EnvironmentActivity.mid);
        request2.setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String data, Response<String> response) {
                // Rows are collected into a new list, which replaces deviceList only when it is not empty.
                ArrayList<HR_XRDevice> newList = new ArrayList<HR_XRDevice>();
                try {
                    JSONArray array2 = new JSONArray(data);
                    for (int i = 0; i < array2.length(); i++) {
                        JSONObject object = array2.getJSONObject(i);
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
                        // Each row is inserted at index 0, so the list ends up in the reverse of
                        // the response order: a response A, B, C gives C, B, A.
                        newList.add(0, deviceData);
                    }
                    if (newList.size() != 0) {
                        deviceList = newList;
                        refreshChart(deviceList);
                    } else {
                        MyToast.initBy(getActivity()).showFast("暂时没有数据");
                    }
                } catch (JSONException e) {
                    // A JSON error anywhere, such as a missing key, abandons the whole response,
                    // so deviceList and the chart stay as they were.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                // 403/406: the login has expired, ask the user to log in again
                if (e instanceof HttpServerException
                        && (((HttpServerException) e).getHttpStatus().getCode() == 403 || ((HttpServerException) e).getHttpStatus().getCode() == 406)) {
                    // Built as not cancelable, so the dialog closes only through its button
                    // callback.
                    new IosAlertView.BuilderAlert(getActivity())
                            .setTitle("")
                            .setMsg(R.string.confirm_warn)
                            .setCommit(R.string.commit)
                            .setCancelable(false)
                            .setOnItemClickListener(new IosAlertView.OnItemClickListener() {
                                @Override
                                public void onItemClick(IosAlertView iosView, int witch) {
                                    switch (witch) {
                                        // A witch value of -1 leaves everything as it is; any
                                        // other value clears the stored cookies, opens
                                        // LoginActivity and finishes the host.
                                        case -1:
                                            break;
                                        default:
                                            SqlManage.deleteAllCookie(context);
                                            startActivity(new Intent(getActivity(), LoginActivity.class));
                                            getActivity().supportFinishAfterTransition();
                                    }
                                }
                            })
                            .create()
                            .show();
                } else {
                    try {
                        // The message bytes are read back as ISO-8859-1 and decoded as UTF-8,
                        // which restores UTF-8 text that had been decoded as Latin-1.
                        MyToast.initBy(getActivity()).showFast(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        liteHttp.performAsync(request2);
    }


    /**
     * Builds the gauge and a new chart from deviceList and tempNumbers on the UI thread;
     * deviceList must hold at least one row, because its last row is read.
     */
    private void lineChartInit(int color) {
        velocimeter.setGrade("温度");
        // The gauge shows the last row's first parameter on a scale whose maximum is set to 45
        // below.
        velocimeter.setValue(Float.valueOf(deviceList.get(deviceList.size() - 1).getParameter().get(0)));
        velocimeter.setExternalProgressColor(ContextCompat.getColor(getActivity(), R.color.layout_orange));
        velocimeter.setUnits("℃");
        velocimeter.setMax(45);
        lineChart.setOnValueTouchListener(this);
        List<Line> lines = new ArrayList<Line>();

        //The alpha line, low , can not be seen.
        List<PointValue> alphaValue = new ArrayList<>();
        // With viewport calculation enabled, this invisible line at y = -2 pulls the lower edge of
        // the computed range down to at least -2.
        for (int i = 0; i < alphaNumbers.length; i++) {
            alphaValue.add(new PointValue(i, -2));
        }
        Line alpha = new Line(alphaValue);
        alpha.setColor(Color.TRANSPARENT);
        alpha.setShape(ValueShape.CIRCLE);
        alpha.setCubic(false);
        alpha.setFilled(false);
        alpha.setHasLabels(false);
        alpha.setHasLabelsOnlyForSelected(false);
        alpha.setHasLines(true);
        alpha.setHasPoints(false);
        lines.add(alpha);

        List<PointValue> values = new ArrayList<>();
        // One point per row, capped at ten, with each x index matching its slot in tempNumbers.
        if (deviceList.size() <= 10) {
            for (int i = 0; i < deviceList.size(); i++) {
                values.add(new PointValue(i, tempNumbers[i]));
            }
        } else {
            for (int i = 0; i < 10; i++) {
                values.add(new PointValue(i, tempNumbers[i]));
            }
        }
        Line line8 = new Line(values);
        line8.setColor(ContextCompat.getColor(getActivity(), R.color.layout_orange));
        line8.setShape(ValueShape.CIRCLE);
        line8.setCubic(false);
        line8.setFilled(false);
        line8.setHasLabels(true);
        line8.setHasLabelsOnlyForSelected(false);
        line8.setHasLines(true);
        line8.setHasPoints(true);
        lines.add(line8);
        data = new LineChartData(lines);
        //x轴
        List<AxisValue> list = new ArrayList<>();
        SimpleDateFormat regionFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat desFormat = new SimpleDateFormat("HH:mm");
        // Labels are made for every row, even past the tenth. A created value of the form
        // yyyy-MM-dd HH:mm:ss is shown as its HH:mm part, and any value that cannot be parsed gets
        // the fallback label.
        for (int i = 0; i < deviceList.size(); i++) {
            try {
                Date date = regionFormat.parse(deviceList.get(i).getCreated());
                list.add(new AxisValue(i, desFormat.format(date).toCharArray()));
            } catch (ParseException e) {
                list.add(new AxisValue(i, "unknow".toCharArray()));
                e.printStackTrace();
            }
        }
        // Axis是X轴
        Axis axis = new Axis(list)
                .setTextColor(SystemRes.getColor(SysResColor.Darker_Gray))
                .setHasLines(true).setLineColor(Color.argb(128, 208, 208, 208))
                .setTextSize(10);
        data.setAxisXBottom(axis);
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        lineChart.setLineChartData(data);

        lineChart.setViewportCalculationEnabled(true);
        lineChart.setValueSelectionEnabled(true);
        lineChart.setZoomEnabled(false);
        lineChart.setZoomType(ZoomType.VERTICAL);

        // The computed maximum viewport supplies the vertical range, while the horizontal range is
        // fixed to 0 to 9 whatever the number of rows, so fewer than ten points leave the right
        // side empty.
        final Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.left = 0;
        v.right = numberOfPoint - 1;                    //总的点数
        lineChart.setMaximumViewport(v);
        lineChart.setCurrentViewport(v);
    }

    /**
     * Replaces the cached humiture rows for this mid and uid with the new list and refills
     * tempNumbers the same way getTmpfromSQLite does, then updates the chart.
     */
    private void refreshChart(ArrayList<HR_XRDevice> deviceDataList) {
        SqlManage.deleteByMidAndTypes(getActivity(), EnvironmentActivity.mid, "humiture", EnvironmentActivity.uid);
        SqlManage.insertHR_XRDevice(getActivity(), deviceDataList);
        if (deviceDataList.size() <= 10) {
            for (int i = 0; i < deviceDataList.size(); i++) {
                tempNumbers[i] = Float.valueOf(deviceDataList.get(i).getParameter().get(0));
            }
            for (int i = deviceDataList.size(); i < numberOfPoint; i++) {
                tempNumbers[i] = 0;
            }
        } else {
            for (int i = 0; i < 10; i++) {
                tempNumbers[i] = Float.valueOf(deviceDataList.get(i).getParameter().get(0));
            }
        }

        // Animating in place needs an existing chart whose visible line, at index 1, has at least
        // ten points, plus at least ten new rows; otherwise the chart is rebuilt through
        // lineChartInit.
        if (data != null && data.getLines().get(1).getValues().size() >= 10 && deviceDataList.size() >= 10) {
            List<PointValue> value1 = data.getLines().get(1).getValues();
            for (int i = 0; i < value1.size(); i++) {
                PointValue value = value1.get(i);
                // Targets come straight from the rows, index by index, and startDataAnimation
                // later moves each point from its current y to its target.
                value.setTarget(value.getX(), Float.valueOf(deviceDataList.get(i).getParameter().get(0)));
            }
            //x轴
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
            Axis axis = new Axis(list)
                    .setTextColor(SystemRes.getColor(SysResColor.Darker_Gray))
                    .setHasLines(true).setLineColor(Color.argb(128, 208, 208, 208))
                    .setTextSize(10);
            data.setAxisXBottom(axis);
            data.setBaseValue(Float.NEGATIVE_INFINITY);

            // The hidden line also gets targets, equal to its current -2, so it stays still while
            // the animation runs.
            List<PointValue> value0 = data.getLines().get(0).getValues();
            for (int i = 0; i < value0.size(); i++) {
                PointValue value = value0.get(i);
                value.setTarget(value.getX(), -2);
            }
            // The last line in the list is the visible one, and it is recolored by the grade of
            // the last row's value.
            data.getLines().get(data.getLines().size() - 1).setColor(ContextCompat.getColor(getActivity(), AirQualityIndex.findGrade(Float.valueOf(deviceDataList.get(deviceDataList.size() - 1).getParameter().get(0))).getColorRes()));
            velocimeter.setValue(Float.valueOf(deviceDataList.get(deviceDataList.size() - 1).getParameter().get(0)));
            lineChart.startDataAnimation();
        } else {
            // refreshChart is called only after the success callback has stored the same list in
            // deviceList, so both lists hold the same rows here.
            lineChartInit(ContextCompat.getColor(getActivity(), AirQualityIndex.findGrade(Float.valueOf(deviceList.get(deviceList.size() - 1).getParameter().get(0))).getColorRes()));
        }
        MyToast.initBy(getContext()).showFast("更新完毕");
    }

    @Override
    public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
        switch (lineIndex) {
            case 0:
                break;
            default:
                MyToast.initBy(getActivity()).showFast("温度：" + String.valueOf(value.getY()) + "℃");
        }
    }

    @Override
    public void onValueDeselected() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through TempFragment$$ViewBinder.unbind.
        ButterKnife.unbind(this);
    }
}
