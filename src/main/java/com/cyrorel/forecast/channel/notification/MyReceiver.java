/*
 * Answers its broadcast by starting AppGlobals.getMapDataFromLatLongAsync in "normal" mode.
 * onReceive builds a fresh WebServiceOperations from the broadcast's context and then launches the
 * task with execute(). It does not wait for the task, so onReceive returns as soon as the task has
 * been started.
 */
package com.cyrorel.forecast.channel.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrorel.forecast.channel.activity.MainActivity;
import com.cyrorel.forecast.channel.globals.AppGlobals;
import com.cyrorel.forecast.channel.globals.WebServiceOperations;
import com.cyrorel.forecast.channel.model.CurrentConditionModel;
import com.cyrorel.forecast.channel.model.LocationLatLong;
import com.cyrorel.forecast.channel.model.MainHourlyDailyCurrModel;
import com.cyrorel.forecast.channel.model.WeatherDailymodel;
import com.cyrorel.forecast.channel.model.WeatherHourlyModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyReceiver extends BroadcastReceiver {
    MainActivity mainActivity;
    private WebServiceOperations webService;
    private Double latitude1, longitude1;
    private ArrayList<LocationLatLong> latLongArray1;
    private Type type1;
    private String strHourlyRes1, strHourlyUrl1, strDailyRes1, strDailyUrl1, strCurrConditionRes1, strCurrConditionUrl1, strMapUrl1,
            strMapRes1, cityName1;
    public ArrayList<WeatherHourlyModel> hourlyArrayData1 = new ArrayList<>();
    public WeatherDailymodel dailyArrayData1 = new WeatherDailymodel();
    public ArrayList<CurrentConditionModel> currConditionArrayData1 = new ArrayList<>();
    public ArrayList<MainHourlyDailyCurrModel> allModelData1 = new ArrayList<>();
    int MID = 0;
    private String key1;
    Double temp;


    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast replaces the instance the field held before.
        webService = new WebServiceOperations(context);
        // The mode string is the only difference from MyBootReceiver, which runs the same task
        // with "ongoing"; the task receives the broadcast's context.
        new AppGlobals.getMapDataFromLatLongAsync(context,"normal").execute();
    }

}
