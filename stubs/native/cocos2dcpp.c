/*
 * Stand-in for the game's native library (libcocos2dcpp.so). The engine and the game's C++ side are
 * not rebuilt: this implements only the native methods that the Java side calls. Getters answer from
 * the game's configuration below; every call into the game writes one android.util.Log line under
 * the tag "cocos2dcpp", its name and its arguments, so that a run sees what reached the game.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

/* ---- the game's configuration ---- */
static const char *UMENG_APP_ID = "5a0000000000000000000001";
static const char *LEVEL_EVENT_NAME = "level";
static const char *LEVEL_EXIT_ID = "level_exit";
static const char *LEVEL_EXIT_KEY = "exit_level";
static const char *UNITY_GAME_ID = "1000001";
static const char *CHARTBOOST_APP_ID = "5a0000000000000000000002";
static const char *CHARTBOOST_APP_SECRET = "0000000000000000000000000000000000000002";
static const int CHARTBOOST_ENABLED = 1;
static const char *ADMOB_APP_ID = "ca-app-pub-0000000000000001~0000000001";
static const char *ADMOB_INTERSTITIAL_ID = "ca-app-pub-0000000000000001/0000000002";
static const char *ADMOB_HIGH_INTERSTITIAL_ID = "ca-app-pub-0000000000000001/0000000003";
static const char *ADMOB_BANNER_ID = "ca-app-pub-0000000000000001/0000000004";
static const char *ADMOB_VIDEO_ID = "ca-app-pub-0000000000000001/0000000005";
static const char *FACEBOOK_AD_INTERSTITIAL_ID = "";
static const char *FACEBOOK_APP_URL = "https://fb.me/100000000000001";
static const float REQUEST_TIMEOUT_SECONDS = 10.0f;
static const int FACEBOOK_PHOTO_SIZE = 100;
static const int IAP_USE_SYSTEM_UI = 1;
/* every other product is consumable */
static const char *NON_CONSUMABLE_PRODUCTS[] = { "com.belvirex.cakelegend.removeads", NULL };

#define TAG "cocos2dcpp"
#define LANGUAGE_CHINESE 2
#define LANGUAGE_OTHER 0

/* ---- logging ---- */
typedef struct { char text[8192]; size_t used; } line_t;

static void put(line_t *line, const char *s) {
    size_t n = strlen(s);
    if (line->used + n >= sizeof(line->text)) n = sizeof(line->text) - 1 - line->used;
    memcpy(line->text + line->used, s, n);
    line->used += n;
    line->text[line->used] = 0;
}

static void put_string(JNIEnv *env, line_t *line, jstring s) {
    if (s == NULL) { put(line, "null"); return; }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    put(line, chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

/* kinds: s string, i int, f float, z boolean, a string array */
static void log_call(JNIEnv *env, const char *name, const char *kinds, ...) {
    line_t line = { "", 0 };
    char number[64];
    va_list args;
    put(&line, name);
    put(&line, "(");
    va_start(args, kinds);
    for (const char *k = kinds; *k; k++) {
        if (k != kinds) put(&line, ", ");
        if (*k == 's') {
            put_string(env, &line, va_arg(args, jstring));
        } else if (*k == 'i') {
            snprintf(number, sizeof number, "%d", va_arg(args, int));
            put(&line, number);
        } else if (*k == 'f') {
            snprintf(number, sizeof number, "%g", va_arg(args, double));
            put(&line, number);
        } else if (*k == 'z') {
            put(&line, va_arg(args, int) ? "true" : "false");
        } else if (*k == 'a') {
            jobjectArray array = va_arg(args, jobjectArray);
            if (array == NULL) { put(&line, "null"); continue; }
            jsize count = (*env)->GetArrayLength(env, array);
            put(&line, "[");
            for (jsize i = 0; i < count; i++) {
                jstring item = (jstring) (*env)->GetObjectArrayElement(env, array, i);
                if (i > 0) put(&line, ", ");
                put_string(env, &line, item);
                (*env)->DeleteLocalRef(env, item);
            }
            put(&line, "]");
        }
    }
    va_end(args);
    put(&line, ")");

    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) { (*env)->ExceptionClear(env); fprintf(stderr, "%s: %s\n", TAG, line.text); return; }
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, TAG);
    jstring message = (*env)->NewStringUTF(env, line.text);
    (*env)->CallStaticIntMethod(env, log, info, tag, message);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, message);
    (*env)->DeleteLocalRef(env, log);
}

#define HELPER(cls, name) Java_com_belvirex_cakelegend_##cls##_##name
#define GETTER(cls, name, value) \
    JNIEXPORT jstring JNICALL HELPER(cls, name)(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, value); }

/* ---- LDJniUmengHelper ---- */
GETTER(LDJniUmengHelper, getUmengAppID, UMENG_APP_ID)
GETTER(LDJniUmengHelper, getLevelEventName, LEVEL_EVENT_NAME)
GETTER(LDJniUmengHelper, getLevelExitID, LEVEL_EXIT_ID)
GETTER(LDJniUmengHelper, getLevelExitKey, LEVEL_EXIT_KEY)

/* ---- LDJniHelper: configuration ---- */
GETTER(LDJniHelper, getUnityAdAppID, UNITY_GAME_ID)
GETTER(LDJniHelper, getChartboostAppID, CHARTBOOST_APP_ID)
GETTER(LDJniHelper, getChartboostAppSecret, CHARTBOOST_APP_SECRET)
GETTER(LDJniHelper, getDefaultAdmobAppID, ADMOB_APP_ID)
GETTER(LDJniHelper, getDefaultAdmobInterstitialID, ADMOB_INTERSTITIAL_ID)
GETTER(LDJniHelper, getHighAdmobInterstitialID, ADMOB_HIGH_INTERSTITIAL_ID)
GETTER(LDJniHelper, getDefaultAdmobBannerID, ADMOB_BANNER_ID)
GETTER(LDJniHelper, getDefaultAdmobVideoID, ADMOB_VIDEO_ID)
GETTER(LDJniHelper, getFacebookAdInterstitialID, FACEBOOK_AD_INTERSTITIAL_ID)

JNIEXPORT jboolean JNICALL HELPER(LDJniHelper, isChartboostEnable)(JNIEnv *env, jclass c) {
    return CHARTBOOST_ENABLED ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL HELPER(LDJniHelper, isIAPUseSystemUI)(JNIEnv *env, jclass c) {
    return IAP_USE_SYSTEM_UI ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL HELPER(LDJniHelper, isConsumableProduct)(JNIEnv *env, jclass c, jstring productID) {
    if (productID == NULL) return JNI_TRUE;
    const char *id = (*env)->GetStringUTFChars(env, productID, NULL);
    jboolean consumable = JNI_TRUE;
    for (int i = 0; NON_CONSUMABLE_PRODUCTS[i] != NULL; i++) {
        if (strcmp(id, NON_CONSUMABLE_PRODUCTS[i]) == 0) consumable = JNI_FALSE;
    }
    (*env)->ReleaseStringUTFChars(env, productID, id);
    return consumable;
}

JNIEXPORT jint JNICALL HELPER(LDJniHelper, getCurrentLanguage)(JNIEnv *env, jclass c) {
    jclass localeClass = (*env)->FindClass(env, "java/util/Locale");
    jmethodID getDefault = (*env)->GetStaticMethodID(env, localeClass, "getDefault", "()Ljava/util/Locale;");
    jmethodID getLanguage = (*env)->GetMethodID(env, localeClass, "getLanguage", "()Ljava/lang/String;");
    jobject locale = (*env)->CallStaticObjectMethod(env, localeClass, getDefault);
    jstring language = (jstring) (*env)->CallObjectMethod(env, locale, getLanguage);
    const char *chars = (*env)->GetStringUTFChars(env, language, NULL);
    jint result = strcmp(chars, "zh") == 0 ? LANGUAGE_CHINESE : LANGUAGE_OTHER;
    (*env)->ReleaseStringUTFChars(env, language, chars);
    return result;
}

JNIEXPORT jstring JNICALL HELPER(LDJniHelper, getLocalizedString)(JNIEnv *env, jclass c, jstring key, jstring value) {
    return value;
}

/* ---- LDJniHelper: calls into the game ---- */
JNIEXPORT void JNICALL HELPER(LDJniHelper, didPressRateButton)(JNIEnv *env, jclass c) {
    log_call(env, "didPressRateButton", "");
}
JNIEXPORT void JNICALL HELPER(LDJniHelper, didPressRateLaterButton)(JNIEnv *env, jclass c) {
    log_call(env, "didPressRateLaterButton", "");
}
JNIEXPORT void JNICALL HELPER(LDJniHelper, didUpdateAllLocalizedPrice)(JNIEnv *env, jclass c, jobjectArray ids, jobjectArray prices) {
    log_call(env, "didUpdateAllLocalizedPrice", "aa", ids, prices);
}
JNIEXPORT void JNICALL HELPER(LDJniHelper, updateAllLocalizedPriceFailed)(JNIEnv *env, jclass c, jstring id) {
    log_call(env, "updateAllLocalizedPriceFailed", "s", id);
}
JNIEXPORT void JNICALL HELPER(LDJniHelper, didPurchaseProduct)(JNIEnv *env, jclass c, jstring id, jstring receipt) {
    log_call(env, "didPurchaseProduct", "ss", id, receipt);
}
JNIEXPORT void JNICALL HELPER(LDJniHelper, purchaseProductFailed)(JNIEnv *env, jclass c, jstring id, jstring description, jint type) {
    log_call(env, "purchaseProductFailed", "ssi", id, description, type);
}
JNIEXPORT void JNICALL HELPER(LDJniHelper, postWillShowBannerAdNotification)(JNIEnv *env, jclass c) {
    log_call(env, "postWillShowBannerAdNotification", "");
}
JNIEXPORT void JNICALL HELPER(LDJniHelper, postWillDismissBannerAdNotification)(JNIEnv *env, jclass c) {
    log_call(env, "postWillDismissBannerAdNotification", "");
}
JNIEXPORT void JNICALL HELPER(LDJniHelper, setBannerAdHeightInternal)(JNIEnv *env, jclass c, jfloat adHeight, jfloat viewHeight) {
    log_call(env, "setBannerAdHeightInternal", "ff", (double) adHeight, (double) viewHeight);
}
JNIEXPORT void JNICALL HELPER(LDJniHelper, videoAdsDidCache)(JNIEnv *env, jclass c, jint provider) {
    log_call(env, "videoAdsDidCache", "i", provider);
}
JNIEXPORT void JNICALL HELPER(LDJniHelper, videoAdsDidShow)(JNIEnv *env, jclass c, jint provider) {
    log_call(env, "videoAdsDidShow", "i", provider);
}
JNIEXPORT void JNICALL HELPER(LDJniHelper, videoAdsDidDismiss)(JNIEnv *env, jclass c, jint provider) {
    log_call(env, "videoAdsDidDismiss", "i", provider);
}
JNIEXPORT void JNICALL HELPER(LDJniHelper, videoAdsCompleted)(JNIEnv *env, jclass c, jint provider) {
    log_call(env, "videoAdsCompleted", "i", provider);
}

/* ---- LDFacebookHelper ---- */
GETTER(LDFacebookHelper, getFacebookAppUrl, FACEBOOK_APP_URL)

JNIEXPORT jfloat JNICALL HELPER(LDFacebookHelper, getRequestTimeoutInterval)(JNIEnv *env, jclass c) {
    return REQUEST_TIMEOUT_SECONDS;
}
JNIEXPORT jint JNICALL HELPER(LDFacebookHelper, getFacebookPhotoSize)(JNIEnv *env, jclass c) {
    return FACEBOOK_PHOTO_SIZE;
}
JNIEXPORT void JNICALL HELPER(LDFacebookHelper, facebookLoginSuccess)(JNIEnv *env, jclass c, jstring userID) {
    log_call(env, "facebookLoginSuccess", "s", userID);
}
JNIEXPORT void JNICALL HELPER(LDFacebookHelper, facebookLoginFailed)(JNIEnv *env, jclass c, jboolean cancelled) {
    log_call(env, "facebookLoginFailed", "z", (int) cancelled);
}
JNIEXPORT void JNICALL HELPER(LDFacebookHelper, facebookInviteSuccess)(JNIEnv *env, jclass c) {
    log_call(env, "facebookInviteSuccess", "");
}
JNIEXPORT void JNICALL HELPER(LDFacebookHelper, facebookInviteFailed)(JNIEnv *env, jclass c, jboolean cancelled) {
    log_call(env, "facebookInviteFailed", "z", (int) cancelled);
}
JNIEXPORT void JNICALL HELPER(LDFacebookHelper, facebookProfilesLoadFinished)(JNIEnv *env, jclass c, jint callbackID) {
    log_call(env, "facebookProfilesLoadFinished", "i", callbackID);
}
JNIEXPORT void JNICALL HELPER(LDFacebookHelper, facebookRequestProfileSuccess)(JNIEnv *env, jclass c, jstring userID, jstring name, jstring avatar, jint callbackID) {
    log_call(env, "facebookRequestProfileSuccess", "sssi", userID, name, avatar, callbackID);
}
JNIEXPORT void JNICALL HELPER(LDFacebookHelper, facebookRequestProfileFailed)(JNIEnv *env, jclass c, jstring userID, jint callbackID) {
    log_call(env, "facebookRequestProfileFailed", "si", userID, callbackID);
}
JNIEXPORT void JNICALL HELPER(LDFacebookHelper, facebookLoadFriendListSuccess)(JNIEnv *env, jclass c, jobjectArray ids, jobjectArray names, jobjectArray avatars) {
    log_call(env, "facebookLoadFriendListSuccess", "aaa", ids, names, avatars);
}
JNIEXPORT void JNICALL HELPER(LDFacebookHelper, facebookLoadFriendListFailed)(JNIEnv *env, jclass c) {
    log_call(env, "facebookLoadFriendListFailed", "");
}

/* ---- LDJniShareKitHelper ---- */
JNIEXPORT void JNICALL HELPER(LDJniShareKitHelper, didShowShareUI)(JNIEnv *env, jclass c) {
    log_call(env, "didShowShareUI", "");
}
JNIEXPORT void JNICALL HELPER(LDJniShareKitHelper, didShare)(JNIEnv *env, jclass c, jint type) {
    log_call(env, "didShare", "i", type);
}
JNIEXPORT void JNICALL HELPER(LDJniShareKitHelper, didShareFailed)(JNIEnv *env, jclass c, jint type, jstring description) {
    log_call(env, "didShareFailed", "is", type, description);
}
