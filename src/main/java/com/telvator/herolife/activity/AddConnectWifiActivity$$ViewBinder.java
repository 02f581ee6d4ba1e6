package com.telvator.herolife.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

/** DO NOT EDIT! Instead, change the original class and recompile this file. */
@SuppressWarnings("unchecked")
public class AddConnectWifiActivity$$ViewBinder<T extends AddConnectWifiActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
            View view;
            view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
            target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
            view = finder.findRequiredView(source, R.id.activity_connect_name, "field 'wifiName'");
            target.wifiName = finder.castView(view, R.id.activity_connect_name, "field 'wifiName'");
            view = finder.findRequiredView(source, R.id.activity_connect_pass, "field 'wifiPass'");
            target.wifiPass = finder.castView(view, R.id.activity_connect_pass, "field 'wifiPass'");
            view = finder.findRequiredView(source, R.id.activity_connect_img, "field 'img'");
            target.img = finder.castView(view, R.id.activity_connect_img, "field 'img'");
            view = finder.findRequiredView(source, R.id.activity_connect_button, "field 'add'");
            target.add = finder.castView(view, R.id.activity_connect_button, "field 'add'");
            view = finder.findRequiredView(source, R.id.activity_connect_input1, "field 'connectInput1'");
            target.connectInput1 = finder.castView(view, R.id.activity_connect_input1, "field 'connectInput1'");
            view = finder.findRequiredView(source, R.id.activity_connect_input3, "field 'connectInput3'");
            target.connectInput3 = finder.castView(view, R.id.activity_connect_input3, "field 'connectInput3'");
            view = finder.findRequiredView(source, R.id.tv_second, "field 'tvSecond'");
            target.tvSecond = finder.castView(view, R.id.tv_second, "field 'tvSecond'");
            view = finder.findRequiredView(source, R.id.ll_count_time, "field 'countTimeLl'");
            target.countTimeLl = finder.castView(view, R.id.ll_count_time, "field 'countTimeLl'");
            view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
            target.backgroundView = view;
            view = finder.findRequiredView(source, R.id.activity_connect_set_box_1, "field 'checkBox'");
            target.checkBox = finder.castView(view, R.id.activity_connect_set_box_1, "field 'checkBox'");
    }

    @Override
    public void unbind(T target) {
            target.toolbar = null;
            target.wifiName = null;
            target.wifiPass = null;
            target.img = null;
            target.add = null;
            target.connectInput1 = null;
            target.connectInput3 = null;
            target.tvSecond = null;
            target.countTimeLl = null;
            target.backgroundView = null;
            target.checkBox = null;
    }
}
