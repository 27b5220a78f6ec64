/* native-lib: each native method of PNEApp returns the environment setting of its own name, or "". */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

#define SETTING(NAME) \
    JNIEXPORT jstring JNICALL Java_com_mirinix_dailyearnrewards_PNEApp_##NAME(JNIEnv *env, jobject self) { \
        return setting(env, #NAME); \
    }

SETTING(BU)
SETTING(SALT)
SETTING(ZN)
SETTING(SP1)
SETTING(SP2)
SETTING(RANDOMS)
