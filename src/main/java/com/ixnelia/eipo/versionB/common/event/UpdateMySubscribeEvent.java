package com.ixnelia.eipo.versionB.common.event;

/**
 * Posted after an application was placed, changed or cancelled: the "my subscriptions" lists
 * reload.
 */
public class UpdateMySubscribeEvent {
}
