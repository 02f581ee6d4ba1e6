/*
 * Shows VOC readings for the device named by EnvironmentActivity.mid and uid as a gauge of the
 * latest value and a line chart of up to ten values. When the activity is created, a background
 * thread loads cached rows from SQLite. If there are none, or when an EventBus Event with position
 * 1 arrives, the rows are fetched from the server, parsed, written back to SQLite and drawn. The
 * rows live in deviceList and their first ten values in numbersTab, which both drawing paths read.
 * lineChartInit builds the chart from scratch, while refreshChart animates an existing ten-point
 * chart to new values or falls back to lineChartInit.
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

public class VOCFragment extends Fragment implements LineChartOnValueSelectListener{

    private Context context;
    /**
     * Number of x slots on the chart; it sizes numbersTab and fixes the viewport to x = 0..9.
     */
    private int numberOfPoint = 10;
    /**
     * Holds the first parameter of up to ten rows, filled by getVOCfromSQLite and refreshChart;
     * when there are fewer than ten rows the unused slots are set to 0.
     */
    private float[] numbersTab = new float[numberOfPoint];
    /**
     * Only its length (2) is read; it sets how many points the transparent helper line gets.
     */
    private float[] alphaNumbers = new float[2];
    /**
     * Chart model built by lineChartInit; refreshChart changes it in place when it already has a
     * ten-point data line.
     */
    private LineChartData data;
    /**
     * Kept so that onPause can cancel the pending server request.
     */
    private StringRequest request2;
    private LiteHttp liteHttp;
    /**
     * Rows currently shown; the last element is used as the latest reading for the gauge and the
     * line color. It is written from the loader thread and from the server callback.
     */
    private ArrayList<HR_XRDevice> deviceList;

    @Bind(R.id.velocimeter2)
    VelocimeterView velocimeter;
    @Bind(R.id.line_chart)
    LineChartView lineChart;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voc,null);
        // Fills the @Bind fields from the inflated view; onDestroyView undoes this.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved for the SQLite and cookie calls that run later, outside this callback.
        context = getActivity();

        // TODO: 解析数据库json

        new Thread(){
            @Override
            public void run() {
                Logger.d("voc数据");
                getVOCfromSQLite();
            }
        }.start();

    }

    /**
     * Loads cached VOC rows for the current mid and uid. With 3 rows, numbersTab[0..2] take each
     * row's first parameter and numbersTab[3..9] become 0; with 15 rows only the first ten are
     * copied. A non-empty result is drawn on the UI thread, while null or empty starts a server
     * fetch.
     */
    private void getVOCfromSQLite(){
        deviceList = SqlManage.findDataByTypes(context,"voc", EnvironmentActivity.mid, EnvironmentActivity.uid);
        if (deviceList != null && deviceList.size() > 0){
            if(deviceList.size() <= 10){
                for (int i = 0;i < deviceList.size();i++){
                    numbersTab[i] = Float.valueOf(deviceList.get(i).getParameter().get(0));
                }
                for (int j = deviceList.size();j< numberOfPoint;j++){
                    numbersTab[j] = 0.0f;
                }
            } else {
                for (int i = 0;i < 10;i++){
                    numbersTab[i] = Float.valueOf(deviceList.get(i).getParameter().get(0));
                }
            }
            // The fragment may have been detached while the query ran, and then no UI work is
            // posted.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the runnable runs later and the fragment may detach in
                    // between.
                    if (getActivity() == null) {
                        return;
                    }
                    // The line color comes from the grade of the last row's value times 51; for
                    // example, 0.4 is graded as 20.4.
                    lineChartInit(ContextCompat.getColor(getActivity(), AirQualityIndex.findGrade(Float.valueOf(deviceList.get(deviceList.size()-1).getParameter().get(0))*51).getColorRes()));
                }
            });
        } else {
            // Nothing cached, so the data comes from the server; this call is made on the loader
            // thread.
            getDatafromServer();
        }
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
        if (this.getUserVisibleHint()) {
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
        // Registered only while started; onStop unregisters, so events posted while stopped do not
        // reach onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ASYNC mode delivers the event on a background thread, not on the posting one. Only position
     * 1 triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(Event event) {
        if(event.getPosition() == 1){
            Logger.d("刷新voc数据");
            getDatafromServer();
        }
    }

    public void getDatafromServer() {
        // Reuses the host's LiteHttp instance; if the host is not an EnvironmentActivity, the cast
        // throws ClassCastException.
        liteHttp = ((EnvironmentActivity) getActivity()).getLiteHttp();
        request2 = new StringRequest("http://www.vendor.example/?q=vendorapi/device-voc&mid="+ EnvironmentActivity.mid);
        request2.setHttpListener(new HttpListener<String>(){
            @Override
            public void onSuccess(String data, Response<String> response) {
                // Rows are collected into a new list, which replaces deviceList only when it is not empty.
                ArrayList<HR_XRDevice> newList = new ArrayList<HR_XRDevice>();
                try {
                    // A missing key or a body that is not an array throws JSONException, which
                    // stops the whole parse and leaves deviceList and the chart unchanged.
                    JSONArray array = new JSONArray(data);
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
                        for(int j = 0;j<para.length();j++){
                            parameters.add(para.getString(j));
                        }
                        deviceData.setParameter(parameters);
                        // Inserting at index 0 reverses the server order, so rows [a, b, c] become
                        // [c, b, a] and the first JSON row ends up last, where it drives the
                        // gauge.
                        newList.add(0, deviceData);
                    }

                    if (newList.size() != 0) {
                        deviceList = newList;
                        // refreshChart also rewrites the SQLite cache with this list.
                        refreshChart(deviceList);
                    }else{
                        MyToast.initBy(getActivity()).showFast("暂时没有数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                // HTTP 403 or 406 opens a non-cancelable alert that leads to logging out.
                if (e instanceof HttpServerException && (((HttpServerException) e).getHttpStatus().getCode() == 403 || ((HttpServerException) e).getHttpStatus().getCode() == 406)){
                    new IosAlertView.BuilderAlert(getActivity())
                            .setTitle("")
                            .setMsg(R.string.confirm_warn)
                            .setCommit(R.string.commit)
                            .setCancelable(false)
                            .setOnItemClickListener(new IosAlertView.OnItemClickListener() {
                                @Override
                                public void onItemClick(IosAlertView iosView, int witch) {
                                    // Index -1 changes nothing; any other button clears the stored
                                    // cookies, opens LoginActivity and finishes the host.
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
                            }).create().show();
                } else {
                    try {
                        // The message's ISO-8859-1 bytes are read again as UTF-8, so UTF-8 text
                        // that was decoded as ISO-8859-1 shows correctly.
                        MyToast.initBy(getActivity()).showFast(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        // Runs asynchronously, and the listener above handles the result.
        liteHttp.performAsync(request2);
    }

    /**
     * Builds the chart model from numbersTab and deviceList and sets up the gauge from the last
     * row; color is the data line's color. deviceList must not be empty, because its last element
     * is read.
     */
    private void lineChartInit(int color){
        // TODO: VelocimeterView对应数值区间有待调整，需要更改grade
        // TODO: AirQualityIndex未加入VOC数据类型
        velocimeter.setGrade(getString(AirQualityIndex.findGrade(Float.valueOf((Float.valueOf(deviceList.get(deviceList.size()-1).getParameter().get(0)))*51)).getStringRes()));
        velocimeter.setValue(Float.valueOf(deviceList.get(deviceList.size()-1).getParameter().get(0)));
        velocimeter.setExternalProgressColor(ContextCompat.getColor(getActivity(), AirQualityIndex.findGrade(Float.valueOf(deviceList.get(deviceList.size()-1).getParameter().get(0))*51).getColorRes()));
        velocimeter.setUnits("VOC");
        // TODO: 待更改权重
        velocimeter.setMax(3);

        // Taps are reported to onValueSelected, which tells the two lines apart by index.
        lineChart.setOnValueTouchListener(this);

        List<Line> lines = new ArrayList<>();
        List<PointValue> alphaValue = new ArrayList<>();
        // A transparent line with points at y = -2 (x = 0 and 1) is added first, at index 0. With
        // viewport calculation on, it pulls the y range down to -2 even when every reading is
        // higher.
        for (int i = 0; i < alphaNumbers.length; ++i) {
            alphaValue.add(new PointValue(i, -2.0f));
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
        // The data line (index 1) gets one point per row, capped at ten, so 4 rows give x = 0..3
        // and 15 rows give x = 0..9.
        if(deviceList.size() <= 10){
            for (int i = 0; i < deviceList.size(); ++i) {
                values.add(new PointValue(i, numbersTab[i]));
            }
        } else {
            for (int i = 0; i < 10; ++i) {
                values.add(new PointValue(i, numbersTab[i]));
            }
        }
        Line line8 = new Line(values);
        line8.setColor(color);
        line8.setShape(ValueShape.CIRCLE);
        line8.setCubic(false);
        line8.setFilled(false);
        line8.setHasLabels(true);
        line8.setHasLabelsOnlyForSelected(false);
        line8.setHasLines(true);
        line8.setHasPoints(true);
        lines.add(line8);

        data = new LineChartData(lines);

        // Set up axises
        List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
        // created is parsed as yyyy-MM-dd HH:mm:ss and shown as HH:mm; a timestamp that fails to
        // parse gets the label unknow at the same x.
        SimpleDateFormat regionFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat desFormat = new SimpleDateFormat("HH:mm");
        // Labels are made for every row, at x equal to the row index.
        for (int i = 0; i < deviceList.size(); ++i) {
            Date date = null;
            try {
                date = regionFormat.parse(deviceList.get(i).getCreated());
                mAxisXValues.add(new AxisValue(i,desFormat.format(date).toCharArray()));
            } catch (ParseException e) {
                mAxisXValues.add(new AxisValue(i,"unknow".toCharArray()));
                e.printStackTrace();
            }
        }
        Axis axisX = new Axis(mAxisXValues).setTextColor(SystemRes.getColor(SysResColor.Darker_Gray))
                .setHasLines(true).setLineColor(Color.argb(128, 208, 208, 208))
                .setTextSize(10);
        data.setAxisXBottom(axisX);
        data.setBaseValue(Float.NEGATIVE_INFINITY);

        lineChart.setLineChartData(data);

        lineChart.setViewportCalculationEnabled(true);
        lineChart.setValueSelectionEnabled(true);

        lineChart.setZoomEnabled(false);
        lineChart.setZoomType(ZoomType.VERTICAL);
        // The x range is fixed to 0..numberOfPoint-1 (0..9) for both the maximum and the current
        // viewport, so fewer than ten points leave the right side empty. The y bounds are copied
        // from the calculated maximum viewport.
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.left = 0;
        v.right = numberOfPoint - 1;
        lineChart.setMaximumViewport(v);
        lineChart.setCurrentViewport(v);
    }

    /**
     * 刷新图表
     * @param deviceDataList
     */
    private void refreshChart(ArrayList<HR_XRDevice> deviceDataList) {
        // The cached rows for this mid, type and uid are replaced by the fresh list before
        // drawing.
        SqlManage.deleteByMidAndTypes(getActivity(),EnvironmentActivity.mid,"voc",EnvironmentActivity.uid);
        SqlManage.insertHR_XRDevice(getActivity(), deviceDataList);
        // numbersTab is refilled the same way as in getVOCfromSQLite.
        if(deviceDataList.size() <= 10){
            for (int i = 0;i < deviceDataList.size();i++){
                numbersTab[i] = Float.valueOf(deviceDataList.get(i).getParameter().get(0));
            }
            for (int j = deviceDataList.size();j< numberOfPoint;j++){
                numbersTab[j] = 0.0f;
            }
        } else {
            for (int i = 0;i < 10;i++){
                numbersTab[i] = Float.valueOf(deviceDataList.get(i).getParameter().get(0));
            }
        }
        // The animated update runs only when a chart exists whose data line already has ten points
        // and at least ten new rows arrived. Otherwise, as on the first fetch or with 7 rows,
        // lineChartInit rebuilds the chart.
        if (data != null && data.getLines().get(1).getValues().size() >= 10 && deviceDataList.size() >= 10){
            List<PointValue> values = data.getLines().get(1).getValues();
            for (int i = 0; i < values.size(); ++i) {
                PointValue value = values.get(i);
                // setTarget records the new y, and startDataAnimation below moves each point
                // there; rows 0..9 of the new list feed the ten points.
                value.setTarget(value.getX(), Float.valueOf(deviceDataList.get(i).getParameter().get(0)));
            }
            List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
            SimpleDateFormat regionFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat desFormat = new SimpleDateFormat("HH:mm");
            for (int i = 0; i < deviceDataList.size(); ++i) {
                Date date = null;
                try {
                    date = regionFormat.parse(deviceDataList.get(i).getCreated());
                    mAxisXValues.add(new AxisValue(i, desFormat.format(date).toCharArray()));
                } catch (ParseException e) {
                    mAxisXValues.add(new AxisValue(i, "unknow".toCharArray()));
                    e.printStackTrace();
                }
            }
            Axis axisX = new Axis(mAxisXValues).setTextColor(SystemRes.getColor(SysResColor.Darker_Gray))
                    .setHasLines(true).setLineColor(Color.argb(128, 208, 208, 208))
                    .setTextSize(10);
            data.setAxisXBottom(axisX);
            data.setBaseValue(Float.NEGATIVE_INFINITY);

            // The helper line keeps its targets at -2, so it stays still during the animation.
            List<PointValue> alphaValue = data.getLines().get(0).getValues();
            for (int i = 0;i<alphaValue.size();i++){
                PointValue value = alphaValue.get(i);
                value.setTarget(value.getX(),-2.0f);
            }

            // The last line is the data line, recolored by the grade of the latest value times 51.
            data.getLines().get(data.getLines().size()-1).setColor(ContextCompat.getColor(getActivity(),AirQualityIndex.findGrade(Float.valueOf(deviceDataList.get(deviceDataList.size()-1).getParameter().get(0))*51).getColorRes()));

            float latest = Float.valueOf(deviceDataList.get(deviceDataList.size()-1).getParameter().get(0));
            velocimeter.setGrade(getString(AirQualityIndex.findGrade(latest*51).getStringRes()));
            velocimeter.setValue(latest);
            velocimeter.setExternalProgressColor(ContextCompat.getColor(getActivity(), AirQualityIndex.findGrade(latest*51).getColorRes()));

            lineChart.startDataAnimation();
        }else{
            // The rebuild reads deviceList, which onSuccess already set to this same list.
            lineChartInit(ContextCompat.getColor(getActivity(), AirQualityIndex.findGrade(Float.valueOf(deviceList.get(deviceList.size()-1).getParameter().get(0))*51).getColorRes()));
        }
        // Shown after either path.
        MyToast.initBy(getContext()).showFast("更新完毕");
    }

    @Override
    public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
        switch (lineIndex){
            case 0:
                break;
            default:
                MyToast.initBy(getActivity()).showFast("VOC: " + String.valueOf(value.getY()));
                break;
        }
    }

    @Override
    public void onValueDeselected() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so they no longer point into the destroyed view hierarchy.
        ButterKnife.unbind(this);
    }
}
