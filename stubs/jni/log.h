/* Shared by the native stand-ins: logs through the host's android.util.Log, so a run shows what
 * reached the native side. FindClass from a native method finds the classes of its caller's loader. */
#include <jni.h>
#include <stdio.h>

static void logd(JNIEnv *env, const char *tag, const char *msg) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, tag), (*env)->NewStringUTF(env, msg));
}

/* logs fmt with the UTF-8 text of one Java string (or "null") */
static void logs(JNIEnv *env, const char *tag, const char *fmt, jstring str) {
    char buf[1024];
    const char *s = str ? (*env)->GetStringUTFChars(env, str, NULL) : NULL;
    snprintf(buf, sizeof buf, fmt, s ? s : "null");
    if (s) (*env)->ReleaseStringUTFChars(env, str, s);
    logd(env, tag, buf);
}
