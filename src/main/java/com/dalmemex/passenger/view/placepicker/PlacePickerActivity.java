/*
 * Lets the user pick a place from a toolbar search box. Each query filters the saved recent and
 * favourite places locally, and once the query is longer than five characters it also asks the
 * Google Places SDK for autocomplete predictions. onCreate loads the stored recent and favourite
 * lists into their cards and reads the hint, picker type and source location from the intent
 * extras. onCreateOptionsMenu later creates the SearchView and registers this activity as its
 * query listener, so every query change flows through searchPlace. Remote predictions arrive
 * asynchronously and are shown only if the query has not changed since the request was sent.
 */
package com.dalmemex.passenger.view.placepicker;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.LocationUtil;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.view.placepicker.model.FavPlaceDataModel;
import com.dalmemex.passenger.view.placepicker.model.PlaceData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own SearchView query listener and as the favourite adapter's callback; the
 * GoogleApiClient callbacks are implemented with empty bodies.
 */
public class PlacePickerActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, SearchView.OnQueryTextListener, FavPlacePickerAdapter.AdapterFavCallback {
    @BindView(R.id.lvRecent)
    RecyclerView rvRecent;
    @BindView(R.id.lvFavorite)
    RecyclerView rvFavorite;
    @BindView(R.id.scrollView1)
    NestedScrollView scrollView1;
    @BindView(R.id.scrollView2)
    NestedScrollView scrollView2;
    @BindView(R.id.cvRecents)
    CardView cardViewRecent;
    @BindView(R.id.cvFav)
    CardView cardViewFav;
    @BindView(R.id.cardNoLocation)
    CardView cardNoLocation;


    /**
     * Assigned only in onCreateOptionsMenu; filterPlace's response handlers compare against its
     * current query, which is valid because the query listener is attached to this same view.
     */
    SearchView searchView;
    PlacesClient placesClient;
    RecyclerView listView;
    RecyclerView listView2;
    RecyclerView listViewFav;
    CustomPlacePickerAdapter predictionAdapter;
    CustomRecentPlacePickerAdapter recentAdapter;
    /**
     * Recent places loaded in onCreate; filterRecentPlace searches them and each prediction
     * adapter receives them too.
     */
    private PlaceData data;
    FavPlaceDataModel favData;
    private FavPlacePickerAdapter favAdapter;

    String searchHint;
    /**
     * Compared with Constants.PLACE_PICKER_FROM to choose the search bias centre; stays 0 when the
     * intent carries no extras.
     */
    int searchType;
    /**
     * Bias centre for every picker type other than PLACE_PICKER_FROM; null when the extra is
     * absent.
     */
    LatLng sourceLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_picker);
        setUpToolbar(R.id.toolbar);
        hideAppTitle();
        setUpHomeUpBackNavigation(R.drawable.vc_back_arrow);

        // Initialize the SDK
        Places.initialize(getApplicationContext(), getString(R.string.google_key));
        // Create a new PlacesClient instance
        placesClient = Places.createClient(this);

        listView = findViewById(R.id.listView1);
        listView2 = findViewById(R.id.listView2);
        listViewFav = findViewById(R.id.listViewFav);
        // A null store and an empty list both hide the recent card; only a non-empty list gets a
        // layout manager and adapter.
        data = AppDataManager.getRecentPlaces();
        if (data != null) {
            if (data.getData().size() > 0) {
                List<PlaceData> dataList = data.getData();
                // Reverses the list returned by getData before it is shown, so the card lists
                // entries in the opposite of their stored order.
                Collections.reverse(dataList);
                LinearLayoutManager lm = new LinearLayoutManager(this);
                rvRecent.setLayoutManager(lm);
                recentAdapter = new CustomRecentPlacePickerAdapter(PlacePickerActivity.this, dataList);
                rvRecent.setAdapter(recentAdapter);
                // Nested scrolling is off so the list moves with the surrounding scroll view
                // instead of scrolling on its own.
                rvRecent.setNestedScrollingEnabled(false);
            } else {
                cardViewRecent.setVisibility(View.GONE);
            }
        } else {
            cardViewRecent.setVisibility(View.GONE);
        }
        /*Fav Loc*/
        favData = AppDataManager.getSavedFavPlace(this);
        // Same null-or-empty rule as the recent list, applied to the saved favourites.
        if (favData != null) {
            if (favData.getData().size() > 0) {
                LinearLayoutManager lm = new LinearLayoutManager(this);
                rvFavorite.setLayoutManager(lm);
                favAdapter = new FavPlacePickerAdapter(PlacePickerActivity.this, favData.getData());
                rvFavorite.setAdapter(favAdapter);
                rvFavorite.setNestedScrollingEnabled(false);
            } else {
                cardViewFav.setVisibility(View.GONE);
            }
        } else {
            cardViewFav.setVisibility(View.GONE);
        }

        // Extras are read only when the intent has any; otherwise searchHint and sourceLatLng stay
        // null and searchType stays 0.
        if (getIntent().getExtras() != null) {
            searchHint = getIntent().getStringExtra(Constants.PLACE_PICKER_HINT_EXTRA);
            // Defaults to 0 when the extra is missing; filterPlace treats only PLACE_PICKER_FROM differently.
            searchType = getIntent().getIntExtra(Constants.PLACE_PICKER_PLACE_TYPE, 0);
            // Expected to hold a LatLng; filterPlace uses it as the bias centre for non-pickup
            // searches.
            sourceLatLng = getIntent().getExtras().getParcelable("source_lat_lng");

            LogHelper.printInfoLog("searchHint: " + searchHint);
            LogHelper.printInfoLog("searchType: " + searchType);
            LogHelper.printInfoLog("sourceLatLng: " + sourceLatLng);
        }
    }




    /**
     * Case-insensitive substring match of each favourite's place text against the query, so an
     * empty query keeps every entry. A new adapter is set on listViewFav on each call, and nothing
     * happens when no favourites were loaded.
     */
    private void filterFav(String text) {
        List<FavPlaceDataModel> temp = new ArrayList();
        if (favData != null) {
            for (int i = 0; i < favData.getData().size(); i++) {
                if (favData.getData().get(i).getPlaceText().toLowerCase().contains(text.toLowerCase())) {
                    temp.add(favData.getData().get(i));
                }
            }
            //update recyclerview
            LinearLayoutManager lm = new LinearLayoutManager(this);
            listViewFav.setLayoutManager(lm);
            favAdapter = new FavPlacePickerAdapter(this, temp);
            listViewFav.setAdapter(favAdapter);
            listViewFav.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Same matching as filterFav, applied to each recent place's primary text. An entry whose
     * primary text is null throws NullPointerException, which is caught, so that entry is skipped
     * and the loop goes on.
     */
    private void filterRecentPlace(String text) {
        List<PlaceData> temp = new ArrayList();
        if (data != null) {
            for (int i = 0; i < data.getData().size(); i++) {
                try {
                    if (data.getData().get(i).getPrimaryText().toLowerCase().contains(text.toLowerCase())) {
                        temp.add(data.getData().get(i));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            //update recyclerview
            LinearLayoutManager lm = new LinearLayoutManager(this);
            listView.setLayoutManager(lm);
            recentAdapter = new CustomRecentPlacePickerAdapter(this, temp);
            listView.setAdapter(recentAdapter);
            listView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Builds an autocomplete request limited to Constants.PLACE_PICKER_COUNTRY and biased toward
     * bounds from LocationUtil.getLatLngBounds around the chosen centre with
     * PLACE_PICKER_LOCATION_BIAS_RADIUS. When the response arrives, listView2 is filled with the
     * results.
     */
    private void filterPlace(String text) {
        List<PlaceData> temp = new ArrayList();

        LatLngBounds latLngBounds = null;
        RectangularBounds bounds = null;
        // A NullPointerException here, for example from a null AppDataManager.CURRENT_LOCO, is
        // caught and leaves bounds null; the request is still built and sent with that null bias.
        try {
            LatLng biasLocation;
            // The pickup picker biases the search around the current location instead of the source
            if (searchType == Constants.PLACE_PICKER_FROM) {
                biasLocation = new LatLng(AppDataManager.CURRENT_LOCO.getLatitude(), AppDataManager.CURRENT_LOCO.getLongitude());
            } else {
                biasLocation = sourceLatLng;
            }

            LogHelper.printWarningLog("Bias Location : " + biasLocation);
            LogHelper.printWarningLog("searchType : " + searchType);

            latLngBounds = LocationUtil.getLatLngBounds(biasLocation, Constants.PLACE_PICKER_LOCATION_BIAS_RADIUS);
            bounds = RectangularBounds.newInstance(latLngBounds);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Use the builder to create a FindAutocompletePredictionsRequest.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                // Call either setLocationBias() OR setLocationRestriction().
                .setLocationBias(bounds)
                .setCountry(Constants.PLACE_PICKER_COUNTRY)
                .setQuery(text)
                .build();

        // Runs asynchronously. A response for text no longer in the search box is dropped, so an
        // earlier keystroke's answer arriving last does not replace the list.
        placesClient.findAutocompletePredictions(request).addOnSuccessListener((response) -> {
            // Example: typing "Baker S" and then "Baker St" sends two requests; if the first
            // answer arrives while the box already holds "Baker St", it fails this check and is
            // ignored.
            if (!text.equals(searchView.getQuery().toString())) return;
            for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                PlaceData model = new PlaceData();
                String placeId = prediction.getPlaceId();
                // Passing null to the text getters requests plain text with no style spans
                // applied.
                String fullText = prediction.getFullText(null).toString();
                String primaryText = prediction.getPrimaryText(null).toString();
                String second = prediction.getSecondaryText(null).toString();


                model.setPlaceId(placeId);
                model.setFullText(fullText);
                model.setPrimaryText(primaryText);
                model.setSecondaryText(second);
                LogHelper.printInfoLog("fullText: " + fullText);
                temp.add(model);
            }
            LinearLayoutManager lm = new LinearLayoutManager(this);
            listView2.setLayoutManager(lm);
            // The recent places are passed alongside the predictions; each accepted response
            // replaces the previous adapter with a new one.
            predictionAdapter = new CustomPlacePickerAdapter(this, temp, data);
            listView2.setAdapter(predictionAdapter);
            listView2.setNestedScrollingEnabled(false);
            LogHelper.printInfoLog("Auto complete predictions size: " + temp.size());

            // The no-location card appears when the service returns zero predictions for the
            // current query and is hidden otherwise.
            if (temp.size() == 0) {
                cardNoLocation.setVisibility(View.VISIBLE);
            } else {
                cardNoLocation.setVisibility(View.GONE);
            }

        }).addOnFailureListener((exception) -> {
            // Only an ApiException for the text still in the box shows the card. Other failures
            // leave the view as it was.
            if (exception instanceof ApiException && text.equals(searchView.getQuery().toString())) {
                ApiException apiException = (ApiException) exception;
                LogHelper.printInfoLog("Place not found: " + apiException.getStatusCode());
                cardNoLocation.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * Empty, like the two connection callbacks below; nothing in this class reacts to connection
     * events.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }


    /**
     * Runs after onCreate, so searchHint has already been read from the intent when it is applied
     * as the query hint.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.searchBar);
        searchView = (SearchView) searchItem.getActionView();
        // Styles the search field's inner TextView and, through reflection on TextView's private
        // mCursorDrawableRes, sets its cursor drawable resource to 0. Any exception here, such as
        // the field not existing, is caught, so the listener and hint below are still set.
        try {
            TextView searchText = searchView.findViewById(R.id.search_src_text);
            searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            searchText.setTypeface(ResourcesCompat.getFont(this, R.font.font_regular));
            Field mCursorDrawableRes =
                    TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchText, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchView.setOnQueryTextListener(this);
        // Shows the search field expanded rather than as a bare search icon.
        searchView.setIconified(false);
        searchView.setQueryHint(searchHint);
        return true;
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        LogHelper.printVerboseLog("onQueryTextSubmit: " + query);
        searchPlace(query);
        // Returning false from both query callbacks leaves the SearchView's default handling in
        // place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        LogHelper.printDebugLog("onQueryTextChange: " + newText);
        searchPlace(newText);
        return false;
    }

    /**
     * Six or more characters switch to the predictions view and query the Places service; five or
     * fewer show the local view and hide the no-location card. Example: "Mall" (4) filters only
     * locally, while "Market" (6) also sends a request. The recent and favourite filters run on
     * every change regardless of length.
     */
    private void searchPlace(String newText) {
        if (newText.length() > 5) {
            scrollView2.setVisibility(View.VISIBLE);
            scrollView1.setVisibility(View.GONE);
            filterPlace(newText);
        } else {
            scrollView2.setVisibility(View.GONE);
            scrollView1.setVisibility(View.VISIBLE);
            cardNoLocation.setVisibility(View.GONE);
        }
        filterRecentPlace(newText);
        filterFav(newText);
    }

    /**
     * Called by FavPlacePickerAdapter; hides the whole favourites card.
     */
    @Override
    public void onAdapterFavCallback() {
        LogHelper.printInfoLog("onAdapterFavCallback");
        cardViewFav.setVisibility(View.GONE);
    }


    /**
     * Returns 0 as the fragment container id.
     */
    @Override
    protected int getFragmentContainer() {
        return 0;
    }


}
