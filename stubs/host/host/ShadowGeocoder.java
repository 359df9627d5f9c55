// Stand-in for the phone's geocoder under Robolectric: it answers getFromLocationName with the
// place of stubs/places.csv whose description ("Name, Region, Country") or name matches, and with
// nothing for an unknown name.
package host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowGeocoder {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws Exception {
        WeatherService.start();
        List<Address> found = new ArrayList<>();
        WeatherService.Place place = WeatherService.place(locationName.trim());
        if (place != null && maxResults > 0) {
            Address address = new Address(Locale.getDefault());
            address.setLocality(place.name);
            address.setAdminArea(place.region);
            address.setCountryName(place.country);
            address.setLatitude(place.latitude);
            address.setLongitude(place.longitude);
            found.add(address);
        }
        return found;
    }
}
