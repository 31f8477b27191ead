package com.velritia.rrdcommon.business.discover.view.iview;

/** View of the QR code share screen. */
public interface IShareViewTuwen {
    /**
     * The QR code image arrives as a String.
     */
    void onGetQrCodeSuccess(String image);
}
