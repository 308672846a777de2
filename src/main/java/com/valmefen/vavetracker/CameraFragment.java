package com.valmefen.vavetracker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

public class CameraFragment extends Fragment {

    private static final int CAPTURE_CODE = 1;
    private ImageView imgPicture;
    private Bitmap picture;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        imgPicture = (ImageView) view.findViewById(R.id.imgPicture);
        view.findViewById(R.id.btnTake).setOnClickListener(button ->
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_CODE));
        view.findViewById(R.id.btnSend).setOnClickListener(button -> send());
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAPTURE_CODE && resultCode == Activity.RESULT_OK) {
            picture = (Bitmap) data.getExtras().get("data");
            imgPicture.setImageBitmap(picture);
        }
    }

    private void send() {
        if (picture == null) {
            Toast.makeText(getActivity(), "Take a picture first", Toast.LENGTH_SHORT).show();
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String image = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
        Global.call("SavePicture.aspx?", "&Image=" + VaveTracker.encodeParam(image),
                answer -> Toast.makeText(imgPicture.getContext(), answer, Toast.LENGTH_LONG).show());
    }
}
