/* Stand-in for the IvyIo device SDK data class of the same name (see IvyIoSdkJni). */
package com.ivyio.sdk;

public class PlaybackRecordListArgsType3 extends PlaybackRecordListArgs {
    public static class RecordInfo {
        public int channel;
        public long startTime;
        public long endTime;
        public int recordType;
    }

    public RecordInfo[] recordInfo;
}
