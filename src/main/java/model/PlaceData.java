/*
 * Carries one search's results and the chosen destination between screens as a Parcelable. The
 * search constructor stores the caller's index-aligned result lists; the route constructor sets
 * only the two positions and the two flags and leaves the lists empty; setters then add radius,
 * name, address and row position. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so a new field must go in at the same place in both or every later
 * field is read wrongly.
 */
package model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One search and the place the user goes to, handed between MainActivity, its fragments and
 * DirectionActivity as the "savedata" extra. The place lists are index-aligned with the location
 * map (latitude to longitude, in result order), which keeps its order through the Parcel.
 */
public class PlaceData implements Parcelable {
    /**
     * A LinkedHashMap iterates in insertion order, so the Parcel loop writes entries in result
     * order and the reader, putting them back one by one, rebuilds that same order.
     */
    private Map<Double, Double> placeLocations = new LinkedHashMap<>();
    private double currentLatitude, currentLongitude;
    private List<Double> distances = new ArrayList<>();
    /**
     * Bitmaps are Parcelable and go into the Parcel with the other lists, so the icons travel
     * inside the extra itself.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private List<String> placeNames = new ArrayList<>();
    private List<Double> placeRatings = new ArrayList<>();
    private List<String> placeVicinities = new ArrayList<>();
    private String placeType;
    private int searchType;
    private int radius;
    private double placeLatitude, placeLongitude;
    private String placeName, placeAddress;
    /**
     * Index of the tapped row in the lists; stays 0 unless its setter runs.
     */
    private int itemPosition;
    /**
     * True unless the place is a row of the list: a toolbar search and a friend's position open
     * DirectionActivity with a single destination.
     */
    private boolean fromMap = true;
    /**
     * Set only through the position constructor or its setter; false otherwise, and carried as 1
     * or 0 like fromMap.
     */
    private boolean placeSearch;

    public PlaceData() {
    }

    /**
     * Leaves every result list empty and placeType null; radius, name, address and itemPosition
     * stay 0 or null until their setters run.
     */
    public PlaceData(double currentLatitude, double currentLongitude, double placeLatitude, double placeLongitude, boolean fromMap, boolean placeSearch) {
        this.currentLatitude = currentLatitude;
        this.currentLongitude = currentLongitude;
        this.placeLatitude = placeLatitude;
        this.placeLongitude = placeLongitude;
        this.fromMap = fromMap;
        this.placeSearch = placeSearch;
    }

    /**
     * Keeps the caller's map and lists themselves, so later changes the caller makes, such as
     * icons appended after download, show up here; fromMap keeps its default true.
     */
    public PlaceData(Map<Double, Double> placeLocations, double currentLatitude, double currentLongitude, List<Double> distances, List<Bitmap> bitmaps, List<String> placeNames, List<Double> placeRatings, List<String> placeVicinities, String placeType, int searchType) {
        this.placeLocations = placeLocations;
        this.currentLatitude = currentLatitude;
        this.currentLongitude = currentLongitude;
        this.distances = distances;
        this.bitmaps = bitmaps;
        this.placeNames = placeNames;
        this.placeRatings = placeRatings;
        this.placeVicinities = placeVicinities;
        this.placeType = placeType;
        this.searchType = searchType;
    }

    /**
     * Reads in writeToParcel's order. The map size comes first so the loop knows how many pairs
     * follow, each key then value: size 2 is followed by four doubles. readList appends into the
     * empty lists the field initialisers made, so none is null afterwards.
     */
    protected PlaceData(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            placeLocations.put(in.readDouble(), in.readDouble());
        }
        currentLatitude = in.readDouble();
        currentLongitude = in.readDouble();
        in.readList(distances, Double.class.getClassLoader());
        in.readList(bitmaps, Bitmap.class.getClassLoader());
        in.readList(placeNames, String.class.getClassLoader());
        in.readList(placeRatings, Double.class.getClassLoader());
        in.readList(placeVicinities, String.class.getClassLoader());
        placeType = in.readString();
        searchType = in.readInt();
        radius = in.readInt();
        placeLatitude = in.readDouble();
        placeLongitude = in.readDouble();
        placeName = in.readString();
        placeAddress = in.readString();
        itemPosition = in.readInt();
        // Booleans travel as ints, and any nonzero value reads back as true.
        fromMap = in.readInt() != 0;
        placeSearch = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Entries are written by hand in iteration order behind their count, which the constructor
        // uses to read back exactly that many key/value pairs.
        dest.writeInt(placeLocations.size());
        for (Map.Entry<Double, Double> entry : placeLocations.entrySet()) {
            dest.writeDouble(entry.getKey());
            dest.writeDouble(entry.getValue());
        }
        dest.writeDouble(currentLatitude);
        dest.writeDouble(currentLongitude);
        dest.writeList(distances);
        dest.writeList(bitmaps);
        dest.writeList(placeNames);
        dest.writeList(placeRatings);
        dest.writeList(placeVicinities);
        // writeString accepts null, so a placeType left null by the route constructor comes back
        // null.
        dest.writeString(placeType);
        dest.writeInt(searchType);
        dest.writeInt(radius);
        dest.writeDouble(placeLatitude);
        dest.writeDouble(placeLongitude);
        dest.writeString(placeName);
        dest.writeString(placeAddress);
        dest.writeInt(itemPosition);
        dest.writeInt(fromMap ? 1 : 0);
        dest.writeInt(placeSearch ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * The platform looks up this static field named CREATOR to rebuild a PlaceData from a Parcel.
     */
    public static final Creator<PlaceData> CREATOR = new Creator<PlaceData>() {
        @Override
        public PlaceData createFromParcel(Parcel in) {
            return new PlaceData(in);
        }

        @Override
        public PlaceData[] newArray(int size) {
            return new PlaceData[size];
        }
    };

    /**
     * Returns the live map, not a copy; the adapter takes its row count from it.
     */
    public Map<Double, Double> getPlaceLocations() {
        return placeLocations;
    }

    public double getCurrentLatitude() {
        return currentLatitude;
    }

    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public double getCurrentLongitude() {
        return currentLongitude;
    }

    public void setCurrentLongitude(double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }

    public List<Double> getDistances() {
        return distances;
    }

    /**
     * The live list; icons may be appended after construction, so it can be shorter than the
     * others.
     */
    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public List<String> getPlaceNames() {
        return placeNames;
    }

    public List<Double> getPlaceRatings() {
        return placeRatings;
    }

    public List<String> getPlaceVicinities() {
        return placeVicinities;
    }

    public String getPlaceType() {
        return placeType;
    }

    public int getSearchType() {
        return searchType;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public double getPlaceLatitude() {
        return placeLatitude;
    }

    public void setPlaceLatitude(double placeLatitude) {
        this.placeLatitude = placeLatitude;
    }

    public double getPlaceLongitude() {
        return placeLongitude;
    }

    public void setPlaceLongitude(double placeLongitude) {
        this.placeLongitude = placeLongitude;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlaceAddress() {
        return placeAddress;
    }

    public void setPlaceAddress(String placeAddress) {
        this.placeAddress = placeAddress;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public boolean isFromMap() {
        return fromMap;
    }

    public void setFromMap(boolean fromMap) {
        this.fromMap = fromMap;
    }

    public boolean isPlaceSearch() {
        return placeSearch;
    }

    public void setPlaceSearch(boolean placeSearch) {
        this.placeSearch = placeSearch;
    }
}
