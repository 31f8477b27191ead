package com.velritia.rrdcommon.business.discover.view.iview;

/** View of the create/edit material screen. */
public interface ICreateMaterialView {
    /**
     * Gives the uploaded picture's url together with the pos it was uploaded for.
     */
    void onUploadPicSuccess(String url, int pos);

    void onSubmitSuccess();

    void onSubmitFail(int json_status, String msg);

    void onReqComplete();
}
