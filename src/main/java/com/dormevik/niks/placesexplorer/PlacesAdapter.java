/*
 * Binds each search result held in one PlaceData to a row of the place_row layout. The row count
 * comes from the location map's size, and each bound position reads the same index from the name,
 * vicinity, rating and distance lists, so those lists must be at least as long as the map. The
 * icon list alone may be shorter: a row without its icon yet gets a null bitmap, which clears any
 * image left from a recycled row.
 */
package com.dormevik.niks.placesexplorer;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import model.PlaceData;

/**
 * One row a searched place, in result order: its icon once downloaded, name, vicinity, rating and
 * distance in km.
 */
public class PlacesAdapter extends RecyclerView.Adapter<PlacesAdapter.PlaceViewHolder> {
    /**
     * Held by reference, not copied, so lists the caller keeps filling are read here at each bind.
     */
    private final PlaceData searchData;

    public PlacesAdapter(PlaceData searchData) {
        this.searchData = searchData;
    }

    static class PlaceViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name, vicinity, rating, distance;

        PlaceViewHolder(View row) {
            super(row);
            icon = (ImageView) row.findViewById(R.id.placeicon);
            name = (TextView) row.findViewById(R.id.placename);
            vicinity = (TextView) row.findViewById(R.id.placevicinity);
            rating = (TextView) row.findViewById(R.id.placerating);
            distance = (TextView) row.findViewById(R.id.placedistance);
        }
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        return new PlaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.place_row, parent, false));
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        // Icons are appended as their downloads finish, so a row's icon may not be there yet.
        Bitmap icon = position < searchData.getBitmaps().size() ? searchData.getBitmaps().get(position) : null;
        holder.icon.setImageBitmap(icon);
        holder.name.setText(searchData.getPlaceNames().get(position));
        holder.vicinity.setText(searchData.getPlaceVicinities().get(position));
        Double rating = searchData.getPlaceRatings().get(position);
        // A null rating prints "not available"; otherwise the Double's text, e.g. 4.5 gives
        // "Rating : 4.5".
        holder.rating.setText("Rating : " + (rating != null ? rating : "not available"));
        // Locale.US keeps a dot as the decimal sign whatever the phone's locale, and %.2f rounds,
        // e.g. 0.9114 shows "0.91 km".
        holder.distance.setText(String.format(Locale.US, "%.2f km", searchData.getDistances().get(position)));
    }

    @Override
    public int getItemCount() {
        // Row count follows the location map, which the other lists must match index for index.
        return searchData.getPlaceLocations().size();
    }
}
