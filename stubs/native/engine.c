/* Stand-in for the native remote-desktop engine (libiris-jni and the libraries loaded with it): no
 * protocol, codecs or crypto. A server answers when a TCP connection to its address and port opens;
 * the session runs until nativeSessionStop; whiteboard commands get the answers a computer running
 * them would give; input, option and audio start/stop calls are written as one line each to stderr
 * and to $ENGINE_LOG; video is one plain colour, audio silence, benchmark zeros.
 * The computer's side: the connection a session opens stays open until nativeSessionStop, and each
 * line the computer writes there is passed on: "clip TEXT" as clipboard data (0:253, TEXT after
 * the 136-byte clipboard header), "cmd PLUGIN TYPE WPARAM" as a session command (the multitouch
 * request is "cmd 0 17 1"). */
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

#define FN(cls, name) JNICALL Java_com_galsario_remote_##cls##_##name
#define DEFAULT_WIDTH 1280
#define DEFAULT_HEIGHT 720
#define FRAME_COLOR ((jint) 0xFF2060A0)
/* The local probe has an address but no port; the stand-in's servers listen here. */
#define LOCAL_PROBE_PORT 7777
#define CONNECT_TIMEOUT_MS 1000
/* Clipboard data from the computer: its text follows a header of this size (ClipboardDataHandler). */
#define CLIPBOARD_HEADER 136

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cond = PTHREAD_COND_INITIALIZER;
static int stopped, connected, video_stopped, width = DEFAULT_WIDTH, height = DEFAULT_HEIGHT;
static int oop_peer = -1, source_fd = -1, computer_fd = -1;

struct cmd { struct cmd *next; jshort plugin, type; jint wparam, lparam; jsize len; jbyte res[]; };
static struct cmd *cmd_head, *cmd_tail;
/* Session data from the computer; data_cur is the one whose payload nativeGetDataChannel reads. */
static struct cmd *data_head, *data_tail, *data_cur;
static void *computer_reader(void *arg);

/* Appends c to a queue and wakes its readers. */
static void push(struct cmd **head, struct cmd **tail, struct cmd *c) {
	pthread_mutex_lock(&lock);
	if (*tail) (*tail)->next = c; else *head = c;
	*tail = c;
	pthread_cond_broadcast(&cond);
	pthread_mutex_unlock(&lock);
}

/* Empties a queue; the caller holds the lock. */
static void drain(struct cmd **head, struct cmd **tail) {
	while (*head) {
		struct cmd *c = *head;
		*head = c->next;
		free(c);
	}
	*tail = NULL;
}
struct item { struct item *next; char ip[64], uid[80], name[128]; int port, work_type, auth; };
static struct item *item_head, *item_tail;

/* ---- input log ---- */

static void log_line(const char *fmt, ...) {
	static pthread_mutex_t log_lock = PTHREAD_MUTEX_INITIALIZER;
	char buf[2048];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(buf, sizeof buf, fmt, ap);
	va_end(ap);
	for (char *p = buf; *p; p++)
		if (*p == '\n' || *p == '\r') *p = ' ';
	pthread_mutex_lock(&log_lock);
	fprintf(stderr, "%s\n", buf);
	const char *path = getenv("ENGINE_LOG");
	FILE *f = path && *path ? fopen(path, "a") : NULL;
	if (f) {
		fprintf(f, "%s\n", buf);
		fclose(f);
	}
	pthread_mutex_unlock(&log_lock);
}

/* ---- JNI helpers ---- */

static jmethodID method(JNIEnv *env, jobject obj, const char *name, const char *sig) {
	jclass c = (*env)->GetObjectClass(env, obj);
	jmethodID m = (*env)->GetMethodID(env, c, name, sig);
	(*env)->DeleteLocalRef(env, c);
	return m;
}

#define CALL(kind, env, obj, name, sig, ...) \
	(*env)->Call##kind##Method(env, obj, method(env, obj, name, sig), ##__VA_ARGS__)

static void set_string(JNIEnv *env, jobject obj, const char *name, const char *value) {
	jstring s = (*env)->NewStringUTF(env, value);
	CALL(Void, env, obj, name, "(Ljava/lang/String;)V", s);
	(*env)->DeleteLocalRef(env, s);
}

static void get_string(JNIEnv *env, jobject obj, const char *name, char *out, size_t size) {
	jstring s = CALL(Object, env, obj, name, "()Ljava/lang/String;");
	out[0] = 0;
	if (s) {
		const char *c = (*env)->GetStringUTFChars(env, s, NULL);
		snprintf(out, size, "%s", c);
		(*env)->ReleaseStringUTFChars(env, s, c);
		(*env)->DeleteLocalRef(env, s);
	}
}

static jfieldID field(JNIEnv *env, jobject obj, const char *name, const char *sig) {
	jclass c = (*env)->GetObjectClass(env, obj);
	jfieldID f = (*env)->GetFieldID(env, c, name, sig);
	(*env)->DeleteLocalRef(env, c);
	return f;
}

static void set_int_field(JNIEnv *env, jobject obj, const char *name, jint value) {
	(*env)->SetIntField(env, obj, field(env, obj, name, "I"), value);
}

/* True when the calling Java thread has been interrupted. */
static int interrupted(JNIEnv *env) {
	jclass t = (*env)->FindClass(env, "java/lang/Thread");
	jobject cur = (*env)->CallStaticObjectMethod(env, t,
			(*env)->GetStaticMethodID(env, t, "currentThread", "()Ljava/lang/Thread;"));
	jboolean r = CALL(Boolean, env, cur, "isInterrupted", "()Z");
	(*env)->DeleteLocalRef(env, cur);
	(*env)->DeleteLocalRef(env, t);
	return r;
}

/* Waits (lock held) for a signal or ms milliseconds. */
static void wait_ms(int ms) {
	struct timespec ts;
	clock_gettime(CLOCK_REALTIME, &ts);
	ts.tv_nsec += (long) ms * 1000000L;
	ts.tv_sec += ts.tv_nsec / 1000000000L;
	ts.tv_nsec %= 1000000000L;
	pthread_cond_timedwait(&cond, &lock, &ts);
}

/* ---- servers: a TCP connection that opens means a server is there ---- */

/* With keep, a connection that opens is handed over there instead of closed. */
static int tcp_connect(const char *host, int port, int *keep) {
	struct addrinfo hints = {0}, *res, *ai;
	char service[16];
	int ok = 0;
	if (!host[0] || port <= 0) return 0;
	hints.ai_socktype = SOCK_STREAM;
	snprintf(service, sizeof service, "%d", port);
	if (getaddrinfo(host, service, &hints, &res)) return 0;
	for (ai = res; ai && !ok; ai = ai->ai_next) {
		int fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
		if (fd < 0) continue;
		fcntl(fd, F_SETFL, fcntl(fd, F_GETFL) | O_NONBLOCK);
		if (connect(fd, ai->ai_addr, ai->ai_addrlen) == 0) {
			ok = 1;
		} else if (errno == EINPROGRESS) {
			struct pollfd p = {fd, POLLOUT, 0};
			int err = 0;
			socklen_t len = sizeof err;
			ok = poll(&p, 1, CONNECT_TIMEOUT_MS) == 1
					&& getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &len) == 0 && err == 0;
		}
		/* A kept connection blocks again: its reader waits for the computer's lines. */
		if (ok && keep) {
			fcntl(fd, F_SETFL, fcntl(fd, F_GETFL) & ~O_NONBLOCK);
			*keep = fd;
		} else {
			close(fd);
		}
	}
	freeaddrinfo(res);
	return ok;
}

static int tcp_open(const char *host, int port) { return tcp_connect(host, port, NULL); }

/* The first bytes (up to size) a computer sends once a connection to it opens. */
static jsize computer_key(const char *host, int port, jbyte *key, jsize size) {
	int fd = -1;
	jsize n = 0;
	if (!tcp_connect(host, port, &fd)) return 0;
	struct pollfd p = {fd, POLLIN, 0};
	ssize_t r;
	while (n < size && poll(&p, 1, CONNECT_TIMEOUT_MS) == 1 && (r = read(fd, key + n, size - n)) > 0) n += r;
	close(fd);
	return n;
}

/* Queues a found server for nativeGetServerItem. */
static void found(const char *ip, int port, const char *uid, const char *name, int work_type, int auth) {
	struct item *it = calloc(1, sizeof *it);
	snprintf(it->ip, sizeof it->ip, "%s", ip);
	snprintf(it->uid, sizeof it->uid, "%s", uid);
	snprintf(it->name, sizeof it->name, "%s", name);
	it->port = port;
	it->work_type = work_type;
	it->auth = auth;
	pthread_mutex_lock(&lock);
	if (item_tail) item_tail->next = it; else item_head = it;
	item_tail = it;
	pthread_cond_broadcast(&cond);
	pthread_mutex_unlock(&lock);
}

static void fill_server(JNIEnv *env, jobject bean, const char *ip, int port, const char *uid, const char *name) {
	set_string(env, bean, "setMacIP", ip);
	CALL(Void, env, bean, "setMacPort", "(I)V", port);
	set_string(env, bean, "setMacUid", uid);
	set_string(env, bean, "setMacName", name);
	CALL(Void, env, bean, "setMacOnline", "(Z)V", JNI_TRUE);
	/* A computer that answers tells its MAC address (kept for wake-on-LAN): a local one made from the port. */
	jbyte b[6] = {0x02, 0, 0x7f, 0, (jbyte) (port >> 8), (jbyte) port};
	jbyteArray mac = (*env)->NewByteArray(env, 6);
	(*env)->SetByteArrayRegion(env, mac, 0, 6, b);
	CALL(Void, env, bean, "setMacHWAddr", "([B)V", mac);
	(*env)->DeleteLocalRef(env, mac);
}

static jobjectArray server_array(JNIEnv *env, jobject *beans, int n) {
	jclass c = (*env)->FindClass(env, "com/galsario/remote/bean/ServerBean");
	jobjectArray a = (*env)->NewObjectArray(env, n, c, NULL);
	for (int i = 0; i < n; i++) (*env)->SetObjectArrayElement(env, a, i, beans[i]);
	(*env)->DeleteLocalRef(env, c);
	return a;
}

JNIEXPORT jobjectArray FN(JNILib, nativeLiteHandshake)(JNIEnv *env, jclass cls, jobjectArray servers,
		jint timeout, jboolean use_nat, jbyteArray probe_key) {
	jsize n = servers ? (*env)->GetArrayLength(env, servers) : 0, k = 0;
	jobject answered[n > 0 ? n : 1];
	for (jsize i = 0; i < n; i++) {
		jobject s = (*env)->GetObjectArrayElement(env, servers, i);
		char ip[64], uid[80], name[128];
		get_string(env, s, "getMacIP", ip, sizeof ip);
		int port = CALL(Int, env, s, "getMacPort", "()I");
		if (tcp_open(ip, port)) {
			get_string(env, s, "getMacUid", uid, sizeof uid);
			get_string(env, s, "getMacName", name, sizeof name);
			/* An added address has no identifier or name yet: the computer's are made as the local probe makes them. */
			struct in_addr a = {0};
			if (!uid[0] && inet_pton(AF_INET, ip, &a) == 1) snprintf(uid, sizeof uid, "%08x%04x", (unsigned) a.s_addr, port);
			if (!name[0]) snprintf(name, sizeof name, "%s", ip);
			/* The answer keeps the computer's auth flags (force_auth) as the request gives them. */
			found(ip, port, uid, name, CALL(Int, env, s, "getMacWorkType", "()I"), CALL(Int, env, s, "getMacAuth", "()I"));
			answered[k++] = s;
		}
	}
	return server_array(env, answered, k);
}

JNIEXPORT jobjectArray FN(JNILib, nativeLocalProbeServer)(JNIEnv *env, jclass cls, jlong ip, jint timeout,
		jbyteArray probe_key) {
	char addr[64], uid[80];
	/* NetworkHelper.ipToLong keeps the first octet in the low byte. */
	snprintf(addr, sizeof addr, "%u.%u.%u.%u", (unsigned) (ip & 0xff), (unsigned) ((ip >> 8) & 0xff),
			(unsigned) ((ip >> 16) & 0xff), (unsigned) ((ip >> 24) & 0xff));
	if (!tcp_open(addr, LOCAL_PROBE_PORT)) return server_array(env, NULL, 0);
	snprintf(uid, sizeof uid, "%08x%04x", (unsigned) ip, LOCAL_PROBE_PORT);
	found(addr, LOCAL_PROBE_PORT, uid, addr, 0, 0);
	jclass c = (*env)->FindClass(env, "com/galsario/remote/bean/ServerBean");
	jobject bean = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
	fill_server(env, bean, addr, LOCAL_PROBE_PORT, uid, addr);
	return server_array(env, &bean, 1);
}

JNIEXPORT jboolean FN(JNILib, nativeGetServerItem)(JNIEnv *env, jclass cls, jobject server) {
	pthread_mutex_lock(&lock);
	while (!item_head) {
		wait_ms(200);
		if (!item_head && interrupted(env)) {
			pthread_mutex_unlock(&lock);
			return JNI_FALSE;
		}
	}
	struct item *it = item_head;
	if (!(item_head = it->next)) item_tail = NULL;
	pthread_mutex_unlock(&lock);
	fill_server(env, server, it->ip, it->port, it->uid, it->name);
	CALL(Void, env, server, "setMacWorkType", "(I)V", it->work_type);
	CALL(Void, env, server, "setMacAuth", "(I)V", it->auth);
	free(it);
	return JNI_TRUE;
}

JNIEXPORT jint FN(JNILib, nativeConnectToServer)(JNIEnv *env, jclass cls, jobject server, jbyteArray auth_key,
		jboolean use_nat, jobject info) {
	char ip[64];
	int fd = -1;
	get_string(env, server, "getMacIP", ip, sizeof ip);
	jint port = CALL(Int, env, server, "getMacPort", "()I");
	if (!tcp_connect(ip, port, &fd)) return -1;
	/* A computer that asks for a password (auth bits 0x01, 0x04) sends the key it accepts once a
	 * connection opens; another key is refused as STSessionConnectThread's callers read it: 13 for
	 * the account password (0x01), 14 for the computer's own (0x04). */
	jint auth = CALL(Int, env, server, "getMacAuth", "()I");
	if (auth & 0x05) {
		jbyte want[64], got[64];
		jsize n = computer_key(ip, port, want, sizeof want);
		jsize m = auth_key ? (*env)->GetArrayLength(env, auth_key) : 0;
		if (m > 0 && m <= (jsize) sizeof got) (*env)->GetByteArrayRegion(env, auth_key, 0, m, got);
		if (n == 0 || n != m || memcmp(want, got, n)) {
			close(fd);
			return (auth & 0x01) ? 13 : 14;
		}
	}
	/* The size asked for (ServerBean.calculateWidthAndHeight) when it fits in 1920x1080. */
	jint w = (*env)->GetIntField(env, server, field(env, server, "macWidth", "I"));
	jint h = (*env)->GetIntField(env, server, field(env, server, "macHeight", "I"));
	if (w <= 0 || h <= 0 || w > 1920 || h > 1080) {
		w = DEFAULT_WIDTH;
		h = DEFAULT_HEIGHT;
	}
	pthread_mutex_lock(&lock);
	stopped = 0;
	connected = 1;
	video_stopped = 0;
	drain(&cmd_head, &cmd_tail);
	drain(&data_head, &data_tail);
	if (computer_fd >= 0) shutdown(computer_fd, SHUT_RDWR);
	computer_fd = fd;
	width = w;
	height = h;
	pthread_mutex_unlock(&lock);
	pthread_t reader;
	if (!pthread_create(&reader, NULL, computer_reader, (void *) (intptr_t) fd)) pthread_detach(reader);
	CALL(Void, env, info, "setWidth", "(I)V", w);
	CALL(Void, env, info, "setHeight", "(I)V", h);
	/* The computer runs streamer 2.0.0.8, the client's own version (whiteboard and laser). */
	set_int_field(env, info, "mVersion", 0x02000008);
	return 0;
}

JNIEXPORT jboolean FN(JNILib, nativeWakeOnLAN)(JNIEnv *env, jclass cls, jstring ip, jbyteArray mac, jint port) {
	char addr[64] = "", hex[64] = "";
	if (ip) {
		const char *c = (*env)->GetStringUTFChars(env, ip, NULL);
		snprintf(addr, sizeof addr, "%s", c);
		(*env)->ReleaseStringUTFChars(env, ip, c);
	}
	jsize n = mac ? (*env)->GetArrayLength(env, mac) : 0;
	jbyte b[32];
	if (n > 16) n = 16;
	if (n) (*env)->GetByteArrayRegion(env, mac, 0, n, b);
	for (jsize i = 0; i < n; i++) sprintf(hex + 2 * i, "%02x", (unsigned char) b[i]);
	log_line("nativeWakeOnLAN(%s, %s, %d)", addr, hex, port);
	return JNI_TRUE;
}

/* ---- session lifetime ---- */

JNIEXPORT void FN(JNILib, nativeSessionStart)(JNIEnv *env, jclass cls) {
	pthread_mutex_lock(&lock);
	stopped = 0;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void FN(JNILib, nativeSessionStop)(JNIEnv *env, jclass cls) {
	pthread_mutex_lock(&lock);
	stopped = 1;
	connected = 0;
	video_stopped = 1;
	if (computer_fd >= 0) shutdown(computer_fd, SHUT_RDWR);
	computer_fd = -1;
	pthread_cond_broadcast(&cond);
	pthread_mutex_unlock(&lock);
}

/* Blocks until the session is stopped (-1, cancel) or the thread is interrupted. */
JNIEXPORT jint FN(JNILib, nativeSessionStatusWait)(JNIEnv *env, jclass cls) {
	pthread_mutex_lock(&lock);
	while (!stopped && !interrupted(env)) wait_ms(200);
	pthread_mutex_unlock(&lock);
	return -1;
}

JNIEXPORT jint FN(JNILib, nativeGetSessionST)(JNIEnv *env, jclass cls) {
	pthread_mutex_lock(&lock);
	int st = connected ? 1 : -1;
	pthread_mutex_unlock(&lock);
	return st;
}

/* ---- session commands: answered as a computer running them would answer ---- */

static void queue_answer(jshort plugin, jshort type, jint wparam, jint lparam, const jbyte *res, jsize len) {
	struct cmd *c = calloc(1, sizeof *c + len);
	c->plugin = plugin;
	c->type = type;
	c->wparam = wparam;
	c->lparam = lparam;
	c->len = len;
	if (len) memcpy(c->res, res, len);
	push(&cmd_head, &cmd_tail, c);
}

/* ---- the computer's side: each line it writes on the session's connection (see the top) ---- */

static void *computer_reader(void *arg) {
	int fd = (int) (intptr_t) arg, plugin, type, wparam;
	FILE *in = fdopen(fd, "r");
	char line[4096];
	while (in && fgets(line, sizeof line, in)) {
		line[strcspn(line, "\r\n")] = 0;
		if (sscanf(line, "cmd %d %d %d", &plugin, &type, &wparam) == 3) {
			queue_answer(plugin, type, wparam, 0, NULL, 0);
		} else if (!strncmp(line, "clip ", 5)) {
			jsize n = strlen(line + 5);
			struct cmd *c = calloc(1, sizeof *c + CLIPBOARD_HEADER + n);
			c->type = 253;
			c->len = CLIPBOARD_HEADER + n;
			memcpy(c->res + CLIPBOARD_HEADER, line + 5, n);
			push(&data_head, &data_tail, c);
		}
	}
	pthread_mutex_lock(&lock);
	if (computer_fd == fd) computer_fd = -1;
	pthread_mutex_unlock(&lock);
	if (in) fclose(in); else close(fd);
	return NULL;
}

JNIEXPORT jboolean FN(JNILib, nativeSessionCmdSend)(JNIEnv *env, jclass cls, jobject bean) {
	jshort plugin = (*env)->GetShortField(env, bean, field(env, bean, "pluginId", "S"));
	jshort type = (*env)->GetShortField(env, bean, field(env, bean, "msgType", "S"));
	jint wparam = CALL(Int, env, bean, "getWparam", "()I");
	jint lparam = CALL(Int, env, bean, "getLparam", "()I");
	jbyteArray res = CALL(Object, env, bean, "getRes", "()[B");
	jsize len = res ? (*env)->GetArrayLength(env, res) : 0;
	jbyte buf[len > 0 ? len : 1];
	if (len) (*env)->GetByteArrayRegion(env, res, 0, len, buf);
	log_line("nativeSessionCmdSend(%d, %d, %d, %d, %d bytes)", plugin, type, wparam, lparam, len);
	if (plugin == 0 && type == 21 && (wparam == 0 || wparam == 1)) {
		/* Plugin hotswap check or run: the computer has the whiteboard plugin and echoes the
		 * features it was asked for (mandatory feature 2 included). */
		queue_answer(plugin, type, wparam, lparam, buf, len);
	} else if (plugin == 16 && type == 1 && wparam >= 0 && wparam < 0x8000) {
		/* Whiteboard command: acknowledged with 0x8000 added to its code; an acknowledged
		 * annotation mode (code 0) reports whiteboard support in its first data byte. */
		if (wparam == 0 && len > 3) buf[3] = 1;
		queue_answer(plugin, type, wparam | 0x8000, lparam, buf, len);
	}
	return JNI_TRUE;
}

JNIEXPORT jboolean FN(JNILib, nativeSessionCmdRead)(JNIEnv *env, jclass cls, jobject bean) {
	pthread_mutex_lock(&lock);
	while (!stopped && !cmd_head) {
		wait_ms(200);
		if (!cmd_head && interrupted(env)) break;
	}
	struct cmd *c = stopped ? NULL : cmd_head;
	if (c && !(cmd_head = c->next)) cmd_tail = NULL;
	pthread_mutex_unlock(&lock);
	if (!c) return JNI_FALSE;
	CALL(Void, env, bean, "setPluginId", "(S)V", c->plugin);
	CALL(Void, env, bean, "setMsgType", "(S)V", c->type);
	CALL(Void, env, bean, "setWparam", "(I)V", c->wparam);
	CALL(Void, env, bean, "setLparam", "(I)V", c->lparam);
	if (c->len) {
		jbyteArray res = (*env)->NewByteArray(env, c->len);
		(*env)->SetByteArrayRegion(env, res, 0, c->len, c->res);
		CALL(Void, env, bean, "setRes", "([B)V", res);
		(*env)->DeleteLocalRef(env, res);
	}
	free(c);
	return JNI_TRUE;
}

/* The next data message the computer sent (its header; nativeGetDataChannel reads its payload);
 * false once the session stops. */
JNIEXPORT jboolean FN(JNILib, nativeSessionDataRead)(JNIEnv *env, jclass cls, jobject bean) {
	pthread_mutex_lock(&lock);
	while (!stopped && !data_head && !interrupted(env)) wait_ms(200);
	struct cmd *c = stopped ? NULL : data_head;
	if (c && !(data_head = c->next)) data_tail = NULL;
	free(data_cur);
	data_cur = c;
	pthread_mutex_unlock(&lock);
	if (!c) return JNI_FALSE;
	set_int_field(env, bean, "pluginId", c->plugin);
	set_int_field(env, bean, "msgType", c->type);
	set_int_field(env, bean, "dataSize", c->len);
	return JNI_TRUE;
}

JNIEXPORT jint FN(JNILib, nativeGetDataChannel)(JNIEnv *env, jclass cls, jbyteArray data, jlong size) {
	jsize n = 0;
	pthread_mutex_lock(&lock);
	if (data_cur) {
		n = data_cur->len < size ? data_cur->len : (jsize) size;
		if (n > (*env)->GetArrayLength(env, data)) n = (*env)->GetArrayLength(env, data);
		(*env)->SetByteArrayRegion(env, data, 0, n, data_cur->res);
		free(data_cur);
		data_cur = NULL;
	}
	pthread_mutex_unlock(&lock);
	return n;
}

JNIEXPORT jboolean FN(JNILib, nativeSessionDataSend)(JNIEnv *env, jclass cls, jobject bean) {
	log_line("nativeSessionDataSend()");
	return JNI_TRUE;
}

/* ---- input: one line each ---- */

JNIEXPORT void FN(JNILib, nativeSendMouseEvent)(JNIEnv *env, jclass cls, jint type, jint x, jint y, jint slot) {
	log_line("nativeSendMouseEvent(%d, %d, %d, %d)", type, x, y, slot);
}

JNIEXPORT void FN(JNILib, nativeSendMouseEventX)(JNIEnv *env, jclass cls, jint type, jlong lo, jlong hi) {
	log_line("nativeSendMouseEventX(%d, %lld, %lld)", type, (long long) lo, (long long) hi);
}

JNIEXPORT void FN(JNILib, nativeSendJoystickEvent)(JNIEnv *env, jclass cls, jint type, jlong lparam, jlong wparam) {
	log_line("nativeSendJoystickEvent(%d, %lld, %lld)", type, (long long) lparam, (long long) wparam);
}

JNIEXPORT void FN(JNILib, nativeSendKeyboardEvent)(JNIEnv *env, jclass cls, jint action, jint code, jint scan) {
	log_line("nativeSendKeyboardEvent(%d, %d, %d)", action, code, scan);
}

JNIEXPORT void FN(JNILib, nativeSendClipboardData)(JNIEnv *env, jclass cls, jstring data) {
	const char *c = data ? (*env)->GetStringUTFChars(env, data, NULL) : NULL;
	log_line("nativeSendClipboardData(%s)", c ? c : "null");
	if (c) (*env)->ReleaseStringUTFChars(env, data, c);
}

JNIEXPORT void FN(JNILib, nativeSendProfileData)(JNIEnv *env, jclass cls, jstring id, jint time, jbyteArray data) {
	const char *c = id ? (*env)->GetStringUTFChars(env, id, NULL) : NULL;
	log_line("nativeSendProfileData(%s, %d, %d bytes)", c ? c : "null", time,
			data ? (*env)->GetArrayLength(env, data) : 0);
	if (c) (*env)->ReleaseStringUTFChars(env, id, c);
}

JNIEXPORT void FN(JNILib, nativeWindowSizeChanged)(JNIEnv *env, jclass cls, jint fh, jint fw, jint ch, jint cw) {
	log_line("nativeWindowSizeChanged(%d, %d, %d, %d)", fh, fw, ch, cw);
}

/* ---- settings (options are logged) and the rest: nothing to do ---- */

JNIEXPORT void FN(JNILib, nativeClientInit)(JNIEnv *env, jclass cls) {}
JNIEXPORT void FN(JNILib, nativeClientClose)(JNIEnv *env, jclass cls, jboolean full) {}
JNIEXPORT void FN(JNILib, nativeInitTrackingParam)(JNIEnv *env, jclass cls, jobjectArray args) {}
JNIEXPORT void FN(JNILib, nativeSetOption)(JNIEnv *env, jclass cls, jint id, jint value) { log_line("nativeSetOption(%d, %d)", id, value); }
JNIEXPORT void FN(JNILib, nativeSetPolicy)(JNIEnv *env, jclass cls, jint value) {}
JNIEXPORT void FN(JNILib, nativeSetOptionValue)(JNIEnv *env, jclass cls, jint id, jstring value) {}
JNIEXPORT void FN(JNILib, nativeDebugDumpAlloc)(JNIEnv *env, jclass cls) {}
JNIEXPORT jboolean FN(JNILib, nativeSetContext)(JNIEnv *env, jclass cls, jobject ctx) { return JNI_TRUE; }
JNIEXPORT jint FN(JNILib, nativeGetClientEnvCapMask)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void FN(JNILib, nativeGetBenchmark)(JNIEnv *env, jclass cls, jobject bean, jint iterations) {}
JNIEXPORT void FN(utils_StLogger, nativeSetLogLevel)(JNIEnv *env, jclass cls, jint level) {}

JNIEXPORT jstring FN(utils_SystemInfo, getProperty)(JNIEnv *env, jclass cls, jstring name) {
	return (*env)->NewStringUTF(env, "");
}

/* ---- audio: silence ---- */

JNIEXPORT jboolean FN(JNILib, nativeAudioCheck)(JNIEnv *env, jclass cls) { return JNI_TRUE; }
JNIEXPORT void FN(JNILib, nativeAudioStart)(JNIEnv *env, jclass cls) { log_line("nativeAudioStart()"); }
JNIEXPORT void FN(JNILib, nativeAudioStop)(JNIEnv *env, jclass cls) { log_line("nativeAudioStop()"); }
JNIEXPORT void FN(JNILib, nativeAudioClose)(JNIEnv *env, jclass cls) {}

JNIEXPORT jboolean FN(JNILib, nativeAudioInit)(JNIEnv *env, jclass cls, jobject format) {
	set_int_field(env, format, "sampleRate", 44100);
	set_int_field(env, format, "channels", 2);
	set_int_field(env, format, "frameSize", 1024);
	return JNI_TRUE;
}

/* Zeros, paced at 44.1 kHz stereo; false once the session stops. */
JNIEXPORT jboolean FN(JNILib, nativeAudioGetShortArray)(JNIEnv *env, jclass cls, jshortArray data, jlong count) {
	jsize n = (*env)->GetArrayLength(env, data);
	jshort *p = (*env)->GetShortArrayElements(env, data, NULL);
	memset(p, 0, n * sizeof *p);
	(*env)->ReleaseShortArrayElements(env, data, p, 0);
	pthread_mutex_lock(&lock);
	if (!stopped) wait_ms(n / 2 * 1000 / 44100 + 1);
	int st = stopped;
	pthread_mutex_unlock(&lock);
	return st ? JNI_FALSE : JNI_TRUE;
}

/* ---- video: frames of one plain colour at the session size ---- */

JNIEXPORT void FN(player_support_VideoRenderJNI, start)(JNIEnv *env, jobject self) {
	pthread_mutex_lock(&lock);
	video_stopped = 0;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void FN(player_support_VideoRenderJNI, stop)(JNIEnv *env, jobject self) {
	pthread_mutex_lock(&lock);
	video_stopped = 1;
	pthread_cond_broadcast(&cond);
	pthread_mutex_unlock(&lock);
}

/* 0: frame written and rect set; -2: the bitmap does not fit, rect holds the size; -1: stopped. */
JNIEXPORT jint FN(player_support_VideoRenderCanvas, getBitmap)(JNIEnv *env, jobject self, jobject bitmap, jobject rect) {
	pthread_mutex_lock(&lock);
	if (!video_stopped) wait_ms(30);
	int st = video_stopped, w = width, h = height;
	pthread_mutex_unlock(&lock);
	if (st) return -1;
	CALL(Void, env, rect, "set", "(IIII)V", 0, 0, w, h);
	if (CALL(Int, env, bitmap, "getWidth", "()I") < w || CALL(Int, env, bitmap, "getHeight", "()I") != h)
		return -2;
	CALL(Void, env, bitmap, "eraseColor", "(I)V", FRAME_COLOR);
	return 0;
}

JNIEXPORT void FN(player_support_VideoRenderGL2, setSurfaceSize)(JNIEnv *env, jobject self, jint w, jint h) {}
JNIEXPORT void FN(player_support_VideoRenderGL2, zoom)(JNIEnv *env, jobject self, jfloat s, jfloat x, jfloat y) {}
JNIEXPORT jboolean FN(player_support_VideoRenderGL2, draw)(JNIEnv *env, jobject self, jint state) { return JNI_TRUE; }

/* 1 asks for a render about every 30 ms; -1 once stopped. */
JNIEXPORT jint FN(player_support_VideoRenderGL2, poll)(JNIEnv *env, jobject self) {
	pthread_mutex_lock(&lock);
	if (!video_stopped) wait_ms(30);
	int st = video_stopped;
	pthread_mutex_unlock(&lock);
	return st ? -1 : 1;
}

JNIEXPORT void FN(player_support_VideoRenderNative, attachSurface)(JNIEnv *env, jobject self, jobject surface) {}
JNIEXPORT void FN(player_support_VideoRenderNative, detachSurface)(JNIEnv *env, jobject self) {}

/* No H.264 stream: the MediaCodec paths stay idle. */
JNIEXPORT jboolean FN(player_support_VideoRenderJellybean, readFormat)(JNIEnv *env, jobject self) { return JNI_FALSE; }
JNIEXPORT jboolean FN(player_support_VideoRenderJellybean, readBuffer)(JNIEnv *env, jobject self, jobject buf, jobject info) {
	return JNI_FALSE;
}

JNIEXPORT jint FN(player_support_VideoRenderOOP, _1connect)(JNIEnv *env, jobject self) {
	int sv[2];
	if (socketpair(AF_UNIX, SOCK_STREAM, 0, sv)) return -1;
	pthread_mutex_lock(&lock);
	if (oop_peer >= 0) close(oop_peer);
	oop_peer = sv[1];
	pthread_mutex_unlock(&lock);
	return sv[0];
}

JNIEXPORT void FN(player_support_VideoRenderOOP, _1disconnect)(JNIEnv *env, jobject self) {
	pthread_mutex_lock(&lock);
	if (oop_peer >= 0) close(oop_peer);
	oop_peer = -1;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void FN(media_video_VideoSourceSocketPair, _1initialize)(JNIEnv *env, jobject self, jint fd) {
	pthread_mutex_lock(&lock);
	source_fd = fd;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void FN(media_video_VideoSourceSocketPair, _1close)(JNIEnv *env, jobject self) {
	pthread_mutex_lock(&lock);
	if (source_fd >= 0) close(source_fd);
	source_fd = -1;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void FN(media_video_VideoSourceSocketPair, _1finalize)(JNIEnv *env, jobject self) {}
JNIEXPORT jboolean FN(media_video_VideoSourceSocketPair, _1readFormat)(JNIEnv *env, jobject self) { return JNI_FALSE; }
JNIEXPORT jint FN(media_video_VideoSourceSocketPair, _1readBuffer)(JNIEnv *env, jobject self, jobject buf, jobject info) {
	return 0;
}
