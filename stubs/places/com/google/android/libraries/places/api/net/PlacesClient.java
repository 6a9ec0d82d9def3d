// Stand-in for the Places SDK's PlacesClient: Google's place search can't be reached, so it
// searches and fetches the named places of the classpath resource /places.json.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PlacesClient {

    /** At most this many predictions, like the real service. */
    private static final int MAX_PREDICTIONS = 5;

    private static class Entry {
        String id;
        String name;
        String address;
        double lat;
        double lng;
    }

    private static List<Entry> entries;

    private static synchronized List<Entry> entries() {
        if (entries == null) {
            try (Reader reader = new InputStreamReader(
                    PlacesClient.class.getResourceAsStream("/places.json"), StandardCharsets.UTF_8)) {
                entries = Arrays.asList(new Gson().fromJson(reader, Entry[].class));
            } catch (Exception e) {
                throw new IllegalStateException("places.json is not readable", e);
            }
        }
        return entries;
    }

    /**
     * Places whose name and address hold every word of the query (any case); those inside the
     * location bias come first.
     */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        String[] words = request.query == null ? new String[0]
                : request.query.toLowerCase(Locale.ROOT).trim().split("[\\s,]+");
        List<Entry> matches = new ArrayList<>();
        for (Entry entry : entries()) {
            String text = (entry.name + ", " + entry.address).toLowerCase(Locale.ROOT);
            boolean all = words.length > 0 && !words[0].isEmpty();
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                matches.add(entry);
            }
        }
        if (request.locationBias != null) {
            matches.sort((a, b) -> Boolean.compare(!inBias(request, a), !inBias(request, b)));
        }
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (Entry entry : matches.subList(0, Math.min(MAX_PREDICTIONS, matches.size()))) {
            predictions.add(new AutocompletePrediction(entry.id, entry.name, entry.address));
        }
        // The task is already complete when returned, while the real client's task finishes later
        // after a call to Google's service.
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    private static boolean inBias(FindAutocompletePredictionsRequest request, Entry entry) {
        return request.locationBias.contains(new LatLng(entry.lat, entry.lng));
    }

    /** The place with the request's id, holding only the fields asked for; else an ApiException. */
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (Entry entry : entries()) {
            if (entry.id.equals(request.placeId)) {
                List<Place.Field> fields = request.placeFields;
                Place place = new Place(fields.contains(Place.Field.NAME) ? entry.name : null,
                        fields.contains(Place.Field.ADDRESS) ? entry.address : null,
                        fields.contains(Place.Field.LAT_LNG) ? new LatLng(entry.lat, entry.lng) : null);
                return Tasks.forResult(new FetchPlaceResponse(place));
            }
        }
        return Tasks.forException(new ApiException(
                new Status(CommonStatusCodes.ERROR, "Place not found: " + request.placeId)));
    }
}
