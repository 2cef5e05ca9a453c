/*
 * Callback contract for camera, gallery and history requests, all passed as strings.
 */
package com.draterio.indoasian.vii.interfaces;

public interface CameraB2B {
    void openCamera(String img, String path);
    void openGallery(String flag);
    void getHistory(String resId, String status);
}
