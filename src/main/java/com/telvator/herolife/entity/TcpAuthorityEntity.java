/*
 * Parses, with Gson, a message that pairs an hrpush header with an HRSC_Authority body. The source
 * is either the whole JSON text or the value stored under one key of an outer JSON object. The
 * single-object helpers return one entity and the list helpers return a list. Gson fills the
 * private fields hrpush and msg by reflection, so their names must match the JSON keys.
 */
package com.telvator.herolife.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TcpAuthorityEntity {
 
    private HrPushEntity hrpush;
    private HRSC_Authority msg;

    public static TcpAuthorityEntity objectFromData(String str) {

        return new Gson().fromJson(str, TcpAuthorityEntity.class);
    }
    /**
     * getString throws JSONException when the text is not a JSON object or the key is absent; that
     * case is logged and null is returned.
     */
    public static TcpAuthorityEntity objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), TcpAuthorityEntity.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    public static List<TcpAuthorityEntity> arrayTcpAuthorityEntityFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type, which erasure would
        // otherwise lose, so Gson builds TcpAuthorityEntity elements.
        Type listType = new TypeToken<ArrayList<TcpAuthorityEntity>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * On a JSON error this variant returns an empty list, not null as the single-object variant
     * does.
     */
    public static List<TcpAuthorityEntity> arrayTcpAuthorityEntityFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<TcpAuthorityEntity>>(){}.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return new ArrayList<>();

    }

    @Override
    public String toString() {
        return "TcpAuthorityEntity{" +
                "hrpush=" + hrpush +
                ", msg=" + msg +
                '}';
    }

    public void setHrpush(HrPushEntity hrpush) {
        this.hrpush = hrpush;
    }

    public void setMsg(HRSC_Authority msg) {
        this.msg = msg;
    }

    public HrPushEntity getHrpush() {
        return hrpush;
    }

    public HRSC_Authority getMsg() {
        return msg;
    }



}
