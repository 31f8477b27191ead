package com.velritia.rrdcommon.event;

/**
 * Posted when the images of a discover entry have been downloaded.
 */
public class DownloadSuccessEvent extends BaseEvent {
}
