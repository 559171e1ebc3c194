/*
 * Shows the first interactive map with its points of interest. loadItems fetches the maps, and
 * onListLoaded downloads the first map's image through Picasso into a held Target. Once the bitmap
 * has arrived and the container has a size, a ScalableMapView is built over it. A pin tap calls
 * showPoi, which switches the pin animation and slides the directions panel in or out with
 * SlideAnimator, tracking panelShown. A tap on the panel sends the venue to a maps app as a geo
 * query.
 */
package com.dorderix.app.fragments.maps;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.fragments.base.MenuFragment;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.managers.messages.InteractiveMapManager;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.interactiveMaps.InteractiveMap;
import com.dorderix.app.models.api.interactiveMaps.PointOfInterest;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.utils.EventImageLoader;
import com.dorderix.app.utils.IntentFactory;
import com.dorderix.app.views.animation.SlideAnimator;
import com.dorderix.app.views.interactiveMaps.ScalableMapView;
import com.dorderix.vda.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

/**
 * The venue's map with its points of interest as pins, zoomable and movable. Tapping a pin slides
 * in a panel with its name, which opens directions to the venue; tapping elsewhere slides it out.
 */
public class MapLocationsFragment extends MenuFragment {

    @BindView(R.id.rlGetDirections)
    ViewGroup rlGetDirections;

    @BindView(R.id.ivGetDirections)
    ImageView ivGetDirections;

    @BindView(R.id.tvGetDirections)
    TextViewPlus tvGetDirections;

    @BindView(R.id.ivUpperMask)
    ImageView ivLogoUpperMask;

    private FrameLayout mapContainer;
    private ScalableMapView mapView;
    private SlideAnimator panelAnimator;
    /**
     * Whether the panel is in. It changes only when a slide starts, because slides asked for while
     * another runs are dropped.
     */
    private boolean panelShown;
    /**
     * Picasso holds its targets weakly; this keeps the map's alive until the image arrives.
     */
    private Target mapTarget;

    public static MapLocationsFragment newInstance(MenuType menuType) {
        MapLocationsFragment fragment = new MapLocationsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("menu_item", menuType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MenuType getMenuType() {
        if (menuItem == null) {
            getMenuItemFromArgs();
        }
        return menuItem;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_map_locations;
    }

    @Override
    public String getScreenName() {
        return "Map";
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void setupMenu() {
    }

    @Override
    public void onViewReady(View rootView) {
        super.onViewReady(rootView);
        mapContainer = (FrameLayout) rootView.findViewById(R.id.map_locations_FrameLayout);
        panelAnimator = new SlideAnimator(getContext());
        panelAnimator.positionInitially((RelativeLayout) rlGetDirections);
        rlGetDirections.setOnClickListener(v -> openDirections());
        Event event = EventManager.getInstance().getCurrentEvent();
        if (event != null) {
            // The event logo over the upper mask is loaded only when an event is current.
            EventImageLoader.getInstance().loadEventLogo(event, ivLogoUpperMask);
        }
    }

    @Override
    protected void loadItems(String queryTerm, boolean showLoading) {
        if (showLoading) {
            getContentOverlay().showLoading(false);
        }
        InteractiveMapManager.getInstance().fetchInteractiveMaps(new ObserverAdapter<List<InteractiveMap>>());
    }

    @Override
    protected <T> void onListLoaded(List<T> list) {
        // With no map at all, the empty icon shows and no image is requested.
        if (list.isEmpty()) {
            getContentOverlay().showEmptyIcon(R.drawable.icn_empty_schedule);
            return;
        }
        // Only the first map is shown; any others in the list are ignored.
        final InteractiveMap map = (InteractiveMap) list.get(0);
        // Each load makes a new target, and the field keeps only the latest one.
        mapTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                showMap(map, bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // A failed image shows the generic error with a retry that fetches the maps again,
                // showing loading.
                getContentOverlay().showError(ErrorMapper.genericError(), v -> loadItems("", true));
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        Picasso.with(getContext()).load(map.getImageUrl()).into(mapTarget);
    }

    @Override
    public void onDestroyView() {
        // mapView exists only after an image has been shown. Its pin animation is turned off
        // before the view is torn down.
        if (mapView != null) {
            mapView.setAnimating(false);
        }
        super.onDestroyView();
    }

    /**
     * The map view takes its size when made, so it waits for the container's layout.
     */
    private void showMap(final InteractiveMap map, final Bitmap bitmap) {
        // The container is already measured, e.g. on a retry after the first layout, so the map
        // view is built at once.
        if (mapContainer.getWidth() > 0 && mapContainer.getHeight() > 0) {
            addMapView(map, bitmap);
            return;
        }
        mapContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Waits for the first layout that gives a non-empty size, e.g. going from 0x0 to
                // 1080x1600. The listener then removes itself, so later layouts don't add a second
                // map.
                if (right > left && bottom > top) {
                    v.removeOnLayoutChangeListener(this);
                    // Posted so the view is added after the current layout pass ends, not during
                    // it.
                    v.post(() -> addMapView(map, bitmap));
                }
            }
        });
    }

    private void addMapView(InteractiveMap map, Bitmap bitmap) {
        // The points are placed in the image's own pixels, whatever size it was delivered in.
        Bitmap image = bitmap;
        // Scales the bitmap to the size the map reports, e.g. a 1024x768 download of a 2048x1536
        // map becomes 2048x1536, so the point positions line up. If the map reports 0 in either
        // size, the bitmap is used as delivered.
        if (map.getWidth() > 0 && map.getHeight() > 0 && (bitmap.getWidth() != map.getWidth() || bitmap.getHeight() != map.getHeight())) {
            image = Bitmap.createScaledBitmap(bitmap, map.getWidth(), map.getHeight(), true);
        }
        // Removes any earlier map view, so a second load replaces it rather than stacking on top.
        mapContainer.removeAllViews();
        // The container's current size is passed in, which is why showMap waits until it is
        // non-zero.
        mapView = new ScalableMapView(getContext(), image, mapContainer.getWidth(), mapContainer.getHeight(), map.getPointsOfInterest());
        mapView.setOnPoiClickListener((poi, event) -> showPoi(poi));
        mapContainer.addView(mapView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void showPoi(PointOfInterest poi) {
        // Only the chosen pin pulses, so the animation runs while one is chosen.
        mapView.setAnimating(poi != null);
        if (poi != null) {
            // The label updates even while a slide runs, so it always names the last chosen pin.
            tvGetDirections.setText(getString(R.string.map_get_directions_lbl, poi.getTitle()));
        }
        // A tap during a slide only changes the label and the animation. The panel's position
        // follows a later tap.
        if (panelAnimator.isAnimating()) {
            return;
        }
        // Only changes of state slide the panel. Choosing another pin while the panel is in just
        // updates its text, and tapping empty map while it is out does nothing.
        if (poi != null && !panelShown) {
            panelAnimator.slideIn((RelativeLayout) rlGetDirections, null);
            panelShown = true;
        } else if (poi == null && panelShown) {
            panelAnimator.slideOut((RelativeLayout) rlGetDirections, null);
            panelShown = false;
        }
    }

    private void openDirections() {
        Event event = EventManager.getInstance().getCurrentEvent();
        if (event != null) {
            // The venue is the event's local subtitle, then its title. E.g. "Main Hall, City Expo"
            // goes out as geo:0,0?q=Main%20Hall%2C%20City%20Expo, where 0,0 with a query asks the
            // maps app to search for the text.
            String venue = event.getLocalSubTitle() + ", " + event.getLocalTitle();
            IntentFactory.openUrl(getContext(), "geo:0,0?q=" + Uri.encode(venue));
        }
    }
}
