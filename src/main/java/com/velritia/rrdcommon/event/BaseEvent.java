package com.velritia.rrdcommon.event;

/**
 * Base of the events posted on EventBus to BaseFragment.onEvent.
 */
public class BaseEvent {
}
