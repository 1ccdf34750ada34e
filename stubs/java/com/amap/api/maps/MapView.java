/*
 * Stand-in for AMap's 3D map SDK (com.amap.api.maps, served by no registry reachable here; its
 * map tiles are a vendor service). Written from the app's callers: the view that shows an AMap.
 * With no tiles to fetch it paints a plain ground with the tile grid, then the lines, markers,
 * the device's own position with its accuracy circle, the scale bar and the logo; it has zoom
 * buttons and a my-location button, pans by dragging, and shows a marker's info window.
 * The activity forwards its lifecycle (onCreate, onResume, onPause, onDestroy, onSaveInstanceState).
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;

public class MapView extends FrameLayout {

    private static final String KEY_LAT = "com.amap.api.maps.MapView.lat";
    private static final String KEY_LNG = "com.amap.api.maps.MapView.lng";
    private static final String KEY_ZOOM = "com.amap.api.maps.MapView.zoom";

    private final AMap map;
    private final float density;
    private final MapCanvas canvasView;
    private final LinearLayout zoomControls;
    private final TextView myLocationButton;
    private View infoWindow;
    private Marker infoWindowMarker;
    private boolean paused;
    private boolean destroyed;
    private boolean loadedDispatched;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        map = new AMap(this);

        canvasView = new MapCanvas(context);
        addView(canvasView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(controlButton(context, "+", new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.animateCamera(CameraUpdateFactory.zoomIn());
            }
        }));
        zoomControls.addView(controlButton(context, "\u2212", new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.animateCamera(CameraUpdateFactory.zoomOut());
            }
        }));
        LayoutParams zoomParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM);
        zoomParams.setMargins(0, 0, dp(10), dp(24));
        addView(zoomControls, zoomParams);

        myLocationButton = controlButton(context, "\u25CE", new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.moveToMyLocation();
            }
        });
        LayoutParams locationParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.TOP);
        locationParams.setMargins(0, dp(10), dp(10), 0);
        addView(myLocationButton, locationParams);
        uiChanged();
    }

    private TextView controlButton(Context context, String text, OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(18);
        button.setTextColor(Color.DKGRAY);
        button.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(dp(1), Color.LTGRAY);
        background.setCornerRadius(dp(3));
        button.setBackground(background);
        button.setMinWidth(dp(36));
        button.setMinHeight(dp(36));
        button.setOnClickListener(listener);
        return button;
    }

    private int dp(float value) {
        return (int) (value * density + 0.5f);
    }

    float tileSize() {
        return 256 * density;
    }

    public AMap getMap() {
        return map;
    }

    // ---- lifecycle forwarded by the activity ----

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(savedInstanceState.getDouble(KEY_LAT), savedInstanceState.getDouble(KEY_LNG)),
                    savedInstanceState.getFloat(KEY_ZOOM)));
        }
    }

    public void onResume() {
        paused = false;
        map.updateLocationSource();
    }

    public void onPause() {
        paused = true;
        map.updateLocationSource();
    }

    /**
     * Only stops the location source through updateLocationSource, whereas the SDK's onDestroy
     * also releases the map itself.
     */
    public void onDestroy() {
        destroyed = true;
        map.updateLocationSource();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDouble(KEY_LAT, camera.target.latitude);
        outState.putDouble(KEY_LNG, camera.target.longitude);
        outState.putFloat(KEY_ZOOM, camera.zoom);
    }

    boolean isResumedOrCreated() {
        return !paused && !destroyed;
    }

    // ---- called by AMap ----

    void invalidateMap() {
        canvasView.invalidate();
    }

    void cameraMoved() {
        canvasView.invalidate();
        positionInfoWindow();
    }

    void uiChanged() {
        UiSettings ui = map.getUiSettings();
        zoomControls.setVisibility(ui.isZoomControlsEnabled() ? VISIBLE : GONE);
        myLocationButton.setVisibility(ui.isMyLocationButtonEnabled() ? VISIBLE : GONE);
        canvasView.invalidate();
    }

    /** Shows the window of this marker (null: none), made by the map's InfoWindowAdapter. */
    void showInfoWindow(final Marker marker) {
        if (infoWindow != null) {
            removeView(infoWindow);
            infoWindow = null;
        }
        infoWindowMarker = marker;
        if (marker == null) {
            return;
        }
        View window = null;
        AMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
        if (adapter != null) {
            window = adapter.getInfoWindow(marker);
            if (window == null) {
                View contents = adapter.getInfoContents(marker);
                if (contents != null) {
                    window = framed(contents);
                }
            }
        }
        if (window == null) {
            if (marker.getTitle() == null) {
                return;
            }
            TextView text = new TextView(getContext());
            text.setTextColor(Color.BLACK);
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            window = framed(text);
        }
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        window.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.dispatchInfoWindowClick(marker);
            }
        });
        infoWindow = window;
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private View framed(View contents) {
        FrameLayout frame = new FrameLayout(getContext());
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(dp(1), Color.LTGRAY);
        background.setCornerRadius(dp(4));
        frame.setBackground(background);
        frame.setPadding(dp(8), dp(6), dp(8), dp(6));
        if (contents.getParent() instanceof ViewGroup) {
            ((ViewGroup) contents.getParent()).removeView(contents);
        }
        frame.addView(contents);
        return frame;
    }

    private void positionInfoWindow() {
        if (infoWindow == null || infoWindowMarker == null || infoWindowMarker.getPosition() == null) {
            return;
        }
        if (infoWindow.getMeasuredWidth() == 0 && infoWindow.getMeasuredHeight() == 0) {
            requestLayout();
            return;
        }
        Bitmap icon = infoWindowMarker.getIcon().getBitmap(getContext());
        float[] at = map.toScreen(infoWindowMarker.getPosition());
        float iconLeft = at[0] - infoWindowMarker.getAnchorU() * icon.getWidth();
        float iconTop = at[1] - infoWindowMarker.getAnchorV() * icon.getHeight();
        int w = infoWindow.getMeasuredWidth();
        int h = infoWindow.getMeasuredHeight();
        int left = (int) (iconLeft + icon.getWidth() / 2f - w / 2f);
        int top = (int) (iconTop - h);
        infoWindow.layout(left, top, left + w, top + h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        positionInfoWindow();
        // Fires onMapLoaded once, after the first layout that has a non-zero size, because there
        // are no tiles to wait for; the SDK calls it once the map has finished loading.
        if (!loadedDispatched && getWidth() > 0 && getHeight() > 0) {
            loadedDispatched = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.dispatchMapLoaded();
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.sizeKnown();
        }
    }

    // ---- touch: drag to pan, tap a marker ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        map.dispatchTouch(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Handles only a single-finger drag and a tap; pinch zoom, which the SDK supports, is not
     * handled, and extra pointers fall to the default case.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    map.panBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.panFinished();
                } else {
                    tap(event.getX(), event.getY());
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.panFinished();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void tap(float x, float y) {
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            if (marker.getPosition() == null || !marker.isVisible()) {
                continue;
            }
            Bitmap icon = marker.getIcon().getBitmap(getContext());
            float[] at = map.toScreen(marker.getPosition());
            float left = at[0] - marker.getAnchorU() * icon.getWidth();
            float top = at[1] - marker.getAnchorV() * icon.getHeight();
            if (x >= left && x <= left + icon.getWidth() && y >= top && y <= top + icon.getHeight()) {
                map.dispatchMarkerClick(marker);
                return;
            }
        }
        if (map.infoWindowMarker != null) {
            map.hideInfoWindow(map.infoWindowMarker);
        }
    }

    /** Paints the ground, the lines, the markers, the own position, the scale bar and the logo. */
    private final class MapCanvas extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapCanvas(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            drawGround(canvas);
            for (Polyline line : map.polylines) {
                drawLine(canvas, line);
            }
            for (Marker marker : map.markers) {
                if (marker.getPosition() != null && marker.isVisible()) {
                    Bitmap icon = marker.getIcon().getBitmap(getContext());
                    float[] at = map.toScreen(marker.getPosition());
                    canvas.drawBitmap(icon, at[0] - marker.getAnchorU() * icon.getWidth(),
                            at[1] - marker.getAnchorV() * icon.getHeight(), null);
                }
            }
            if (map.isMyLocationEnabled() && map.myLocation != null) {
                drawMyLocation(canvas, map.myLocation);
            }
            if (map.getUiSettings().isScaleControlsEnabled()) {
                drawScale(canvas);
            }
            drawLogo(canvas);
        }

        /**
         * The satellite and night types change only the plain colours, with no imagery, and the
         * navigation type or any other value paints like the normal map, unlike the SDK.
         */
        private void drawGround(Canvas canvas) {
            int ground;
            int grid;
            switch (map.mapType) {
                case AMap.MAP_TYPE_SATELLITE:
                    ground = Color.rgb(58, 74, 58);
                    grid = Color.rgb(72, 90, 72);
                    break;
                case AMap.MAP_TYPE_NIGHT:
                    ground = Color.rgb(30, 37, 48);
                    grid = Color.rgb(44, 52, 66);
                    break;
                default:
                    ground = Color.rgb(242, 239, 233);
                    grid = Color.rgb(226, 222, 214);
                    break;
            }
            canvas.drawColor(ground);
            paint.setStyle(Paint.Style.STROKE);
            paint.setShader(null);
            paint.setStrokeWidth(1);
            paint.setColor(grid);
            float tile = tileSize();
            float[] origin = map.toScreen(map.getCameraPosition().target);
            double size = map.worldSize();
            float offsetX = (float) ((AMap.worldX(map.getCameraPosition().target.longitude, size)) % tile);
            float offsetY = (float) ((AMap.worldY(map.getCameraPosition().target.latitude, size)) % tile);
            for (float x = origin[0] - offsetX; x > -tile; x -= tile) {
                canvas.drawLine(x, 0, x, getHeight(), paint);
            }
            for (float x = origin[0] - offsetX + tile; x < getWidth() + tile; x += tile) {
                canvas.drawLine(x, 0, x, getHeight(), paint);
            }
            for (float y = origin[1] - offsetY; y > -tile; y -= tile) {
                canvas.drawLine(0, y, getWidth(), y, paint);
            }
            for (float y = origin[1] - offsetY + tile; y < getHeight() + tile; y += tile) {
                canvas.drawLine(0, y, getWidth(), y, paint);
            }
        }

        private void drawLine(Canvas canvas, Polyline line) {
            if (line.getPoints().size() < 2) {
                return;
            }
            Path path = new Path();
            for (int i = 0; i < line.getPoints().size(); i++) {
                float[] at = map.toScreen(line.getPoints().get(i));
                if (i == 0) {
                    path.moveTo(at[0], at[1]);
                } else {
                    path.lineTo(at[0], at[1]);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.getWidth());
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            if (line.getCustomTexture() != null) {
                Bitmap texture = line.getCustomTexture().getBitmap(getContext());
                paint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            } else {
                paint.setShader(null);
                paint.setColor(line.getColor());
            }
            canvas.drawPath(path, paint);
            paint.setShader(null);
        }

        private void drawMyLocation(Canvas canvas, Location location) {
            MyLocationStyle style = map.myLocationStyle != null ? map.myLocationStyle : new MyLocationStyle();
            float[] at = map.toScreen(new LatLng(location.getLatitude(), location.getLongitude()));
            float radius = (float) (location.getAccuracy() / map.metersPerPixel());
            paint.setShader(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.getRadiusFillColor());
            canvas.drawCircle(at[0], at[1], radius, paint);
            if (style.getStrokeWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(style.getStrokeWidth());
                paint.setColor(style.getStrokeColor());
                canvas.drawCircle(at[0], at[1], radius, paint);
            }
            if (style.getMyLocationIcon() != null) {
                Bitmap icon = style.getMyLocationIcon().getBitmap(getContext());
                canvas.drawBitmap(icon, at[0] - icon.getWidth() / 2f, at[1] - icon.getHeight() / 2f, null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(at[0], at[1], dp(8), paint);
                paint.setColor(Color.rgb(1, 149, 255));
                canvas.drawCircle(at[0], at[1], dp(6), paint);
            }
        }

        private void drawScale(Canvas canvas) {
            double metersPerPixel = map.metersPerPixel();
            double maxMeters = metersPerPixel * getWidth() / 4;
            double meters = 1;
            while (meters * 10 <= maxMeters) {
                meters *= 10;
            }
            if (meters * 5 <= maxMeters) {
                meters *= 5;
            } else if (meters * 2 <= maxMeters) {
                meters *= 2;
            }
            float length = (float) (meters / metersPerPixel);
            float x = dp(10);
            float y = getHeight() - dp(30);
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(2));
            paint.setColor(Color.DKGRAY);
            canvas.drawLine(x, y, x + length, y, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(dp(11));
            String label = meters >= 1000 ? ((int) (meters / 1000)) + " km" : ((int) meters) + " m";
            canvas.drawText(label, x, y - dp(4), paint);
        }

        /**
         * Draws the logo as grey text in the chosen bottom position rather than the SDK's logo
         * image.
         */
        private void drawLogo(Canvas canvas) {
            paint.setShader(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(dp(11));
            paint.setColor(Color.GRAY);
            String logo = "\u9AD8\u5FB7\u5730\u56FE";
            float width = paint.measureText(logo);
            float x;
            switch (map.getUiSettings().getLogoPosition()) {
                case AMapOptions.LOGO_POSITION_BOTTOM_CENTER:
                    x = (getWidth() - width) / 2;
                    break;
                case AMapOptions.LOGO_POSITION_BOTTOM_RIGHT:
                    x = getWidth() - width - dp(10);
                    break;
                default:
                    x = dp(10);
                    break;
            }
            canvas.drawText(logo, x, getHeight() - dp(8), paint);
        }
    }
}
