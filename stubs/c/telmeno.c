/*
 * Stand-in for the native library "telmeno" (libtelmeno.so) that telmeno.library.APLibrary and
 * telmeno.library.Telmeno load. The real library can't be had here.
 *
 * - check(token): the SDK's licence check. No key exists, so every token is refused with
 *   status 100 (Telmeno.CODE_AUTH_FAILED).
 * - encrypt/decrypt and encryptV2/decryptV2: the wire encoding of the server protocol, a plain
 *   reversible encoding: each UTF-16 unit of the text as four lower-case hex digits. The server
 *   stand-in in stubs/ reads and writes the same. Text that is not such hex decodes to "".
 * - getVersion(): the library's version number.
 */
#include <jni.h>
#include <stdlib.h>

static const char HEX[] = "0123456789abcdef";

static jstring encode(JNIEnv *env, jstring s) {
    if (s == NULL) return NULL;
    jsize n = (*env)->GetStringLength(env, s);
    const jchar *in = (*env)->GetStringChars(env, s, NULL);
    jchar *out = malloc(sizeof(jchar) * (4 * (size_t) n + 1));
    for (jsize i = 0; i < n; i++) {
        for (int k = 0; k < 4; k++) out[4 * i + k] = HEX[(in[i] >> (12 - 4 * k)) & 0xf];
    }
    (*env)->ReleaseStringChars(env, s, in);
    jstring r = (*env)->NewString(env, out, 4 * n);
    free(out);
    return r;
}

static int hexval(jchar c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

static jstring decode(JNIEnv *env, jstring s) {
    if (s == NULL) return NULL;
    jsize n = (*env)->GetStringLength(env, s);
    const jchar *in = (*env)->GetStringChars(env, s, NULL);
    jsize m = n % 4 == 0 ? n / 4 : 0;
    jchar *out = malloc(sizeof(jchar) * ((size_t) m + 1));
    for (jsize i = 0; i < m; i++) {
        int v = 0;
        for (int k = 0; k < 4; k++) {
            int h = hexval(in[4 * i + k]);
            if (h < 0) { m = 0; break; }
            v = (v << 4) | h;
        }
        out[i] = (jchar) v;
    }
    (*env)->ReleaseStringChars(env, s, in);
    jstring r = (*env)->NewString(env, out, m);
    free(out);
    return r;
}

static jstring refuse(JNIEnv *env) {
    return (*env)->NewStringUTF(env, "{\"status\":100,\"message\":\"token refused\"}");
}

#define CODEC(cls) \
JNIEXPORT jstring JNICALL Java_telmeno_library_##cls##_encrypt(JNIEnv *env, jclass c, jstring s) { return encode(env, s); } \
JNIEXPORT jstring JNICALL Java_telmeno_library_##cls##_decrypt(JNIEnv *env, jclass c, jstring s) { return decode(env, s); }

CODEC(APLibrary)
CODEC(Telmeno)

JNIEXPORT jstring JNICALL Java_telmeno_library_APLibrary_encryptV2(JNIEnv *env, jclass c, jstring s) { return encode(env, s); }
JNIEXPORT jstring JNICALL Java_telmeno_library_APLibrary_decryptV2(JNIEnv *env, jclass c, jstring s) { return decode(env, s); }
JNIEXPORT jstring JNICALL Java_telmeno_library_APLibrary_check(JNIEnv *env, jclass c, jstring s) { return refuse(env); }
JNIEXPORT jint JNICALL Java_telmeno_library_APLibrary_getVersion(JNIEnv *env, jclass c) { return 1; }
