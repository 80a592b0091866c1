/* Stand-in for libcocos2dcpp.so, the native game (it can't be had here): each entry point that
 * the Java side declares logs what it got, tag "cocos2dcpp". */
#include "log.h"

#define TAG "cocos2dcpp"

static void logi(JNIEnv *env, const char *fmt, int value) {
    char buf[256];
    snprintf(buf, sizeof buf, fmt, value);
    logd(env, TAG, buf);
}

JNIEXPORT void JNICALL Java_com_norlevo_tap_harry_GetInput(JNIEnv *env, jclass cls, jint state) {
    if (state == 1) {
        jmethodID get = (*env)->GetStaticMethodID(env, cls, "GetInputString", "()Ljava/lang/String;");
        logs(env, TAG, "GetInput 1: %s", (jstring) (*env)->CallStaticObjectMethod(env, cls, get));
    } else {
        logi(env, "GetInput %d: input cancelled", state);
    }
}

JNIEXPORT void JNICALL Java_com_norlevo_tap_harry_exitApp(JNIEnv *env, jclass cls) {
    logd(env, TAG, "exitApp");
}

JNIEXPORT void JNICALL Java_com_norlevo_tap_harry_notifyRealName(JNIEnv *env, jclass cls, jint verify) {
    logi(env, "notifyRealName %d", verify);
}

JNIEXPORT void JNICALL Java_com_norlevo_tap_harry_loadlibOverRestartGame(JNIEnv *env, jclass cls) {
    logd(env, TAG, "loadlibOverRestartGame");
}

JNIEXPORT void JNICALL Java_com_norlevo_tap_harry_setFailTag(JNIEnv *env, jclass cls, jint flag) {
    logi(env, "setFailTag %d", flag);
}

JNIEXPORT void JNICALL Java_sdk_ally_AllyPlatformEntry_nativeReloginMsg(JNIEnv *env, jclass cls, jint params) {
    logi(env, "nativeReloginMsg %d", params);
}

JNIEXPORT void JNICALL Java_sdk_ally_AllyPlatformEntry_nativeLoginCallback(JNIEnv *env, jclass cls, jint param, jstring param1) {
    logi(env, "nativeLoginCallback %d", param);
    logs(env, TAG, "nativeLoginCallback info: %s", param1);
}

JNIEXPORT void JNICALL Java_sdk_ally_AllyPlatformEntry_nativeInitSdkFail(JNIEnv *env, jclass cls) {
    logd(env, TAG, "nativeInitSdkFail");
}
