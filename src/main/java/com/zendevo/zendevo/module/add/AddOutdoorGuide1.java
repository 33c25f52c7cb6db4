package com.zendevo.zendevo.module.add;

/** First guide step for an outdoor camera: it is wired, so it is connected and added as the wired way. */
public class AddOutdoorGuide1 extends AddCameraWiredWayActivity {
}
