/*
 * Reads a barcode from the live camera preview and returns its text to the caller. onResume opens
 * the camera and registers this activity for preview frames, surfaceCreated binds the camera to
 * the SurfaceView and starts the preview, and onPause releases it. camera is non-null only between
 * onResume and onPause. Each frame goes to onPreviewFrame, which decodes it with the one shared
 * reader. The first frame that decodes sets RESULT_OK with extra "result" and finishes.
 */
package com.simple.eshutao.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.simple.eshutao.R;
import com.simple.eshutao.base.BaseActivity;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫描图书条形码：相机预览的每一帧交给 zxing 解码，读到后以 extra "result"（ISBN）返回 RESULT_OK。
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Opened in onResume; released and set back to null in onPause.
     */
    Camera camera;
    /**
     * One reader serves every frame: its hints are set once in initView and its state is reset
     * after each decode attempt.
     */
    MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_layout);
    }

    @Override
    protected void initView() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Decoding is limited to these five formats: the EAN-13, EAN-8 and UPC-A codes used on
        // books, plus CODE_128 and QR_CODE.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.UPC_A, BarcodeFormat.CODE_128, BarcodeFormat.QR_CODE));
        reader.setHints(hints);
        ((SurfaceView) findViewById(R.id.surface)).getHolder().addCallback(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() connects to the first back-facing camera and throws RuntimeException
            // when it cannot connect, for example when another app holds it; the screen then
            // closes.
            camera = Camera.open();
            camera.setPreviewCallback(this);
        } catch (RuntimeException e) {
            t(getStr(R.string.camera_error));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before stopPreview and release, so no further frame is
            // delivered for a camera that is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Uses the camera opened in onResume; the preview only starts once there is a surface
            // to draw on.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            t(getStr(R.string.camera_error));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * A preview frame is NV21, whose first width*height bytes are the luminance plane.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The luminance source needs the frame size to find the luminance plane: a 640x480 preview
        // gives a 307200-byte plane at the start of data.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The crop is the whole frame (offset 0,0, full width and height), unmirrored;
            // HybridBinarizer turns the luminance into black and white before decoding.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            // The result is set before finish, so the caller gets RESULT_OK with the decoded text.
            setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
            finish();
        } catch (NotFoundException e) {
            // 本帧没有条形码，等待下一帧
        } finally {
            // Runs after every frame, found or not, so no decoding state carries over into the
            // next frame.
            reader.reset();
        }
    }
}
