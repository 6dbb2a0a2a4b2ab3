/*
 * Lists the places from the "savedata" argument in a vertical RecyclerView, or shows a prompt when
 * there is no data or no place locations. onCreate reads the argument before onCreateView builds
 * the list with PlacesAdapter. A single tap on a row stores its position in the search data, marks
 * the data as not coming from the map, and opens DirectionActivity with both as extras.
 */
package app.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import model.PlaceData;

import com.dormevik.niks.placesexplorer.DirectionActivity;
import com.dormevik.niks.placesexplorer.PlacesAdapter;
import com.dormevik.niks.placesexplorer.R;

public class  PlaceListFragment extends Fragment {

    public RecyclerView recyclerView;
    View rootView;
    public PlacesAdapter adapter;
    public PlaceData searchData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_map_list, container, false);
        // With no search data, only the prompt text is shown and any earlier list reference is
        // dropped.
        if (searchData == null) {
            ((TextView) rootView.findViewById(R.id.listsearch)).setText("Please Search Places using help of Left Drawer and Populate the Place list");
            if (recyclerView != null) {
                recyclerView = null;
            }
            System.gc();
        }
        else if(searchData!=null && !searchData.getPlaceLocations().isEmpty())
        {
            recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerview);
            adapter = new PlacesAdapter(searchData);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

                // Registered once for each view creation; taps are detected by
                // RecyclerItemClickListener below.
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this.getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        Log.e("im am in on click","in click");
                        Intent directionIntent= new Intent(PlaceListFragment.this.getActivity(), DirectionActivity.class);
                        directionIntent.putExtra("itemposition",position);
                        // This changes the shared searchData instance itself, so the position and
                        // the from-map flag stay on it after the activity is started.
                        searchData.setItemPosition(position);
                        searchData.setFromMap(false);
                        directionIntent.putExtra("savedata",searchData);
                        startActivity(directionIntent);
                    }
                }));
            }
            else
            {
                ((TextView) rootView.findViewById(R.id.listsearch)).setText("Please Search Places using help of Left Drawer and Populate the Place list");

        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchData = getArguments().getParcelable("savedata");
        }
    }

    /**
     * Turns single taps on rows into item clicks while letting every touch pass through to the
     * list.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private OnItemClickListener listener;
        GestureDetector gestureDetector;
        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
            this.listener = listener;
            // onSingleTapUp returns true, so gestureDetector.onTouchEvent reports true only on the
            // up event that ends a single tap.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            // Null when the touch falls on empty space, in which case no click is reported.
            View childView = view.findChildViewUnder(e.getX(), e.getY());
            if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
                // The adapter position can be RecyclerView.NO_POSITION (−1) while the adapter is
                // changing; it is passed on unchanged.
                listener.onItemClick(childView, view.getChildAdapterPosition(childView));
            }
            // Never intercepts, so scrolling and the children's own touch handling keep working.
            return false;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) { }

    }

}
