/*
 * Binds one row per daily forecast description into a RecyclerView, showing the weather icon, the
 * date, the day and night text and the max/min temperature. The row whose date matches the
 * location's current date, or the day before it, also gets a sunrise/sunset half-pie chart, a
 * clock and a moon-phase panel, which a tap on the row shows or hides. Dates arrive as ISO-8601
 * strings with an offset, and AppGlobals converts them into timeZoneName. The parse helpers do not
 * return values: they leave their pieces in adapter fields such as year1, currDay1, inputFormat,
 * newFormatDate and epocTime, and the next step reads those fields. The fields therefore hold only
 * the latest values, and the call order inside onBindViewHolder matters. The today flag is written
 * back onto each DaysDescModel, so the row after it can see it.
 */
package com.cyrorel.forecast.channel.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.cyrorel.forecast.channel.R;
import com.cyrorel.forecast.channel.globals.AppGlobals;
import com.cyrorel.forecast.channel.model.DailyForecast;
import com.cyrorel.forecast.channel.model.DaysDescModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Also acts as a click listener, but the per-row toggles installed during binding do not go
 * through its onClick.
 */
public class DayDescAdapter extends RecyclerView.Adapter<DayDescAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Icon number of the last bound row, so a row with a null getIsDay reuses it.
     */
    private int no;
    /**
     * Held as an Activity rather than a plain Context because moveOffScreen needs
     * getWindowManager.
     */
    Activity ctx;
    /**
     * Overwritten by every onCreateViewHolder call, so it refers only to the most recently
     * inflated row.
     */
    View v;

    TextClock digitalClock1;
    ArrayList<DaysDescModel> descData;
    private List<DailyForecast> dailyAllData;

    private String strdate, strtime;
    private String strCurrHour, strCurrMinute;


    /**
     * Date pieces of the last string passed to getTime1. setMoonPhases and getEpocTimeFromDate
     * reuse them, so later calls overwrite the row's own values.
     */
    private String day1, month1, year1;
    /**
     * Location-local current date pieces written by getTime.
     */
    private String currDay1, currMonth1, currYear1;
    private String strdate1;
    private String newResultFormat;

    private String strCurrentDate;
    private String convertedFormat;
    private String newDate1, curDate, newDate;
    private int currentAPIVersion;
    /**
     * Pattern set by convertDate or convertDate1 and later read by setMoonPhases, setPieChart and
     * getEpocTimeFromDate, so one of those two must run first.
     */
    private String inputFormat;
    private Drawable weatherIcon;
    private Calendar cal;
    private int day;
    private int month;
    private int year;
    private String monthPos;
    private String yearPos;
    private String dayPos;
    private String newday;
    private String newmonth;
    private boolean isCurrDate;

    /**
     * Seconds since the epoch, computed by getEpocTimeFromDate and compared against the sunrise
     * and sunset epochs in setPieChart.
     */
    private long epocTime;
    private String strHour, strMinute, strSecond;
    private Date inputDate;
    private SimpleDateFormat input;
    private SimpleDateFormat output;
    private String futureDateAsString;
    private String newFormatDate;
    private String strDateYear, strDateMonth, strDateDay;
    private String timeZoneName;


    /**
     * Shared by all rows: the last delayed measurement in setPieChart wins.
     */
    private int mChartHeight = 0;

    /**
     * Stores the lists as given. timeZoneName is handed to AppGlobals and TimeZone.getTimeZone for
     * every conversion.
     */
    public DayDescAdapter(Activity context, ArrayList<DaysDescModel> daysData, List<DailyForecast> dailyForecasts,String timeZoneName) {
        this.ctx = context;
        this.descData = daysData;
        this.dailyAllData = dailyForecasts;
        this.timeZoneName=timeZoneName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so RecyclerView adds the row view itself while the parent still
        // supplies the layout params.
        v = inflater.inflate(R.layout.layout_day_desc, parent, false);

        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    /**
     * Adds an adaptive-width banner, centred horizontally, to the given frame. The listener then
     * shows or hides the frame depending on whether an ad arrives.
     */
    public void loadBannerAd(final FrameLayout frame) {
        AdView adView = new AdView(ctx);
        adView.setAdUnitId(ctx.getResources().getString(R.string.ad_banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL);
        frame.addView(adView, layoutParams);

        // Start loading the ad in the background.
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed load collapses the frame so it takes no space. A later successful load
                // makes it visible again.
                frame.setVisibility(View.GONE);
                Log.e("ADD LOAD ERROR", errorCode + "");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                frame.setVisibility(View.VISIBLE);
            }
        });
        System.out.println("ad called");
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null or empty list leaves the holder untouched.
        if (descData != null) {
            if (descData.size() > 0) {
                try {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Every row except the last gets a 10-pixel bottom gap. setMargins takes raw
                    // pixels, so the gap does not scale with screen density.
                    if (position != descData.size() - 1) {
                        params.setMargins(0, 0, 0, 10);
                    } else {
                        params.setMargins(0, 0, 0, 0);
                    }
                    holder.llItemMain.setLayoutParams(params);
                    // Both branches read the same getWeatherIcon value. When getIsDay is null, no
                    // keeps the value from the previously bound row.
                    if (descData.get(position).getIsDay() != null) {

                        if (descData.get(position).getIsDay()) {
                            no = descData.get(position).getWeatherIcon();
                        } else {
                            no = descData.get(position).getWeatherIcon();
                        }
                    }
                    Glide.with(ctx).load(AppGlobals.setWeatherResIconByNo(ctx, no)).into(holder.ivDaytype);

                    strCurrentDate = descData.get(position).getDate();
                    // Any exception in this try block skips the rest of it and binding continues,
                    // so newDate can still hold the previous row's text. convertDate also sets
                    // inputFormat for the later steps.
                    convertDate(strCurrentDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.tvDate.setText(newDate);
                // This call sits outside the try: a date without a 'T', three '-' parts or three
                // ':' parts throws out of onBindViewHolder.
                getTime1(strCurrentDate);

                // The row's own day is kept here, because setMoonPhases and getEpocTimeFromDate
                // later call getTime1 and overwrite day1.
                dayPos = day1;

                Date date = new Date();
                // The device clock is formatted in the device zone and then converted to
                // timeZoneName. getTime splits the result at a space, '-' and ':', so it relies on
                // the "yyyy-MM-dd HH:mm" shape.
                convertDate1(date);
                convertedFormat = AppGlobals.ConvertCurrentTimeZoneFormat(newDate1, "yyyy-MM-dd HH:mm", timeZoneName);
                getTime(convertedFormat);

                curDate = currYear1 + "-" + currMonth1 + "-" + currDay1;
                Log.e("------- " + position + " --->", "currDate => " + curDate + "\nstrDate => " + strdate1);

                // Both sides are yyyy-MM-dd. For example, curDate "2024-03-10" matches a row dated
                // "2024-03-10T07:00:00+05:30", whose strdate1 is "2024-03-10".
                if (curDate.equals(strdate1)) {
                    if (position == 0) {
                        descData.get(position).setToday(true);
                        holder.rlSunMoon.setVisibility(View.VISIBLE);
                    } else if (position > 0 && !descData.get(position - 1).getToday()) {
                        descData.get(position).setToday(true);
                        holder.rlSunMoon.setVisibility(View.VISIBLE);
                    } else {
                        descData.get(position).setToday(false);
                        holder.rlSunMoon.setVisibility(View.GONE);
                    }

                    // newResultFormat must be set before setPieChart, which converts it into
                    // epocTime.
                    if (descData.get(position).getToday()) {
                        newResultFormat = descData.get(position).getNewResultFormatDate();
                        holder.llItemMain.setVisibility(View.VISIBLE);
                        setPieChart(position, holder);
                        holder.tvSunrise.setText("Sunrise\n" + descData.get(position).getSunRiseTime());
                        holder.tvSunset.setText("Sunset\n" + descData.get(position).getSunSetTime());
                        setMoonPhases(position,holder);

                        holder.llSubMain.setClickable(true);
                        holder.llSubMain.setTag(position);
                        // The listener captures this holder and toggles its panel. The Integer tag
                        // is only logged.
                        holder.llSubMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int pos = (int) v.getTag();
                                Log.e("INNER CLICK POS", "Position => " + pos);
                                if (holder.rlSunMoon.getVisibility() == View.VISIBLE) {
                                    holder.rlSunMoon.setVisibility(View.GONE);
                                } else {
                                    holder.rlSunMoon.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        Log.e("INNER", "position = > " + position + "\ncurrDate => " + curDate + "\nstrDate => " + strdate);

                    }
                    // In the date-match branch the Today/Tonight labels are set even on a row
                    // whose flag ended up false.
                    holder.tv15DayDesc.setText("Today" + " - " + descData.get(position).getDayDesc());
                    holder.tv15NightDesc.setText("Tonight" + " - " + descData.get(position).getNightDesc());
                    holder.tvMaxMinDegree.setText(descData.get(position).getMaxDegree() + ctx.getResources().getString(R.string.degree2) + " / "
                            + descData.get(position).getMinDegree() + ctx.getResources().getString(R.string.degree2));

                } else {
                    Log.e("------>", "dayPos => " + dayPos + "\nstrDate => " + (Integer.parseInt(day1) - 1));
                    // The row dated the day before the location's current date, in the same
                    // "yyyy-MM-dd" form, is shown as today.
                    if (AppGlobals.dayBefore(currYear1, currMonth1, currDay1).equals(strdate1)) {
                        descData.get(position).setToday(true);
                        holder.llItemMain.setVisibility(View.VISIBLE);
                        newResultFormat = descData.get(position).getNewResultFormatDate();
                        holder.rlSunMoon.setVisibility(View.VISIBLE);
                        // newDate is the "EEEE, MMM d" text here. getTime re-splits the conversion
                        // result into currYear1, currMonth1 and currDay1, which the next line
                        // shows as day/month/year after newDate.
                        convertedFormat = AppGlobals.ConvertCurrentTimeZoneFormat(newDate, "dd", timeZoneName);
                        getTime(convertedFormat);
                        holder.tvDate.setText(newDate + " (" + currDay1 + "/" + currMonth1 + "/" + currYear1 + ")");
                        setPieChart(position, holder);
                        holder.tvSunrise.setText("Sunrise\n" + descData.get(position).getSunRiseTime());
                        holder.tvSunset.setText("Sunset\n" + descData.get(position).getSunSetTime());
                        setMoonPhases(position,holder);

                        holder.tv15DayDesc.setText("Today" + " - " + descData.get(position).getDayDesc());
                        holder.tv15NightDesc.setText("Tonight" + " - " + descData.get(position).getNightDesc());

                        holder.llSubMain.setClickable(true);
                        holder.llSubMain.setTag(position);
                        holder.llSubMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int pos = (int) v.getTag();
                                Log.e("INNER CLICK POS", "Position => " + pos);
                                if (holder.rlSunMoon.getVisibility() == View.VISIBLE) {
                                    holder.rlSunMoon.setVisibility(View.GONE);
                                } else {
                                    holder.rlSunMoon.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        Log.e("INNER ELSE", "position = > " + position + "\ncurrDate => " + curDate + "\nstrDate => " + strdate);

                    } else {
                        // Other rows hide the panel, stop responding to taps and show plain
                        // Day/Night labels. Their today flag on the model is not changed here.
                        holder.rlSunMoon.setVisibility(View.GONE);
                        holder.llItemMain.setVisibility(View.VISIBLE);
                        holder.llSubMain.setClickable(false);
                        holder.tv15DayDesc.setText("Day" + " - " + descData.get(position).getDayDesc());
                        holder.tv15NightDesc.setText("Night" + " - " + descData.get(position).getNightDesc());
                    }
                    holder.tvMaxMinDegree.setText(descData.get(position).getMaxDegree() + ctx.getResources().getString(R.string.degree2) + " / "
                            + descData.get(position).getMinDegree() + ctx.getResources().getString(R.string.degree2));
                }
            }
        }
    }

    /**
     * Fills the moon panel: the current phase name and two upcoming phases. It relies on
     * inputFormat already being set and on descData and dailyAllData carrying phase and moonrise
     * strings.
     */
    public void setMoonPhases(int position, ViewHolder holder) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Formats the device's current time with the offset pattern so that AppGlobals can
            // convert it into timeZoneName.
            output = new SimpleDateFormat(inputFormat);
            Log.e("DATE => ", calendar.getTime().toString());
            newFormatDate = output.format(calendar.getTime());
            Log.e("TAG - newFormatData => ", newFormatDate);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG - Moon phase => ", e.getMessage());
        }
        convertedFormat = AppGlobals.ConvertCurrentTimeZoneFormat(newFormatDate, inputFormat, timeZoneName);
        // Overwrites year1, month1, day1, strHour and strMinute with the location's current date
        // and time.
        getTime1(convertedFormat);
        calendar.setTime(new Date(Integer.parseInt(year1), Integer.parseInt(month1) - 1, Integer.parseInt(day1),Integer.parseInt(strHour), Integer.parseInt(strMinute)));
        Date today = calendar.getTime();
        Log.e("TAG","TODAY => " + today.toString());
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = calendar.getTime();

        holder.tvMoonPhaseDate.setText("Today");
        // Only the exact strings "Full" and "New" map to localised names. Any other phase text is
        // shown as it comes.
        if (descData.get(position).getMoonPhase().equals("Full")) {
            holder.tvMoonPhaseName.setText(ctx.getResources().getString(R.string.fullMoon));
        } else if (descData.get(position).getMoonPhase().equals("New")) {
            holder.tvMoonPhaseName.setText(ctx.getResources().getString(R.string.newMoon));
        }
        else
        {
            holder.tvMoonPhaseName.setText(descData.get(position).getMoonPhase());
        }
        if (descData.get(position).getMoonPhase().equals("Full")) {
            convertedFormat = AppGlobals.ConvertCurrentTimeZoneFormat(descData.get(position).getMoonRise(), inputFormat,timeZoneName);
            String moonRiseDate = convertedFormat;
            // Stores the moonrise date parts in strDateYear, strDateMonth and strDateDay, which
            // the 15-day steps below start from.
            formatDate(moonRiseDate, inputFormat, "dd/MM");

            try {
                Date dat = new Date(Integer.parseInt(strDateYear), Integer.parseInt(strDateMonth) - 1, Integer.parseInt(strDateDay));
                calendar.setTime(dat);
                // Each step is 15 days, shown as dd/MM. For example, a Full moonrise on 2024-03-10
                // shows New on 25/03 and Full again on 09/04.
                calendar.add(Calendar.DAY_OF_YEAR, 15);
                Date d = calendar.getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM");
                futureDateAsString = formatter.format(d);
                holder.tvNextMoonDate.setText(futureDateAsString);
                holder.tvNextMoonPhase.setText(ctx.getResources().getString(R.string.newMoon));
                holder.ivFullNewMoon.setImageResource(R.drawable.ic_newmoon);


                // Rebuilds the date from day, month and year only, so the second step starts from
                // midnight of the first result.
                Date dat1 = new Date(d.getYear(), d.getMonth(), d.getDate());
                calendar.setTime(dat1);
                calendar.add(Calendar.DAY_OF_YEAR, 15);
                Date d1 = calendar.getTime();
                futureDateAsString = formatter.format(d1);
                holder.tvNextMoonDate1.setText(futureDateAsString);
                holder.tvNextMoonPhase1.setText(ctx.getResources().getString(R.string.fullMoon));
                holder.ivFullNewMoon1.setImageResource(R.drawable.ic_fullmoon);

            } catch (Exception e) {
                e.printStackTrace();

            }

        } else if (descData.get(position).getMoonPhase().equals("New")) {
            // Mirrors the Full branch with the phases swapped: New first, then Full 30 days after
            // the moonrise.
            convertedFormat = AppGlobals.ConvertCurrentTimeZoneFormat(descData.get(position).getMoonRise(), inputFormat,timeZoneName);
            String moonRiseDate = convertedFormat;
            formatDate(moonRiseDate, inputFormat, "dd/MM");

            try {
                Date dat = new Date(Integer.parseInt(strDateYear), Integer.parseInt(strDateMonth) - 1, Integer.parseInt(strDateDay));
                calendar.setTime(dat);
                calendar.add(Calendar.DAY_OF_YEAR, 15);
                Date d = calendar.getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM");
                futureDateAsString = formatter.format(d);
                holder.tvNextMoonDate.setText(futureDateAsString);
                holder.tvNextMoonPhase.setText(ctx.getResources().getString(R.string.fullMoon));
                holder.ivFullNewMoon.setImageResource(R.drawable.ic_fullmoon);


                Date dat1 = new Date(d.getYear(), d.getMonth(), d.getDate());
                calendar.setTime(dat1);
                calendar.add(Calendar.DAY_OF_YEAR, 15);
                Date d1 = calendar.getTime();
                futureDateAsString = formatter.format(d1);
                holder.tvNextMoonDate1.setText(futureDateAsString);
                holder.tvNextMoonPhase1.setText(ctx.getResources().getString(R.string.newMoon));
                holder.ivFullNewMoon1.setImageResource(R.drawable.ic_newmoon);

            } catch (Exception e) {
                e.printStackTrace();

            }


        } else {
            // The first forecast with a Full or New phase fills the labels, so the nearest one
            // is shown. In this branch the second phase is a single 15-day step from that day.
            for (int m = 0; m < dailyAllData.size(); m++) {
                // The first label uses newFormatDate, the moonrise in dd/MM that formatDate has
                // just stored. For example, a rise on "2024-03-25T19:10:00+05:30" shows 25/03 and
                // then 09/04 for the opposite phase.
                if (dailyAllData.get(m).getMoon().getPhase().equals("Full")) {
                    convertedFormat = AppGlobals.ConvertCurrentTimeZoneFormat(dailyAllData.get(m).getMoon().getRise(), inputFormat,timeZoneName);
                    String moonRiseDate = convertedFormat;
                    formatDate(moonRiseDate, inputFormat, "dd/MM");
                    String moonNewDate = newFormatDate;
                    holder.tvNextMoonDate.setText(moonNewDate);
                    holder.tvNextMoonPhase.setText(ctx.getResources().getString(R.string.fullMoon));
                    holder.ivFullNewMoon.setImageResource(R.drawable.ic_fullmoon);

                    try {
                        Date dat = new Date(Integer.parseInt(strDateYear), Integer.parseInt(strDateMonth) - 1, Integer.parseInt(strDateDay));
                        calendar = Calendar.getInstance();
                        calendar.setTime(dat);
                        calendar.add(Calendar.DAY_OF_YEAR, 15);
                        Date d = calendar.getTime();
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM");
                        futureDateAsString = formatter.format(d);
                        holder.tvNextMoonDate1.setText(futureDateAsString);
                        holder.tvNextMoonPhase1.setText(ctx.getResources().getString(R.string.newMoon));
                        holder.ivFullNewMoon1.setImageResource(R.drawable.ic_newmoon);


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // Stops at the first match. If no forecast has Full or New, the next-phase
                    // views keep whatever a reused holder showed before.
                    break;

                } else if (dailyAllData.get(m).getMoon().getPhase().equals("New")) {
                    convertedFormat = AppGlobals.ConvertCurrentTimeZoneFormat(dailyAllData.get(m).getMoon().getRise(), inputFormat,timeZoneName);
                    String moonRiseDate = convertedFormat;
                    formatDate(moonRiseDate, inputFormat, "dd/MM");
                    String moonNewDate = newFormatDate;

                    holder.tvNextMoonDate.setText(moonNewDate);
                    holder.tvNextMoonPhase.setText(ctx.getResources().getString(R.string.newMoon));
                    holder.ivFullNewMoon.setImageResource(R.drawable.ic_newmoon);

                    try {
                        Date dat = new Date(Integer.parseInt(strDateYear), Integer.parseInt(strDateMonth) - 1, Integer.parseInt(strDateDay));
                        calendar = Calendar.getInstance();
                        calendar.setTime(dat);
                        calendar.add(Calendar.DAY_OF_YEAR,15);
                        Date d = calendar.getTime();
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM");
                        futureDateAsString = formatter.format(d);
                        holder.tvNextMoonDate1.setText(futureDateAsString);
                        holder.tvNextMoonPhase1.setText(ctx.getResources().getString(R.string.fullMoon));
                        holder.ivFullNewMoon1.setImageResource(R.drawable.ic_fullmoon);


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;
                }
            }
        }
    }

    private void setPieChart(int position, ViewHolder holder) {

        // Slice values are normalised to percentages, which PercentFormatter then formats.
        holder.mChart.setUsePercentValues(true);
        holder.mChart.getDescription().setEnabled(false);
        holder.mChart.setDrawHoleEnabled(false);

        holder.mChart.setHoleColor(Color.WHITE);
        holder.mChart.setTransparentCircleColor(Color.WHITE);

        holder.mChart.setHoleRadius(0f);

        holder.mChart.setDrawCenterText(false);

        // disable rotation of the chart by touch
        holder.mChart.setRotationEnabled(false);
        holder.mChart.setHighlightPerTapEnabled(false);
        // A 180-degree maximum draws a semicircle, and a 180-degree rotation starts it at the left
        // edge, so it spans the top half like a daylight arc.
        holder.mChart.setMaxAngle(180f); // HALF CHART
        holder.mChart.setRotationAngle(180f);

        // The 1400 ms sweep runs again on every bind of a today row.
        holder.mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = holder.mChart.getLegend();
        l.setEnabled(false);

        holder.mChart.setEntryLabelTextSize(12f);

        // Turns the row's result-time string into epocTime, and calls getTime1 again on the way.
        convertedFormat = AppGlobals.ConvertCurrentTimeZoneFormat(newResultFormat, inputFormat, timeZoneName);
        getEpocTimeFromDate(position, convertedFormat);

        // TextClock.setTimeZone exists only from API 17. Older devices keep showing the device
        // zone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            holder.digitalClock1.setTimeZone(timeZoneName);
        }

        Log.e("TAG", "Current Ms => " + epocTime + "\nSun Rise => " + descData.get(position).getSunRiseTime() + "\nSun Set => " + descData.get(position).getSunSetTime() + "\nSunSetMilliseconds => " + descData.get(position).getSunSetEpoch() + "\n SunRiseMilliseconds => " + descData.get(position).getSunRiseEpoch());

        if (descData.get(position).getSunSetEpoch() != 0 && descData.get(position).getSunRiseEpoch() != 0) {
            // value1 is the sunrise-to-sunset span and diff1 is the time left until sunset. For
            // example, sunrise 21600, sunset 64800 and current 43200 give value1 43200, diff1
            // 21600, ress 50 and ress2 50. The division runs in long arithmetic before widening,
            // so ress is a whole percent: a third comes out as 33, not 33.33. Past sunset diff1
            // and so ress are negative.
            long value1 = (descData.get(position).getSunSetEpoch() - descData.get(position).getSunRiseEpoch());
            long diff1 = (descData.get(position).getSunSetEpoch() - epocTime);

            // share of daylight remaining until sunset, in percent
            double ress = (diff1 * 100) / value1;
            double ress2 = (100 - Math.abs(ress));
            Log.e("TAG", "setData: " + value1 + " >> " + diff1 + " >> " + ress + " >>" + ress2 + " >> " + epocTime);
            ArrayList<PieEntry> values = new ArrayList<PieEntry>();
            int[] MATERIAL_COLORS = new int[2];

            // Slices are added only when both shares are positive. A current time before sunrise
            // makes ress exceed 100 and ress2 go negative, and one past sunset makes ress
            // negative, which leaves the data set empty and draws no arc.
            if (ress2 > 0 && ress > 0) {
                values.add(new PieEntry((float) ress2));
                values.add(new PieEntry((float) ress));
                // Slice 0 is the elapsed daylight share, in orange. Slice 1 is the remaining
                // share, in yellow. The first colour stays 0 when no slices are added.
                MATERIAL_COLORS[0] = ctx.getResources().getColor(R.color.orange_color_picker);
            }
            MATERIAL_COLORS[1] = ctx.getResources().getColor(R.color.yellow_color_picker);

            PieDataSet dataSet = new PieDataSet(values, "");
            dataSet.setColors(MATERIAL_COLORS);

            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            // A text size of 0 hides the percentage labels, so only the coloured arc shows.
            data.setValueTextSize(0f);

            holder.mChart.setData(data);
            holder.mChart.invalidate();
        } else {

            // Empty data is set in this branch, so a reused holder drops the chart data it last
            // showed.
            PieData datad = new PieData();
            holder.mChart.setData(datad);
            holder.mChart.invalidate();
        }

        // The chart is measured only after 3 s, well past the 1400 ms animation, so the layout has
        // settled.
        android.os.Handler handler = new android.os.Handler();
        // The Handler is created during binding on the main thread, so the runnable runs there. By
        // then the captured holder may already be showing a different row.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mChartHeight = holder.mChart.getMeasuredHeight();
                moveOffScreen(holder);
            }
        }, 3000);
    }

    /**
     * Resets the chart margins and lowers the divider line to half the chart's measured height.
     * Both casts require the chart and the line to sit inside a RelativeLayout.
     */
    private void moveOffScreen(ViewHolder holder) {

        Display display = ctx.getWindowManager().getDefaultDisplay();
        int height = display.getHeight();

        // Derived from the display height, but neither offset changes any layout. Only the top
        // offset is logged.
        int offsetFromEdgeOfMapInPixels = height / 4;
        int offsetFromTopInPixels = (int) (height * 0.65); // 65%

        Log.e("TAG", "moveOffScreen: " + offsetFromTopInPixels);


        RelativeLayout.LayoutParams rlParams =
                (RelativeLayout.LayoutParams) holder.mChart.getLayoutParams();
        rlParams.setMargins(0, 0, 0, 0);
        holder.mChart.setLayoutParams(rlParams);

        // For example, a measured height of 400 px gives a top margin of 200 px. A height of 0,
        // where the chart was not laid out, falls back to 341 px.
        int devideheight = mChartHeight / 2;
        RelativeLayout.LayoutParams rllParams =
                (RelativeLayout.LayoutParams) holder.lineView.getLayoutParams();

        Log.e("TAG", "devideheight: " + mChartHeight + " >> " + devideheight);
        if (devideheight != 0)
            rllParams.setMargins(0, devideheight, 0, 0);
        else
            rllParams.setMargins(0, 341, 0, 0);

        holder.lineView.setLayoutParams(rllParams);
    }


    /**
     * Sets epocTime from an offset-bearing timestamp. On failure epocTime keeps its previous
     * value. The string also passes through getTime1, so the year1…strSecond fields change as a
     * side effect.
     */
    public void getEpocTimeFromDate(int position, String dateToConvert) {
        try {
            getTime1(dateToConvert);
            SimpleDateFormat format = new SimpleDateFormat(inputFormat);
            Date d = null;
            try {
                Date date = format.parse(dateToConvert);
                SimpleDateFormat format1 = new SimpleDateFormat(inputFormat);
                format1.setTimeZone(TimeZone.getTimeZone(timeZoneName));
                String strDate = format1.format(date);
                // The string is formatted in timeZoneName with its offset written out, so parsing
                // it back gives the same instant. For example, "2024-03-10T12:00:00+05:30" yields
                // 1710052200 seconds.
                d = format1.parse(strDate);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // If parsing failed, d is null and this line throws. The outer catch then only logs
            // the error.
            Log.e("TAG", "d => " + d.toString());

            epocTime = d.getTime() / 1000;
            Log.e("TAG", "epocTime => " + epocTime);


        } catch (Exception exc) {
            Log.e("TAG", "get Epoc Time Error => " + exc.getMessage());
        }

    }


    /**
     * Splits "2024-03-10T06:45:00+05:30" into strdate1 "2024-03-10", year1 "2024", month1 "03",
     * day1 "10", strHour "06", strMinute "45" and strSecond "00". Splitting at '+' removes only a
     * positive offset: with a '-' offset or "Z", strSecond keeps that suffix, while the hour and
     * minute are unaffected.
     */
    private void getTime1(String dateTime) {
        String[] splitDates = dateTime.split("T");
        strdate1 = splitDates[0];
        String[] strNewDate = strdate1.split("-");
        year1 = strNewDate[0];
        month1 = strNewDate[1];
        day1 = strNewDate[2];

        String[] riseTime = splitDates[1].split("\\+");

        String[] strTimePart = riseTime[0].split(":");
        strHour = strTimePart[0];
        strMinute = strTimePart[1];
        strSecond = strTimePart[2];
    }

    /**
     * notifyDataSetChanged rebinds every row against the new lists.
     */
    public void addAllData(ArrayList<DaysDescModel> daysData, List<DailyForecast> dailyForecasts) {
        // The adapter keeps these lists as passed. Today flags are recomputed, row by row, as each
        // row binds.
        this.descData = daysData;
        this.dailyAllData = dailyForecasts;
        notifyDataSetChanged();
    }

    /**
     * Parses an offset-bearing timestamp and stores a display date such as "Sunday, Mar 10" in
     * newDate. The output uses the device zone and locale, so near midnight the weekday can differ
     * from the string's own date.
     */
    public void convertDate(String date) {
        try {
            currentAPIVersion = android.os.Build.VERSION.SDK_INT;
            // From API 24 the pattern uses XXX, which reads offsets written as +05:30. Older
            // versions use Z.
            if (currentAPIVersion >= android.os.Build.VERSION_CODES.N) {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssXXX";
            } else {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            }
            input = new SimpleDateFormat(inputFormat);
            output = new SimpleDateFormat("EEEE, MMM d");

            inputDate = input.parse(date);
            newDate = output.format(inputDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Its parameters shadow the strCurrentDate and inputFormat fields. A parse failure leaves
     * newFormatDate and the strDate* fields as they were.
     */
    private void formatDate(String strCurrentDate, String inputFormat, String outputFormat) {
        try {

            input = new SimpleDateFormat(inputFormat);
            output = new SimpleDateFormat(outputFormat);
            inputDate = input.parse(strCurrentDate);
            newFormatDate = output.format(inputDate);

            // The same string is split by hand, so strDateYear, strDateMonth and strDateDay are
            // the timestamp's own local date and not the formatted one.
            String[] alldate = strCurrentDate.split("T");
            strdate = alldate[0];
            String[] strSplitDate = strdate.split("-");

            strDateYear = strSplitDate[0];
            strDateMonth = strSplitDate[1];
            strDateDay = strSplitDate[2];

            strtime = alldate[1].split("\\+")[0];

        } catch (Exception e)
        {
            e.printStackTrace();
            Log.e("TAG", "ERROR on formateDate()" + e.getMessage());
        }
    }


    /**
     * Formats the given instant in the device zone, for example as "2024-03-10 14:05", into
     * newDate1. As a side effect it resets inputFormat exactly as convertDate does.
     */
    public void convertDate1(Date date) {
        try {
            currentAPIVersion = android.os.Build.VERSION.SDK_INT;
            if (currentAPIVersion >= android.os.Build.VERSION_CODES.N) {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssXXX";
            } else {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            }
            input = new SimpleDateFormat(inputFormat);
            output = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            newDate1 = output.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits "2024-03-10 14:05" into currYear1 "2024", currMonth1 "03", currDay1 "10", strCurrHour
     * "14" and strCurrMinute "05". The input needs a space and a ':'.
     */
    private void getTime(String dateTime) {
        String[] date = dateTime.split(" ");

        String[] strNewDate = date[0].split("-");
        currYear1 = strNewDate[0];
        currMonth1 = strNewDate[1];
        currDay1 = strNewDate[2];

        String[] strTimePart = date[1].split(":");
        strCurrHour = strTimePart[0];
        strCurrMinute = strTimePart[1];

    }


    @Override
    public int getItemCount() {
        // Unlike onBindViewHolder, this does not tolerate a null descData.
        return descData.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSubMain:
                // Expects the view's tag to be a ViewHolder. The listeners set during binding tag
                // llSubMain with an Integer position instead and do the toggle themselves.
                DayDescAdapter.ViewHolder holder = (DayDescAdapter.ViewHolder) v.getTag();
                if (holder.rlSunMoon.getVisibility() == View.VISIBLE) {
                    holder.rlSunMoon.setVisibility(View.GONE);
                } else {
                    holder.rlSunMoon.setVisibility(View.VISIBLE);
                }


                break;

        }

    }

    /**
     * Caches the lookups for one inflated layout_day_desc row so that binding does not search the
     * view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvSunrise;
        TextView tvSunset;
        TextView tvMaxMinDegree;
        TextView tv15DayDesc;
        TextView tv15NightDesc;
        ImageView ivDaytype;
        View lineView;
        TextClock digitalClock1;
        private PieChart mChart;
        private LinearLayout llSubMain, llSun, llItemMain;
        private RelativeLayout rlSunMoon;
        TextView tvMoonPhaseDate, tvMoonPhaseName;
        TextView tvNextMoonDate, tvNextMoonPhase;
        TextView tvNextMoonDate1, tvNextMoonPhase1;
        ImageView ivFullNewMoon, ivFullNewMoon1;

        private FrameLayout frame_bannerAd;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvSunrise = itemView.findViewById(R.id.tvSunrise);
            tvSunset = itemView.findViewById(R.id.tvSunset);
            tvMaxMinDegree = itemView.findViewById(R.id.tvMaxMinDegree);
            tv15DayDesc = itemView.findViewById(R.id.tv15DayDesc);
            tv15NightDesc = itemView.findViewById(R.id.tv15NightDesc);
            ivDaytype = itemView.findViewById(R.id.ivDaytype);
            // The divider that moveOffScreen repositions is the view with id view2.
            lineView = itemView.findViewById(R.id.view2);
            digitalClock1 = itemView.findViewById(R.id.digitalClock1);
            mChart = itemView.findViewById(R.id.chart1);
            llSubMain = itemView.findViewById(R.id.llSubMain);
            llSun = itemView.findViewById(R.id.llSun);
            llItemMain = itemView.findViewById(R.id.llItemMain);
            rlSunMoon = itemView.findViewById(R.id.rlSunMoon);
            tvMoonPhaseDate = itemView.findViewById(R.id.tvMoonPhaseDate);
            tvMoonPhaseName = itemView.findViewById(R.id.tvMoonPhaseName);
            tvNextMoonDate = itemView.findViewById(R.id.tvNextMoonDate);
            tvNextMoonPhase = itemView.findViewById(R.id.tvNextMoonPhase);
            tvNextMoonDate1 = itemView.findViewById(R.id.tvNextMoonDate1);
            tvNextMoonPhase1 = itemView.findViewById(R.id.tvNextMoonPhase1);
            ivFullNewMoon = itemView.findViewById(R.id.ivFullNewMoon);
            ivFullNewMoon1 = itemView.findViewById(R.id.ivFullNewMoon1);
            frame_bannerAd = itemView.findViewById(R.id.frame_bannerAd);
        }
    }
}
