// Stand-in for the scanner library's decode hint keys, handed on to zxing's DecodeHintType.
package barcode;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;

public enum HintKey {
    CHARACTER_SET;

    /** The hints with each key as zxing's own; zxing keys pass as they are. */
    public static Map<DecodeHintType, Object> toZxing(Map<?, ?> hints) {
        if (hints == null) {
            return null;
        }
        Map<DecodeHintType, Object> converted = new EnumMap<>(DecodeHintType.class);
        for (Map.Entry<?, ?> entry : hints.entrySet()) {
            Object key = entry.getKey();
            converted.put(key instanceof HintKey ? DecodeHintType.valueOf(((HintKey) key).name()) : (DecodeHintType) key,
                    entry.getValue());
        }
        return converted;
    }
}
