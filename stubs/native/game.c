/* Stand-in for the game's native library (libgame.so): each JNI entry prints what it received. */
#include <jni.h>
#include <stdio.h>

static void print_str(JNIEnv *env, jstring s) {
    if (s == NULL) {
        printf("null");
        return;
    }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    printf("%s", c ? c : "null");
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL Java_com_veltevio_utils_UtilsHelper_nativeInit(JNIEnv *env, jclass cls,
        jstring packageName, jstring writablePath, jstring versionName) {
    printf("nativeInit ");
    print_str(env, packageName);
    printf(" ");
    print_str(env, writablePath);
    printf(" ");
    print_str(env, versionName);
    printf("\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_veltevio_jni_camera_CameraManager_nativeCapturedNotify(JNIEnv *env, jclass cls,
        jstring path) {
    printf("nativeCapturedNotify ");
    print_str(env, path);
    printf("\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_veltevio_view_textinput_TextInputPanel_nativeInsertText(JNIEnv *env, jclass cls,
        jstring text) {
    printf("nativeInsertText ");
    print_str(env, text);
    printf("\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_veltevio_jni_usersystem_UserSystemCallback_nativeUserSystemCallback(JNIEnv *env,
        jclass cls, jint action, jint status, jstring msg) {
    printf("nativeUserSystemCallback %d %d ", (int) action, (int) status);
    print_str(env, msg);
    printf("\n");
    fflush(stdout);
}
