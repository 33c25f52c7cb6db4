/* Stand-in for the IvyIo device SDK data class of the same name (see IvyIoSdkJni). */
package com.ivyio.sdk;

public class IvyIoLong {
    public long value;

    public IvyIoLong() {
    }

    public IvyIoLong(long value) {
        this.value = value;
    }

    public long longValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
