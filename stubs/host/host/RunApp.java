// The start of the app under Robolectric, the phone here: mvn -B test -Dtest=RunApp -Duser.timezone=Asia/Kolkata -Dcities=Pune,Delhi
// It starts the stand-in service, launches MainActivity and, for each city given, does what a person
// does: types the name into the search field, taps the first prediction and hands the result back
// to MainActivity. Then it prints the page titles and the texts of each page, last to first, and
// writes the first page's screen to target/screen.png.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrorel.forecast.channel.R;
import com.cyrorel.forecast.channel.activity.MainActivity;
import com.cyrorel.forecast.channel.activity.SearchLocationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        Host.start();
        String[] cities = System.getProperty("cities", "Pune,Delhi").split(",");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        for (String city : cities) {
            ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
            if (search == null) {
                main.findViewById(R.id.btnAddCity).performClick();
                search = shadowOf(main).getNextStartedActivityForResult();
            }
            SearchLocationsActivity screen = Robolectric.buildActivity(SearchLocationsActivity.class, search.intent).setup().get();
            ((EditText) screen.findViewById(R.id.edSearch)).setText(city.trim());
            RecyclerView predictions = screen.findViewById(R.id.rvCity);
            Host.waitFor("a prediction for " + city, () -> predictions.findViewHolderForAdapterPosition(0) != null);
            System.out.println("Tapping " + ((TextView) predictions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCityName)).getText());
            predictions.findViewHolderForAdapterPosition(0).itemView.performClick();
            Host.waitFor(city + " to be added", screen::isFinishing);
            int resultCode = shadowOf(screen).getResultCode();
            if (resultCode != Activity.RESULT_OK) {
                System.out.println(city + " was not added: " + shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts());
            }
            shadowOf(main).receiveResult(search.intent, resultCode, shadowOf(screen).getResultIntent());
        }

        ViewPager pager = main.findViewById(R.id.viewPager);
        Host.waitFor("the pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
                && pager.getAdapter().getCount() == com.cyrorel.forecast.channel.globals.AppGlobals.locationArray.size());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("Page " + (i + 1) + ": " + pager.getAdapter().getPageTitle(i));
        }
        for (int p = pager.getAdapter().getCount() - 1; p >= 0; p--) {
            pager.setCurrentItem(p, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (!(page instanceof PagerTitleStrip) && page.getLeft() == pager.getScrollX()) {
                    System.out.println("Shown on page " + (pager.getCurrentItem() + 1) + ":");
                    printTexts(page);
                }
            }
        }

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getId() != View.NO_ID) {
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
