package com.mivivia.frg.qx.yh.loc.search.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the route overlays: a subclass says what to draw (getOverlayOptions), this class puts it
 * on the map, takes it off again and moves the map so all of it is in view. It is also the map's
 * marker-click listener for its own markers.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected BaiduMap mBaiduMap;
    /**
     * Holds only the overlays from the last addToMap; removeFromMap, zoomToSpan and isOwnOverlay
     * act on these alone.
     */
    private List<Overlay> overlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    /**
     * What this overlay draws.
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * Draws the overlay, replacing what this manager drew before.
     */
    public void addToMap() {
        // Removing first means a second call cannot leave the earlier drawing on the map with
        // nothing left to remove it by.
        removeFromMap();
        List<OverlayOptions> optionsList = getOverlayOptions();
        for (int i = 0; i < optionsList.size(); i++) {
            // The overlay the map hands back is the only handle for taking it off again, so each
            // one is kept.
            overlayList.add(mBaiduMap.addOverlay(optionsList.get(i)));
        }
    }

    public void removeFromMap() {
        for (int i = 0; i < overlayList.size(); i++) {
            overlayList.get(i).remove();
        }
        // Cleared so that a later remove or zoom does not touch overlays that are already gone.
        overlayList.clear();
    }

    /**
     * Moves the map to the box around every marker and line point drawn; nothing drawn, no move.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int count = 0;
        for (Overlay overlay : overlayList) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
                count++;
            } else if (overlay instanceof Polyline) {
                for (LatLng point : ((Polyline) overlay).getPoints()) {
                    builder.include(point);
                    count++;
                }
            }
        }
        // count counts points, not overlays, so a drawing made only of lines with no points also
        // leaves the map where it is.
        if (count == 0) return;
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * True when the marker is one this manager drew.
     */
    protected boolean isOwnOverlay(Overlay overlay) {
        // Overlays taken off by removeFromMap are no longer in the list, so their markers do not
        // count as own.
        return overlayList.contains(overlay);
    }
}
