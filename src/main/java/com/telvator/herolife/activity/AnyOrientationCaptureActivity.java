package com.telvator.herolife.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 扫码设备
 */
public class AnyOrientationCaptureActivity extends CaptureActivity {
}
