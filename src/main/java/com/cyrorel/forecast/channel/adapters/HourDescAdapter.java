/*
 * Binds a list of HourDescModel items to RecyclerView rows, one forecast hour per row: icon,
 * temperatures, humidity, dew point, UV index, visibility, description, a Beaufort wind label and,
 * from 50 percent up, precipitation probability. For each row, onBindViewHolder calls formatDate
 * to split the item's ISO date text into year, month and day. formatDate stores these pieces in
 * fields that the bind reads right afterwards, so the two calls must run in that order. The bind
 * then works out today's and tomorrow's dates from the current time, passed through AppGlobals
 * with timeZoneName, and rows of type 1 show a day header reading Today, Tomorrow or a weekday.
 * addAllData swaps in a new list and redraws every row.
 */
package com.cyrorel.forecast.channel.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrorel.forecast.channel.R;
import com.cyrorel.forecast.channel.globals.AppGlobals;
import com.cyrorel.forecast.channel.model.HourDescModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class HourDescAdapter extends RecyclerView.Adapter<HourDescAdapter.ViewHolder> {

    /**
     * Written by formatDate(String, String, String) and read by onBindViewHolder just after that
     * call. If a parse fails, they keep the values from the previous row, or null before the first
     * success.
     */
    private String strDateYear;
    private String strDateMonth;
    private String strDateDay;

    /**
     * Used to get the layout inflater, for Glide loads and for string resources, so it must stay
     * valid while rows are bound.
     */
    Activity ctx;
    private String hourWiseDate;
    private String todayAsString;
    private String tomorrowAsString;
    private String inputFormat;
    private int currentAPIVersion;
    private SimpleDateFormat input, output;
    private Date inputDate;
    private String newFormatDate;
    private Calendar cal;
    private int day;
    private int month;
    private int year;
    private String curDate;
    private String newday;
    private String newmonth;
    private Boolean isTodayFlag = false;
    private Boolean isTomorrowFlag = false;
    private Boolean isOtherFlag = false;
    private String convertedFormatToday;
    private String convertedFormatTomorrow;
    private int weatherIcon;
    /**
     * Shared across binds. A NaN speed matches no branch below, so the row shows the label left by
     * the previous bind, or null on the first.
     */
    private String beaufortVal = null;
    private double speedVal;
    private String newDate;
    private String convertedFormat;
    private String timeZoneName;
    private String receivedDate;
    private String strdate;
    private String strtime;
    private String strCurrentDate;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear on the next
     * bind.
     */
    ArrayList<HourDescModel> hourDescData;

    /**
     * timeZoneName is only passed on to AppGlobals when today and tomorrow are worked out.
     */
    public HourDescAdapter(Activity context, ArrayList<HourDescModel> hourDescData, String timeZoneName) {
        this.ctx = context;
        this.hourDescData = hourDescData;
        this.timeZoneName = timeZoneName;
    }

    @NonNull
    @Override
    public HourDescAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.layout_hour_desc, parent, false);
        HourDescAdapter.ViewHolder holder = new ViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HourDescAdapter.ViewHolder holder, int position) {
        // A holder marked non-recyclable is not returned to the pool, so a row scrolled back into
        // view gets a freshly inflated holder, with layout default visibilities, from
        // onCreateViewHolder.
        holder.setIsRecyclable(false);
        if (hourDescData.size() > 0) {

            Log.e("TAG", "-----------------------------------Hour72Adapter position : " + position + " -------------------------------");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (position != (hourDescData.size() - 1)) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            holder.llItemMain.setLayoutParams(params);
            weatherIcon = hourDescData.get(position).getWeatherIcon();
            // The drawable to load is picked by AppGlobals from the item's icon number.
            Glide.with(ctx).load((AppGlobals.setWeatherResIconByNo(ctx, weatherIcon))).into(holder.ivHourType);
            holder.tvTemp.setText("Temp : " + hourDescData.get(position).getTemp());
            holder.tvRealFeelTemp.setText("RealFeel : " + hourDescData.get(position).getRealTemp());
            holder.tvHumidity.setText("Humidity : " + hourDescData.get(position).getHumidity());
            holder.tvDewPoint.setText("Dew Point : " + hourDescData.get(position).getDewPoint());
            holder.tvUVIndex.setText("UV Index : " + hourDescData.get(position).getUvIndex());
            holder.tvVisibility.setText("Visibility : " + hourDescData.get(position).getVisibility());
            holder.tvHourDesc.setText(hourDescData.get(position).getHourDesc());
            // Map the wind speed onto the Beaufort scale
            speedVal = Double.parseDouble(hourDescData.get(position).getWindSpeedValue());
            // Double.parseDouble throws on null or non-numeric text, and nothing here catches it,
            // so the bind fails. A boundary shared by two bands goes to the lower one because it
            // is tested first: 1.5 gives 1 Beaufort, 3.3 gives 2 and 32.6 gives 11.
            if (speedVal < 0.3) {
                beaufortVal = "0 Beaufort";
            } else if ((speedVal >= 0.3) && (speedVal <= 1.5)) {
                beaufortVal = "1 Beaufort";
            } else if ((speedVal >= 1.5) && (speedVal <= 3.3)) {
                beaufortVal = "2 Beaufort";
            } else if ((speedVal >= 3.3) && (speedVal <= 5.5)) {
                beaufortVal = "3 Beaufort";
            } else if ((speedVal >= 5.5) && (speedVal <= 8.0)) {
                beaufortVal = "4 Beaufort";
            } else if ((speedVal >= 8.0) && (speedVal <= 10.8)) {
                beaufortVal = "5 Beaufort";
            } else if ((speedVal >= 10.8) && (speedVal <= 13.9)) {
                beaufortVal = "6 Beaufort";
            } else if ((speedVal >= 13.9) && (speedVal <= 17.2)) {
                beaufortVal = "7 Beaufort";
            } else if ((speedVal >= 17.2) && (speedVal <= 20.7)) {
                beaufortVal = "8 Beaufort";
            } else if ((speedVal >= 20.7) && (speedVal <= 24.5)) {
                beaufortVal = "9 Beaufort";
            } else if ((speedVal >= 24.5) && (speedVal <= 28.4)) {
                beaufortVal = "10 Beaufort";
            } else if ((speedVal >= 28.4) && (speedVal <= 32.6)) {
                beaufortVal = "11 Beaufort";
            } else if (speedVal > 32.6) {
                beaufortVal = "12 Beaufort";
            }
            // For 4.0 and a direction of NE, this reads "Wind : 3 Beaufort", then the bigDot
            // string, then NE.
            holder.tvWindDesc.setText("Wind : " + beaufortVal + "   " + ctx.getResources().getString(R.string.bigDot) + "  " + hourDescData.get(position).getWindDirection());
            holder.tvHour.setText(hourDescData.get(position).getHour());

            currentAPIVersion = Build.VERSION.SDK_INT;

            // The XXX zone pattern is only available from API 24 on
            if (currentAPIVersion >= android.os.Build.VERSION_CODES.N) {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssXXX";
            } else {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            }
            // Must run before the next line, which joins the fields this call sets.
            formatDate(hourDescData.get(position).getDateTime(), inputFormat, "yyyy/MM/dd");
            // Built from the item's own text, not from a converted instant. For example,
            // "2020-05-14T09:00:00+05:30" gives "2020/05/14" whatever the device zone is.
            hourWiseDate = strDateYear + "/" + strDateMonth + "/" + strDateDay;
            // This local cal hides the cal field.
            Calendar cal = Calendar.getInstance();
            Date date = new Date();
            Date d = date;
            try {
                // With no zone set, this formatter writes the current time in the device default
                // zone.
                SimpleDateFormat sdf = new SimpleDateFormat(inputFormat);
                String newResultFormat1 = sdf.format(date);
                Log.e("TAG", "newResultFormat => " + newResultFormat1);
                // Current time is formatted in the device zone, then handed to AppGlobals with
                // timeZoneName. The result is parsed back into d, the same instant. If either step
                // throws, d stays the device's now.
                this.convertedFormat = AppGlobals.ConvertCurrentTimeZoneFormat(newResultFormat1, inputFormat, timeZoneName);
                SimpleDateFormat sdf1 = new SimpleDateFormat(inputFormat);
                d = sdf1.parse(convertedFormat);

            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e("TAG", "Date => " + d);
            cal.setTime(d);
            Date today = cal.getTime();
            // Adding to DAY_OF_YEAR rolls over the month and year, so Dec 31 gives Jan 1 of the
            // next year.
            cal.add(Calendar.DAY_OF_YEAR, 1);
            Date tomorrow = cal.getTime();
            Log.e("TAG", "Today => " + today + "\n Tomorrow => " + tomorrow);

            // Both strings are written in the device default zone, in the same zero-padded form as
            // hourWiseDate, so the equals checks below compare like with like.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

            todayAsString = formatter.format(today);
            tomorrowAsString = formatter.format(tomorrow);

            Log.e("TAG", "todayAsString => " + todayAsString + "\n tomorrowAsString => " + tomorrowAsString);

            // Shift to UTC, then apply the item's offset in hours
            long utc = d.getTime() + (d.getTimezoneOffset()) * 60 * 1000;
            // getTimezoneOffset is in minutes and positive west of UTC. A device at UTC+5:30
            // returns -330, which takes 19,800,000 ms off. An item offset of 2 then adds 7,200,000
            // ms.
            Date nd = new Date(utc + (3600000 * hourDescData.get(position).getOffset()));

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            String strDate = sdf.format(nd);

            // Only rows of type 1 show the header and its divider. Every other row hides both, so
            // each day's label appears just once.
            if (hourWiseDate.equals(todayAsString)) {
                if (hourDescData.get(position).getType() == 1) {
                    holder.tvHeaderDay.setVisibility(View.VISIBLE);
                    holder.viewTitle.setVisibility(View.VISIBLE);
                    holder.tvHeaderDay.setText("Today");
                } else {
                    holder.tvHeaderDay.setVisibility(View.GONE);
                    holder.viewTitle.setVisibility(View.GONE);
                }
            } else if (hourWiseDate.equals(tomorrowAsString)) {
                if (hourDescData.get(position).getType() == 1) {
                    holder.tvHeaderDay.setVisibility(View.VISIBLE);
                    holder.viewTitle.setVisibility(View.VISIBLE);
                    holder.tvHeaderDay.setText("Tomorrow");
                } else {
                    holder.tvHeaderDay.setVisibility(View.GONE);
                    holder.viewTitle.setVisibility(View.GONE);
                }
            } else {
                // Dates past tomorrow are shown as weekday, month and day in the default locale.
                // In an English locale, "2020/05/16" becomes "Saturday, May 16".
                try {
                    input = new SimpleDateFormat("yyyy/MM/dd");
                    output = new SimpleDateFormat("EEEE, MMM dd");
                    inputDate = input.parse(hourWiseDate);
                    newDate = output.format(inputDate);
                    if (hourDescData.get(position).getType() == 1) {
                        holder.tvHeaderDay.setVisibility(View.VISIBLE);
                        holder.viewTitle.setVisibility(View.VISIBLE);
                        holder.tvHeaderDay.setText(newDate);
                    } else {
                        holder.tvHeaderDay.setVisibility(View.GONE);
                        holder.viewTitle.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error DayAfterTomorrow", e.getMessage());
                }
            }
            Log.e("TAG", nd.toLocaleString());

            // The threshold is inclusive: 50 shows "50" plus the percent string, and 49 hides the
            // view.
            if (hourDescData.get(position).getPrecipitationProbability() >= 50) {
                holder.tvPrecipitation.setVisibility(View.VISIBLE);
                holder.tvPrecipitation.setText(hourDescData.get(position).getPrecipitationProbability() + ctx.getResources().getString(R.string.percent));
            } else {
                holder.tvPrecipitation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The parse result is not used in the shown code. The parse only makes a text that does not
     * match inputFormat throw before the split, so the date fields are left untouched.
     */
    private void formatDate(String dateString, String inputFormat, String outputFormat) {
        try {
            input = new SimpleDateFormat(inputFormat);
            output = new SimpleDateFormat(outputFormat);
            inputDate = input.parse(dateString);
            newFormatDate = output.format(inputDate);

            // For "2020-05-14T09:00:00+05:30", strdate is "2020-05-14" and strtime is "09:00:00".
            // A negative offset such as "-05:00" has no "+", so strtime holds the whole
            // "09:00:00-05:00".
            String[] alldate = dateString.split("T");
            strdate = alldate[0];
            String[] alltime = alldate[1].split("\\+");
            // Indexes 0 to 2 assume a dashed year-month-day. Fewer parts throw, and the catch
            // below logs the error.
            String[] strSplitDate = strdate.split("-");
            strDateYear = strSplitDate[0];
            strDateMonth = strSplitDate[1];
            strDateDay = strSplitDate[2];
            strtime = alltime[0];
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "ERROR on formateDate()" + e.getMessage());
        }
    }

    /**
     * seconds is scaled by 1000, so 1,000 becomes 1,000,000 ms. The UTC
     * zone set first is replaced below, so the output follows the device default zone.
     */
    private String formatDate(long seconds, String dateFormat, String timeZoneName) {
        SimpleDateFormat dateF = new SimpleDateFormat(dateFormat);
        dateF.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000L);
        TimeZone tz = TimeZone.getDefault();
        dateF.setTimeZone(tz);
        this.receivedDate = dateF.format(calendar.getTime());
        Log.e("TAG", "receiveDate => " + receivedDate);
        return receivedDate;
    }

    /**
     * Looks up each child view once per inflated row so that binds can set them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvHour;
        TextView tvTemp;
        TextView tvRealFeelTemp;
        TextView tvHumidity;
        TextView tvUVIndex;
        TextView tvVisibility;
        TextView tvDewPoint;
        TextView tvHourDesc;
        TextView tvHeaderDay;
        TextView tvWindDesc;
        TextView tvPrecipitation;
        ImageView ivHourType;
        LinearLayout llItemMain;
        View viewTitle;

        public ViewHolder(View view) {
            super(view);

            // Each id must exist in layout_hour_desc. A missing one leaves its field null, and the
            // bind fails when it uses that field.
            tvHour = view.findViewById(R.id.tvHour);
            tvRealFeelTemp = view.findViewById(R.id.tvRealFeelTemp);
            tvTemp = view.findViewById(R.id.tvTemp);
            tvHumidity = view.findViewById(R.id.tvHumidity);
            tvUVIndex = view.findViewById(R.id.tvUVIndex);
            tvVisibility = view.findViewById(R.id.tvVisibility);
            tvDewPoint = view.findViewById(R.id.tvDewPoint);
            tvHourDesc = view.findViewById(R.id.tvHourDesc);
            tvHeaderDay = view.findViewById(R.id.tvHeaderDay);
            tvWindDesc = view.findViewById(R.id.tvWindDesc);
            tvPrecipitation = view.findViewById(R.id.tvPrecipitation);
            ivHourType = view.findViewById(R.id.ivHourType);
            llItemMain = view.findViewById(R.id.llItemMain);
            viewTitle = view.findViewById(R.id.viewTitle);
        }
    }

    @Override
    public int getItemCount() {
        // Also the upper bound on positions that RecyclerView passes to onBindViewHolder.
        return hourDescData.size();
    }

    /**
     * Replaces the list reference without copying it. notifyDataSetChanged then makes RecyclerView
     * bind every visible row again, with no item animations.
     */
    public void addAllData(ArrayList<HourDescModel> newData) {
        this.hourDescData = newData;
        this.notifyDataSetChanged();
    }
}
