/*
 * dimocrop-lib: the native side of com.talribex.camera.crop.MultiCropSelectorView.
 *
 * unionPathPoints(rects) returns the outlines of the union of the given rectangles (whose corners
 * may come in any order) as closed contours of corner points, clockwise on screen (y down), holes
 * counter-clockwise. The plane is cut on every rectangle edge into a grid; the covered cells'
 * edges that border an uncovered cell are linked into loops, and only the corners are kept.
 */
#include <jni.h>
#include <stdlib.h>

typedef struct { int from, to; int used; } Edge; /* grid vertex ids */

static int cmp_int(const void *a, const void *b) {
    int x = *(const int *) a, y = *(const int *) b;
    return x < y ? -1 : x > y;
}

static int uniq(int *v, int n) {
    int m = 0;
    qsort(v, n, sizeof(int), cmp_int);
    for (int i = 0; i < n; i++) if (m == 0 || v[m - 1] != v[i]) v[m++] = v[i];
    return m;
}

static int index_of(const int *v, int n, int key) {
    int lo = 0, hi = n - 1;
    while (lo <= hi) {
        int mid = (lo + hi) / 2;
        if (v[mid] == key) return mid;
        if (v[mid] < key) lo = mid + 1; else hi = mid - 1;
    }
    return -1;
}

JNIEXPORT jobject JNICALL
Java_com_talribex_camera_crop_MultiCropSelectorView_unionPathPoints(JNIEnv *env, jobject self, jobjectArray rects) {
    jclass listClass = (*env)->FindClass(env, "java/util/ArrayList");
    jmethodID listInit = (*env)->GetMethodID(env, listClass, "<init>", "()V");
    jmethodID listAdd = (*env)->GetMethodID(env, listClass, "add", "(Ljava/lang/Object;)Z");
    jclass pointClass = (*env)->FindClass(env, "android/graphics/Point");
    jmethodID pointInit = (*env)->GetMethodID(env, pointClass, "<init>", "(II)V");
    jclass rectClass = (*env)->FindClass(env, "android/graphics/Rect");
    jfieldID fl = (*env)->GetFieldID(env, rectClass, "left", "I");
    jfieldID ft = (*env)->GetFieldID(env, rectClass, "top", "I");
    jfieldID fr = (*env)->GetFieldID(env, rectClass, "right", "I");
    jfieldID fb = (*env)->GetFieldID(env, rectClass, "bottom", "I");
    jobject result = (*env)->NewObject(env, listClass, listInit);

    int n = rects == NULL ? 0 : (*env)->GetArrayLength(env, rects);
    if (n == 0) return result;
    int *r = malloc(sizeof(int) * 4 * n), *xs = malloc(sizeof(int) * 2 * n), *ys = malloc(sizeof(int) * 2 * n);
    for (int i = 0; i < n; i++) {
        jobject rect = (*env)->GetObjectArrayElement(env, rects, i);
        int l = (*env)->GetIntField(env, rect, fl), t = (*env)->GetIntField(env, rect, ft);
        int rt = (*env)->GetIntField(env, rect, fr), b = (*env)->GetIntField(env, rect, fb);
        (*env)->DeleteLocalRef(env, rect);
        r[4 * i] = l < rt ? l : rt; r[4 * i + 2] = l < rt ? rt : l;
        r[4 * i + 1] = t < b ? t : b; r[4 * i + 3] = t < b ? b : t;
        xs[2 * i] = r[4 * i]; xs[2 * i + 1] = r[4 * i + 2];
        ys[2 * i] = r[4 * i + 1]; ys[2 * i + 1] = r[4 * i + 3];
    }
    int nx = uniq(xs, 2 * n), ny = uniq(ys, 2 * n);
    /* covered cells, with a border of uncovered cells around: cell (i, j) spans xs[i-1]..xs[i] */
    int cw = nx + 1, ch = ny + 1;
    char *cov = calloc((size_t) cw * ch, 1);
    for (int k = 0; k < n; k++) {
        int x0 = index_of(xs, nx, r[4 * k]), x1 = index_of(xs, nx, r[4 * k + 2]);
        int y0 = index_of(ys, ny, r[4 * k + 1]), y1 = index_of(ys, ny, r[4 * k + 3]);
        for (int i = x0; i < x1; i++) for (int j = y0; j < y1; j++) cov[(j + 1) * cw + i + 1] = 1;
    }
    /* directed boundary edges between grid vertices (vertex id = y * nx + x), covered cell on the right */
    int cap = 4 * cw * ch, ne = 0;
    Edge *edges = malloc(sizeof(Edge) * cap);
    for (int j = 1; j < ch - 1; j++) for (int i = 1; i < cw - 1; i++) {
        if (!cov[j * cw + i]) continue;
        int x = i - 1, y = j - 1; /* cell corners: (x, y) top-left .. (x+1, y+1) */
        if (!cov[(j - 1) * cw + i]) edges[ne++] = (Edge) {y * nx + x, y * nx + x + 1, 0};
        if (!cov[j * cw + i + 1]) edges[ne++] = (Edge) {y * nx + x + 1, (y + 1) * nx + x + 1, 0};
        if (!cov[(j + 1) * cw + i]) edges[ne++] = (Edge) {(y + 1) * nx + x + 1, (y + 1) * nx + x, 0};
        if (!cov[j * cw + i - 1]) edges[ne++] = (Edge) {(y + 1) * nx + x, y * nx + x, 0};
    }
    for (int s = 0; s < ne; s++) {
        if (edges[s].used) continue;
        jobject loop = (*env)->NewObject(env, listClass, listInit);
        int count = 0, cur = s, cap2 = 16;
        int *verts = malloc(sizeof(int) * cap2);
        do {
            edges[cur].used = 1;
            if (count == cap2) verts = realloc(verts, sizeof(int) * (cap2 *= 2));
            verts[count++] = edges[cur].from;
            if (edges[cur].to == edges[s].from) break;
            int next = -1;
            for (int e = 0; e < ne && next < 0; e++)
                if (!edges[e].used && edges[e].from == edges[cur].to) next = e;
            cur = next;
        } while (cur >= 0);
        for (int k = 0; k < count; k++) {
            int prev = verts[(k + count - 1) % count], v = verts[k], nxt = verts[(k + 1) % count];
            int dx1 = v % nx - prev % nx, dy1 = v / nx - prev / nx, dx2 = nxt % nx - v % nx, dy2 = nxt / nx - v / nx;
            if (dx1 * dy2 - dy1 * dx2 == 0 && dx1 * dx2 + dy1 * dy2 > 0) continue; /* not a corner */
            jobject p = (*env)->NewObject(env, pointClass, pointInit, xs[v % nx], ys[v / nx]);
            (*env)->CallBooleanMethod(env, loop, listAdd, p);
            (*env)->DeleteLocalRef(env, p);
        }
        free(verts);
        (*env)->CallBooleanMethod(env, result, listAdd, loop);
        (*env)->DeleteLocalRef(env, loop);
    }
    free(edges); free(cov); free(r); free(xs); free(ys);
    return result;
}
