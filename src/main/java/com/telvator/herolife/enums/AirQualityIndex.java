/*
 * Maps an air-quality reading to one of six grades. Each grade carries a label string resource, a
 * color resource and an inclusive numeric band. findGrade tests the grades in ascending order with
 * a chained conditional. getColor resolves the color resource against a Context at call time. The
 * top grade's band ends at Integer.MAX_VALUE, so any reading above 300 lands there.
 */
package com.telvator.herolife.enums;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.telvator.herolife.R;

import java.io.Serializable;

public enum AirQualityIndex implements Serializable {
    /**
     * <p>
     * 0～50
     * 优
     * 0～50
     * 绿色
     * 空气质量令人满意，基本无空气污染。
     * <p>
     * 51～100
     * 良
     * 51～100
     * 黄色
     * 空气质量可接受，但某些污染物可能对极少数异常敏感人群健康有较弱影响。极少数异常敏感人群应少
     * 101～150
     * 轻度污染
     * 101～150
     * 橙色
     * 易感人群症状有轻度加剧，健康人群出现刺激症状。建议儿童、老年人及心脏病、呼吸系统疾病患者应减少长时间、高强度户外锻炼。
     * <p>
     * 151～200
     * 中度污染
     * 151～200
     * 红色
     * 进一步加剧易感人群症状，可能对健康人群心脏、呼吸系统有影响，建议疾病患者避免长时间、高强度的户外锻练，一般人群适量减少户外运动。
     *
     * 201～300
     * 重度污染
     * 201～300
     * 紫色
     * 心脏病和肺病患者症状显著加剧，运动耐受力降低，健康人群普遍出现症状，建议儿童、老年人和心脏病、肺病患者应停留在室内，停止户外运动，一般人群减少户外运动。
     * <p>
     * >300
     * 严重污染
     * >300
     * 褐红色
     * 健康人运动耐受力降低，有明显强烈症状，提前出现某些疾病，建议儿童、老年人和病人应当留在室内，避免体力消耗，一般人群应避免户外活动。
     */
    Good(R.string.aqi_good, R.color.aqi_good, 0, 50),
    Moderate(R.string.aqi_moderate, R.color.aqi_moderate, 51, 100),
    LightlyPolluted(R.string.aqi_lightly_polluted, R.color.aqi_lightly_polluted, 101, 150),
    ModeratelyPolluted(R.string.aqi_moderately_polluted, R.color.aqi_moderately_polluted, 151, 200),
    HeavilyPolluted(R.string.aqi_heavily_polluted, R.color.aqi_heavily_polluted, 201, 300),
    SeverelyPolluted(R.string.aqi_severely_polluted, R.color.aqi_severely_polluted, 301, Integer.MAX_VALUE);

    @StringRes
    private int stringRes;
    @ColorRes
    private int colorRes;
    /**
     * The band bounds are given as ints but stored as floats, so findGrade can compare fractional
     * readings against them directly.
     */
    private float min;
    private float max;

    AirQualityIndex(@StringRes int stringRes, @ColorRes int colorRes, float min, float max) {
        this.stringRes = stringRes;
        this.colorRes = colorRes;
        this.min = min;
        this.max = max;
    }

    @StringRes
    public int getStringRes() {
        return stringRes;
    }

    @ColorRes
    public int getColorRes() {
        return colorRes;
    }

    @ColorInt
    public int getColor(Context context) {
        // ContextCompat resolves the color resource the same way on older and newer platform
        // versions.
        return ContextCompat.getColor(context, colorRes);
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    /**
     * 依据传递进来的空气质量值，找到质量等级
     */
    public static AirQualityIndex findGrade(Float airQualityValue) {
        // Only Good.min is checked as a lower bound. Each later grade starts just above the
        // previous grade's max, which closes the gaps between the listed integer bands: 50.5 is
        // above Good.max 50 and at most Moderate.max 100, so it gives Moderate, and 300.5 falls
        // through to SeverelyPolluted. The argument is unboxed for the comparisons, so a null
        // value throws a NullPointerException.
        return airQualityValue >= Good.min && airQualityValue <= Good.max ? Good :
                airQualityValue > Good.max && airQualityValue <= Moderate.max ? Moderate :
                        airQualityValue > Moderate.max && airQualityValue <= LightlyPolluted.max ? LightlyPolluted :
                                airQualityValue > LightlyPolluted.max && airQualityValue <= ModeratelyPolluted.max ? ModeratelyPolluted :
                                        airQualityValue > ModeratelyPolluted.max && airQualityValue <= HeavilyPolluted.max ? HeavilyPolluted : SeverelyPolluted;
    }
}
