package com.velritia.rrdcommon.business.discover.view.iview;

/** View of the share sheet. */
public interface IShareView {
}
