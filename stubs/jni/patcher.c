/* Stand-in for libpatcher.so, the update engine that asks the update server (neither can be had
 * here): its entry points log what they got, tag "patcher"; as no update server is reachable,
 * startPatch finds nothing to update and starts the game, and the progress calls report what
 * patcher.updateProgress last stored. */
#include "log.h"

#define TAG "patcher"

JNIEXPORT void JNICALL Java_com_norlevo_tap_patcher_setJNIEnv(JNIEnv *env, jobject thiz) {
    logd(env, TAG, "setJNIEnv");
}

JNIEXPORT void JNICALL Java_com_norlevo_tap_patcher_initPackageResourcePath(JNIEnv *env, jobject thiz, jstring path) {
    logs(env, TAG, "initPackageResourcePath %s", path);
}

JNIEXPORT void JNICALL Java_com_norlevo_tap_patcher_sayHello(JNIEnv *env, jobject thiz, jstring message) {
    logs(env, TAG, "sayHello %s", message);
}

JNIEXPORT void JNICALL Java_com_norlevo_tap_patcher_updateCommand(JNIEnv *env, jobject thiz, jint tag) {
    char buf[64];
    snprintf(buf, sizeof buf, "updateCommand %d", tag);
    logd(env, TAG, buf);
}

JNIEXPORT jint JNICALL Java_com_norlevo_tap_patcher_startPatch(JNIEnv *env, jobject thiz,
        jstring internalPath, jstring localFilesPath, jstring sdkDataPath, jstring apkName) {
    logs(env, TAG, "startPatch internalPath=%s", internalPath);
    logs(env, TAG, "startPatch localFilesPath=%s", localFilesPath);
    logs(env, TAG, "startPatch sdkDataPath=%s", sdkDataPath);
    logs(env, TAG, "startPatch apkName=%s", apkName);
    logd(env, TAG, "startPatch: nothing to update, start the game");
    jclass cls = (*env)->GetObjectClass(env, thiz);
    (*env)->CallStaticVoidMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "startGame", "()V"));
    return 0;
}

/* percent and text that patcher.updateProgress stored; the percent stands for a missing text */
static jint percent(JNIEnv *env, jclass cls, char *info, size_t size) {
    jint p = (*env)->GetStaticIntField(env, cls, (*env)->GetStaticFieldID(env, cls, "m_iPercent", "I"));
    jstring s = (jstring) (*env)->GetStaticObjectField(env, cls,
            (*env)->GetStaticFieldID(env, cls, "m_sPercentInfo", "Ljava/lang/String;"));
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    if (c) {
        snprintf(info, size, "%s", c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    } else {
        snprintf(info, size, "%d%%", p);
    }
    return p;
}

JNIEXPORT jstring JNICALL Java_com_norlevo_tap_patcher_getProgress(JNIEnv *env, jobject thiz) {
    char info[900], buf[1024];
    jint p = percent(env, (*env)->GetObjectClass(env, thiz), info, sizeof info);
    snprintf(buf, sizeof buf, "%d-%s", p, info);
    return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jobject JNICALL Java_com_norlevo_tap_patcher_getStructArray(JNIEnv *env, jobject thiz, jobject data) {
    char info[900];
    jint p = percent(env, (*env)->GetObjectClass(env, thiz), info, sizeof info);
    jclass cls = (*env)->GetObjectClass(env, data);
    (*env)->SetIntField(env, data, (*env)->GetFieldID(env, cls, "iPercent", "I"), p);
    (*env)->SetObjectField(env, data, (*env)->GetFieldID(env, cls, "sDataInfo", "Ljava/lang/String;"),
            (*env)->NewStringUTF(env, info));
    return data;
}
