package tjy.meijipin.shouye.bianlidian.bianlidianguanli;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import tjy.meijipin.ditu.DiTuFragment;

import dortaro.parent.ParentFragment;

/**
 * Map of a store: a marker with its name and address at the store's location, centred.
 */
public class BianLiDianDiTuFragment extends DiTuFragment {
    Data_storeinfo_info.StoreInfo store;

    public static ParentFragment byData(Data_storeinfo_info.StoreInfo store) {
        BianLiDianDiTuFragment fragment = new BianLiDianDiTuFragment();
        fragment.addArgument("store", store);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        store = getArgument("store", new Data_storeinfo_info.StoreInfo());
        drawMarker();
    }

    @Override
    public void drawMarker() {
        LatLng latLng = new LatLng(store.latitude, store.longitude);
        map.addMarker(new MarkerOptions().position(latLng).title(store.name).snippet(store.address));
        // Zoom 15, bearing 0 and tilt 30 degrees, as on the other map screen.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15, 0, 30)));
    }
}
