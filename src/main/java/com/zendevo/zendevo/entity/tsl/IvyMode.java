package com.zendevo.zendevo.entity.tsl;

import java.io.Serializable;

/** A TSL mode entry as IvyModeItemView binds it; the view reads nothing from it yet. */
public class IvyMode implements Serializable {
}
