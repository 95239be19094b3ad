/*
 * Stand-in for the native library "cryptodb" that com.zenvetra.DBase binds (an encrypted SQLite
 * engine, which can't be had here): a small JNI library over plain SQLite (libsqlite3). Only the
 * methods the project calls do work; the others answer SQLITE_OK or nothing. Result codes are
 * SQLite's, which DataBaseWrapper's errorMap reads.
 */
#include <jni.h>
#include <sqlite3.h>
#include <stdlib.h>
#include <string.h>

/* each DBase object has its own connection and last error */
#define MAX_HANDLES 32
static struct handle {
    jweak owner;
    sqlite3 *db;
    char *error;
} handles[MAX_HANDLES];

static struct handle *handle_of(JNIEnv *env, jobject self) {
    struct handle *free_slot = NULL;
    for (int i = 0; i < MAX_HANDLES; i++) {
        if (handles[i].owner != NULL && (*env)->IsSameObject(env, handles[i].owner, self)) {
            return &handles[i];
        }
        if (free_slot == NULL && (handles[i].owner == NULL || (*env)->IsSameObject(env, handles[i].owner, NULL))) {
            free_slot = &handles[i];
        }
    }
    if (free_slot == NULL) {
        return NULL;
    }
    if (free_slot->owner != NULL) {
        /* its DBase was collected */
        sqlite3_close(free_slot->db);
        free(free_slot->error);
        (*env)->DeleteWeakGlobalRef(env, free_slot->owner);
    }
    free_slot->owner = (*env)->NewWeakGlobalRef(env, self);
    free_slot->db = NULL;
    free_slot->error = NULL;
    return free_slot;
}

static void set_error(struct handle *h, const char *msg) {
    free(h->error);
    h->error = msg ? strdup(msg) : NULL;
}

JNIEXPORT jint JNICALL Java_com_zenvetra_DBase_open(JNIEnv *env, jobject self, jstring filename, jint mode) {
    struct handle *h = handle_of(env, self);
    if (h == NULL) {
        return SQLITE_CANTOPEN;
    }
    const char *path = (*env)->GetStringUTFChars(env, filename, NULL);
    if (h->db != NULL) {
        sqlite3_close(h->db);
        h->db = NULL;
    }
    /* DataBaseWrapper's MODE_READ (1) and MODE_WRITABLE (6) are SQLite's open flags */
    int rc = sqlite3_open_v2(path, &h->db, mode, NULL);
    (*env)->ReleaseStringUTFChars(env, filename, path);
    if (rc != SQLITE_OK) {
        set_error(h, h->db ? sqlite3_errmsg(h->db) : sqlite3_errstr(rc));
        sqlite3_close(h->db);
        h->db = NULL;
    }
    return rc;
}

JNIEXPORT jint JNICALL Java_com_zenvetra_DBase_close(JNIEnv *env, jobject self) {
    struct handle *h = handle_of(env, self);
    int rc = h ? sqlite3_close(h->db) : SQLITE_MISUSE;
    if (rc == SQLITE_OK) {
        h->db = NULL;
    }
    return rc;
}

static jobjectArray to_array(JNIEnv *env, jclass string_class, int n, const char **values) {
    jobjectArray array = (*env)->NewObjectArray(env, n, string_class, NULL);
    for (int i = 0; i < n; i++) {
        if (values[i] != NULL) {
            jstring s = (*env)->NewStringUTF(env, values[i]);
            (*env)->SetObjectArrayElement(env, array, i, s);
            (*env)->DeleteLocalRef(env, s);
        }
    }
    return array;
}

static const char *type_name(int type) {
    switch (type) {
        case SQLITE_INTEGER: return "INTEGER";
        case SQLITE_FLOAT: return "REAL";
        case SQLITE_BLOB: return "BLOB";
        case SQLITE_NULL: return "NULL";
        default: return "TEXT";
    }
}

/*
 * Runs every statement of sql; for each one that gives rows, and with a callback, calls
 * columns(names), types(types), then newrow(values) once per row, values as text and NULL as null.
 */
JNIEXPORT jint JNICALL Java_com_zenvetra_DBase_exec(JNIEnv *env, jobject self, jstring sql, jobject callback) {
    struct handle *h = handle_of(env, self);
    if (h == NULL || h->db == NULL) {
        if (h != NULL) set_error(h, "database is not open");
        return SQLITE_MISUSE;
    }
    sqlite3 *db = h->db;
    const char *text = (*env)->GetStringUTFChars(env, sql, NULL);
    const char *tail = text;
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jmethodID columns = NULL, types = NULL, newrow = NULL;
    if (callback != NULL) {
        jclass cls = (*env)->GetObjectClass(env, callback);
        columns = (*env)->GetMethodID(env, cls, "columns", "([Ljava/lang/String;)V");
        types = (*env)->GetMethodID(env, cls, "types", "([Ljava/lang/String;)V");
        newrow = (*env)->GetMethodID(env, cls, "newrow", "([Ljava/lang/String;)Z");
    }
    int rc = SQLITE_OK;
    while (rc == SQLITE_OK && tail != NULL && *tail != '\0') {
        sqlite3_stmt *stmt = NULL;
        rc = sqlite3_prepare_v2(db, tail, -1, &stmt, &tail);
        if (rc != SQLITE_OK || stmt == NULL) {
            break;
        }
        int n = sqlite3_column_count(stmt);
        int announced = 0;
        while ((rc = sqlite3_step(stmt)) == SQLITE_ROW) {
            if (callback == NULL || n == 0) {
                continue;
            }
            const char **values = calloc(n, sizeof(char *));
            if (!announced) {
                for (int i = 0; i < n; i++) values[i] = sqlite3_column_name(stmt, i);
                jobjectArray names = to_array(env, string_class, n, values);
                (*env)->CallVoidMethod(env, callback, columns, names);
                (*env)->DeleteLocalRef(env, names);
                for (int i = 0; i < n; i++) values[i] = type_name(sqlite3_column_type(stmt, i));
                jobjectArray kinds = to_array(env, string_class, n, values);
                (*env)->CallVoidMethod(env, callback, types, kinds);
                (*env)->DeleteLocalRef(env, kinds);
                announced = 1;
            }
            for (int i = 0; i < n; i++) values[i] = (const char *) sqlite3_column_text(stmt, i);
            jobjectArray row = to_array(env, string_class, n, values);
            (*env)->CallBooleanMethod(env, callback, newrow, row);
            (*env)->DeleteLocalRef(env, row);
            free(values);
            if ((*env)->ExceptionCheck(env)) {
                break;
            }
        }
        if (rc == SQLITE_DONE || rc == SQLITE_ROW) {
            rc = SQLITE_OK;
        }
        if (callback != NULL && n > 0 && !announced) {
            /* a query with no rows still names its columns */
            const char **values = calloc(n, sizeof(char *));
            for (int i = 0; i < n; i++) values[i] = sqlite3_column_name(stmt, i);
            jobjectArray names = to_array(env, string_class, n, values);
            (*env)->CallVoidMethod(env, callback, columns, names);
            (*env)->DeleteLocalRef(env, names);
            free(values);
        }
        sqlite3_finalize(stmt);
        if ((*env)->ExceptionCheck(env)) {
            rc = SQLITE_ABORT;
        }
    }
    if (rc != SQLITE_OK) {
        set_error(h, sqlite3_errmsg(db));
    }
    (*env)->ReleaseStringUTFChars(env, sql, text);
    return rc;
}

JNIEXPORT jstring JNICALL Java_com_zenvetra_DBase_getErrorMessage(JNIEnv *env, jobject self) {
    struct handle *h = handle_of(env, self);
    return h && h->error ? (*env)->NewStringUTF(env, h->error) : NULL;
}

JNIEXPORT void JNICALL Java_com_zenvetra_DBase_setLogMode(JNIEnv *env, jobject self, jboolean output, jboolean verbose) {
}

JNIEXPORT void JNICALL Java_com_zenvetra_DBase_setLogPath(JNIEnv *env, jobject self, jstring path) {
}
