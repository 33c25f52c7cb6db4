package com.zendevo.zendevo.device.command;

public class EllaRaCommandImpl {
}
