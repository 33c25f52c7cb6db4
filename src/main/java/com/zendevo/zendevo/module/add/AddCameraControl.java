package com.zendevo.zendevo.module.add;

/**
 * Adding a camera, doorbell, spotlight or floodlight by its uid: log in to it on the LAN or
 * remotely, bind it to the account, name it.
 */
public class AddCameraControl extends AddIOTDeviceActivity2 {
}
