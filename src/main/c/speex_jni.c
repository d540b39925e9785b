/*
 * Native side of com.lenovo.peltelio.media.Speex: narrowband (8 kHz, 160-sample frames) Speex
 * encoding and decoding through the Speex codec library (libspeex). The build compiles it into
 * target/native/libspeex.so, which System.loadLibrary("speex") finds through java.library.path.
 */
#include <jni.h>
#include <speex/speex.h>

static void *enc_state;
static void *dec_state;
static SpeexBits enc_bits;
static SpeexBits dec_bits;
static int frame_size;
static int users;

JNIEXPORT jint JNICALL Java_com_lenovo_peltelio_media_Speex_open(JNIEnv *env, jobject obj, jint compression)
{
    int quality = compression;
    if (users++ > 0) {
        return 0;
    }
    enc_state = speex_encoder_init(&speex_nb_mode);
    dec_state = speex_decoder_init(&speex_nb_mode);
    speex_encoder_ctl(enc_state, SPEEX_SET_QUALITY, &quality);
    speex_encoder_ctl(enc_state, SPEEX_GET_FRAME_SIZE, &frame_size);
    speex_bits_init(&enc_bits);
    speex_bits_init(&dec_bits);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lenovo_peltelio_media_Speex_getFrameSize(JNIEnv *env, jobject obj)
{
    return frame_size;
}

/* Encodes the whole frames among size samples from lin[offset] into encoded; returns the bytes written. */
JNIEXPORT jint JNICALL Java_com_lenovo_peltelio_media_Speex_encode(JNIEnv *env, jobject obj,
        jshortArray lin, jint offset, jbyteArray encoded, jint size)
{
    jshort frame[frame_size];
    jsize capacity = (*env)->GetArrayLength(env, encoded);
    char out[capacity];
    int i, nbytes;

    speex_bits_reset(&enc_bits);
    for (i = 0; i + frame_size <= size; i += frame_size) {
        (*env)->GetShortArrayRegion(env, lin, offset + i, frame_size, frame);
        speex_encode_int(enc_state, frame, &enc_bits);
    }
    if (i == 0) {
        return 0;
    }
    nbytes = speex_bits_write(&enc_bits, out, capacity);
    (*env)->SetByteArrayRegion(env, encoded, 0, nbytes, (jbyte *) out);
    return nbytes;
}

/* Decodes one frame from the first size bytes of encoded into lin; returns the samples written. */
JNIEXPORT jint JNICALL Java_com_lenovo_peltelio_media_Speex_decode(JNIEnv *env, jobject obj,
        jbyteArray encoded, jshortArray lin, jint size)
{
    jsize length = (*env)->GetArrayLength(env, encoded);
    jbyte in[length];
    jshort frame[frame_size];

    if (size > length) {
        size = length;
    }
    (*env)->GetByteArrayRegion(env, encoded, 0, size, in);
    speex_bits_read_from(&dec_bits, (char *) in, size);
    if (speex_decode_int(dec_state, &dec_bits, frame) != 0) {
        return 0;
    }
    (*env)->SetShortArrayRegion(env, lin, 0, frame_size, frame);
    return frame_size;
}

JNIEXPORT void JNICALL Java_com_lenovo_peltelio_media_Speex_close(JNIEnv *env, jobject obj)
{
    if (users == 0 || --users > 0) {
        return;
    }
    speex_bits_destroy(&enc_bits);
    speex_bits_destroy(&dec_bits);
    speex_encoder_destroy(enc_state);
    speex_decoder_destroy(dec_state);
}
