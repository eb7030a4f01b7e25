/*
 * Maps a decoded resource class and a wanted output class to a ResourceTranscoder. Entries are
 * kept in registration order and searched from first to last. When the output class already
 * accepts the decoded class, the identity UnitTranscoder is used with no search. Every public
 * method synchronizes on the registry.
 */
package app.transcode;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
    public final List<TranscoderEntry<?, ?>> entries  = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(Class<Z> decodedClass, Class<R> transcodedClass) {
        if (transcodedClass.isAssignableFrom(decodedClass)) {
            return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
        }
        for (TranscoderEntry<?, ?> entry : entries) {
            if (entry.handles(decodedClass, transcodedClass)) {
                return (ResourceTranscoder<Z, R>) entry.transcoder;
            }
        }
        throw new IllegalArgumentException(
                "No transcoder registered to transcode from " + decodedClass + " to "
                        + transcodedClass);
    }

    @SuppressWarnings("unchecked")
    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(Class<Z> decodeClass, Class<R> transcodeClass) {
        List<Class<R>> transcodeClasses = new ArrayList<>();
        // 当输入的decodeClass是输入的transcodeClass的 子类或者相同类型时，意味着 图片格式无需修改
        if (transcodeClass.isAssignableFrom(decodeClass)) {
            transcodeClasses.add(transcodeClass);
            return transcodeClasses; // 存在直接返回
        }
        // Unlike getTranscoder, this does not throw when nothing matches but returns an empty
        // list; an output class shared by several entries is listed only once.
        for (TranscoderEntry<?, ?> entry : entries) {
            if (entry.handles(decodeClass, transcodeClass) && !transcodeClasses
                    .contains((Class<R>) entry.transcodedClass)) {
                transcodeClasses.add((Class<R>) entry.transcodedClass);
            }
        }
        return transcodeClasses;
    }

    public synchronized <Z, R> void register(Class<Z> decodeClass, Class<R> transcodeClass, ResourceTranscoder<Z, R> transcoder) {
        entries.add(new TranscoderEntry<>(decodeClass, transcodeClass, transcoder));
    }

    public static final class TranscoderEntry<Z, R> {
        public final Class<Z> dataClass;
        public final Class<R> transcodedClass; // 转换之后的class
        public final ResourceTranscoder<Z, R> transcoder;

        public TranscoderEntry(Class<Z> dataClass, Class<R> transcodeClass, ResourceTranscoder<Z, R> transcoder) {
            this.dataClass = dataClass;
            this.transcodedClass = transcodeClass;
            this.transcoder = transcoder;
        }

        /**
         * Matches when the requested data class is this entry's class or a subclass of it, and
         * this entry's output class is the requested output class or a subclass of it.
         */
        public boolean handles(Class<?> dataClass, Class<?> transcodeClass) {
            return this.dataClass.isAssignableFrom(dataClass) && transcodeClass
                    .isAssignableFrom(this.transcodedClass);
        }
    }
}
