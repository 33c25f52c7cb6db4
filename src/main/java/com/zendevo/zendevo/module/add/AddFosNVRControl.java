package com.zendevo.zendevo.module.add;

/** Adding an NVR with a '4' mark: as AddNVRControl (the NVR's own login takes its P2P route). */
public class AddFosNVRControl extends AddNVRControl {
}
