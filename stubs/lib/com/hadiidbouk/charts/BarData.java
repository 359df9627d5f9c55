// Stand-in for the ChartProgressBar library's bar item (not served by the registries here).
package com.hadiidbouk.charts;

public class BarData {

    private String barTitle;
    private String pinText;
    private float barValue;

    public String getBarTitle() {
        return barTitle;
    }

    public void setBarTitle(String barTitle) {
        this.barTitle = barTitle;
    }

    public String getPinText() {
        return pinText;
    }

    public void setPinText(String pinText) {
        this.pinText = pinText;
    }

    public float getBarValue() {
        return barValue;
    }

    public void setBarValue(float barValue) {
        this.barValue = barValue;
    }
}
