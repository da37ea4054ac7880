package syrono.com.abframe.pic_ext;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import syrono.com.abframe.R;
import syrono.com.abframe.util.MyHttpBmpJob;

/**
 * One page of the picture show: the image at the "path" argument, loaded in the background into
 * a zoomable view.
 */
public class DetailsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.details_layout, container, false);
        final ZoomImageView zoomImageView = (ZoomImageView) v.findViewById(R.id.zoom_image_view);
        new MyHttpBmpJob(getArguments().getString("path")) {
            @Override
            protected void OnDone(Bitmap bitmap) {
                zoomImageView.setImageBitmap(bitmap);
            }
        };
        return v;
    }
}
