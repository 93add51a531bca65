/*
 * Stand-in for the app's native library 'native-lib', which hands the app the addresses of its
 * institute's server. It holds no address of that server: every method answers
 * <base>/<its own name>, where <base> is the system property faculty.server, else the environment
 * variable FACULTY_SERVER, else the stub server (stubs/server) on http://127.0.0.1:8089.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jstring address(JNIEnv *env, const char *name) {
    char url[2048];
    const char *base = NULL, *chars = NULL;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring property = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "faculty.server"));
    if (property != NULL) base = chars = (*env)->GetStringUTFChars(env, property, NULL);
    if (base == NULL || *base == '\0') base = getenv("FACULTY_SERVER");
    if (base == NULL || *base == '\0') base = "http://127.0.0.1:8089";
    snprintf(url, sizeof url, "%s/%s", base, name);
    if (chars != NULL) (*env)->ReleaseStringUTFChars(env, property, chars);
    return (*env)->NewStringUTF(env, url);
}

#define ADDRESS(cls, name) JNIEXPORT jstring JNICALL \
    Java_in_bitcode_bitcodefacultyapp_##cls##_##name(JNIEnv *env, jclass c) { (void) c; return address(env, #name); }

ADDRESS(repositories_RepositoryLogin, FacultyLogin)
ADDRESS(repositories_RepositoryMain, FacultyLogout)
ADDRESS(utils_WebUtil, updateFcmTokenByFaculty)
ADDRESS(repositories_RepositoryAttendance, AllocatedBatches)
ADDRESS(repositories_RepositoryAttendance, EnrolledStudents)
ADDRESS(repositories_RepositoryAttendance, BatchAttendance)
ADDRESS(repositories_RepositoryAttendance, MarkAttendance)
ADDRESS(repositories_RepositoryMessageList, MessageList)
ADDRESS(repositories_RepositoryMessageList, SearchOrFilterMessageList)
ADDRESS(repositories_RepositoryAddMessageList, AddNewMessage)
ADDRESS(repositories_RepositoryAddMessageList, SearchStudentList)
ADDRESS(repositories_RepositoryAddMessageList, UploadMessageAttachment)
