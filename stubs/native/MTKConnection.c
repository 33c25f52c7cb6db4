/*
 * Stand-in for the vendor's libMTKConnection (Wi-Fi smart connection), loaded by
 * com.zendevo.xiaodufosbaby.sdk.MTKAPI. It sends nothing over the air: it keeps the
 * connection state and the parameters it was given, hands the network's name and password to
 * the simulated cameras (com.ivyio.sdk.IvyIoSdkJni.joinWifi), and answers with the success codes.
 * Codes: 0 success, -1 not initialised or bad arguments, -2 already running, -3 not running.
 */
#include <jni.h>
#include <string.h>

static int initialised = 0;
static int running = 0;
static char cur_ssid[64];
static char cur_country[8];
static int cur_mode = 0;

JNIEXPORT jint JNICALL
Java_com_zendevo_xiaodufosbaby_sdk_MTKAPI_InitSmartConnection(JNIEnv *env, jclass cls)
{
    (void) env; (void) cls;
    initialised = 1;
    running = 0;
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_zendevo_xiaodufosbaby_sdk_MTKAPI_StartSmartConnection(JNIEnv *env, jclass cls,
        jstring ssid, jstring bssid, jbyteArray password, jstring country, jbyte mode)
{
    const char *s;
    jclass air;
    jmethodID hear;
    (void) cls; (void) bssid;
    if (!initialised || ssid == NULL)
        return -1;
    if (running)
        return -2;
    s = (*env)->GetStringUTFChars(env, ssid, NULL);
    if (s == NULL)
        return -1;
    strncpy(cur_ssid, s, sizeof(cur_ssid) - 1);
    cur_ssid[sizeof(cur_ssid) - 1] = '\0';
    (*env)->ReleaseStringUTFChars(env, ssid, s);
    cur_country[0] = '\0';
    if (country != NULL) {
        s = (*env)->GetStringUTFChars(env, country, NULL);
        if (s != NULL) {
            strncpy(cur_country, s, sizeof(cur_country) - 1);
            cur_country[sizeof(cur_country) - 1] = '\0';
            (*env)->ReleaseStringUTFChars(env, country, s);
        }
    }
    cur_mode = mode;
    running = 1;
    /* the simulated cameras waiting for Wi-Fi hear the network's name and password */
    air = (*env)->FindClass(env, "com/ivyio/sdk/IvyIoSdkJni");
    hear = air == NULL ? NULL : (*env)->GetStaticMethodID(env, air, "joinWifi", "(Ljava/lang/String;[B)V");
    if (hear != NULL)
        (*env)->CallStaticVoidMethod(env, air, hear, ssid, password);
    (*env)->ExceptionClear(env);
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_zendevo_xiaodufosbaby_sdk_MTKAPI_StopSmartConnection(JNIEnv *env, jclass cls)
{
    (void) env; (void) cls;
    if (!running)
        return -3;
    running = 0;
    cur_ssid[0] = '\0';
    return 0;
}
