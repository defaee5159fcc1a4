/*
 * native-lib, part 2: FFmpeg behind promode/NativePromode and dualsync/NativeDualsync.
 *
 * decodeMP3Audio decodes an mp3 or m4a from a start second to 44100 Hz 16-bit stereo PCM and hands
 * it to the Java object in packets of PACKET bytes: createAudio(44100, 2) first, playTrack with
 * the first packet, then sendPcmDataPacket with every packet (the last one padded with silence).
 * A NativePromode also gets the embedded cover through getMp3ArtworkData. stopDecode ends a
 * running decode of the same class.
 */
#include <jni.h>
#include <stdatomic.h>
#include <stdlib.h>
#include <string.h>
#include <libavformat/avformat.h>
#include <libavutil/avstring.h>
#include <libavcodec/avcodec.h>
#include <libswresample/swresample.h>

#define OUT_RATE 44100
#define PACKET 4096   /* bytes: 1024 stereo frames, one packet of the players' queues */

/* stopDecode counts up; a decode runs while the count it started with holds */
static atomic_int promode_run, dualsync_run;

typedef struct {
    JNIEnv *env;
    jobject obj;
    jmethodID play, send;
    int sent, fill;
    uint8_t buf[PACKET];
} Out;

static jbyteArray bytes(JNIEnv *env, const uint8_t *data, int size) {
    jbyteArray a = (*env)->NewByteArray(env, size);
    if (a) (*env)->SetByteArrayRegion(env, a, 0, size, (const jbyte *) data);
    return a;
}

/* Hands the full packet to Java; returns -1 if a callback threw. */
static int emit(Out *o) {
    JNIEnv *env = o->env;
    jbyteArray a = bytes(env, o->buf, PACKET);
    if (!o->sent++) (*env)->CallVoidMethod(env, o->obj, o->play, a, PACKET);
    if (!(*env)->ExceptionCheck(env)) (*env)->CallVoidMethod(env, o->obj, o->send, a, PACKET);
    (*env)->DeleteLocalRef(env, a);
    o->fill = 0;
    return (*env)->ExceptionCheck(env) ? -1 : 0;
}

static int put(Out *o, const uint8_t *pcm, int n) {
    while (n > 0) {
        int k = PACKET - o->fill < n ? PACKET - o->fill : n;
        memcpy(o->buf + o->fill, pcm, k);
        o->fill += k;
        pcm += k;
        n -= k;
        if (o->fill == PACKET && emit(o)) return -1;
    }
    return 0;
}

/* The embedded picture (ID3 APIC, MP4 covr), which FFmpeg shows as an attached picture. */
static AVPacket *cover(AVFormatContext *fmt) {
    for (unsigned i = 0; i < fmt->nb_streams; i++)
        if ((fmt->streams[i]->disposition & AV_DISPOSITION_ATTACHED_PIC) && fmt->streams[i]->attached_pic.size > 0)
            return &fmt->streams[i]->attached_pic;
    return NULL;
}

static void decode(JNIEnv *env, jobject thiz, jstring jpath, jint start, atomic_int *run) {
    int me = atomic_load(run);
    if (!jpath) return;
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID create = (*env)->GetMethodID(env, cls, "createAudio", "(II)V");
    jmethodID art = (*env)->GetMethodID(env, cls, "getMp3ArtworkData", "([BI)V");
    if (!art) (*env)->ExceptionClear(env);   /* NativeDualsync has no artwork callback */
    Out *o = calloc(1, sizeof(Out));
    o->env = env;
    o->obj = thiz;
    o->play = (*env)->GetMethodID(env, cls, "playTrack", "([BI)V");
    o->send = (*env)->GetMethodID(env, cls, "sendPcmDataPacket", "([BI)V");
    AVFormatContext *fmt = NULL;
    AVCodecContext *ctx = NULL;
    SwrContext *swr = NULL;
    AVPacket *pkt = av_packet_alloc(), *pic;
    AVFrame *frame = av_frame_alloc();
    const AVCodec *codec = NULL;
    AVChannelLayout stereo = AV_CHANNEL_LAYOUT_STEREO;
    uint8_t *pcm = NULL;
    int si, n, cap = 0, eof = 0;

    if (!create || !o->play || !o->send
        || avformat_open_input(&fmt, path, NULL, NULL) < 0 || avformat_find_stream_info(fmt, NULL) < 0
        || (si = av_find_best_stream(fmt, AVMEDIA_TYPE_AUDIO, -1, -1, &codec, 0)) < 0)
        goto done;
    ctx = avcodec_alloc_context3(codec);
    if (avcodec_parameters_to_context(ctx, fmt->streams[si]->codecpar) < 0 || avcodec_open2(ctx, codec, NULL) < 0
        || swr_alloc_set_opts2(&swr, &stereo, AV_SAMPLE_FMT_S16, OUT_RATE,
                               &ctx->ch_layout, ctx->sample_fmt, ctx->sample_rate, 0, NULL) < 0
        || swr_init(swr) < 0)
        goto done;

    if (art && (pic = cover(fmt))) {
        jbyteArray a = bytes(env, pic->data, pic->size);
        (*env)->CallVoidMethod(env, thiz, art, a, pic->size);
        (*env)->DeleteLocalRef(env, a);
        if ((*env)->ExceptionCheck(env)) goto done;
    }
    (*env)->CallVoidMethod(env, thiz, create, OUT_RATE, 2);
    if ((*env)->ExceptionCheck(env)) goto done;
    if (start > 0) av_seek_frame(fmt, -1, (int64_t) start * AV_TIME_BASE, AVSEEK_FLAG_BACKWARD);

    while (atomic_load(run) == me) {
        if (av_read_frame(fmt, pkt) < 0) {
            eof = 1;
            avcodec_send_packet(ctx, NULL);   /* drain the decoder */
        } else {
            if (pkt->stream_index == si) avcodec_send_packet(ctx, pkt);   /* a damaged frame is skipped */
            av_packet_unref(pkt);
        }
        while (avcodec_receive_frame(ctx, frame) == 0) {
            n = swr_get_out_samples(swr, frame->nb_samples);
            if (n > cap) pcm = realloc(pcm, (cap = n) * 4);
            n = swr_convert(swr, &pcm, cap, (const uint8_t **) frame->extended_data, frame->nb_samples);
            if (n > 0 && put(o, pcm, n * 4)) goto done;
        }
        if (!eof) continue;
        /* the resampler's rest, then the last packet filled up with silence */
        while ((n = swr_get_out_samples(swr, 0)) > 0) {
            if (n > cap) pcm = realloc(pcm, (cap = n) * 4);
            if ((n = swr_convert(swr, &pcm, cap, NULL, 0)) <= 0 || put(o, pcm, n * 4)) break;
        }
        if (o->fill > 0 && !(*env)->ExceptionCheck(env)) {
            memset(o->buf + o->fill, 0, PACKET - o->fill);
            emit(o);
        }
        break;
    }
done:
    free(pcm);
    swr_free(&swr);
    avcodec_free_context(&ctx);
    avformat_close_input(&fmt);
    av_frame_free(&frame);
    av_packet_free(&pkt);
    free(o);
    (*env)->DeleteLocalRef(env, cls);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
}

/* pathout: callers pass " ", the PCM goes to the callbacks; mode: the start in seconds. */
JNIEXPORT void JNICALL
Java_com_selmetra_pdiq_promode_NativePromode_decodeMP3Audio(JNIEnv *env, jobject thiz, jstring pathin, jstring pathout, jint mode) {
    decode(env, thiz, pathin, mode, &promode_run);
}

JNIEXPORT void JNICALL
Java_com_selmetra_pdiq_promode_NativePromode_stopDecode(JNIEnv *env, jobject thiz) {
    atomic_fetch_add(&promode_run, 1);
}

JNIEXPORT void JNICALL
Java_com_selmetra_pdiq_dualsync_NativeDualsync_decodeMP3Audio(JNIEnv *env, jobject thiz, jstring mp3Path, jstring audioOutPath, jint position) {
    decode(env, thiz, mp3Path, position, &dualsync_run);
}

JNIEXPORT void JNICALL
Java_com_selmetra_pdiq_dualsync_NativeDualsync_stopDecode(JNIEnv *env, jobject thiz) {
    atomic_fetch_add(&dualsync_run, 1);
}

/* The embedded cover's bytes as stored in the file, or null if there is none. */
JNIEXPORT jbyteArray JNICALL
Java_com_selmetra_pdiq_promode_NativePromode_getMp3Artwork(JNIEnv *env, jclass c, jstring url) {
    AVFormatContext *fmt = NULL;
    AVPacket *pic;
    jbyteArray a = NULL;
    if (!url) return NULL;
    const char *path = (*env)->GetStringUTFChars(env, url, NULL);
    if (avformat_open_input(&fmt, path, NULL, NULL) == 0) {
        if ((pic = cover(fmt))) a = bytes(env, pic->data, pic->size);
        avformat_close_input(&fmt);
    }
    (*env)->ReleaseStringUTFChars(env, url, path);
    return a;
}

/* The file's tags as "key=value", or null if it cannot be opened. */
JNIEXPORT jobjectArray JNICALL
Java_com_selmetra_pdiq_promode_NativePromode_getMp3Metadata(JNIEnv *env, jclass c, jstring url) {
    AVFormatContext *fmt = NULL;
    AVDictionaryEntry *t = NULL;
    jobjectArray arr = NULL;
    if (!url) return NULL;
    const char *path = (*env)->GetStringUTFChars(env, url, NULL);
    if (avformat_open_input(&fmt, path, NULL, NULL) == 0) {
        jclass string = (*env)->FindClass(env, "java/lang/String");
        arr = (*env)->NewObjectArray(env, av_dict_count(fmt->metadata), string, NULL);
        for (int i = 0; arr && (t = av_dict_get(fmt->metadata, "", t, AV_DICT_IGNORE_SUFFIX)); i++) {
            char *kv = av_asprintf("%s=%s", t->key, t->value);
            jstring s = (*env)->NewStringUTF(env, kv);
            (*env)->SetObjectArrayElement(env, arr, i, s);
            (*env)->DeleteLocalRef(env, s);
            av_free(kv);
        }
        avformat_close_input(&fmt);
    }
    (*env)->ReleaseStringUTFChars(env, url, path);
    return arr;
}
