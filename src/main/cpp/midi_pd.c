/*
 * native-lib, part 1: the MIDI-to-PD parser behind makecdplayer/NativeMidiToPDParser.
 *
 * A standard MIDI file is fed one byte at a time (ParseMIDI), track after track. The messages a
 * PD decoder rebuilds are kept with their tick times; tempo changes map ticks to 44100 Hz sample
 * frames. GetState then hands out, run by run ({state, value, repeat}: repeat samples of value),
 * the pulse-width coded line that promode/PDMidiChannelDecode decodes. Every run starts with an
 * edge (a change of sign), and the length of a run is the interval the next edge measures:
 * a byte is a start interval P_ONE, then its 8 bits, most significant first, P_ONE for 1 and
 * P_ZERO for 0. Messages due together follow each other; every rest of the line (the start, between
 * messages) is longer than P_MAX, so the decoder starts the next byte afresh.
 *
 * All methods are static in Java, so there is one parser state, used by one player at a time.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define P_ONE 46        /* pulse widths in microseconds, as in PDMidiChannelDecode */
#define P_ZERO 173
#define P_MAX 346
#define P_SPEED 44100   /* sample frames per second */
#define LEVEL 0x2000    /* amplitude of the coded line */
#define MSG_MAX 50      /* PDMidiChannelDecode assembles a message in 50 bytes */
#define TAIL 4096       /* rest after the last message, so it leaves the callers' 4096-byte buffers */

enum { DELTA, EVENT, DATA, META_TYPE, META_LEN, META_DATA, SYSEX_LEN, SYSEX_DATA, SYSEX_RAW };

typedef struct { int64_t tick, time; int order, len; uint8_t data[MSG_MAX]; } Event;
typedef struct { int64_t tick, tempo; } Tempo;   /* tempo in microseconds per quarter note */

static struct {
    /* parser */
    jboolean from_smf, use_delta;
    int ppqn, state, need, len, meta;
    int64_t tick, count, end_tick;   /* count: VLQ value or bytes left in a meta/SysEx event */
    uint8_t running, msg[MSG_MAX + 1];
    Event *ev; int nev, cap;
    Tempo *tempo; int ntempo, tcap;
    /* encoder */
    int one, zero, rest, prepared, next, nruns, pos, started, ended, seek, reached, level;
    int64_t now, target;
    uint8_t runs[MSG_MAX * 9];
} p = {.ppqn = 480};

/* Ticks to sample frames through the tempo map (120 bpm until the first tempo change). */
static int64_t to_samples(int64_t tick) {
    double us = 0;
    int64_t from = 0, tempo = 500000;
    for (int i = 0; i < p.ntempo && p.tempo[i].tick < tick; i++) {
        us += (double) (p.tempo[i].tick - from) * tempo;
        from = p.tempo[i].tick;
        tempo = p.tempo[i].tempo;
    }
    us += (double) (tick - from) * tempo;
    return (int64_t) (us / p.ppqn * P_SPEED / 1000000.0 + 0.5);
}

/*
 * Keeps a finished message if PDMidiChannelDecode rebuilds it: it reads every message but SysEx
 * as three bytes and drops pitch bend, so only note off/on, key pressure, control change and
 * whole SysEx (F0 ... F7) that fits its buffer are sent.
 */
static void keep(int len) {
    uint8_t s = p.msg[0];
    if (!((s >= 0x80 && s < 0xC0 && len == 3) || (s == 0xF0 && len <= MSG_MAX && p.msg[len - 1] == 0xF7)))
        return;
    if (p.nev == p.cap) {
        p.cap = p.cap ? p.cap * 2 : 256;
        p.ev = realloc(p.ev, p.cap * sizeof(Event));
    }
    Event *e = &p.ev[p.nev];
    e->tick = p.tick;
    e->order = p.nev++;
    e->len = len;
    memcpy(e->data, p.msg, len);
    p.prepared = 0;
}

static void add_tempo(int64_t tempo) {
    if (p.ntempo == p.tcap) {
        p.tcap = p.tcap ? p.tcap * 2 : 16;
        p.tempo = realloc(p.tempo, p.tcap * sizeof(Tempo));
    }
    int i = p.ntempo++;
    for (; i > 0 && p.tempo[i - 1].tick > p.tick; i--) p.tempo[i] = p.tempo[i - 1];
    p.tempo[i].tick = p.tick;
    p.tempo[i].tempo = tempo;
    p.prepared = 0;
}

/* Reads a variable-length quantity a byte at a time; returns 1 on its last byte. */
static int vlq(uint8_t b) {
    p.count = (p.count << 7) | (b & 0x7F);
    return !(b & 0x80);
}

static int event_done(void) {
    p.state = p.use_delta ? DELTA : EVENT;
    p.count = 0;
    return 1;
}

static int compare(const void *a, const void *b) {
    const Event *x = a, *y = b;
    if (x->time != y->time) return x->time < y->time ? -1 : 1;
    return x->order - y->order;
}

/* Times all messages through the finished tempo map and merges the tracks in time order. */
static void prepare(void) {
    for (int i = 0; i < p.nev; i++) p.ev[i].time = to_samples(p.ev[i].tick);
    qsort(p.ev, p.nev, sizeof(Event), compare);
    p.prepared = 1;
}

JNIEXPORT void JNICALL
Java_com_selmetra_pdiq_makecdplayer_NativeMidiToPDParser_setMFromSMF(JNIEnv *env, jclass c, jboolean fromSMF) {
    p.from_smf = fromSMF;
}

JNIEXPORT void JNICALL
Java_com_selmetra_pdiq_makecdplayer_NativeMidiToPDParser_setUseDeltaTimes(JNIEnv *env, jclass c, jboolean use) {
    p.use_delta = use;
    p.state = use ? DELTA : EVENT;
    p.count = 0;
}

JNIEXPORT void JNICALL
Java_com_selmetra_pdiq_makecdplayer_NativeMidiToPDParser_setPPQN(JNIEnv *env, jclass c, jint ppqn) {
    if (ppqn > 0) p.ppqn = ppqn;   /* a division of 0 would divide by zero: keep the last one */
}

/* Pulse widths in samples, the line at rest, and the coder at time 0. */
JNIEXPORT void JNICALL
Java_com_selmetra_pdiq_makecdplayer_NativeMidiToPDParser_initialParameter(JNIEnv *env, jclass c) {
    p.one = (P_ONE * P_SPEED + 500000) / 1000000;     /* 2 samples */
    p.zero = (P_ZERO * P_SPEED + 500000) / 1000000;   /* 8 */
    p.rest = (P_MAX * P_SPEED + 500000) / 1000000 + 1; /* 16: longer than P_MAX */
    p.from_smf = p.use_delta = JNI_TRUE;
    p.state = DELTA;
    p.count = 0;
    p.level = -LEVEL;
    p.now = p.target = 0;
    p.next = p.nruns = p.pos = p.started = p.ended = p.seek = p.reached = 0;
}

/* Forgets the parsed file: messages, tempo map, track state. */
JNIEXPORT void JNICALL
Java_com_selmetra_pdiq_makecdplayer_NativeMidiToPDParser_Reset(JNIEnv *env, jclass c) {
    p.nev = p.ntempo = 0;
    p.tick = p.end_tick = p.count = 0;
    p.running = 0;
    p.prepared = 0;
    p.state = p.use_delta ? DELTA : EVENT;
}

/*
 * Takes the next byte of a track (param: unused, callers pass 0). Returns 1 when an event is
 * complete, 3 at the end of the track (or at a data byte with no status to run on, where the
 * track cannot be read further), 0 otherwise.
 */
JNIEXPORT jint JNICALL
Java_com_selmetra_pdiq_makecdplayer_NativeMidiToPDParser_ParseMIDI(JNIEnv *env, jclass c, jbyte data, jint param) {
    uint8_t b = (uint8_t) data;
    switch (p.state) {
    case DELTA:
        if (vlq(b)) {
            p.tick += p.count;
            p.count = 0;
            p.state = EVENT;
        }
        return 0;
    case EVENT:
        if (p.from_smf && b == 0xFF) {
            p.state = META_TYPE;
            return 0;
        }
        if (p.from_smf && (b == 0xF0 || b == 0xF7)) {   /* an F7 escape is never kept */
            p.msg[0] = b;
            p.len = 1;
            p.count = 0;
            p.state = SYSEX_LEN;
            return 0;
        }
        if (b == 0xF0) {
            p.msg[0] = b;
            p.len = 1;
            p.state = SYSEX_RAW;
            return 0;
        }
        if (b > 0xF0) return 0;   /* system common and real-time bytes are skipped */
        if (b & 0x80) {
            p.running = b;
            p.len = 1;
        } else if (p.running) {   /* running status */
            p.msg[1] = b;
            p.len = 2;
        } else {
            return 3;
        }
        p.msg[0] = p.running;
        p.need = (p.running & 0xF0) == 0xC0 || (p.running & 0xF0) == 0xD0 ? 2 : 3;
        p.state = DATA;
        if (p.len < p.need) return 0;
        keep(p.len);
        return event_done();
    case DATA:
        p.msg[p.len++] = b;
        if (p.len < p.need) return 0;
        keep(p.len);
        return event_done();
    case META_TYPE:
        p.meta = b;
        p.count = 0;
        p.state = META_LEN;
        return 0;
    case META_LEN:
        if (!vlq(b)) return 0;
        p.len = 0;
        p.state = META_DATA;
        if (p.count > 0) return 0;
        break;
    case META_DATA:
        if (p.len < 3) p.msg[p.len++] = b;
        if (--p.count > 0) return 0;
        break;
    case SYSEX_LEN:
        if (!vlq(b)) return 0;
        p.state = SYSEX_DATA;
        if (p.count > 0) return 0;
        keep(p.len);
        return event_done();
    case SYSEX_DATA:
        if (p.len <= MSG_MAX) p.msg[p.len++] = b;
        if (--p.count > 0) return 0;
        keep(p.len);
        return event_done();
    case SYSEX_RAW:
        if (p.len <= MSG_MAX) p.msg[p.len++] = b;
        if (b != 0xF7) return 0;
        keep(p.len);
        return event_done();
    }
    /* a meta event is complete */
    if (p.meta == 0x51 && p.len == 3)
        add_tempo(((int64_t) p.msg[0] << 16) | (p.msg[1] << 8) | p.msg[2]);
    if (p.meta != 0x2F) return event_done();
    if (p.tick > p.end_tick) p.end_tick = p.tick;
    p.tick = 0;          /* the next byte starts the next track */
    p.running = 0;
    event_done();
    return 3;
}

/*
 * Returns the next run of the coded line: {state, value, repeat}. state is 0 for a run, 2 when a
 * seek has just been made (no samples), 1 for the first run at the seek target, and -1 at the end
 * (one more sample of the resting line, for a caller that flushes its last buffer with it).
 * The arguments are the caller's previous value and repeat; the coder keeps its own position.
 */
JNIEXPORT jintArray JNICALL
Java_com_selmetra_pdiq_makecdplayer_NativeMidiToPDParser_GetState(JNIEnv *env, jclass c, jint last_event_time, jint event_time) {
    jint out[3] = {0, 0, 0};
    int64_t w;
    if (!p.prepared) prepare();
    if (p.seek) {
        p.seek = 0;
        p.reached = 1;
        p.now = p.target;
        for (p.next = 0; p.next < p.nev && p.ev[p.next].time < p.target; p.next++);
        p.nruns = p.pos = p.started = p.ended = 0;
        out[0] = 2;
        out[1] = p.level;
        jintArray r = (*env)->NewIntArray(env, 3);
        (*env)->SetIntArrayRegion(env, r, 0, 3, out);
        return r;
    }
    /* a message whose time has come starts after a rest: its bytes, one run per interval */
    if (p.pos == p.nruns && p.started && p.next < p.nev && p.ev[p.next].time <= p.now) {
        Event *e = &p.ev[p.next++];
        p.nruns = p.pos = 0;
        for (int i = 0; i < e->len; i++) {
            p.runs[p.nruns++] = p.one;
            for (int bit = 7; bit >= 0; bit--)
                p.runs[p.nruns++] = (e->data[i] >> bit) & 1 ? p.one : p.zero;
        }
    }
    if (p.pos < p.nruns) {
        w = p.runs[p.pos++];
    } else if (p.next < p.nev) {
        w = p.ev[p.next].time - p.now;
        if (w < p.rest) w = p.rest;
    } else if (!p.ended) {
        int64_t eot = to_samples(p.end_tick);
        w = eot - p.now > TAIL ? eot - p.now : TAIL;
        p.ended = 1;
    } else {
        out[0] = -1;
        out[1] = p.level;
        out[2] = 1;
        w = 0;
    }
    if (w > 0) {
        p.level = -p.level;   /* every run begins with an edge */
        p.now += w;
        p.started = 1;
        out[0] = p.reached;
        out[1] = p.level;
        out[2] = (jint) w;
        p.reached = 0;
    }
    jintArray r = (*env)->NewIntArray(env, 3);
    (*env)->SetIntArrayRegion(env, r, 0, 3, out);
    return r;
}

/* The end of the longest track parsed so far, in 44100 Hz sample frames. */
JNIEXPORT jlong JNICALL
Java_com_selmetra_pdiq_makecdplayer_NativeMidiToPDParser_EOTTime(JNIEnv *env, jclass c) {
    return to_samples(p.end_tick);
}

/* The coder goes on from timeMS: what lies before it is not sent (GetState answers 2, then 1). */
JNIEXPORT void JNICALL
Java_com_selmetra_pdiq_makecdplayer_NativeMidiToPDParser_seekToTime(JNIEnv *env, jclass c, jint timeMS) {
    p.target = (int64_t) timeMS * P_SPEED / 1000;
    p.seek = 1;
}
