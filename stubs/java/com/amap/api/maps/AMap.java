// Stand-in for the AMap 3D map SDK's com.amap.api.maps.AMap: keeps the markers and the camera.
// Turning the location layer on activates the location source. Camera updates apply at once and
// tell the camera listener. The map draws nothing, so the marker, info-window and touch listeners
// are taken and never called.
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private OnCameraChangeListener onCameraChangeListener;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera);
		if (onCameraChangeListener != null) {
			onCameraChangeListener.onCameraChange(camera);
			onCameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public void setLocationSource(LocationSource locationSource) {
		this.locationSource = locationSource;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (locationSource != null && enabled != myLocationEnabled) {
			if (enabled) {
				locationSource.activate(new LocationSource.OnLocationChangedListener() {
					public void onLocationChanged(Location location) {
					}
				});
			} else {
				locationSource.deactivate();
			}
		}
		myLocationEnabled = enabled;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.onCameraChangeListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
	}
}
