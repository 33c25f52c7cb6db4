/* Stand-in for the IvyIo device SDK data class of the same name (see IvyIoSdkJni). */
package com.ivyio.sdk;

public class PlaybackRecordListArgsArrayType0 extends PlaybackRecordListArgs {
    public static class Page {
        public int totalCnt;
        public int curCnt;
        public PlaybackRecordListInfoArgsType0[] list;
    }

    public Page[] list;
}
